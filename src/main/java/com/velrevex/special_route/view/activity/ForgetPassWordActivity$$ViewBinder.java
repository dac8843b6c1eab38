/*
 * Wires ForgetPassWordActivity's layout to its fields and click handlers for ButterKnife. bind
 * looks up each view by id in source, casts it into the matching field of target, and gives the
 * four tappable views debouncing listeners that call the matching activity method. unbind clears
 * only the view fields, so it must run after bind, and it leaves the listeners attached to the
 * views.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class ForgetPassWordActivity$$ViewBinder<T extends ForgetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup. Each findRequiredView fails with its
   * description string when the id is absent from the inflated layout, so every listed id must
   * exist.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.ed_user, "field 'ed_user'");
    target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.iv_querenseepassword, "field 'iv_querenseepassword' and method 'querenseepassword'");
    target.iv_querenseepassword = finder.castView(view, R.id.iv_querenseepassword, "field 'iv_querenseepassword'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the eye icon
    // toggles visibility once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.querenseepassword();
      }
    });
    view = finder.findRequiredView(source, R.id.ed_querenpassword, "field 'ed_querenpassword'");
    target.ed_querenpassword = finder.castView(view, R.id.ed_querenpassword, "field 'ed_querenpassword'");
    view = finder.findRequiredView(source, R.id.iv_seepassword, "field 'iv_seepassword' and method 'seepassword'");
    target.iv_seepassword = finder.castView(view, R.id.iv_seepassword, "field 'iv_seepassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.seepassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_verificationcode, "field 'tv_get_verificationcode' and method 'get_verificationcode'");
    target.tv_get_verificationcode = finder.castView(view, R.id.tv_get_verificationcode, "field 'tv_get_verificationcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.get_verificationcode();
      }
    });
    // The confirm view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.ed_user = null;
    target.et_code = null;
    target.ed_password = null;
    target.iv_querenseepassword = null;
    target.ed_querenpassword = null;
    target.iv_seepassword = null;
    target.tv_get_verificationcode = null;
  }
}
