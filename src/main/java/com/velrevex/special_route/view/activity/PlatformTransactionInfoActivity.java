/*
 * Shows one platform order and lets the user turn it into a consignment note. onCreate binds the
 * views, then bindData reads the order id from the "id" extra and asks OrderManager for the
 * details, with the answer arriving on handler. On success handler stores the result in data and
 * bindUIData fills the views. The button opens PlatformTransactionDailog with a goods summary, and
 * its confirm sends a save through WayBillManager, whose answer goes to orderHandler. Both
 * requests share the one loading dialog, and a failed load can be retried by tapping the error
 * text.
 */
package com.velrevex.special_route.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.OrderManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.OrderGoodsEntity;
import com.velrevex.special_route.entity.QueryPlatformOrderDetail;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.PlatformTransactionDailog;

import java.text.SimpleDateFormat;

/**
 * Description:平台交易界面
 */
public class PlatformTransactionInfoActivity extends BaseActivity{
    @Bind(R.id.tv_error)
    TextView tv_error;
    @Bind(R.id.tv_orderNo)
    TextView tv_orderNo;
    @Bind(R.id.tv_createTime)
    TextView tv_createTime;
    @Bind(R.id.tv_shipper)
    TextView tv_shipper;
    @Bind(R.id.tv_shippingAddress)
    TextView tv_shippingAddress;
    @Bind(R.id.tv_consignee)
    TextView tv_consignee;
    @Bind(R.id.tv_receiptNumber)
    TextView tv_receiptNumber;
    @Bind(R.id.ll_goods_info)
    LinearLayout ll_goods_info;
    @Bind(R.id.tv_remark)
    TextView tv_remark;
    @Bind(R.id.tv_totalFreight)
    TextView tv_totalFreight;
    @Bind(R.id.tv_freight_details)
    TextView tv_freight_details;
    @Bind(R.id.btn_zhuan)
    Button btn_zhuan;
    @Bind(R.id.tv_consigneeAddress)
    TextView tv_consigneeAddress;

    /**
     * Read once from the intent, then reused for the retry request and for the save request.
     */
    private String orderId;

    /**
     * Stays null until the first successful load; the phone handlers check for this, and
     * bindUIData and btn_zhan read it directly.
     */
    private QueryPlatformOrderDetail data;
    /**
     * Receives the detail request's result: what == 200 carries the order object, and any other
     * code carries an error String in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first on every result, because each request shows the dialog before it
            // starts.
            dailog.dismiss();
            if (msg.what == 200) {
                tv_error.setVisibility(View.GONE);
                btn_zhuan.setVisibility(View.VISIBLE);
                data = (QueryPlatformOrderDetail) msg.obj;
                bindUIData();
            } else {
                tv_error.setVisibility(View.VISIBLE);
                btn_zhuan.setVisibility(View.GONE);
                // The error text doubles as the retry button, so the message tells the user to tap
                // it.
                tv_error.setText((String) msg.obj+",点击空白处重试！");
            }
        }
    };
    /**
     * A single dialog is shared by the detail request, the retry and the save request.
     */
    private LoadingDialog dailog;
    /**
     * Receives the save request's result; on success it returns RESULT_OK to the caller and closes
     * the screen.
     */
    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dailog.dismiss();
            if (msg.what == 200) {
                ToastUtils.toastShort("成功转为托运单");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_transaction_info);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        // Starts in the error state with the button hidden, so nothing can be converted until a
        // load succeeds.
        tv_error.setVisibility(View.VISIBLE);
        btn_zhuan.setVisibility(View.GONE);
        orderId = getIntent().getStringExtra("id");
        dailog = new LoadingDialog(this, "加载中...");
        dailog.show();
        OrderManager.getInstance().httpQueryPlatformOrderDetail(orderId, handler);
        // The dialog is created once and reused for every click. Its confirm ignores the id and
        // pos it receives and saves under this activity's orderId, with the number, weight and
        // volume the user entered.
        platformTransactionDailog = new PlatformTransactionDailog(context, new PlatformTransactionDailog.PlatformTransactionListener() {
            @Override
            public void confirm(String id,int pos,String number,String weight,String volume) {
                dailog.show();

                WayBillManager.getInstance().httpSavePlatformOrder(context,orderId,number,weight,volume,orderHandler);
            }
        });
    }

    //数据绑定UI
    private void bindUIData() {
        tv_orderNo.setText("订单编号："+data.orderNo);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // createTime holds epoch milliseconds as text, so "86400000" shows as 1970-01-02 in UTC,
        // formatted in the device's default time zone.
        tv_createTime.setText(format.format(Long.valueOf(Long.parseLong(data.createTime))));
        tv_shipper.setText(data.shipperName);
        tv_shippingAddress.setText(data.startAreaName+data.shipperAddress);
        tv_consigneeAddress.setText(data.endAreaName+data.consigneeAddress);
        tv_consignee.setText(data.consigneeName);
        tv_receiptNumber.setText("回单数:"+data.receiptNumber);

        //绑定货品信息
        for (int i = 0; i < data.goods.size(); i++) {
            // Only the first row keeps its title header, so the list shows a single heading.
            boolean isFirstOne = false;
            if (i == 0) {
                isFirstOne = true;
            }
            ll_goods_info.addView(getGoodsInforView(data.goods.get(i), isFirstOne));
        }

        tv_remark.setText("备注："+(TextUtils.isEmpty(data.remark) ? "无" : data.remark));
        tv_totalFreight.setText("合计费用: "+data.actualTotalCost+"元");

        // A fee line is added only when its value is non-empty and above zero, with lines joined
        // by newlines. For example, freight "100", pick-up "0" and insurance "5" give "干线费: 100元"
        // and "保险费: 5元" on two lines.
        String freight_details = "";
        if (!TextUtils.isEmpty(data.actualFreight)&&Double.valueOf(data.actualFreight)>0){
            freight_details += "干线费: "+data.actualFreight+"元";
        }
        if (!TextUtils.isEmpty(data.actualPickUpCharge)&&Double.valueOf(data.actualPickUpCharge)>0){
            freight_details += (TextUtils.isEmpty(freight_details)?"":"\n")+"提货费: "+data.actualPickUpCharge+"元";
        }
        if (!TextUtils.isEmpty(data.actualDeliveryCharge)&&Double.valueOf(data.actualDeliveryCharge)>0){
            freight_details += (TextUtils.isEmpty(freight_details)?"":"\n")+"送货费: "+data.actualDeliveryCharge+"元";
        }
        if (!TextUtils.isEmpty(data.insurance)&&Double.valueOf(data.insurance)>0){
            freight_details += (TextUtils.isEmpty(freight_details)?"":"\n")+"保险费: "+data.insurance+"元";
        }
        // When no fee passed its check, a zero freight line is shown instead of an empty view.
        if (TextUtils.isEmpty(freight_details)){
            freight_details = "运费: 0元";
        }
        tv_freight_details.setText(freight_details);

    }

    @Override
    protected void bindEvents() {

    }
    //获取货品信息view
    private View getGoodsInforView(OrderGoodsEntity goods, boolean isFirstOne) {
        // The row is inflated without a parent; the caller adds it to the goods list.
        View view = LayoutInflater.from(this).inflate(R.layout.item_waybillinfor_goods_infor, null, false);
        TextView tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
        TextView tv_totalNumber = (TextView) view.findViewById(R.id.tv_totalNumber);
        TextView tv_totalWeight = (TextView) view.findViewById(R.id.tv_totalWeight);
        TextView tv_totalVolume = (TextView) view.findViewById(R.id.tv_totalVolume);
        TextView tv_Specifications = (TextView) view.findViewById(R.id.tv_Specifications);
        TextView tv_goodsPackage = (TextView) view.findViewById(R.id.tv_goodsPackage);
        TextView tv_deliveryWay = (TextView) view.findViewById(R.id.tv_deliveryWay);
        RelativeLayout titleView = (RelativeLayout) view.findViewById(R.id.rl_goods_viewtitle);

        tv_goodsName.setText(goods.goodsName);
        tv_totalNumber.setText("数量: "+goods.number);
        tv_totalWeight.setText("重量: "+goods.weight+" 吨");
        tv_totalVolume.setText("体积: "+goods.volume+" 方");
        tv_Specifications.setText("规格:长"+goods.length+"/宽"+goods.width+"/高"+goods.height);
        tv_goodsPackage.setText("包装: "+goods.goodsPackage);
        // The delivery way belongs to the order, so every row shows the same value.
        if (!TextUtils.isEmpty(data.deliveryWayName)) {
            tv_deliveryWay.setText(data.deliveryWayName);
        }
        if (!isFirstOne) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private PlatformTransactionDailog platformTransactionDailog;
    @OnClick(R.id.btn_zhuan)
    public void btn_zhan(){
        String goodsName = "";
        for (int i = 0; i < data.goods.size(); i++) {
            goodsName+=data.goods.get(i).goodsName;
        }
        if (TextUtils.isEmpty(goodsName)){
            goodsName = "普货";
        }else {
            if (goodsName.length()>10){
                goodsName = goodsName.substring(0,10)+"...";
            }
        }
        // The dialog is pre-filled with the order's totals rather than with sums over the goods
        // list.
        platformTransactionDailog.showWindow(goodsName, data.goodsNumber,data.goodsWeight,data.totalVolume);
    }
    @OnClick(R.id.iv_telephone)
    public void telephone(){
        String phone = "";
        if (data != null && !TextUtils.isEmpty(data.consigneePhone)){
            phone = data.consigneePhone;
        }
        if (!TextUtils.isEmpty(phone)){
            Uri uri = Uri.parse("tel:"+phone);
            Intent intent = new Intent(Intent.ACTION_DIAL,uri);
            startActivity(intent);
        }else {
            ToastUtils.toastShort("收货人电话不存在");
        }
    }
    @OnClick(R.id.iv_shipperPhone)
    public void shipperPhone(){
        String phone = "";
        if (data != null && !TextUtils.isEmpty(data.shipperPhone)){
            phone = data.shipperPhone;
        }
        if (!TextUtils.isEmpty(phone)){
            Uri uri = Uri.parse("tel:"+phone);
            Intent intent = new Intent(Intent.ACTION_DIAL,uri);
            startActivity(intent);
        }else {
            ToastUtils.toastShort("电话不存在");
        }
    }
    @OnClick(R.id.tv_error)
    public void tv_error(){
        dailog.show();
        OrderManager.getInstance().httpQueryPlatformOrderDetail(orderId, handler);
    }
}
