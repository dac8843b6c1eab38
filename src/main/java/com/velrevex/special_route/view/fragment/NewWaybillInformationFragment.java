/*
 * Shows one waybill's details. The entity is handed in through setData. bindData then copies its
 * fields into the bound views, builds a tappable route line from three names, inflates one row per
 * goods item into ll_goods_info, and assembles a breakdown of how the freight is paid. The views
 * are filled once, from whatever entity is set at that moment, so setData has to be called before
 * bindData runs. The two phone icons, wired by the generated binder, read the same entity to open
 * the dialer with the consignee's or the shipper's number.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.Goods;
import com.velrevex.special_route.entity.WaybillInfoEntity;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.ShuoMClickableSpan;

import java.text.SimpleDateFormat;

/**
 * des:运单信息
 */
public class NewWaybillInformationFragment extends BaseFragment {

    @Bind(R.id.tv_waybillStatus)
    TextView tv_waybillStatus;
    @Bind(R.id.tv_waybillNo)
    TextView tv_waybillNo;
    @Bind(R.id.tv_createTime)
    TextView tv_createTime;
    @Bind(R.id.tv_shipper)
    TextView tv_shipper;
    @Bind(R.id.tv_shippingAddress)
    TextView tv_shippingAddress;
    @Bind(R.id.tv_consignee)
    TextView tv_consignee;
    @Bind(R.id.tv_consigneeAddress)
    TextView tv_consigneeAddress;
    @Bind(R.id.tv_startBranchName)
    TextView tv_startBranchName;
    @Bind(R.id.tv_transferBranchName)
    TextView tv_transferBranchName ;
    @Bind(R.id.tv_endAreaName)
    TextView tv_endAreaName ;
    @Bind(R.id.ll_goods_info)
    LinearLayout ll_goods_info ;
    @Bind(R.id.tv_remark)
    TextView tv_remark ;
    @Bind(R.id.tv_totalFreight)
    TextView tv_totalFreight ;
    @Bind(R.id.tv_freight_details)
    TextView tv_freight_details ;
    @Bind(R.id.tv_branchName) TextView tv_branchName;
    @Bind(R.id.tv_receiptNumber) TextView tv_receiptNumber;

    /**
     * Stays null until setData is called; in that case bindData shows nothing, and the phone
     * handlers read its fields without a null check.
     */
    private WaybillInfoEntity entity = null;

    /**
     * Only stores the reference; views that are already filled are not refreshed.
     */
    public void setData(WaybillInfoEntity entity) {
        this.entity = entity;
    }

    @Override
    public int initView() {
        // The layout must contain every id bound above, or the binder throws while binding.
        return R.layout.fragment_newwaybillinformation;
    }

    @Override
    protected void bindData() {
        if (entity != null) {
            tv_waybillStatus.setText(entity.waybillStatus);
            tv_waybillNo.setText(entity.waybillNo);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // createTime holds epoch milliseconds as text, and parseLong throws on anything
            // non-numeric. The date is formatted in the device's default time zone, so the same
            // value can show as different days on different devices.
            tv_createTime.setText(format.format(Long.parseLong(entity.createTime)));
            tv_shipper.setText(entity.shipper);
            tv_shippingAddress.setText(entity.shipperAddress);
            tv_consignee.setText(entity.consignee);
            tv_receiptNumber.setText("回单数:" + entity.receiptNumber);

            // Each name becomes a span covering its whole text, and ShuoMClickableSpan receives
            // the name and the activity. A null name throws here, when the SpannableString is
            // built or its length is taken.
            SpannableString startBranchName = new SpannableString(entity.startBranchName);
            ClickableSpan startBranchNameclick = new ShuoMClickableSpan(entity.startBranchName, getActivity());
            startBranchName.setSpan(startBranchNameclick, 0, entity.startBranchName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            SpannableString transferBranchName = new SpannableString(entity.transferBranchName);
            ClickableSpan transferBranchNameclick = new ShuoMClickableSpan(entity.transferBranchName, getActivity());
            transferBranchName.setSpan(transferBranchNameclick, 0, entity.transferBranchName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            SpannableString consigneeAddress = new SpannableString(entity.consigneeAddress);
            ClickableSpan consigneeAddressclick = new ShuoMClickableSpan(entity.consigneeAddress, getActivity());
            consigneeAddress.setSpan(consigneeAddressclick, 0, entity.consigneeAddress.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            SpannableString endAddress = new SpannableString(entity.endAreaName);
            ClickableSpan endAddressclick = new ShuoMClickableSpan(entity.endAreaName, getActivity());
            endAddress.setSpan(endAddressclick, 0, entity.endAreaName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            // Assembles the route as 由【start】, 途径【transfer】, 到达【end】. Using setText followed by
            // append keeps the spans of the appended pieces.
            tv_branchName.setText("由【");
            tv_branchName.append(startBranchName);
            tv_branchName.append("】, 途径【");
            tv_branchName.append(transferBranchName);
            tv_branchName.append("】, 到达【");
            tv_branchName.append(endAddress);
            tv_branchName.append("】");
            // Without LinkMovementMethod the TextView ignores touches on ClickableSpans, so the
            // three names would not react to taps.
            tv_branchName.setMovementMethod(LinkMovementMethod.getInstance());
            tv_consigneeAddress.setText(entity.consigneeAddress);
            //根据货物信息填充视图
            for(int i=0;i<entity.goods.size();i++){
                boolean isFirstOne = false ;
                if(i==0){
                    isFirstOne = true ;
                }

                // Rows are appended, in list order, to whatever ll_goods_info already holds. Only
                // the row at index 0 gets its title section shown.
                ll_goods_info.addView(getGoodsInforView(entity.goods.get(i),isFirstOne)) ;
            }

            tv_remark.setText("备注："+(TextUtils.isEmpty(entity.remark)?"无":entity.remark));
            tv_totalFreight.setText("合计费用: " + entity.totalCost + "元");

            String freight_details = "";
            // Each payment part adds one line only when its text parses to a value above zero, and
            // a newline goes only between lines. For example, spotPayment "100", arrivalPayment
            // "50" and every other part "0" give 现付: 100元 and 到付: 50元 on two lines. Double.valueOf
            // throws on text that is not a number.
            if (!TextUtils.isEmpty(entity.spotPayment)&& Double.valueOf(entity.spotPayment)>0)
                freight_details = "现付: " + entity.spotPayment + "元";
            if (entity.arrivalPayment != null && Double.valueOf(entity.arrivalPayment) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "到付: " + entity.arrivalPayment + "元";
            if (entity.backPayment != null && Double.valueOf(entity.backPayment) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "回付: " + entity.backPayment + "元";
            if (entity.arrearagePayment != null && Double.valueOf(entity.arrearagePayment) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "欠付: " + entity.arrearagePayment + "元";
            if (entity.monthPayment != null && Double.valueOf(entity.monthPayment) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "月结: " + entity.monthPayment + "元";
            if (entity.cardPayment != null && Double.valueOf(entity.cardPayment) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "货到打卡: " + entity.cardPayment + "元";
            if (entity.goodsPaymentDeduct != null && Double.valueOf(entity.goodsPaymentDeduct) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "货款扣: " + entity.goodsPaymentDeduct + "元";
            if (entity.kickback != null &&Double.valueOf(entity.kickback) > 0)
                freight_details = freight_details + (TextUtils.isEmpty(freight_details) ? "" : "\n") + "回扣: " + entity.kickback + "元";
            // When no part is above zero, for example when all of them are null or "0", the
            // breakdown falls back to a single line with the total freight.
            if (TextUtils.isEmpty(freight_details))
                freight_details ="运费: " + entity.totalFreight + "元";

            tv_freight_details.setText(freight_details);
        }
    }

    /**
     * Nothing needs registering here, because the two click handlers are attached by the generated
     * binder.
     */
    @Override
    protected void bindEvents() {

    }

    //添加货物信息
    private View getGoodsInforView(Goods goods,boolean isFirstOne){
        // Inflating with a null root drops the layout_ attributes of the item's root element.
        // addView then gives the row the default layout params of ll_goods_info.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_waybillinfor_goods_infor,null,false) ;
        TextView tv_goodsName = (TextView)view.findViewById(R.id.tv_goodsName) ;
        TextView tv_totalNumber = (TextView)view.findViewById(R.id.tv_totalNumber) ;
        TextView tv_totalWeight = (TextView)view.findViewById(R.id.tv_totalWeight) ;
        TextView tv_totalVolume = (TextView)view.findViewById(R.id.tv_totalVolume) ;
        TextView tv_Specifications = (TextView)view.findViewById(R.id.tv_Specifications) ;
        TextView tv_goodsPackage = (TextView)view.findViewById(R.id.tv_goodsPackage) ;
        TextView tv_deliveryWay = (TextView)view.findViewById(R.id.tv_deliveryWay) ;
        RelativeLayout titleView = (RelativeLayout)view.findViewById(R.id.rl_goods_viewtitle);

        tv_goodsName.setText(goods.goodsName);
        // Empty number, weight and volume show as 0, so no label ends bare. The size line below
        // gets no such default.
        tv_totalNumber.setText("数量: " + (TextUtils.isEmpty(goods.number)?"0":goods.number));
        tv_totalWeight.setText("重量: " + (TextUtils.isEmpty(goods.weight)?"0":goods.weight) + " 吨");
        tv_totalVolume.setText("体积: " + (TextUtils.isEmpty(goods.volume)?"0":goods.volume)+ " 方");
        tv_Specifications.setText("规格:长"+goods.length+"/宽"+goods.width+"/高"+goods.height);
        tv_goodsPackage.setText("包装: " + (TextUtils.isEmpty(goods.goodsPackage)?"":goods.goodsPackage));

        // The delivery way comes from the waybill, not from the goods item, so every row shows the
        // same value. When it is empty, the row keeps the text from its layout.
        if (!TextUtils.isEmpty(entity.deliveryWayName)){
            tv_deliveryWay.setText(entity.deliveryWayName);
        }

        // Only the first row shows the title block, so the goods list has a single header.
        if(!isFirstOne){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);

        }
        return view ;
    }

    /**
     * Dials the consignee, using consigneePhone when it is non-empty and otherwise
     * consigneeTelephone. ACTION_DIAL only opens the dialer with the number filled in and places
     * no call, so no call permission is needed. When both numbers are empty, a toast says the
     * consignee's phone does not exist.
     */
    @OnClick(R.id.iv_telephone)
    public void telephone() {
        String phone;
        if (!TextUtils.isEmpty(entity.consigneePhone)) {
            phone = entity.consigneePhone;
        } else {
            phone = entity.consigneeTelephone;
        }
        if (!TextUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            ToastUtils.toastShort("收货人电话不存在");
        }
    }

    /**
     * Follows the same flow for the shipper, falling back to branchTelephone when shipperPhone is
     * empty. It throws if entity was never set.
     */
    @OnClick(R.id.iv_shipperPhone)
    public void shipperPhone() {
        String phone;
        if (!TextUtils.isEmpty(entity.shipperPhone)) {
            phone = entity.shipperPhone;
        } else {
            phone = entity.branchTelephone;
        }
        if (!TextUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            ToastUtils.toastShort("电话不存在");
        }
    }
}
