/*
 * Connects PaymentDetailsPopup to its inflated layout, called through ButterKnife.bind with the
 * inflated root as source. bind looks up seventeen views by resource id, casts each to the type of
 * the matching target field and stores it there. It also attaches click listeners that forward the
 * cancel and confirm views to target.onCancel and target.onClickConfirm. unbind clears the same
 * seventeen fields, so bind must run before any code reads them.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

/**
 * Binder for one target type; it keeps no state of its own, so a single instance can bind and
 * unbind any number of popups.
 */
public class PaymentDetailsPopup$$ViewBinder<T extends PaymentDetailsPopup> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: if source lacks one of the ids, findRequiredView fails and its
   * description string names the missing field or method. Each id must therefore exist in the
   * layout, including views that stay hidden.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for each lookup, so each click listener is attached right after
    // its cast, while view still refers to that widget.
    view = finder.findRequiredView(source, R.id.lv_paymentdetail, "field 'mPayLv'");
    target.mPayLv = finder.castView(view, R.id.lv_paymentdetail, "field 'mPayLv'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onCancel'");
    target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap on cancel reaches onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = finder.castView(view, R.id.tv_confirm, "field 'mConfirmTv'");
    // Guards onClickConfirm the same way, so one quick double tap reports a single confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'mDetailTotalMoneyTv'");
    target.mDetailTotalMoneyTv = finder.castView(view, R.id.tv_total_money, "field 'mDetailTotalMoneyTv'");
    view = finder.findRequiredView(source, R.id.in_detail, "field 'mInDeatilLayout'");
    target.mInDeatilLayout = finder.castView(view, R.id.in_detail, "field 'mInDeatilLayout'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    target.mGoodsNameTv = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mUnitTv'");
    target.mUnitTv = finder.castView(view, R.id.tv_unit, "field 'mUnitTv'");
    view = finder.findRequiredView(source, R.id.tv_item_money, "field 'mTotalMoneyTv'");
    target.mTotalMoneyTv = finder.castView(view, R.id.tv_item_money, "field 'mTotalMoneyTv'");
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'contactBtn'");
    target.contactBtn = finder.castView(view, R.id.btn_contact, "field 'contactBtn'");
    view = finder.findRequiredView(source, R.id.tv_item_mainroad_money, "field 'mainMontyTv'");
    target.mainMontyTv = finder.castView(view, R.id.tv_item_mainroad_money, "field 'mainMontyTv'");
    view = finder.findRequiredView(source, R.id.tv_item_pickcharge_money, "field 'mPickupChargeTv'");
    target.mPickupChargeTv = finder.castView(view, R.id.tv_item_pickcharge_money, "field 'mPickupChargeTv'");
    view = finder.findRequiredView(source, R.id.tv_item_delivery_money, "field 'deliverMoneyTv'");
    target.deliverMoneyTv = finder.castView(view, R.id.tv_item_delivery_money, "field 'deliverMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_item_insurance_money, "field 'mInsuranceTv'");
    target.mInsuranceTv = finder.castView(view, R.id.tv_item_insurance_money, "field 'mInsuranceTv'");
    view = finder.findRequiredView(source, R.id.tv_item_invoice_money, "field 'invoiceMoneyTv'");
    target.invoiceMoneyTv = finder.castView(view, R.id.tv_item_invoice_money, "field 'invoiceMoneyTv'");
    view = finder.findRequiredView(source, R.id.iv_spread, "field 'spreadIv'");
    target.spreadIv = finder.castView(view, R.id.iv_spread, "field 'spreadIv'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'mPayTypeTv'");
    target.mPayTypeTv = finder.castView(view, R.id.tv_pay_type, "field 'mPayTypeTv'");
    view = finder.findRequiredView(source, R.id.ll_third, "field 'thirdLayout'");
    target.thirdLayout = finder.castView(view, R.id.ll_third, "field 'thirdLayout'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views, and any
   * access to these fields after this call hits null.
   */
  @Override public void unbind(T target) {
    target.mPayLv = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.mDetailTotalMoneyTv = null;
    target.mInDeatilLayout = null;
    target.mGoodsNameTv = null;
    target.mUnitTv = null;
    target.mTotalMoneyTv = null;
    target.contactBtn = null;
    target.mainMontyTv = null;
    target.mPickupChargeTv = null;
    target.deliverMoneyTv = null;
    target.mInsuranceTv = null;
    target.invoiceMoneyTv = null;
    target.spreadIv = null;
    target.mPayTypeTv = null;
    target.thirdLayout = null;
  }
}
