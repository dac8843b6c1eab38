/*
 * Connects a MyFragment instance to its layout: bind looks up each view by id in the source, casts
 * it into the matching field of the target, and attaches click listeners that forward to the
 * fragment's handler methods. The fragment's annotated fields stay null until bind has run against
 * the inflated view, so any MyFragment code that touches them needs bind to have happened first.
 * unbind clears the nine view fields again but leaves the click listeners attached to the views.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.app.lib.view.custom.CircleImageView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.GradientScrollView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the source, so a layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_companyname, "field 'tv_companyname'");
    target.tv_companyname = finder.castView(view, R.id.tv_companyname, "field 'tv_companyname'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    // The description names the field webView even though the layout id is web, so an error
    // message points at the Java field rather than the id.
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
    target.rl_head = finder.castView(view, R.id.rl_head, "field 'rl_head'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // This one view fills the mHeadImage field and also receives the usericon click handler, so
    // the description mentions both.
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'mHeadImage' and method 'usericon'");
    target.mHeadImage = finder.castView(view, R.id.iv_usericon, "field 'mHeadImage'");
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.usericon();
      }
    });
    // The about row gets no field and only carries its click handler.
    view = finder.findRequiredView(source, R.id.rl_about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_telephone, "method 'telephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.telephone();
      }
    });
    // An optional lookup returns null instead of failing, so a layout without the message row
    // simply gets no listener.
    view = finder.findOptionalView(source, R.id.rl_message, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClickMessage();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.rl_proposal, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.proposal();
        }
      });
    }
    view = finder.findRequiredView(source, R.id.rl_settings, "method 'settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.settings();
      }
    });
  }

  /**
   * Only the nine fields filled in bind are cleared here; views bound just for clicks had no field
   * to clear.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_companyname = null;
    target.tv_balance = null;
    target.webView = null;
    target.rl_title = null;
    target.tv_title = null;
    target.rl_head = null;
    target.scrollView = null;
    target.mHeadImage = null;
  }
}
