/*
 * Shows one waybill in three tabs: an information page, a tracking page and a Baidu map trail.
 * bindData reads the intent extras, shows a loading dialog and starts the detail query with both
 * listener and handler. The listener stores the waybill in entity. A status message on handler
 * then builds the pager and share button, or shows the retry panel. Selecting the map tab calls
 * showMapInfo, which stores the track points in WayBillManager and posts a message with arg2 set
 * to 2. That message routes to setMapData, which draws the trail. The success branch reads entity,
 * so it relies on the listener having set it.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.config.QueryWaybillConfig;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.TruckTrackInfo;
import com.velrevex.special_route.entity.WaybillInfoEntity;
import com.velrevex.special_route.utils.BaiduViewHelper;
import com.velrevex.special_route.view.base.BaseFragmentActivity;
import com.velrevex.special_route.view.fragment.NewWaybillInformationFragment;
import com.velrevex.special_route.view.fragment.WaybilTrackingFragment;
import com.velrevex.special_route.view.widget.NoScrollViewPager;
import com.velrevex.special_route.view.widget.SharePopup;
import com.velrevex.special_route.view.widget.SlidingTabLayout;
import com.velrevex.special_route.view.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class WaybillDetailsActivity extends BaseFragmentActivity {

    @Bind(R.id.titleView) TitleView titleView;

    @Bind(R.id.stl_tab) SlidingTabLayout stl_tab;

    @Bind(R.id.vp_content) NoScrollViewPager vp_content;

    @Bind(R.id.rl_error) RelativeLayout rl_error;

    @Bind(R.id.tv_error) TextView tv_error;

    private BaiduViewHelper bdHelper;

    /**
     * Read once when the activity object is constructed. The shared text is this configured value
     * followed by entity.id.
     */
    private String shareContent = ((ConfigInfo) LocalDataManager.getInstance().getConfigMap().get("waybill_share")).getValue();

    private SupportMapFragment map;

    private WaybillDetailsActivity activity;

    public WaybillInfoEntity entity = null;

    /**
     * Waybill ID from the intent extra, reused by the retry click on the error panel.
     */
    public String id = "";

    /**
     * When true, a successful query records the waybill ID and number through QueryWaybillConfig.
     */
    public boolean isRecord = true;

    /**
     * Their count, 3, is the pager's page count and must match the three fragments added in
     * setAdapter.
     */
    private String[] titles = {"运单信息", "运单跟踪", "运输轨迹"};

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private NewWaybillInformationFragment newwaybillInformationFragment = null;

    private WaybilTrackingFragment waybilTrackingFragment = null;

    private LoadingDialog dailog = null;

    /**
     * Tab index to open first, taken from the intent extra; 0 is the information tab.
     */
    private int position = 0;

    private int isFirst = 0;//记录是否首次切换页面

    private ArrayList<TruckTrackInfo> truckTrackInfo;

    /**
     * Set by the listener when the waybill status is signed, and passed to the trail drawing.
     */
    private boolean isSigned;

    /**
     * Routes on arg2. A value of 2 is a map trail message: what 200 draws the trail and 400 shows
     * a no-trail toast. Any other value is the detail query result: 200 builds the tabs, and any
     * other code shows the error text.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == 2) {//轨迹显示消息
                if (msg.what == 200) {
                    setMapData();
                } else if (msg.what == 400) {
                    ToastUtils.toastShort(context, "暂无轨迹信息");
                }
            } else {
                if (msg.what == 200) {
                    if (isRecord) {
                        new QueryWaybillConfig(context).setData(id, entity.waybillNo);
                    }
                    setAdapter();
                    setShare();
                    // When the activity opens on a later tab, the dialog stays up here; the
                    // delayed page-selected callback in setAdapter dismisses it instead.
                    if (position == 0) {
                        rl_error.setVisibility(View.GONE);
                        dailog.dismiss();
                    }
                } else {
                    // Any code other than 200 counts as failure, and msg.obj must then hold the
                    // error text as a String.
                    rl_error.setVisibility(View.VISIBLE);
                    String content = (String) msg.obj;
                    tv_error.setText(content + ",点击空白处重试！");
                    dailog.dismiss();
                }
            }
        }
    };

    private OnWaybillDetaisListener listener = new OnWaybillDetaisListener() {
        @Override
        public void onSuccess(WaybillInfoEntity data) {
            // Only intent type "4" shows the right-hand title button.
            if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("4")) {
                titleView.setShowTvRight(true);
            }
            entity = data;
            // Example: status "已签收" sets isSigned to true. An empty or different status leaves it
            // at its previous value.
            if (!TextUtils.isEmpty(entity.waybillStatus) && entity.waybillStatus.equals("已签收")) {
                isSigned = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendgoodsrecord);
        // bindEvents uses rl_error, so it has to come after setContentView.
        bindEvents();
    }

    @Override
    protected void bindData() {
        activity = this;
        // The map fragment is created here so that setAdapter can later add it as the third page.
        initMapFragment();
        position = getIntent().getIntExtra("position", 0);
        isRecord = getIntent().getBooleanExtra("isRecord", true);
        titleView.setTitleContent("运单详情");
        dailog = new LoadingDialog(this, "查询中...");
        id = getIntent().getStringExtra("id");
        dailog.show();
        // Both handler and listener are passed in: the waybill data comes back through listener
        // and the outcome through a message on handler.
        WayBillManager.getInstance().httpQueryWaybillDetail(id, handler, listener, null);
    }

    private void bindEvents() {
        rl_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same query with the stored id and shows the dialog again.
                dailog.show();
                WayBillManager.getInstance().httpQueryWaybillDetail(id, handler, listener, null);
            }
        });
    }

    private void setShare() {
        // Shows the share button only when the intent type is "4".
        titleView.setShowTvRight("4".equals(getIntent().getStringExtra("type")));
        titleView.setOnTvRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SharePopup(WaybillDetailsActivity.this, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Popup rows 0 and 1 send plain text to one fixed app package each,
                        // through a chooser. Any other row falls back to SMS.
                        if (position < 2) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            if (position == 0) {
                                intent.setPackage("com.tencent.mobileqq");
                            } else if (position == 1) {
                                intent.setPackage("com.tencent.mm");
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            intent.putExtra(Intent.EXTRA_TEXT, shareContent + entity.id);
                            intent.putExtra(Intent.EXTRA_TITLE, "标题");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(Intent.createChooser(intent, "请选择"), 10022);
                        } else {
                            sendSMS(shareContent + entity.id);
                        }
                    }
                }).showWindow();
            }
        });
    }

    private void sendSMS(String shareContent) {
        //调用系统发信息
        String smsBody = shareContent;
        // An empty smsto: URI opens messaging with no recipient, and the body is prefilled through
        // the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 10022);
    }

    /**
     * 初始化地图碎片
     */
    private void initMapFragment() {
        Intent intent = getIntent();
        MapStatus.Builder builder = new MapStatus.Builder();
        // 设置地图中心点
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            // 当用intent参数时，设置中心点为指定点
            Bundle b = intent.getExtras();
            // Extra y is taken as latitude and x as longitude. The map is centred there only when
            // both extras exist; otherwise the builder keeps its default.
            LatLng p = new LatLng(b.getDouble("y"), b.getDouble("x"));
            builder.target(p);
        }
        // 给地图设置状态
        BaiduMapOptions options = new BaiduMapOptions().mapStatus(builder.build()).zoomControlsEnabled(true);
        // Created here but only added to the pager list in setAdapter.
        map = SupportMapFragment.newInstance(options);
    }

    private void setAdapter() {
        newwaybillInformationFragment = new NewWaybillInformationFragment();
        newwaybillInformationFragment.setData(entity);
        waybilTrackingFragment = new WaybilTrackingFragment();
        newwaybillInformationFragment.setData(entity);
        // Add order is tab order: 0 information, 1 tracking, 2 map, matching titles.
        fragments.add(newwaybillInformationFragment);
        fragments.add(waybilTrackingFragment);
        fragments.add(map);
        // A limit of 2 keeps all three pages alive from any tab, so switching tabs does not
        // recreate the map fragment.
        vp_content.setOffscreenPageLimit(2);
        if (position != 0) {
            // Posted so that it runs after the adapter is set below. For example, position 2 opens
            // straight on the map tab without animation.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    vp_content.setCurrentItem(position, false);

                }
            });
        }
        vp_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        stl_tab.setViewPager(vp_content);
        stl_tab.setViewPagerOnChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 200 ms after the first selection, and only when the activity started on a
                // non-zero tab, this hides the error panel and closes the dialog the handler left
                // open.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isFirst == 0 && WaybillDetailsActivity.this.position != 0) {
                            rl_error.setVisibility(View.GONE);
                            dailog.dismiss();
                            isFirst = 1;
                        }
                    }
                }, 200L);

                // Each time the map tab is selected, a new BaiduViewHelper is built on the map
                // view and the trail is requested again.
                if (position == 2) {
                    if (map != null) {
                        bdHelper = new BaiduViewHelper(activity, map.getMapView());
                        showMapInfo();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabItemName {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from fragments, so setAdapter fills that list before attaching this
            // adapter.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not from the size of fragments.
            return titles.length;
        }

        @Override
        public String getTabName(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * Later map messages and retry queries use whatever handler this field holds at that moment.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the track points held by the shared WayBillManager instance when this screen is
        // destroyed.
        WayBillManager.getInstance().setTruckLocationInfo(null);
    }

    /**
     * 显示运单轨迹
     */
    public void showMapInfo() {
        Message message = new Message();
        message.arg2 = 2;
        // A missing entity or location list yields what 400, which the handler shows as a no-trail
        // toast.
        if (entity != null && entity.waybillLocations != null) {
            message.what = 200;
            WayBillManager.getInstance().setTruckLocationInfo((ArrayList<TruckTrackInfo>) entity.waybillLocations);
        } else {
            message.what = 400;
        }
        handler.sendMessage(message);
    }

    private void setMapData() {
        try {
            // Reads back the points showMapInfo stored; when they are null, nothing is drawn.
            truckTrackInfo = WayBillManager.getInstance().getTruckLocationInfo();
            if (truckTrackInfo != null) {
                new Thread() {
                    @Override
                    public void run() {
                        // Drawing runs on a new thread. The looper is prepared before the dialog
                        // check and quit before loop, so loop returns at once.
                        bdHelper.drwaTrail(truckTrackInfo, isSigned);
                        Looper.prepare();
                        if (dailog.isShowing()) {
                            dailog.dismiss();
                        }
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }.start();
            }
        } catch (Exception e) {
            // Errors while starting the draw are logged and the dialog is closed.
            Log.e("WaybillDetailsActivity", "setMapData error", e);
            dailog.dismiss();
        }
    }

    /**
     * Callback passed to the detail query that receives the parsed waybill before the handler's
     * status message is processed.
     */
    public interface OnWaybillDetaisListener {

        public void onSuccess(WaybillInfoEntity data);

    }
}
