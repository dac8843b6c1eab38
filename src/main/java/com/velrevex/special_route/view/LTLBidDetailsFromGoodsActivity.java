/*
 * Shows one bid on a goods listing: the bidding company, contact, price, expected arrival, remark
 * and phone, plus a paged list of reviews of the bidding company filtered as 好评, 中评 or 差评. The bid
 * map and a status come from intent extras in initModule, or from the notification's custom JSON
 * in onStart when the screen was opened by tapping a push notification. loadData paints the bid
 * fields and asks GoodsManager for one page of reviews. The reply comes back through MyHandler as
 * message 1000 and refreshBidView merges it into the adapter. Confirming the deal or opening the
 * reviews screen starts a child activity, and an OK result from either closes this screen with OK
 * as well.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.DecimalUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.UserCommentAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 零担投标详情Activity
 */
public class LTLBidDetailsFromGoodsActivity extends BaseActivity {

    @ViewInject(R.id.tv_bid_company)
    private TextView tv_bid_company;// 投标企业
    @ViewInject(R.id.tv_bid_company_user)
    private TextView tv_bid_company_user;// 联系人
    @ViewInject(R.id.tv_bid_price)
    private TextView tv_bid_price;// 投标价格
    @ViewInject(R.id.tv_expect_arrive_date)
    private TextView tv_expect_arrive_date;//预计到达时间
    @ViewInject(R.id.tv_bid_remark)
    private TextView tv_bid_remark;//投标备注
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;//电话

    @ViewInject(R.id.btn_call_phone)
    private Button btn_call_phone;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;//确认出价

    /**
     * Bid record shown on screen; keys read include company_name, realname, bid_price,
     * expect_arrive_date, bid_remark, phone and bid_company_id. It is replaced as a whole when a
     * notification is handled.
     */
    private Map<String, Object> bid_info = null;
    @ViewInject(R.id.ll_bid_info_alert)
    private LinearLayout ll_bid_info_alert = null;

    @ViewInject(R.id.rg_evaluation)
    private RadioGroup rg_evaluation = null;
    @ViewInject(R.id.rb_haoping)
    private RadioButton rb_haoping = null;
    @ViewInject(R.id.rb_zhongping)
    private RadioButton rb_zhongping = null;
    @ViewInject(R.id.rb_chaping)
    private RadioButton rb_chaping = null;
    @ViewInject(R.id.user_comment_listview_refresh)
    private PullToRefreshListView pullRefresh;
    private UserCommentAdapter adapter;
    /**
     * Bid state from the caller or the notification: 1 shows the confirm button and any other
     * value hides it, while the call button is shown in every case.
     */
    private int status = 1;  //标识
    /**
     * Review page to request: pull-down resets it to 1 and pull-up increments it, and
     * refreshBidView appends rather than replaces whenever it is above 1.
     */
    private int page = 1;//页
    /**
     * Review filter sent with each request; the radio buttons set it to one of the three labels,
     * and it starts as the first one.
     */
    private String commentType = "好评";//评论类型
    private String goods_id = null;// 运单ID

    /**
     * Set from the bid's phone in refreshView; callShipper does nothing while it is null or empty.
     */
    private String phone = null;

    /**
     * Created on message 1 and cancelled on message 2; it stays null until the first message 1
     * arrives.
     */
    private ProgressDialog progress;
    public MyHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_ltl_bid_details_from_goods_layout);
    }

    @Override
    protected String getTAG() {
        return LTLBidDetailsFromGoodsActivity.class.getSimpleName();
    }

    @Override
    protected void initModule() {
        // The handler must exist before any load, because refreshView passes it to GoodsManager as
        // the reply channel.
        handler = new MyHandler();
        actionbar_title.setText("投标信息");

        actionbar_right_textButton.setVisibility(View.GONE);
        actionbar_right_textButton.setText("用户评论");
        actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);

        goods_id = getIntent().getStringExtra("goods_id");

        status = getIntent().getIntExtra("status", 1);
        // Unchecked cast: the caller must put a Serializable map under bidInfo, and a missing
        // extra leaves bid_info null so that loadData paints nothing.
        bid_info = (Map<String, Object>) getIntent().getSerializableExtra("bidInfo");
        // The same visibility rule is repeated in handleNotification, so the two blocks must
        // change together.
        if (status == 1) {
            btn_call_phone.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            btn_call_phone.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);
        } else {
            btn_call_phone.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);
        }

        ll_bid_info_alert.setVisibility(View.GONE);
        rg_evaluation.setVisibility(View.VISIBLE);

        adapter = new UserCommentAdapter(this);
        pullRefresh.setAdapter(adapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a child screen, so a notification click
        // result can overwrite bid_info, status and goods_id taken from the intent.
        handleNotification();
    }

    /**
     * 接收推送的消息
     */
    private void handleNotification() {
        XGBasicPushNotificationBuilder build = new XGBasicPushNotificationBuilder();
        build.setIcon(R.mipmap.app_icon)
                .setSound(RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_ALARM))
                .setDefaults(2)
                .setFlags(32);
        XGPushManager.setPushNotificationBuilder(this, 2, build);

        // A non-null result means the screen was opened by tapping a push notification; otherwise
        // the intent extras stay in effect.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            // 消息内部的自定义通知
            String customContent = click.getCustomContent();
            // The custom content is a JSON object of strings, and its bid_info entry is itself a
            // JSON string, so it is parsed a second time into the bid map.
            Map<String, String> customMap = JSONObject.parseObject(customContent,
                    new TypeReference<Map<String, String>>() {
                    });
            bid_info = JSONObject.parseObject(customMap.get("bid_info"), new TypeReference<Map<String, Object>>() {
            });

            // A missing status falls back to 1, and a missing goods_id falls back to an empty
            // string.
            status = StringUtils.getInt(customMap, "status", 1);
            goods_id = StringUtils.getString(customMap, "goods_id", "");
            if (status == 1) {
                btn_call_phone.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                btn_call_phone.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.GONE);
            } else {
                btn_call_phone.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.GONE);
            }

            // Without a logged-in user nothing is loaded; instead the login screen opens with
            // extras marking that it came from a notification click.
            if (MCache.getUser() != null) {
                loadData();
            } else {
                ToastUtils.toastShort("您当前还未登录，请先登录！");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("flag", "notification");
                intent.putExtra("isClick", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void addListener() {
        this.rb_haoping.setOnClickListener(this.selectClickListener);
        this.rb_zhongping.setOnClickListener(this.selectClickListener);
        this.rb_chaping.setOnClickListener(this.selectClickListener);

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page of reviews.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with page 1 on screen, a pull-up makes page 2 and the returned reviews
                // are appended below the existing ones.
                page++;
                loadData();
            }

        });

    }

    /**
     * Changing the filter sets commentType and starts a list refresh, so the next review request
     * uses the new type.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rb_haoping) {
                commentType = "好评";
                pullRefresh.gotoRefresh(true);
            } else if (v.getId() == R.id.rb_zhongping) {
                commentType = "中评";
                pullRefresh.gotoRefresh(true);
            } else if (v.getId() == R.id.rb_chaping) {
                commentType = "差评";
                pullRefresh.gotoRefresh(true);
            }
        }
    };

    /**
     * 打电话
     *
     * @param v
     */
    @OnClick(R.id.btn_call_phone)
    private void callShipper(View v) {
        // Dials only after refreshView has filled a non-empty phone; if no dialer can start, a
        // toast is shown and the error is logged instead of crashing.
        if (StringUtils.notEmpty(phone)) {
            try {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShort("请检查您的设备是否有拨打电话的功能");
                LogUtils.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 完成交易
     *
     * @param v
     */
    @OnClick(R.id.btn_confirm)
    private void doneTheDeal(View v) {
        // Hands the goods id and the whole bid map to the deal screen; onActivityResult checks
        // only the result code, not request code 500.
        Intent intent = new Intent(this, DoneDealActivity.class);
        intent.putExtra("goods_id", this.goods_id);
        intent.putExtra("bid_info", (Serializable) bid_info);
        this.startActivityForResult(intent, 500);
    }

    /**
     * 用户评论
     *
     * @param v
     */
    @OnClick(R.id.ll_user_comment)
    private void userComment(View v) {
        Intent intent = new Intent(this, UserCommentActivity.class);
        // The reviews screen is keyed by the bidding company's id, taken from the bid map.
        intent.putExtra("company_id", bid_info.get("bid_company_id").toString());
        this.startActivityForResult(intent, 500);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void loadData() {
        // Nothing is painted or requested without a non-empty bid map, so a blank screen means
        // neither the intent nor a notification carried one.
        if (this.bid_info != null && this.bid_info.size() > 0) {
            this.refreshView(this.bid_info);
        }
    }

    private void refreshView(Map<String, Object> bidInfo) {
        if (bidInfo != null) {
            tv_bid_company.setText(StringUtils.getString(bidInfo, "company_name", ""));
            tv_bid_company_user.setText(StringUtils.getString(bidInfo, "realname", ""));
            // The stored price is divided by 100 for display, with 2 passed as div's first
            // argument; for example, a bid_price of 15000 shows as 150 followed by 元, and a
            // missing price shows 0元.
            String s = bidInfo.get("bid_price") == null ? "0" : DecimalUtils.div(2, bidInfo
                    .get("bid_price").toString(), "100");
            tv_bid_price.setText(s + "元");

            // expect_arrive_date must be present, because its toString result is handed to the
            // formatter.
            tv_expect_arrive_date.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm",
                    bidInfo.get("expect_arrive_date").toString()));

            tv_bid_remark.setText(StringUtils.getString(bidInfo, "bid_remark", ""));
            phone = StringUtils.getString(bidInfo, "phone", "");
            // The review request that follows reuses the current commentType and page, so every
            // pull repaints these fields before fetching that page, and the reply arrives as
            // message 1000.
            tv_phone.setText(phone);
            //根据ID获取评论
            GoodsManager.getInstance().getReviewsByCompanyID(handler, bid_info.get("bid_company_id") + "", commentType, page);
        }
    }

    /**
     * @param result 数据
     */
    private void refreshBidView(Object result) {
        // The list comes as msg.obj of message 1000 and is cast to a list of maps for the adapter.
        List<Map<String, Object>> commentList = (List<Map<String, Object>>) result;
        LogUtils.e("size:" + commentList.size());
        // Pages above 1 are appended to the adapter's existing list; page 1 replaces it.
        if (page > 1) {
            adapter.getData().addAll(commentList);
        } else {
            adapter.setData(commentList);
        }
        // Ends the pull-to-refresh spinner whether the page was appended or replaced.
        pullRefresh.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked: an OK from the deal or reviews screen closes this one
        // with OK, and any other result leaves it open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                this.setResult(Activity.RESULT_OK);
                this.finish();
                break;
        }
    }

    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: -1 shows msg.obj as a toast, 1 shows a progress dialog with msg.obj
            // as its text, 2 cancels that dialog, 1000 delivers a review page, and 1010 finishes
            // with OK.
            switch (msg.what) {
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1:
                    progress = ViewTools.initPorgress(LTLBidDetailsFromGoodsActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case 1000:
                    refreshBidView(msg.obj);
                    break;
                case 1010:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
