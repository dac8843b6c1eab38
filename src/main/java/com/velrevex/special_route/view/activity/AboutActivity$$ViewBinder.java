/*
 * Connects the About screen's layout to an AboutActivity instance. bind looks up each view by id
 * in the source and stores five of them in the activity's fields. It also attaches click listeners
 * that forward taps to the activity's handler methods, and unbind clears the stored fields again.
 * Every lookup uses findRequiredView, so bind only succeeds once the layout containing all these
 * ids has been inflated.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent; the quoted description names the
    // field or method in that error message.
    view = finder.findRequiredView(source, R.id.tv_version_number, "field 'tv_version_number'");
    target.tv_version_number = finder.castView(view, R.id.tv_version_number, "field 'tv_version_number'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tv_telephone'");
    target.tv_telephone = finder.castView(view, R.id.tv_telephone, "field 'tv_telephone'");
    // This one view fills a field and also gets a click handler, so the same lookup serves both
    // steps.
    view = finder.findRequiredView(source, R.id.rl_checkversion, "field 'rl_checkversion' and method 'onCLickVersion'");
    target.rl_checkversion = finder.castView(view, R.id.rl_checkversion, "field 'rl_checkversion'");
    // The debouncing listener suppresses repeated taps that arrive in quick succession, so one tap
    // starts one update check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onCLickVersion with a capital L is the update check; rl_cur_version below goes to the
        // separate onClickVersion(View).
        target.onCLickVersion();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version_updata, "field 'tv_version_updata'");
    target.tv_version_updata = finder.castView(view, R.id.tv_version_updata, "field 'tv_version_updata'");
    // No field is stored for rl_telephone, rl_mark or rl_cur_version; each only gets a listener.
    view = finder.findRequiredView(source, R.id.rl_telephone, "method 'telephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.telephone();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mark, "method 'mark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mark();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cur_version, "method 'onClickVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes on the tapped view because onClickVersion animates the view it receives.
        target.onClickVersion(p0);
      }
    });
  }

  /**
   * Only the five stored fields are nulled here; the listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_version_number = null;
    target.tv_version = null;
    target.tv_telephone = null;
    target.rl_checkversion = null;
    target.tv_version_updata = null;
  }
}
