/*
 * Connects LoadingInfoActivity's layout to its fields and click handlers. bind looks up each view
 * by id in the given source, casts it to the field's type and stores it on the target, then
 * attaches debounced click listeners that call the target's handler methods. unbind clears the
 * stored view fields again. bind must run before any code reads those fields, and the target must
 * declare handler methods with the signatures called here.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

/**
 * Generic over T, so one binder serves LoadingInfoActivity and any subclass. Every field and
 * handler is reached directly on the target, so they need at least package access.
 */
public class LoadingInfoActivity$$ViewBinder<T extends LoadingInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: findRequiredView fails with the quoted description when the id is
   * not found in source, so a layout missing any of these ids stops binding at that view. The one
   * local view is reused for every lookup, so each listener is attached to the view found just
   * before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_branch, "field 'll_branch'");
    target.ll_branch = finder.castView(view, R.id.ll_branch, "field 'll_branch'");
    view = finder.findRequiredView(source, R.id.rl_spot_payment, "field 'rl_spot_payment'");
    target.rl_spot_payment = finder.castView(view, R.id.rl_spot_payment, "field 'rl_spot_payment'");
    view = finder.findRequiredView(source, R.id.rl_pay_back_oil_card, "field 'rl_pay_back_oil_card'");
    target.rl_pay_back_oil_card = finder.castView(view, R.id.rl_pay_back_oil_card, "field 'rl_pay_back_oil_card'");
    view = finder.findRequiredView(source, R.id.rl_stevedoring, "field 'rl_stevedoring'");
    target.rl_stevedoring = finder.castView(view, R.id.rl_stevedoring, "field 'rl_stevedoring'");
    view = finder.findRequiredView(source, R.id.rl_other, "field 'rl_other'");
    target.rl_other = finder.castView(view, R.id.rl_other, "field 'rl_other'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'll_more'");
    target.ll_more = finder.castView(view, R.id.ll_more, "field 'll_more'");
    // tv_error is both a field and a click target, so one lookup serves both the cast and the
    // listener that retries the branch query.
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it resets, so a fast
    // double tap runs the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tv_error();
        }
      });
    view = finder.findRequiredView(source, R.id.et_total_amount, "field 'et_total_amount'");
    target.et_total_amount = finder.castView(view, R.id.et_total_amount, "field 'et_total_amount'");
    view = finder.findRequiredView(source, R.id.et_vehicle_weight, "field 'et_vehicle_weight'");
    target.et_vehicle_weight = finder.castView(view, R.id.et_vehicle_weight, "field 'et_vehicle_weight'");
    view = finder.findRequiredView(source, R.id.et_pay_back, "field 'et_pay_back'");
    target.et_pay_back = finder.castView(view, R.id.et_pay_back, "field 'et_pay_back'");
    view = finder.findRequiredView(source, R.id.et_owed, "field 'et_owed'");
    target.et_owed = finder.castView(view, R.id.et_owed, "field 'et_owed'");
    view = finder.findRequiredView(source, R.id.et_self_closing, "field 'et_self_closing'");
    target.et_self_closing = finder.castView(view, R.id.et_self_closing, "field 'et_self_closing'");
    view = finder.findRequiredView(source, R.id.et_to_pay, "field 'et_to_pay'");
    target.et_to_pay = finder.castView(view, R.id.et_to_pay, "field 'et_to_pay'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.tv_spot_payment, "field 'tv_spot_payment'");
    target.tv_spot_payment = finder.castView(view, R.id.tv_spot_payment, "field 'tv_spot_payment'");
    view = finder.findRequiredView(source, R.id.tv_pay_back_oil_card, "field 'tv_pay_back_oil_card'");
    target.tv_pay_back_oil_card = finder.castView(view, R.id.tv_pay_back_oil_card, "field 'tv_pay_back_oil_card'");
    view = finder.findRequiredView(source, R.id.et_stevedoring, "field 'et_stevedoring'");
    target.et_stevedoring = finder.castView(view, R.id.et_stevedoring, "field 'et_stevedoring'");
    view = finder.findRequiredView(source, R.id.et_other, "field 'et_other'");
    target.et_other = finder.castView(view, R.id.et_other, "field 'et_other'");
    // rl_time, tv_more, iv_more and btn_preservation are only click targets and get no field. Only
    // rl_time receives the clicked view, which it uses for the window token when hiding the
    // keyboard.
    view = finder.findRequiredView(source, R.id.rl_time, "method 'rl_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rl_time(p0);
        }
      });
    // tv_more and iv_more both route to more(), so the label and the icon open the same sheet.
    view = finder.findRequiredView(source, R.id.tv_more, "method 'more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.more();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_more, "method 'more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.more();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_preservation, "method 'btn_preservation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btn_preservation();
        }
      });
  }

  /**
   * Only the view fields are cleared. The click listeners set in bind stay on the views and still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.ll_branch = null;
    target.rl_spot_payment = null;
    target.rl_pay_back_oil_card = null;
    target.rl_stevedoring = null;
    target.rl_other = null;
    target.ll_more = null;
    target.tv_error = null;
    target.et_total_amount = null;
    target.et_vehicle_weight = null;
    target.et_pay_back = null;
    target.et_owed = null;
    target.et_self_closing = null;
    target.et_to_pay = null;
    target.tv_time = null;
    target.et_remark = null;
    target.tv_spot_payment = null;
    target.tv_pay_back_oil_card = null;
    target.et_stevedoring = null;
    target.et_other = null;
  }
}
