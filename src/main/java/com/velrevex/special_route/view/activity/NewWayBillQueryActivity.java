/*
 * Shows a paged waybill list with a drop-down filter panel for branch, state and date, a totals
 * bar and per-row sharing. bindData builds the adapters and a Pagin whose network callback sends
 * the current filter fields to WayBillManager.httpQueryWaybills; rows come back through onAllData
 * and the totals arrive as a Message on handler. Each filter change in bindEvents, and a SCREEN
 * result in onActivityResult, writes those shared fields and calls pagin.start to reload.
 * setScreenImageView opens and closes the panel by resetting the arrow icons, animating ll_screen
 * and toggling rl_screen.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.DictionaryInfo;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.entity.WaybillsSumEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.NewWaybillQueryAdapter;
import com.velrevex.special_route.view.adapter.WaybillQueryAdapter;
import com.velrevex.special_route.view.adapter.WaybillScreenAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.SharePopup;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.Date;
import java.util.List;

/**
 * Activity 运单查询
 */
public class NewWayBillQueryActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult; only a result under this code updates the text
     * filters and reloads.
     */
    private static final int SCREEN = 10013;
    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.lv_screen)
    ListView lv_screen;
    @Bind(R.id.rl_screen)
    RelativeLayout rl_screen;
    @Bind(R.id.ll_screen)
    LinearLayout ll_screen;
    @Bind(R.id.iv_dot)
    ImageView iv_dot;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.iv_time)
    ImageView iv_time;
    @Bind(R.id.tv_dot)
    TextView tv_dot;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_waybillNum)
    TextView tv_waybillNum;
    @Bind(R.id.tv_totalWeight)
    TextView tv_totalWeight;
    @Bind(R.id.tv_totalVolume)
    TextView tv_totalVolume;
    @Bind(R.id.tv_totacost)
    TextView tv_totacost;
    private WaybillQueryAdapter adapter;
    private NewWaybillQueryAdapter newAdapter;
    /**
     * Created in bindData, so bindEvents and any filter callback must run after it or pagin.start
     * hits null.
     */
    private Pagin<WaybillsQueryEntity> pagin;
    /**
     * The filter fields are read anew on every OnNetWorkRequest, so changing one only takes effect
     * on the next pagin.start.
     */
    private String waybillNo;
    private String shipper;
    private String consignee;
    private String goodsName;
    private String consigneeAddress;
    /**
     * Start and end both default to today's date in yyyyMMdd form until WaybillTimeChangListener
     * replaces them.
     */
    private String startTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    private String endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    /**
     * Null until a branch is picked; the request then sends "" in its place.
     */
    private BranchsPermission companyBranchId;//公司（网点）
    private BranchsPermission transferBranchId;//目的网点
    /**
     * Holds DictionaryInfo.getValue of the chosen state; null until one is picked and passed as
     * is.
     */
    private String staet;//状态
    private WaybillScreenAdapter waybillScreenAdapter;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * handleMessage runs there and may touch views; every message's obj is cast to
     * WaybillsSumEntity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WaybillsSumEntity data = (WaybillsSumEntity) msg.obj;
            // For example, waybillNum 12 shows as "总计:12票"; the other three lines follow the same
            // label-value-unit pattern.
            tv_waybillNum.setText("总计:"+data.waybillNum+"票");
            tv_totalWeight.setText("重量:"+data.totalWeight+"吨");
            tv_totalVolume.setText("体积:"+data.totalVolume+"方");
            tv_totacost.setText("总运费:"+data.totalFreight+" 元");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindData, which uses uil_content and lv_screen right away.
        setContentView(R.layout.activity_newwaybillquery);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        // Null when the caller passed no such extra; it is then sent as null in the query.
        waybillNo = getIntent().getStringExtra("waybillNo");
        newAdapter = new NewWaybillQueryAdapter(this, uil_content);
        waybillScreenAdapter = new WaybillScreenAdapter(this);
        lv_screen.setAdapter(waybillScreenAdapter);
        uil_content.setAdapter(newAdapter);
        // Pagin is tied to uil_content, and its callback below is where each page request is
        // issued.
        pagin = new Pagin<WaybillsQueryEntity>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<WaybillsQueryEntity>() {
            @Override
            public void OnNetWorkRequest() {
                // Branch filters are reduced to their branchId with "" for null, while the string
                // filters go through unchanged, possibly null; pagin and handler let the manager
                // deliver rows and totals back.
                WayBillManager.getInstance().httpQueryWaybills(
                        companyBranchId == null ? "" :companyBranchId.branchId,
                        transferBranchId == null ? "" :transferBranchId.branchId,
                        waybillNo, shipper, consignee, goodsName, consigneeAddress,
                        startTime,
                        endTime,
                        staet,
                        pagin, handler);
            }

            @Override
            public void onAllData(List<WaybillsQueryEntity> allData) {
                newAdapter.updata(allData);
            }
        });
        // Triggers the first load once the callback is in place.
        pagin.start();
    }

    @Override
    protected void bindEvents() {
        waybillScreenAdapter.setOnWaybillChangListener(new WaybillScreenAdapter.OnWaybillChangListener() {
            @Override
            public void WaybillDotChangListener(BranchsPermission data) {
                tv_dot.setText(data.branchName);
                // Each picker stores its value, closes the panel with setScreenImageView(0) and
                // restarts paging from scratch.
                companyBranchId = data;
                setScreenImageView(0);
                pagin.start();
            }

            @Override
            public void WaybillStateChangListener(DictionaryInfo data) {
                tv_state.setText(data.getText());
                staet = data.getValue();
                setScreenImageView(0);
                pagin.start();
            }

            @Override
            public void WaybillTimeChangListener(String selectedTimetext, String startTime,
                                                 String endTime) {
                tv_time.setText(selectedTimetext);
                // Qualified with the outer class because the parameters shadow the fields of the
                // same name.
                NewWayBillQueryActivity.this.startTime = startTime;
                NewWayBillQueryActivity.this.endTime = endTime;
                setScreenImageView(0);
                pagin.start();
            }
        });
        newAdapter.setOnClickShareListener(new NewWaybillQueryAdapter.OnClickShareListener() {
            @Override
            public void onClickShare(final String content) {
                new SharePopup(NewWayBillQueryActivity.this, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 and 1 send plain text through ACTION_SEND restricted to a
                        // fixed package each; every other position goes to sendSMS.
                        if(position<2){
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            if(position == 0){
                                intent.setPackage("com.tencent.mobileqq");
                            }else if(position==1){
                                intent.setPackage("com.tencent.mm");
                            }
                            // 分享的主题
                            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            // 分享的内容
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            // 目标应用选择对话框的标题
                            intent.putExtra(Intent.EXTRA_TITLE, "标题");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // onActivityResult acts only on SCREEN, so the result returned under
                            // 10022 is not used.
                            startActivityForResult(Intent.createChooser(intent, "请选择"), 10022);
                        }else {
                            sendSMS(content);
                        }
                    }
                }).showWindow();
            }
        });
        titleView.setOnIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens HomeWayBillQueryActivity with an empty waybillNo through startActivity, so
                // no result comes back here.
                Intent intent = new Intent(NewWayBillQueryActivity.this,HomeWayBillQueryActivity.class);
                intent.putExtra("waybillNo","");
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.rl_dot, R.id.rl_state, R.id.rl_time, R.id.v_screen})
    public void screen(View view) {
        // Tapping the tab whose list is already shown closes the panel; tapping another tab turns
        // its arrow up, switches the adapter's list and opens the panel; v_screen always closes.
        switch (view.getId()) {
            case R.id.rl_dot:
                // For example, with the adapter in SCREEN_STATE a tap on rl_dot opens the branch
                // list, while a second tap on rl_dot closes it.
                if (waybillScreenAdapter.getState() != WaybillScreenAdapter.SCREEN_DOT) {
                    setScreenImageView(1);
                    waybillScreenAdapter.changeState(WaybillScreenAdapter.SCREEN_DOT);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_state:
                if (waybillScreenAdapter.getState() != WaybillScreenAdapter.SCREEN_STATE) {
                    setScreenImageView(2);
                    waybillScreenAdapter.changeState(WaybillScreenAdapter.SCREEN_STATE);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_time:
                if (waybillScreenAdapter.getState() != WaybillScreenAdapter.SCREEN_TIME) {
                    setScreenImageView(3);
                    waybillScreenAdapter.changeState(WaybillScreenAdapter.SCREEN_TIME);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.v_screen:
                setScreenImageView(0);
                break;
        }
    }

    /**
     * 发送短信
     */
    private void sendSMS(String shareContent) {
        // 发送短信内容
        String smsBody = shareContent;
        // 创建发送短信的Intent
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);

        mIntent.putExtra("sms_body", smsBody);
        // Both the sms_body extra and this MIME type are set so that a messaging app receives the
        // content as the draft text.
        mIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(mIntent, 10022);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the filters and the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCREEN:
                    // With null data the filters stay as they were, yet the list is still
                    // reloaded.
                    if (data != null) {
                        waybillNo = data.getStringExtra("waybillNo");
                        shipper = data.getStringExtra("shipper");
                        consignee = data.getStringExtra("consignee");
                        goodsName = data.getStringExtra("goodsName");
                        consigneeAddress = data.getStringExtra("consigneeAddress");
                    }
                    pagin.start();
                    break;
            }
        }
    }

    public void setDownAnimation() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        int contentViewTop = statusBarHeight;
        // 获取屏幕的高度
        int heightPixels = getWindowManager().getDefaultDisplay().getHeight();
        // Example: height 1920, frame.top 60 and 85dp at density 3 give endY 1860 and y 255, so
        // ll_screen starts 1605px above its place and slides down to it over 300ms.
        int endY = heightPixels - contentViewTop;
        int y = DensityUtil.dip2px(this, 85);
        TranslateAnimation animation = new TranslateAnimation(0, 0, y - endY, 0);
        animation.setDuration(300);// 动画持续的时间
        animation.setRepeatCount(0);// 不重复
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(animation);
    }

    /**
     * Mirror of setDownAnimation: slides ll_screen from its place up to the same offset,
     * accelerating, over the same 300ms.
     */
    public void setTopAnimation() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int contentViewTop = statusBarHeight;
        // 获取屏幕的高度
        int heightPixels = getWindowManager().getDefaultDisplay().getHeight();
        int endY = heightPixels - contentViewTop;
        int y = DensityUtil.dip2px(this, 85);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, y - endY);
        animation.setDuration(300);// 动画持续的时间
        animation.setRepeatCount(0);// 不重复
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(animation);
    }

    /**
     * @param position 标记点击了那个条件
     */
    public void setScreenImageView(int position) {
        iv_dot.setImageResource(R.mipmap.drop_down);
        iv_state.setImageResource(R.mipmap.drop_down);
        iv_time.setImageResource(R.mipmap.drop_down);
        // Cases 1 to 3 open the panel for branch, state or time; 0 or any other value closes it.
        switch (position) {
            case 1:
                iv_dot.setImageResource(R.mipmap.drop_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_state.setImageResource(R.mipmap.drop_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_time.setImageResource(R.mipmap.drop_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            default:
                setTopAnimation();
                // Hiding waits 300ms so the upward slide plays before rl_screen goes GONE;
                // resetting the adapter state to -1 makes the next tab tap in screen compare
                // unequal and reopen.
                rl_screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waybillScreenAdapter.changeState(-1);
                        rl_screen.setVisibility(View.GONE);
                    }
                }, 300);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and only leaves the activity when the panel is
        // already hidden.
        if (rl_screen.getVisibility() == View.VISIBLE) setScreenImageView(0);
        else super.onBackPressed();
    }
}
