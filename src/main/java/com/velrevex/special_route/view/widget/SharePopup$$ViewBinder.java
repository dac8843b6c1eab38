/*
 * Attaches the share popup's three option rows to its fields and sends a click on any of them to
 * onItemClickListener with the clicked view, so one handler can switch on the view id. The ids
 * rl_all and ll_all get only click listeners that call the methods of the same names. unbind
 * clears the three row fields and leaves every listener in place.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class SharePopup$$ViewBinder<T extends SharePopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error reported when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.rl_qq, "field 'rl_qq' and method 'onItemClickListener'");
    target.rl_qq = finder.castView(view, R.id.rl_qq, "field 'rl_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat, "field 'rl_wechat' and method 'onItemClickListener'");
    target.rl_wechat = finder.castView(view, R.id.rl_wechat, "field 'rl_wechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sms, "field 'rl_sms' and method 'onItemClickListener'");
    target.rl_sms = finder.castView(view, R.id.rl_sms, "field 'rl_sms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClickListener(p0);
      }
    });
    // No field is assigned for this id or the next, which is why unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rl_all, "method 'rl_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_all();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all, "method 'll_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ll_all();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_qq = null;
    target.rl_wechat = null;
    target.rl_sms = null;
  }
}
