package com.velrevex.special_route.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class ToDoWaybillFragment$$ViewBinder<T extends ToDoWaybillFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the Finder against source, which is the inflated view tree. The field
   * is assigned first and the listener is attached after, so the view exists and is stored before
   * any click can reach the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView fails
    // with it when the view is not of the field's declared type. Every later field therefore
    // depends on the layout holding these ids with matching widget classes.
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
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
    view = finder.findRequiredView(source, R.id.tv_waybillNum, "field 'tv_waybillNum'");
    target.tv_waybillNum = finder.castView(view, R.id.tv_waybillNum, "field 'tv_waybillNum'");
    view = finder.findRequiredView(source, R.id.tv_totalWeight, "field 'tv_totalWeight'");
    target.tv_totalWeight = finder.castView(view, R.id.tv_totalWeight, "field 'tv_totalWeight'");
    view = finder.findRequiredView(source, R.id.tv_totalVolume, "field 'tv_totalVolume'");
    target.tv_totalVolume = finder.castView(view, R.id.tv_totalVolume, "field 'tv_totalVolume'");
    view = finder.findRequiredView(source, R.id.tv_totacost, "field 'tv_totacost'");
    target.tv_totacost = finder.castView(view, R.id.tv_totacost, "field 'tv_totacost'");
    // The description names both the field and the handler, because this one view is stored and
    // also wired to a click.
    view = finder.findRequiredView(source, R.id.iv_select_all, "field 'iv_select_all' and method 'selectall'");
    target.iv_select_all = finder.castView(view, R.id.iv_select_all, "field 'iv_select_all'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectall();
      }
    });
    // The icon and its label share the same selectall() handler, so a tap on either toggles
    // select-all in the same way.
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'selectall'");
    target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectall();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_entrucking, "field 'btn_entrucking' and method 'btn_entrucking'");
    target.btn_entrucking = finder.castView(view, R.id.btn_entrucking, "field 'btn_entrucking'");
    // The button is wired here, but whether it reacts also depends on setClickable, which the
    // fragment switches as rows are selected and cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_entrucking();
      }
    });
    // rl_dot, rl_state, rl_time and v_screen are routed to screen(). The clicked view is passed so
    // screen() can branch on its id.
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
  }

  /**
   * Only the fields assigned in bind are cleared. rl_dot, rl_state, rl_time and v_screen were
   * never stored in fields, so there is nothing to reset for them.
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
    target.tv_waybillNum = null;
    target.tv_totalWeight = null;
    target.tv_totalVolume = null;
    target.tv_totacost = null;
    target.iv_select_all = null;
    target.tv_select_all = null;
    target.btn_entrucking = null;
  }
}
