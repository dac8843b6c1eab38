/*
 * Binds ten views of SetPaymentPassWordActivity and wires their clicks. The three eye icons all
 * call seepassword with the clicked view, and tv_confirm calls confirm. Clicks go through
 * ButterKnife's DebouncingOnClickListener, which ignores clicks arriving in quick succession.
 * unbind clears the same ten fields and leaves the listeners on the views.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class SetPaymentPassWordActivity$$ViewBinder<T extends SetPaymentPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    // The description names both the field and the method, so a missing view is reported for both
    // uses.
    view = finder.findRequiredView(source, R.id.iv_querenseepassword, "field 'iv_querenseepassword' and method 'seepassword'");
    target.iv_querenseepassword = finder.castView(view, R.id.iv_querenseepassword, "field 'iv_querenseepassword'");
    // The clicked view is passed on so seepassword can tell the three icons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seepassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_querenpassword, "field 'ed_querenpassword'");
    target.ed_querenpassword = finder.castView(view, R.id.ed_querenpassword, "field 'ed_querenpassword'");
    view = finder.findRequiredView(source, R.id.iv_seepassword, "field 'iv_seepassword' and method 'seepassword'");
    target.iv_seepassword = finder.castView(view, R.id.iv_seepassword, "field 'iv_seepassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seepassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_currentpassword, "field 'ed_currentpassword'");
    target.ed_currentpassword = finder.castView(view, R.id.ed_currentpassword, "field 'ed_currentpassword'");
    view = finder.findRequiredView(source, R.id.iv_currentseepassword, "field 'iv_currentseepassword' and method 'seepassword'");
    target.iv_currentseepassword = finder.castView(view, R.id.iv_currentseepassword, "field 'iv_currentseepassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seepassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_forgetpassword, "field 'rl_forgetpassword'");
    target.rl_forgetpassword = finder.castView(view, R.id.rl_forgetpassword, "field 'rl_forgetpassword'");
    view = finder.findRequiredView(source, R.id.rl_currentpassword, "field 'rl_currentpassword'");
    target.rl_currentpassword = finder.castView(view, R.id.rl_currentpassword, "field 'rl_currentpassword'");
    view = finder.findRequiredView(source, R.id.view_top, "field 'view_top'");
    // The field is a plain View, so it is assigned without castView.
    target.view_top = view;
    // tv_confirm has no field here. It is still looked up as required, only to attach the confirm
    // listener.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  /**
   * Only field references are dropped. The click listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.ed_password = null;
    target.iv_querenseepassword = null;
    target.ed_querenpassword = null;
    target.iv_seepassword = null;
    target.ed_currentpassword = null;
    target.iv_currentseepassword = null;
    target.rl_forgetpassword = null;
    target.rl_currentpassword = null;
    target.view_top = null;
  }
}
