/*
 * Shows one goods listing and lets the user call the shipper or go on to place a bid. The goods
 * map comes from the intent in initModule or, when the screen is opened by a tapped push
 * notification, from the notification's JSON in onStart. Only its id is used, to fetch the current
 * record through GoodsManager. The fetched map arrives in MyHandler as message 1000. refreshView
 * then either shows a blocking dialog that closes the screen, when the record is gone or not in
 * status "1", or fills the fields. An OK or 6000 result from the bid screen is passed back to this
 * screen's caller.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.io.Serializable;
import java.util.Map;

/**
 * 零担货源详情Activity
 *
 */
public class LTLGoodsDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;// 货物名称
    @ViewInject(R.id.tv_start_area)
    private TextView tv_start_area;// 起始点
    @ViewInject(R.id.tv_end_area)
    private TextView tv_end_area;// 到达点

    @ViewInject(R.id.tv_publish_time)
    private TextView tv_publish_time;// 发布时间

    @ViewInject(R.id.ll_weight)
    private LinearLayout ll_weight;
    @ViewInject(R.id.tv_weight)
    private TextView tv_weight;// 货物重量
    @ViewInject(R.id.ll_volume)
    private LinearLayout ll_volume;

    @ViewInject(R.id.tv_volume)
    private TextView tv_volume;// 货物体积
    @ViewInject(R.id.tv_number)
    private TextView tv_number;// 件数（包括型号）

    @ViewInject(R.id.tv_picking_way)
    private TextView tv_picking_way;// 提货方式
    @ViewInject(R.id.tv_contact_man)
    private TextView tv_contact_man;// 联系人
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;// 电话
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;// 备注

    @ViewInject(R.id.btn_get_bill)
    private Button btn_get_bill;
    private ProgressDialog progress;
    /**
     * Goods map from the intent or notification; loadData reads only its id, and refreshView later
     * copies the fetched phone into it so callShipper can dial.
     */
    private Map<String, Object> goodsInfo = null;

    public MyHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_ltl_goods_details_layout);
    }

    @Override
    protected String getTAG() {
        return LTLGoodsDetailsActivity.class.getSimpleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleNotification();
    }

    @Override
    protected void initModule() {
        // The handler must exist before any load, because loadData passes it to GoodsManager as
        // the reply channel.
        handler = new MyHandler();
        actionbar_title.setText(getResources().getString(R.string.goods_details));

        actionbar_right_textButton.setVisibility(View.GONE);
        actionbar_right_textButton.setText(getResources().getString(R.string.identification_info));
        actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);

        // Unchecked cast of the goodsInfo extra; if it is missing, goodsInfo stays null and
        // loadData requests nothing unless a notification supplies a map.
        goodsInfo = (Map<String, Object>) getIntent().getSerializableExtra("goodsInfo");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for a reused instance, so anything that reads it later, such as
        // the push check in onStart, sees the intent that just arrived.
        setIntent(intent); // 必须要调用这句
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
        // the intent's map stays in use.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            // 消息内部的自定义通知
            String customContent = click.getCustomContent();
            Map<String, String> customMap = JSONObject.parseObject(customContent,
                    new TypeReference<Map<String, String>>() {
                    });
            // goodsInfo inside the custom content is itself a JSON string, so it is parsed again,
            // and the result replaces the map from the intent.
            goodsInfo = JSONObject.parseObject(customMap.get("goodsInfo"),
                    new TypeReference<Map<String, Object>>() {
                    });
            // Without a logged-in user nothing is loaded here; the parsed map is passed to the
            // login screen together with the notification flags.
            if (MCache.getUser() != null) {
                loadData();
            } else {
                ToastUtils.toastShort("您当前还未登录，请先登录！");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("goodsInfo", (Serializable) goodsInfo);
                intent.putExtra("flag", "notification");
                intent.putExtra("isClick", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void addListener() {

    }

    /**
     * 打电话
     *
     * @param v
     */
    @OnClick(R.id.btn_call_phone)
    private void callShipper(View v) {
        // The phone comes from goodsInfo, into which refreshView copies the fetched value; nothing
        // happens while it is empty, and a device that cannot dial gets a toast instead of a
        // crash.
        if (StringUtils.notEmpty(goodsInfo.get("phone"))) {
            try {
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + goodsInfo.get("phone")));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShort("请检查您的设备是否有拨打电话的功能");
                LogUtils.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 获取报价
     *
     * @param v
     */
    @OnClick(R.id.btn_get_bill)
    private void getBill(View v) {
        // BidActivity receives only the goods id; onActivityResult does not check request code
        // 505, only the result code.
        Intent in = new Intent(this, BidActivity.class);
        in.putExtra("goods_id", goodsInfo.get("id").toString());
        startActivityForResult(in, 505);
    }

    /**
     * 初始加数据
     */
    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void loadData() {
        // Only the id of the held map is used, so what is displayed always comes from the fresh
        // fetch answered by message 1000.
        if (goodsInfo != null) {
            GoodsManager.getInstance().getLTLGoodsByID(handler, goodsInfo.get("id").toString());
        }
    }

    /**
     * 刷新界面数据
     *
     * @param result
     */
    private void refreshView(Object result) {
        // This local map shadows the field: it is the fetched record, while the field holds the
        // map from the intent or notification.
        Map<String, Object> goodsInfo = (Map<String, Object>) result;
        // A null or empty result means the listing was revoked; the bid button is hidden and the
        // dialog closes the screen when dismissed.
        if (goodsInfo == null || goodsInfo.size() == 0) {
            checkGoods("招标撤销", "该条招标记录已经被撤销了！");
            btn_get_bill.setVisibility(View.GONE);
        } else if (!goodsInfo.get("status").toString().equals("1")) {
            checkGoods("招标过期", "该条招标记录已经过期了！");
            btn_get_bill.setVisibility(View.GONE);
        } else {
            tv_goods_name.setText(goodsInfo.get("name") + "");

            String start_area_code = "" + goodsInfo.get("start_area");
            // Area codes are turned into strings and resolved to display names through
            // CommonManager, for both the start and end areas.
            tv_start_area.setText(CommonManager.getInstance().getArea(start_area_code).getName());

            String end_area_code = goodsInfo.get("end_area") + "";
            tv_end_area.setText(CommonManager.getInstance().getArea(end_area_code).getName());

            // update_time is parsed as a Long before formatting, so it must hold a whole number.
            tv_publish_time.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm",
                    Long.valueOf(goodsInfo.get("update_time").toString())));

            // The row shows only when weight is present and its text is not exactly "0.00"; for
            // example, 1.50 shows as 1.50吨, and only the exact string 0.00 hides the row.
            if (goodsInfo.get("weight") != null && !goodsInfo.get("weight").toString().equals("0.00")) {
                ll_weight.setVisibility(View.VISIBLE);
                tv_weight.setText(goodsInfo.get("weight").toString() + "吨");
            } else {
                ll_weight.setVisibility(View.GONE);
            }

            // Same rule as weight: a volume of 2.00 shows as 2.00立方米, and only the exact string
            // 0.00 hides the row.
            if (goodsInfo.get("volume") != null && !goodsInfo.get("volume").toString().equals("0.00")) {
                ll_volume.setVisibility(View.VISIBLE);
                tv_volume.setText(goodsInfo.get("volume").toString() + "立方米");
            } else {
                ll_volume.setVisibility(View.GONE);
            }

            tv_number.setText(goodsInfo.get("number") + "");
            tv_picking_way.setText(goodsInfo.get("picking_way") + "");

            tv_contact_man.setText(goodsInfo.get("contact_man") + "");
            tv_phone.setText(goodsInfo.get("phone") + "");

            // Copies the fetched phone into the held map, because callShipper reads the field and
            // not this local record.
            this.goodsInfo.put("phone", goodsInfo.get("phone"));
        }
    }

    /**
     * Modal notice that cannot be cancelled by the back key or an outside touch, so 确定 is the only
     * way out, and it closes this screen.
     */
    public void checkGoods(String title, String content) {
        AlertDialog alert = new AlertDialog.Builder(this).
                setMessage(content)
                .setTitle(title)
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LTLGoodsDetailsActivity.this.finish();
                            }
                        }).create();

        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK from the bid screen closes this one with OK, and 6000 is passed on unchanged so
        // the caller can go to its bids page; other results keep the screen open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                this.setResult(Activity.RESULT_OK);
                this.finish();
                break;
            case 6000://跳转到我的出价页面刷新
                this.setResult(6000);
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
            // as its text, 2 cancels that dialog, and 1000 delivers the fetched goods record.
            switch (msg.what) {
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1:
                    progress = ViewTools.initPorgress(LTLGoodsDetailsActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case 1000:
                    refreshView(msg.obj);
                    break;
            }
        }
    }
}
