/*
 * Binds the login screen's views and click handlers onto a LoginActivity instance. bind runs one
 * find-then-cast step per view id against the source, stores the result in the activity's matching
 * field, and, for views that carry an action, attaches a debounced click listener that forwards to
 * the activity's method. unbind later releases the stored view references.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class LoginActivity$$ViewBinder<T extends com.velrevex.special_route.view.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, so one missing view in the
   * layout stops binding at that point. The quoted string names the field or method for the error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_all, "field 'layout_all'");
    target.layout_all = finder.castView(view, R.id.layout_all, "field 'layout_all'");
    view = finder.findRequiredView(source, R.id.iv_user, "field 'iv_user'");
    target.iv_user = finder.castView(view, R.id.iv_user, "field 'iv_user'");
    view = finder.findRequiredView(source, R.id.iv_password, "field 'iv_password'");
    target.iv_password = finder.castView(view, R.id.iv_password, "field 'iv_password'");
    // tv_login is both stored and clickable, so its description names the field and the method.
    // The listener is attached to the same view object that was just cast.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call. Only tv_login's handler
    // receives the clicked view; the other handlers take no argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tv_login(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ed_user, "field 'ed_user'");
    target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.iv_seepassword, "field 'iv_seepassword' and method 'seepassword'");
    target.iv_seepassword = finder.castView(view, R.id.iv_seepassword, "field 'iv_seepassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.seepassword();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_remember_password, "field 'iv_remember_password'");
    target.iv_remember_password = finder.castView(view, R.id.iv_remember_password, "field 'iv_remember_password'");
    view = finder.findRequiredView(source, R.id.iv_user_close, "field 'iv_user_close' and method 'user_close'");
    target.iv_user_close = finder.castView(view, R.id.iv_user_close, "field 'iv_user_close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.user_close();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_password_close, "field 'iv_password_close' and method 'password_close'");
    target.iv_password_close = finder.castView(view, R.id.iv_password_close, "field 'iv_password_close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.password_close();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_service, "field 'tv_customer_service'");
    target.tv_customer_service = finder.castView(view, R.id.tv_customer_service, "field 'tv_customer_service'");
    view = finder.findRequiredView(source, R.id.iv_login_icon, "field 'iv_login_icon'");
    target.iv_login_icon = finder.castView(view, R.id.iv_login_icon, "field 'iv_login_icon'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    // tv_forgetpassword and ll_remember_password get only a listener and no field, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_forgetpassword, "method 'forgetPassWord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.forgetPassWord();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_remember_password, "method 'remember_password'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.remember_password();
        }
      });
  }

  /**
   * Only the thirteen stored view fields are nulled. The click listeners stay attached to their
   * views and keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.layout_all = null;
    target.iv_user = null;
    target.iv_password = null;
    target.tv_login = null;
    target.ed_user = null;
    target.ed_password = null;
    target.iv_seepassword = null;
    target.iv_remember_password = null;
    target.iv_user_close = null;
    target.iv_password_close = null;
    target.tv_customer_service = null;
    target.iv_login_icon = null;
    target.ll_content = null;
  }
}
