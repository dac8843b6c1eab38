/*
 * Connects a StartLoadActivity's view fields and click handlers to the views found in a given
 * source, and clears those fields again afterwards. bind looks up each required id, casts the view
 * to the field's declared type and stores it on the target. For clickable ids, bind installs a
 * DebouncingOnClickListener that calls the matching target method. unbind sets only the fields
 * back to null and leaves the listeners attached to their views. The layout must already be set on
 * the source before bind runs, because every lookup here is required.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class StartLoadActivity$$ViewBinder<T extends StartLoadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup gets a description naming the field or method that needs the view.
   * findRequiredView uses that description in the error it raises when the id is missing from
   * source. A layout that lacks any of these ids therefore fails during binding, not later through
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
    // castView takes its target type from the field being assigned, so a view of the wrong widget
    // class in the layout fails at this point.
    target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
    view = finder.findRequiredView(source, R.id.lv_screen, "field 'lv_screen'");
    target.lv_screen = finder.castView(view, R.id.lv_screen, "field 'lv_screen'");
    view = finder.findRequiredView(source, R.id.rl_screen, "field 'rl_screen'");
    target.rl_screen = finder.castView(view, R.id.rl_screen, "field 'rl_screen'");
    view = finder.findRequiredView(source, R.id.ll_screen, "field 'll_screen'");
    target.ll_screen = finder.castView(view, R.id.ll_screen, "field 'll_screen'");
    view = finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'");
    target.iv_dot = finder.castView(view, R.id.iv_dot, "field 'iv_dot'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.iv_time, "field 'iv_time'");
    target.iv_time = finder.castView(view, R.id.iv_time, "field 'iv_time'");
    view = finder.findRequiredView(source, R.id.tv_dot, "field 'tv_dot'");
    target.tv_dot = finder.castView(view, R.id.tv_dot, "field 'tv_dot'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.ll_select, "field 'll_select'");
    target.ll_select = finder.castView(view, R.id.ll_select, "field 'll_select'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    // iv_select needs both a field and a click handler, so one lookup serves both and its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs iv_select once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_select();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loadTotalFreight, "field 'tv_loadTotalFreight'");
    target.tv_loadTotalFreight = finder.castView(view, R.id.tv_loadTotalFreight, "field 'tv_loadTotalFreight'");
    view = finder.findRequiredView(source, R.id.tv_arrivalPayment, "field 'tv_arrivalPayment'");
    target.tv_arrivalPayment = finder.castView(view, R.id.tv_arrivalPayment, "field 'tv_arrivalPayment'");
    view = finder.findRequiredView(source, R.id.tv_waybillKickback, "field 'tv_waybillKickback'");
    target.tv_waybillKickback = finder.castView(view, R.id.tv_waybillKickback, "field 'tv_waybillKickback'");
    view = finder.findRequiredView(source, R.id.tv_loadProfit, "field 'tv_loadProfit'");
    target.tv_loadProfit = finder.castView(view, R.id.tv_loadProfit, "field 'tv_loadProfit'");
    view = finder.findRequiredView(source, R.id.tv_waybillTotalCost, "field 'tv_waybillTotalCost'");
    target.tv_waybillTotalCost = finder.castView(view, R.id.tv_waybillTotalCost, "field 'tv_waybillTotalCost'");
    // Views bound only for a method get no field; the shared local variable is reused just to
    // attach the listener.
    view = finder.findRequiredView(source, R.id.iv_plus, "method 'iv_plus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_plus();
      }
    });
    // rl_dot, rl_state, rl_time and v_screen all forward to screen(View) and pass the clicked view
    // along, so screen can switch on its id.
    view = finder.findRequiredView(source, R.id.rl_dot, "method 'screen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.screen(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_state, "method 'screen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.screen(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time, "method 'screen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.screen(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_screen, "method 'screen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.screen(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tv_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  /**
   * Clears exactly the nineteen fields that bind assigned. Views bound only for a click have no
   * field, so there is nothing of theirs to reset here.
   */
  @Override public void unbind(T target) {
    target.uil_content = null;
    target.lv_screen = null;
    target.rl_screen = null;
    target.ll_screen = null;
    target.iv_dot = null;
    target.iv_state = null;
    target.iv_time = null;
    target.tv_dot = null;
    target.tv_state = null;
    target.tv_time = null;
    target.ll_search = null;
    target.ll_select = null;
    target.et_search = null;
    target.iv_select = null;
    target.tv_loadTotalFreight = null;
    target.tv_arrivalPayment = null;
    target.tv_waybillKickback = null;
    target.tv_loadProfit = null;
    target.tv_waybillTotalCost = null;
  }
}
