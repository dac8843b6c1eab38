/*
 * Looks up each view that StartLoadInfoFragment needs by its resource id inside a source, casts it
 * and stores it in the matching field of the target. It then attaches click listeners that call
 * the target's tv_error, info and modify methods. bind must run once the layout exists, because
 * every lookup is required. unbind later drops the stored references. The binder keeps no state of
 * its own; everything lives on the target.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

/**
 * Type parameter T lets the binder write straight into StartLoadInfoFragment fields and call its
 * handler methods, so those members cannot be private.
 */
public class StartLoadInfoFragment$$ViewBinder<T extends com.velrevex.special_route.view.fragment.StartLoadInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted strings only label the member in the error raised for a missing or mistyped view.
    // findRequiredView fails rather than returning null, so a layout lacking any of these ids
    // makes the whole bind fail.
    View view;
    // Each field takes two steps: the required lookup in source, then castView to the field's
    // declared type. A field bound to a view of another type therefore fails here rather than at
    // first use.
    view = finder.findRequiredView(source, R.id.tv_loadNo, "field 'tv_loadNo'");
    target.tv_loadNo = finder.castView(view, R.id.tv_loadNo, "field 'tv_loadNo'");
    view = finder.findRequiredView(source, R.id.tv_loadStatus, "field 'tv_loadStatus'");
    target.tv_loadStatus = finder.castView(view, R.id.tv_loadStatus, "field 'tv_loadStatus'");
    view = finder.findRequiredView(source, R.id.tv_driver_info, "field 'tv_driver_info'");
    target.tv_driver_info = finder.castView(view, R.id.tv_driver_info, "field 'tv_driver_info'");
    view = finder.findRequiredView(source, R.id.tv_plateNumber, "field 'tv_plateNumber'");
    target.tv_plateNumber = finder.castView(view, R.id.tv_plateNumber, "field 'tv_plateNumber'");
    view = finder.findRequiredView(source, R.id.tv_totalNumber, "field 'tv_totalNumber'");
    target.tv_totalNumber = finder.castView(view, R.id.tv_totalNumber, "field 'tv_totalNumber'");
    view = finder.findRequiredView(source, R.id.tv_totalCost, "field 'tv_totalCost'");
    target.tv_totalCost = finder.castView(view, R.id.tv_totalCost, "field 'tv_totalCost'");
    view = finder.findRequiredView(source, R.id.tv_totalWeightAndtotalVolume, "field 'tv_totalWeightAndtotalVolume'");
    target.tv_totalWeightAndtotalVolume = finder.castView(view, R.id.tv_totalWeightAndtotalVolume, "field 'tv_totalWeightAndtotalVolume'");
    view = finder.findRequiredView(source, R.id.tv_collectionCharge, "field 'tv_collectionCharge'");
    target.tv_collectionCharge = finder.castView(view, R.id.tv_collectionCharge, "field 'tv_collectionCharge'");
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.tv_totalFreight = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.tv_spotPayment, "field 'tv_spotPayment'");
    target.tv_spotPayment = finder.castView(view, R.id.tv_spotPayment, "field 'tv_spotPayment'");
    view = finder.findRequiredView(source, R.id.tv_spotOilCardMoney, "field 'tv_spotOilCardMoney'");
    target.tv_spotOilCardMoney = finder.castView(view, R.id.tv_spotOilCardMoney, "field 'tv_spotOilCardMoney'");
    view = finder.findRequiredView(source, R.id.tv_arrivalPayment, "field 'tv_arrivalPayment'");
    target.tv_arrivalPayment = finder.castView(view, R.id.tv_arrivalPayment, "field 'tv_arrivalPayment'");
    view = finder.findRequiredView(source, R.id.tv_backPayment, "field 'tv_backPayment'");
    target.tv_backPayment = finder.castView(view, R.id.tv_backPayment, "field 'tv_backPayment'");
    view = finder.findRequiredView(source, R.id.tv_backOilCardMoney, "field 'tv_backOilCardMoney'");
    target.tv_backOilCardMoney = finder.castView(view, R.id.tv_backOilCardMoney, "field 'tv_backOilCardMoney'");
    view = finder.findRequiredView(source, R.id.tv_arrearagePayment, "field 'tv_arrearagePayment'");
    target.tv_arrearagePayment = finder.castView(view, R.id.tv_arrearagePayment, "field 'tv_arrearagePayment'");
    view = finder.findRequiredView(source, R.id.tv_selfReceive, "field 'tv_selfReceive'");
    target.tv_selfReceive = finder.castView(view, R.id.tv_selfReceive, "field 'tv_selfReceive'");
    view = finder.findRequiredView(source, R.id.tv_insuranceCharge, "field 'tv_insuranceCharge'");
    target.tv_insuranceCharge = finder.castView(view, R.id.tv_insuranceCharge, "field 'tv_insuranceCharge'");
    view = finder.findRequiredView(source, R.id.tv_departLoadingCharge, "field 'tv_departLoadingCharge'");
    target.tv_departLoadingCharge = finder.castView(view, R.id.tv_departLoadingCharge, "field 'tv_departLoadingCharge'");
    view = finder.findRequiredView(source, R.id.tv_departOtherCharge, "field 'tv_departOtherCharge'");
    target.tv_departOtherCharge = finder.castView(view, R.id.tv_departOtherCharge, "field 'tv_departOtherCharge'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    // These two LinearLayout fields are the containers the fragment clears and refills with one
    // inflated row per unload branch.
    view = finder.findRequiredView(source, R.id.ll_dot_info, "field 'll_dot_info'");
    target.ll_dot_info = finder.castView(view, R.id.ll_dot_info, "field 'll_dot_info'");
    view = finder.findRequiredView(source, R.id.ll_dot_cost, "field 'll_dot_cost'");
    target.ll_dot_cost = finder.castView(view, R.id.ll_dot_cost, "field 'll_dot_cost'");
    // tv_error is both a field and a click target, so its label names both, and the same view
    // instance receives the listener.
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    // The debouncing listener drops a second tap arriving right after the first, so a quick double
    // tap sends one retry request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_error();
      }
    });
    // The arrow and message views have no field; they are looked up only to attach a listener, and
    // both route to info.
    view = finder.findRequiredView(source, R.id.iv_arrow, "method 'info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_msg_info, "method 'info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    // tv_modify and iv_arrow1 likewise share one handler, modify, giving two tap targets for the
    // same action.
    view = finder.findRequiredView(source, R.id.tv_modify, "method 'modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_arrow1, "method 'modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify();
      }
    });
  }

  /**
   * Only fields are cleared. The four listener-only views were never stored, and the listeners set
   * in bind stay on their views, still capturing the target.
   */
  @Override
  public void unbind(T target) {
    target.tv_loadNo = null;
    target.tv_loadStatus = null;
    target.tv_driver_info = null;
    target.tv_plateNumber = null;
    target.tv_totalNumber = null;
    target.tv_totalCost = null;
    target.tv_totalWeightAndtotalVolume = null;
    target.tv_collectionCharge = null;
    target.tv_totalFreight = null;
    target.tv_spotPayment = null;
    target.tv_spotOilCardMoney = null;
    target.tv_arrivalPayment = null;
    target.tv_backPayment = null;
    target.tv_backOilCardMoney = null;
    target.tv_arrearagePayment = null;
    target.tv_selfReceive = null;
    target.tv_insuranceCharge = null;
    target.tv_departLoadingCharge = null;
    target.tv_departOtherCharge = null;
    target.tv_remark = null;
    target.ll_dot_info = null;
    target.ll_dot_cost = null;
    // Until the next bind, any use of these fields sees null.
    target.tv_error = null;
  }
}
