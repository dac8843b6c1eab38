/*
 * Shows one finished waybill's details, starting from the map passed in the launching intent and
 * then replacing it with the record fetched from the server. initModule reads the "type" extra and
 * the goodsInfo map, and uses that type to choose which key supplies goods_id and which labels and
 * buttons appear. loadData sends goods_id to GoodsManager with the shared MyHandler, and that
 * handler drives the progress dialog and toasts. On code 1000 the handler calls refreshView, which
 * fills every field and stores the fetched map, so the dial, review and image-preview actions
 * afterwards use server values.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.DecimalUtils;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 历史运单详情
 *
 */
public class HistoryWayBillDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_publish_time)
    private TextView tv_publish_time;
    @ViewInject(R.id.tv_start_area)
    private TextView tv_start_area;
    @ViewInject(R.id.tv_end_area)
    private TextView tv_end_area;
    @ViewInject(R.id.tv_end_area_detail)
    private TextView tv_end_area_detail;
    @ViewInject(R.id.tv_weight)
    private TextView tv_weight;
    @ViewInject(R.id.tv_volume)
    private TextView tv_volume;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_way_bill_remark)
    private TextView tv_way_bill_remark;
    @ViewInject(R.id.tv_expect_arrive_date)
    private TextView tv_expect_arrive_date;
    @ViewInject(R.id.tv_picking_way)
    private TextView tv_picking_way;
    @ViewInject(R.id.tv_transit_way)
    private TextView tv_transit_way;
    @ViewInject(R.id.tv_bid_company)
    private TextView tv_bid_company;
    @ViewInject(R.id.tv_bid_company_user)
    private TextView tv_bid_company_user;
    @ViewInject(R.id.tv_bid_company_phone)
    private TextView tv_bid_company_phone;
    @ViewInject(R.id.tv_current_payment)
    private TextView tv_current_payment;
    @ViewInject(R.id.tv_arrive_payment)
    private TextView tv_arrive_payment;
    @ViewInject(R.id.tv_back_payment)
    private TextView tv_back_payment;
    @ViewInject(R.id.tv_arrearage_payment)
    private TextView tv_arrearage_payment;
    @ViewInject(R.id.et_picking_cost)
    private TextView et_picking_cost;
    @ViewInject(R.id.tv_transit_cost)
    private TextView tv_transit_cost;
    @ViewInject(R.id.tv_total_cost)
    private TextView tv_total_cost;
    @ViewInject(R.id.iv_goods_image)
    private ImageView iv_goods_image;
    @ViewInject(R.id.btn_contact_shipper)
    private Button btn_contact_shipper;
    @ViewInject(R.id.btn_confirm_arrive)
    private Button btn_confirm_arrive;
    @ViewInject(R.id.tv_shipper_name)
    private TextView tv_shipper_name;
    @ViewInject(R.id.tv_shipper_phone)
    private TextView tv_shipper_phone;
    // 提货费栏目
    @ViewInject(R.id.ll_picking_cost)
    private LinearLayout ll_picking_cost;
    // 中转费栏目
    @ViewInject(R.id.ll_transit_cost)
    private LinearLayout ll_transit_cost;
    // 目的地详细地址栏目
    @ViewInject(R.id.ll_end_area_detail)
    private LinearLayout ll_end_area_detail;
    // 运单说明
    @ViewInject(R.id.btn_way_bill_comment)
    private TextView btn_way_bill_comment;
    // 重量
    @ViewInject(R.id.ll_weight)
    private LinearLayout ll_weight;
    // 体积
    @ViewInject(R.id.ll_volume)
    private LinearLayout ll_volume;
    // 评价按钮
    @ViewInject(R.id.btn_review)
    private Button btn_review;

    /**
     * Holds the intent map until refreshView swaps in the fetched record; callShipper and review
     * read whichever map is current at click time.
     */
    private Map<String, Object> goodsInfo = null;
    /**
     * Id sent both to the server query and to CommentActivity; read from "goods_id" when
     * traderType is 1 and from "id" otherwise.
     */
    private String goods_id = null;
    private String driver_id = null;
    private String deal_start_time = null;
    private String deal_end_time = null;
    // 1表示车主中心发起，其他表示专线中心
    private int traderType = 1;
    /**
     * Created in initModule; its no-argument constructor binds it to the creating thread's Looper,
     * so the UI updates in handleMessage run on that thread.
     */
    public MyHandler handler = null;
    /**
     * Assigned on handler message 1 and cancelled on message 2; null until the first message 1
     * arrives.
     */
    private ProgressDialog progress;
    // 货物图片的下载地址
    private String goods_image = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        init(R.layout.activity_ltl_way_bill_detail_layout) ;
    }

    @Override
    protected String getTAG() {
        return HistoryWayBillDetailsActivity.class.getSimpleName() ;
    }

    @Override
    protected void initModule() {
        handler = new MyHandler() ;
        actionbar_title.setText("运单详情");
        // A missing "type" extra falls back to 1, so the screen then behaves as the vehicle-owner
        // centre view.
        traderType = getIntent().getIntExtra("type", 1);
        // The launching intent must carry this map: the goods_id lines below dereference it
        // directly and would throw if it were absent.
        goodsInfo = (Map<String, Object>) getIntent().getSerializableExtra("goodsInfo");

        driver_id = StringUtils.getString(goodsInfo, "driver_id", "");
        deal_start_time = StringUtils.getString(goodsInfo, "deal_start_time", "");
        deal_end_time = StringUtils.getString(goodsInfo, "deal_end_time", "");
        // The confirm-arrive action is hidden for both trader types on this history screen.
        btn_confirm_arrive.setVisibility(View.GONE);
        if (traderType == 1) {
            // 车主中心交易详情
            btn_review.setVisibility(View.GONE);
            // For type 1 the map must contain "goods_id"; calling toString on a missing key throws
            // before any data is loaded.
            goods_id = goodsInfo.get("goods_id").toString();
            btn_contact_shipper.setText("联系货主");
            btn_way_bill_comment.setText("运单说明：运单的有效期为7天，超过7天，则默认运单已成功送达。");
        } else {
            // 专线中心交易详情
            btn_review.setVisibility(View.VISIBLE);
            // Other trader types key the record by "id" instead, and only they get the visible
            // review button.
            goods_id = goodsInfo.get("id").toString();
            btn_contact_shipper.setText("联系专线");
            btn_way_bill_comment.setText("运单说明：运单的有效期为7天，超过7天，则默认运单已成功送达。");
        }
    }

    @Override
    protected void addListener() {
        iv_goods_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the preview only after refreshView has set a non-empty image address,
                // passing it as a one-element list.
                if (!StringUtils.isEmpty(goods_image)) {
                    // 预览图片
                    Intent intent = new Intent(HistoryWayBillDetailsActivity.this, MultiImagePreviewActivity.class);
                    intent.putExtra("from", 102);
                    ArrayList<String> imageList = new ArrayList<String>();
                    imageList.add(goods_image);
                    intent.putStringArrayListExtra("image_file_path_list", imageList);
                    intent.putExtra("isMyPhoto", "myPhoto");
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.btn_contact_shipper)
    private void callShipper(View v) {
        // Does nothing when no record is held, so a press before any data exists never builds a
        // dial URI.
        if (goodsInfo != null && goodsInfo.size() > 0) {
            try {
                Intent intent = null;
                if (traderType == 1) {
                    // Dials the same value refreshView shows as the shipper phone; the other
                    // branch dials the value shown as the bid company phone. A missing key is
                    // concatenated as the text "null".
                    intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + goodsInfo.get("shipper_username")));
                } else {
                    intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + goodsInfo.get("company_username")));
                }

                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShort("请检查您的设备是否有拨打电话的功能");
                LogUtils.e(e.getMessage(), e);
            }
        }
    }

    @OnClick(R.id.btn_review)
    private void review(View v) {
        // Reachable only for non-1 trader types, because initModule hides the review button for
        // type 1. company_id comes from whichever goodsInfo map is current.
        Intent in = new Intent(HistoryWayBillDetailsActivity.this, CommentActivity.class);
        in.putExtra("company_id", StringUtils.getString(goodsInfo, "company_id", ""));
        in.putExtra("goods_id", goods_id);
        startActivity(in);
    }

    @Override
    protected void initData() {
        loadData() ;
    }

    @Override
    protected void loadData() {
        // Returns at once; results arrive later as MyHandler messages, so goods_id must already be
        // set by initModule.
        GoodsManager.getInstance().getHistoryWayBillByGoodsID(handler, goods_id);
    }

    private void refreshView(Map<String, Object> goodsInfo) {
        // A null or empty result leaves both the screen and the stored goodsInfo unchanged.
        if (goodsInfo != null && goodsInfo.size() != 0) {
            tv_goods_name.setText(StringUtils.getString(goodsInfo, "name", ""));
            String start_area_code = StringUtils.getString(goodsInfo, "start_area", "");
            // Area codes are turned into display names through CommonManager's area lookup.
            tv_start_area.setText(CommonManager.getInstance().getArea(start_area_code).getName());
            String end_area_code = StringUtils.getString(goodsInfo, "end_area", "");
            tv_end_area.setText(CommonManager.getInstance().getArea(end_area_code).getName());
            // "update_time" must be present, because toString is called on it directly.
            tv_publish_time.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm", goodsInfo.get("update_time").toString()));

            // The row is hidden only when the weight is missing or exactly the text "0.00"; a
            // value such as "0" or "0.0" still shows as 0吨.
            if (goodsInfo.get("weight") != null && !goodsInfo.get("weight").toString().equals("0.00")) {
                ll_weight.setVisibility(View.VISIBLE);
                tv_weight.setText(goodsInfo.get("weight").toString() + "吨");
            } else {
                ll_weight.setVisibility(View.GONE);
            }

            if (goodsInfo.get("volume") != null && !goodsInfo.get("volume").toString().equals("0.00")) {
                ll_volume.setVisibility(View.VISIBLE);
                tv_volume.setText(goodsInfo.get("volume").toString() + "立方米");
            } else {
                ll_volume.setVisibility(View.GONE);
            }

            tv_number.setText(StringUtils.getString(goodsInfo, "number", ""));
            tv_transit_way.setText(StringUtils.getString(goodsInfo, "transit_way", ""));

            tv_shipper_name.setText(StringUtils.getString(goodsInfo, "shipper_realname", ""));
            tv_shipper_phone.setText(StringUtils.getString(goodsInfo, "shipper_username", ""));

            tv_way_bill_remark.setText(StringUtils.getString(goodsInfo, "remark", ""));
            tv_picking_way.setText(StringUtils.getString(goodsInfo, "picking_way", ""));
            // "picking_way" must be present. The cost row shows only for the 自提 option, and the
            // stored cost is divided by 100 before 元 is appended, so 12345 reads as 123.45. A
            // missing cost shows a bare 0 with no unit.
            if (goodsInfo.get("picking_way").toString().equals("自提")) {
                et_picking_cost.setText(goodsInfo.get("picking_cost") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("picking_cost").toString(), "100") + "元");
                ll_picking_cost.setVisibility(View.VISIBLE);
            } else {
                ll_picking_cost.setVisibility(View.GONE);
            }

            // Each payment uses the same conversion: the stored value is divided by 100 via
            // DecimalUtils.div, and a null value becomes a plain "0".
            tv_current_payment.setText(goodsInfo.get("current_payment") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("current_payment").toString(), "100") + "元");
            tv_arrive_payment.setText(goodsInfo.get("arrive_payment") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("arrive_payment").toString(), "100") + "元");
            tv_back_payment.setText(goodsInfo.get("back_payment") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("back_payment").toString(), "100") + "元");
            tv_arrearage_payment.setText(goodsInfo.get("arrearage_payment") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("arrearage_payment").toString(), "100") + "元");

            tv_transit_way.setText(StringUtils.getString(goodsInfo, "transit_way", ""));
            // Delivery (送货) shows the transit cost and fills the detail address. Any other value
            // hides both rows, and because this code only ever hides the detail row, its visible
            // state comes from the layout.
            if (goodsInfo.get("transit_way").toString().equals("送货")) {
                tv_transit_cost.setText(goodsInfo.get("transit_cost") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("transit_cost").toString(), "100") + "元");
                tv_end_area_detail.setText(StringUtils.getString(goodsInfo, "end_area_detail", ""));
                ll_transit_cost.setVisibility(View.VISIBLE);
            } else {
                ll_transit_cost.setVisibility(View.GONE);
                ll_end_area_detail.setVisibility(View.GONE);
            }
            tv_total_cost.setText(goodsInfo.get("total_cost") == null ? "0" : DecimalUtils.div(2, goodsInfo.get("total_cost").toString(), "100") + "元");

            tv_bid_company.setText(StringUtils.getString(goodsInfo, "company_name", ""));
            tv_bid_company_user.setText(StringUtils.getString(goodsInfo, "company_user_realname", ""));
            tv_bid_company_phone.setText(StringUtils.getString(goodsInfo, "company_username", ""));
            // "expect_arrive_date" must be present for the same reason as update_time.
            tv_expect_arrive_date.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm", goodsInfo.get("expect_arrive_date").toString()));

            goods_image = StringUtils.getString(goodsInfo, "goods_image", "");
            // Loading the bitmap only for a non-empty address avoids a request for an empty URL.
            // The address also enables the tap-to-preview listener.
            if (StringUtils.notEmpty(goods_image)) {
                MyBitmapUtils.getGoodsImageBitmap(HistoryWayBillDetailsActivity.this).display(iv_goods_image,String.valueOf(goods_image));
            }
            // The map is stored last, after every field has been read from it, so later actions
            // use the server record rather than the intent extras.
            this.goodsInfo = goodsInfo;
        }
    }

    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: -1 shows the text in obj as a toast, 1 opens a progress dialog using
            // obj as its message, 2 closes it, and 1000 carries the record map for refreshView.
            switch (msg.what) {
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1:
                    // Each code 1 builds a new dialog and overwrites the reference, so only the
                    // latest dialog can be cancelled by code 2.
                    progress = ViewTools.initPorgress(HistoryWayBillDetailsActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case 1000:
                    refreshView((Map<String, Object>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
