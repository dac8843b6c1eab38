/*
 * Shows a full-screen popup at the bottom with a payment breakdown, fed either by a list of
 * QueryOrderEntity orders or by one SaveShipperOrderEntity. Each constructor stores its input and
 * runs init, which inflates and binds the layout. It then fills either the ListView, through the
 * inner adapter with expandable fee rows per order, or the single detail block, writes the
 * highlighted amount due and configures the window. Amounts pass through formatZero to drop
 * trailing zeros. Every dismissal is reported to the registered listener as onCancelClick, and
 * confirm reports onConfirmClick just before that.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.QueryOrderEntity;
import com.velrevex.special_route.entity.SaveShipperOrderEntity;
import com.velrevex.special_route.utils.AmountUtils;
import com.velrevex.special_route.utils.ColorPhrase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentDetailsPopup extends PopupWindow {

    @Bind(R.id.lv_paymentdetail)
    ListView mPayLv;
    @Bind(R.id.tv_cancel)
    TextView mCancelTv;
    @Bind(R.id.tv_confirm)
    TextView mConfirmTv;
    @Bind(R.id.tv_total_money)
    TextView mDetailTotalMoneyTv;

    @Bind(R.id.in_detail)
    LinearLayout mInDeatilLayout;
    @Bind(R.id.tv_goods_name)
    TextView mGoodsNameTv;
    @Bind(R.id.tv_unit)
    TextView mUnitTv;
    @Bind(R.id.tv_item_money)
    TextView mTotalMoneyTv;
    @Bind(R.id.btn_contact)
    Button contactBtn;
    @Bind(R.id.tv_item_mainroad_money)
    TextView mainMontyTv;
    @Bind(R.id.tv_item_pickcharge_money)
    TextView mPickupChargeTv;
    @Bind(R.id.tv_item_delivery_money)
    TextView deliverMoneyTv;
    @Bind(R.id.tv_item_insurance_money)
    TextView mInsuranceTv;
    @Bind(R.id.tv_item_invoice_money)
    TextView invoiceMoneyTv;
    @Bind(R.id.iv_spread)
    ImageView spreadIv;
    @Bind(R.id.tv_pay_type)
    TextView mPayTypeTv;
    @Bind(R.id.ll_third)
    LinearLayout thirdLayout;
    /**
     * Set only by the second constructor; when non-null and mData is null, initLayout fills the
     * single detail block from it.
     */
    SaveShipperOrderEntity entity;


    View view;
    Context context;
    /**
     * Raw list that holds QueryOrderEntity items when the first constructor is used; when non-null
     * it takes priority over entity in initLayout.
     */
    ArrayList mData;
    String mTotalMoney;


    /**
     * onConfirmClick comes only from the confirm view; onCancelClick comes from the dismiss
     * listener on every close, including the one that follows a confirm.
     */
    public interface OnConfirmEventListener {
        void onCancelClick();

        void onConfirmClick();
    }

    /**
     * Fields are assigned before init because initLayout reads mData, entity and mTotalMoney; no
     * listener exists yet during init, so it must be registered afterwards with
     * setmOnConfirmEventListener.
     */
    public PaymentDetailsPopup(Context context, ArrayList<QueryOrderEntity> data, String totalMoney) {
        super(context);
        this.context = context;
        mData = data;
        mTotalMoney = totalMoney;
        init();
    }

    public PaymentDetailsPopup(Context context, SaveShipperOrderEntity entity, String totalMoney) {
        super(context);
        this.context = context;
        this.entity = entity;
        mTotalMoney = totalMoney;
        init();
    }


    /**
     * Order matters: initLayout creates and binds view, and initData passes it to setContentView,
     * so reversing them would install a null content view.
     */
    private void init() {
        initLayout();

        initData();
    }

    /**
     * Runs only from initLayout, after binding, with entity non-null. Each fee field must parse as
     * a double: Double.parseDouble throws NumberFormatException on other text and
     * NullPointerException on null, and construction then fails.
     */
    private void initDetailData(){

        spreadIv.setVisibility(View.INVISIBLE);
        thirdLayout.setVisibility(View.VISIBLE);

        // Only paymentWay "0" shows the dial button; any other value, including null, takes the
        // else branch.
        if("0".equals(entity.paymentWay)){

            mPayTypeTv.setText("到付");
            //拨打电话
            contactBtn.setVisibility(View.VISIBLE);
            contactBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + entity.consigneePhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }
            });

        } else {

            contactBtn.setVisibility(View.GONE);
            mPayTypeTv.setText("现付");

        }



        mGoodsNameTv.setText(entity.goodsName);
        mUnitTv.setText("(" + entity.weight + "吨 , " + entity.totalVolume + "方)");
        // This value is replaced below by the summed fee total.
        mTotalMoneyTv.setText(formatZero(mTotalMoney));



        double freightD = Double.parseDouble(entity.freight);
        double pickupChargeD = Double.parseDouble(entity.pickCharge);
        double deliveryChargeD = Double.parseDouble(entity.deliveryCharge);
        double insuranceD = Double.parseDouble(entity.insurance);
        double invoiceMoneyD = Double.parseDouble(entity.invoiceAmount);


        // Worked example: freight 100, pickCharge 10, deliveryCharge 5, insurance 2 and
        // invoiceAmount 3 add up to 120.0, which formatZero shows as "120" after the rmb prefix.
        double totalMonthExpense = 0;

        AmountUtils amountUtils = new AmountUtils();

        //将各项费用累加为总费用
        totalMonthExpense = amountUtils.add(totalMonthExpense, freightD);
        totalMonthExpense = amountUtils.add(totalMonthExpense, pickupChargeD);
        totalMonthExpense = amountUtils.add(totalMonthExpense, deliveryChargeD);
        totalMonthExpense = amountUtils.add(totalMonthExpense, insuranceD);
        totalMonthExpense = amountUtils.add(totalMonthExpense, invoiceMoneyD);

        // Concatenating with "" turns each double into text such as "100.0", which formatZero
        // trims to "100".
        mTotalMoneyTv.setText(context.getString(R.string.rmb) +formatZero(totalMonthExpense + ""));
        mainMontyTv.setText(context.getString(R.string.rmb) + formatZero(freightD + ""));
        mPickupChargeTv.setText(context.getString(R.string.rmb) + formatZero(pickupChargeD + ""));
        deliverMoneyTv.setText(context.getString(R.string.rmb) + formatZero(deliveryChargeD + ""));
        mInsuranceTv.setText(context.getString(R.string.rmb) + formatZero(insuranceD + ""));
        invoiceMoneyTv.setText(context.getString(R.string.rmb) + formatZero(invoiceMoneyD + ""));

        //拨打电话
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + entity.consigneePhone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        });
    }



    /**
     * ButterKnife.bind must precede any field access. The list branch hides the single-order
     * block, and the entity branch hides the list. If both inputs are null, both stay as inflated.
     * The header phrase below uses mTotalMoney in every case.
     */
    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_show_payment_detail, null);
        ButterKnife.bind(this, view);

        if (mData != null) {
            mInDeatilLayout.setVisibility(View.GONE);

            DetalsAdaptor mListAdapter = new DetalsAdaptor(context, mData);
            mPayLv.setAdapter(mListAdapter);

        } else if (entity != null) {
            mPayLv.setVisibility(View.GONE);
            mInDeatilLayout.setVisibility(View.VISIBLE);

            initDetailData();


        }
        // With "{}" as separator, the part between the braces (rmb prefix plus formatted amount)
        // gets the orange color and the text around it black; for example, "250.00" yields "250"
        // inside the braces.
        CharSequence phrase = ColorPhrase.from("(本次应付{" + context.getString(R.string.rmb) + formatZero(mTotalMoney) + "})").withSeparator("{}")
                .innerColor(context.getResources().getColor(R.color.aorange))
                .outerColor(context.getResources().getColor(R.color.black)).format();
        mDetailTotalMoneyTv.setText(phrase);


    }


    /**
     * Runs after initLayout has built view. Being focusable and outside-touchable lets a tap
     * outside the content or the back key close the popup, which also goes through the dismiss
     * listener.
     */
    private void initData() {
        setContentView(view);
        ///设置弹窗体显示大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //设置动画
        setAnimationStyle(R.style.PopupAnimation);
        //设置背景，如果不设置，空白处返回点击不成功
        setBackgroundDrawable(new BitmapDrawable());
        //解决输入法无法弹出问题
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //监听窗体消失事件
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is only set after construction and may never be set, so it is
                // checked on each dismissal.
                if (mOnConfirmEventListener != null) {
                    mOnConfirmEventListener.onCancelClick();
                }
            }
        });

    }

    /**
     * Toggles the popup: shows it at the bottom if hidden, otherwise dismisses it. The anchor is
     * the decor view of the activity window that context belongs to.
     */
    public void showWindow() {
        if (context != null) {
            if (!PaymentDetailsPopup.this.isShowing()) {
                // The cast requires context to be an Activity; any other Context type throws
                // ClassCastException here.
                PaymentDetailsPopup.this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            } else {
                PaymentDetailsPopup.this.dismiss();
            }
        }

    }

    /**
     * Same toggle, but anchored to the given view's window; context is only checked for null and
     * never cast.
     */
    public void showWindow(View view) {
        if (context != null) {
            if (!PaymentDetailsPopup.this.isShowing()) {
                PaymentDetailsPopup.this.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            } else {
                PaymentDetailsPopup.this.dismiss();
            }
        }

    }

    /**
     * One row per QueryOrderEntity, each with a fee section the user can expand or collapse.
     */
    private class DetalsAdaptor extends CommonAdapter<QueryOrderEntity> {

        /**
         * Expansion state keyed by order id: "0" collapsed, "1" expanded. Keying by id keeps the
         * state with its order when rows are recycled, orders sharing an id share one state, and a
         * null datas list fails in the constructor loop.
         */
        private HashMap<String,String> orderState = new HashMap<String, String>();

        public DetalsAdaptor(Context context, List<QueryOrderEntity> datas) {
            super(context, datas, R.layout.item_payment_detail);
            //所有的二级界面初始化设置为0（不展开）
            for(QueryOrderEntity entity:datas){
                orderState.put(entity.id,"0");
            }
        }

        @Override
        public void convert(CommonViewHolder holder, final QueryOrderEntity queryOrderEntity) {

            int position = holder.getPosition();

            holder.setText(R.id.tv_goods_name, queryOrderEntity.goodsName);
            holder.setText(R.id.tv_unit, "(" + queryOrderEntity.weight + "吨 , " + queryOrderEntity.totalVolume + "方)");

            if ("0".equals(queryOrderEntity.paymentWay)) {
                holder.setVisible(R.id.btn_contact, true);
                holder.setText(R.id.tv_pay_type, "到付");

                //拨打电话
                holder.setOnClickListener(R.id.btn_contact, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("tel:" + queryOrderEntity.consigneePhone);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    }
                });

                // Both branches write the same actualCost amount; they differ only in the button
                // and the pay type label.
                holder.setText(R.id.tv_item_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.actualCost));


            } else {
                holder.setVisible(R.id.btn_contact, false);
                holder.setText(R.id.tv_pay_type, "现付");

                holder.setText(R.id.tv_item_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.actualCost));

            }

            holder.setText(R.id.tv_item_mainroad_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.freight));
            holder.setText(R.id.tv_item_pickcharge_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.pickCharge));
            holder.setText(R.id.tv_item_delivery_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.deliveryCharge));
            holder.setText(R.id.tv_item_insurance_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.insurance));
            holder.setText(R.id.tv_item_invoice_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.invoiceAmount));
            holder.setText(R.id.tv_item_invoice_money, context.getString(R.string.rmb) + formatZero(queryOrderEntity.invoiceAmount));
            // Captured as final so the click listener can swap its icon without looking the view
            // up again.
            final ImageView spreadImage = holder.getView(R.id.iv_spread);

            // A missing id maps to null, which is not "0", so such a row is drawn expanded.
            if("0".equals(orderState.get(queryOrderEntity.id))){
                holder.setVisible(R.id.ll_third, false);
                LogUtil.i("position=" + position + ",false");
                spreadImage.setImageResource(R.mipmap.spread_icon);

            } else {
                holder.setVisible(R.id.ll_third, true);
                LogUtil.i("position=" + position + ",true");
                spreadImage.setImageResource(R.mipmap.spread_icon_turn);

            }


            // A tap flips the stored state and updates the visible row directly. The next bind of
            // this order reads the map again, so the choice survives scrolling. The logged
            // position is the value from bind time.
            holder.setOnClickListener(R.id.ll_spread, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(orderState.get(queryOrderEntity.id))){
                        spreadImage.setImageResource(R.mipmap.spread_icon_turn);

                        holder.setVisible(R.id.ll_third, true);
                              orderState.put(queryOrderEntity.id,"1");
                        LogUtil.i("---position=" + position + ",true");

                    } else {
                        spreadImage.setImageResource(R.mipmap.spread_icon);
                        holder.setVisible(R.id.ll_third, false);
                        orderState.put(queryOrderEntity.id,"0");
                        LogUtil.i("---position=" + position + ",false");

                    }
                }
            });


        }

    }

    /**
     * The listener hears onConfirmClick before dismiss runs, so it arrives ahead of the
     * onCancelClick sent by the dismiss listener.
     */
    @OnClick(R.id.tv_confirm)
    public void onClickConfirm(View view) {

        if (mOnConfirmEventListener != null) {
            mOnConfirmEventListener.onConfirmClick();
        }
        dismiss();

    }

    @OnClick(R.id.tv_cancel)
    public void onCancel(View view) {

        // The dismiss listener reports onCancelClick.
        dismiss();

    }

    /**
     * 去掉后面无用的零 如果小数点后面全部是零则去掉小数点 123.01200 =>123.012 123.000 =>123
     *
     * @param dvalue:要转换的数字
     * @return
     */
    public String formatZero(String dvalue) {

        //去掉后台传过来金额后面多余的零
        String bigDecimal = BigDecimal.valueOf(new AmountUtils(dvalue).doubleValue()).toPlainString();


        // The double from AmountUtils becomes text through BigDecimal.valueOf, so a whole value
        // such as 123 arrives as "123.0": it is not zero and contains a dot, first is "123", end
        // "0" parses to 0, and the result is "123". For 123.012, end "012" parses to 12, so the
        // text is kept.
        if (!TextUtils.isEmpty(bigDecimal)) {

            double value = Double.parseDouble(bigDecimal);

            // Every zero, including "0.0", returns "0".
            if (value == 0) {
                bigDecimal = "0";
            } else if (bigDecimal.contains(".")) {

                String first = bigDecimal.substring(0, bigDecimal.indexOf("."));//获取小数点前面的数字
                String end = bigDecimal.substring(bigDecimal.indexOf(".") + 1);//获取小数点后面的数字

                // end holds only the digits after the dot here, so it parses to zero only when
                // every one of those digits is zero.
                double db = Double.parseDouble(end);//将小数点后面的数字转化成Double
                if (db == 0) {
                    bigDecimal = first;
                }

            }

        } else {
            bigDecimal = "0";
        }
        return bigDecimal;
    }

    /**
     * Null until setmOnConfirmEventListener is called; both uses check for null before calling it.
     */
    OnConfirmEventListener mOnConfirmEventListener;


    /**
     * Replaces any earlier listener and can be called at any time after construction; passing null
     * stops all notifications.
     */
    public void setmOnConfirmEventListener(OnConfirmEventListener onConfirmEventListener) {
        this.mOnConfirmEventListener = onConfirmEventListener;
    }
}
