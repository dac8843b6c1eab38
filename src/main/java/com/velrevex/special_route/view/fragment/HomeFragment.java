/*
 * Builds the home screen: a banner pager filled by a location-based request, a grid of shortcuts
 * that open activities by class name, a waybill search box and a QR scan button. bindData checks
 * the stored password, seeds the banner list and starts the location lookup. It then creates the
 * adapters once and starts the pager. The location callback asks for banners, which come back on
 * handler and replace the pager's data. Scanning launches the capture screen for a result, which
 * onActivityResult turns into a waybill id. bindEvents wires the grid, guarded against double
 * taps, and the search button.
 */
package com.velrevex.special_route.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.qrcode.zxing.view.CaptureActivity;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.entity.AdBannerResponse;
import com.velrevex.special_route.entity.AreaInfo;
import com.velrevex.special_route.utils.BaiduUtils;
import com.velrevex.special_route.view.activity.HomeWayBillQueryActivity;
import com.velrevex.special_route.view.activity.ModifyPassWordActivity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.adapter.HomeGridViewAdapter;
import com.velrevex.special_route.view.adapter.HomeHeadImageAdapter;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.CircleIndicator;
import com.velrevex.special_route.view.widget.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @Bind(R.id.gv_home) GridView gv_home;
    @Bind(R.id.view_pager) AutoScrollViewPager view_pager;
    @Bind(R.id.indicator) CircleIndicator indicator;
    @Bind(R.id.iv_scanning) ImageView iv_scanning;
    @Bind(R.id.et_search) EditText et_search;
    @Bind(R.id.tv_search) TextView tv_search;

    /**
     * Banner list shown until a fetched list replaces it through refreshAdBanner.
     */
    private List<AdBannerResponse> adList;
    /**
     * Tap guard for the grid: cleared on an accepted tap and set again 1000 ms later.
     */
    private boolean isClick = true;
    private String mCityCode;
    private HomeHeadImageAdapter imageAdapter = null;
    /**
     * Indicator observer currently registered on imageAdapter, kept so it can be unregistered
     * before a new one is added.
     */
    private DataSetObserver mIndicatorObserver = null;
    private HomeGridViewAdapter gridViewAdapter = null;

    @Override public int initView() {
        return R.layout.fragmemt_home;
    }

    @Override public void onResume() {
        // Makes the grid re-read its adapter each time the screen resumes.
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override protected void bindData() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // If the saved login password equals this default value, the user is told to change it and
        // sent to the password screen with isBack false; the rest of bindData still runs.
        if (TextUtils.equals(new SettingsConfig(context).getLoginPwd(), "123456")) {
            ToastUtils.toastShort("请修改默认密码！");
            startActivity(new Intent(getActivity(), ModifyPassWordActivity.class).putExtra("isBack", false));
        }
        adList = new ArrayList<>();
        // One entry is added up front so the pager has an item before the banner request answers.
        AdBannerResponse demo1 = new AdBannerResponse();
        demo1.setUrl("drawable://2130903128");
        adList.add(demo1);
        setTileText();
        // Adapters are created only once and reused if bindData runs again, which keeps
        // mIndicatorObserver tied to the adapter it was registered on.
        if (imageAdapter == null) {
            imageAdapter = new HomeHeadImageAdapter(context, adList);
        }
        if (gridViewAdapter == null) {
            gridViewAdapter = new HomeGridViewAdapter(context);
        }

        gv_home.setAdapter(gridViewAdapter);

        initViewPager();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘

    }

    /**
     * Ad Images to show
     *
     * @param list
     */
    private void refreshAdBanner(List<AdBannerResponse> list) {
        // Replaces the adapter data, then sets the adapter on the pager again and reattaches the
        // indicator so both are rebound to the new list.
        imageAdapter.updateData(list);
        view_pager.setAdapter(imageAdapter);

        indicator.setViewPager(view_pager);
    }

    /**
     * 广告图片回调
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked") @Override public void handleMessage(Message msg) {

            switch (msg.what) {
                // 200 carries the banner list for the city; 400 is ignored, leaving the current
                // banners in place.
                case 200:
                    List<AdBannerResponse> list = (List<AdBannerResponse>) msg.obj;
                    refreshAdBanner(list);
                    break;
                case 400:

                    break;
            }

        }
    };

    //定位后按城市获取首页广告图
    private void setTileText() {
        BaiduUtils baiduUtils = new BaiduUtils(getActivity());
        baiduUtils.startFindLocation(new BaiduUtils.OnLocationListener() {
            @Override public void onGetAreaInfo(AreaInfo areaInfo) {
                // Saves the located area and uses its city code to request that city's banners for
                // the current user, answered on handler.
                mCityCode = areaInfo.cityCode;
                new SettingsConfig(context).saveArea(areaInfo);

                UserBizManager.getInstance().getHomeImages(context, UserBizManager.getInstance().getmUserInfo(), mCityCode, handler);
            }
        });
    }

    // 二维码扫描回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity activity = getActivity();
        // requestCode is not checked, so any OK result that carries a result extra is handled as a
        // scan.
        if (resultCode == activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result");
                // Takes everything after the first q= as the waybill id. For example, a scan of
                // a?q=ABC123 gives ABC123, while text ending in q= leaves an empty id and shows
                // the not-found toast.
                if (!TextUtils.isEmpty(result) && result.contains("q=")) {
                    result = result.substring(result.indexOf("q=") + 2, result.length());
                    if (!TextUtils.isEmpty(result)) {
                        startActivity(new Intent(context, WaybillDetailsActivity.class).putExtra("id", result));
                    } else {
                        ToastUtils.toastShort("未找到该运单号");
                    }
                } else {
                    ToastUtils.toastShort("未找到该运单号");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViewPager() {
        view_pager.setAdapter(imageAdapter);
        // Once started, auto-scroll advances a page every 4500 ms.
        view_pager.setInterval(4500);
        view_pager.startAutoScroll();
        indicator.setViewPager(view_pager);
        // Removing the previous observer first keeps repeated calls from stacking several
        // indicator observers on the same adapter.
        if (mIndicatorObserver != null) {
            imageAdapter.unregisterDataSetObserver(mIndicatorObserver);
        }
        mIndicatorObserver = indicator.getDataSetObserver();
        imageAdapter.registerDataSetObserver(mIndicatorObserver);

        //扫描
        iv_scanning.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                iv_scanning.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge_virtual));
                // Posted on the fragment's root view so the enlarge animation plays for 100 ms
                // before CaptureActivity opens; its result returns to onActivityResult with
                // request code 1000.
                view.postDelayed(new Runnable() {

                    @Override public void run() {
                        Intent intent = new Intent();
                        intent.setClass(context, CaptureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 1000);
                    }
                }, 100);
            }
        });
    }

    /**
     * 处理事件
     */
    @Override protected void bindEvents() {
        gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // The item's action is a fully qualified activity class name; an empty action, or
                // a tap inside the 1000 ms guard window, does nothing.
                final String key = gridViewAdapter.getItem(position).getAction();
                if (!TextUtils.isEmpty(key) && isClick) {//防止双击跳转
                    isClick = false;
                    view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge_virtual));
                    view.postDelayed(new Runnable() {

                        @Override public void run() {

                            try {
                                // The class is looked up by name at run time; if it cannot be
                                // found, the stack trace is printed and no screen opens.
                                Intent intent = new Intent(getActivity(), Class.forName(gridViewAdapter.getItem(position).getAction()));
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }, 100);
                    // Re-arms the tap guard after 1000 ms whether or not the launch above
                    // succeeded.
                    view.postDelayed(new Runnable() {
                        @Override public void run() {
                            isClick = true;
                        }
                    }, 1000);
                }
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String waybillNo = et_search.getText().toString();
                // An empty field only shows a prompt; otherwise the number is passed as waybillNo
                // and the field is cleared after the query screen starts.
                if (!TextUtils.isEmpty(waybillNo)) {
                    Intent intent = new Intent(getActivity(), HomeWayBillQueryActivity.class);
                    intent.putExtra("waybillNo", et_search.getText().toString());
                    startActivity(intent);
                    et_search.setText("");
                } else {
                    ToastUtils.toastShort("请填写运单号");
                }

            }
        });
    }

}
