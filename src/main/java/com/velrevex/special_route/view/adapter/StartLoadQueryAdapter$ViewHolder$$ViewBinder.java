/*
 * Binds the nine TextView fields of StartLoadQueryAdapter.ViewHolder to the views with the
 * matching ids inside an inflated row, and clears them again on unbind. bind must run before the
 * adapter writes to any holder field, and after unbind every one of these fields is null.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class StartLoadQueryAdapter$ViewHolder$$ViewBinder<T extends com.velrevex.special_route.view.adapter.StartLoadQueryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, so a row layout that lacks any of these ids fails
   * here instead of leaving a null field. castView then casts the found view to the field's
   * TextView type, and the description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_loadNo, "field 'tv_loadNo'");
    target.tv_loadNo = finder.castView(view, R.id.tv_loadNo, "field 'tv_loadNo'");
    view = finder.findRequiredView(source, R.id.tv_loadStatus, "field 'tv_loadStatus'");
    target.tv_loadStatus = finder.castView(view, R.id.tv_loadStatus, "field 'tv_loadStatus'");
    view = finder.findRequiredView(source, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    target.tv_startBranchName = finder.castView(view, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    view = finder.findRequiredView(source, R.id.tv_endBranchNames, "field 'tv_endBranchNames'");
    target.tv_endBranchNames = finder.castView(view, R.id.tv_endBranchNames, "field 'tv_endBranchNames'");
    view = finder.findRequiredView(source, R.id.tv_plateNumber, "field 'tv_plateNumber'");
    target.tv_plateNumber = finder.castView(view, R.id.tv_plateNumber, "field 'tv_plateNumber'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'tv_realname'");
    target.tv_realname = finder.castView(view, R.id.tv_realname, "field 'tv_realname'");
    view = finder.findRequiredView(source, R.id.tv_totalinfo, "field 'tv_totalinfo'");
    target.tv_totalinfo = finder.castView(view, R.id.tv_totalinfo, "field 'tv_totalinfo'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_start = finder.castView(view, R.id.tv_start, "field 'tv_start'");
    view = finder.findRequiredView(source, R.id.tv_reloading, "field 'tv_reloading'");
    target.tv_reloading = finder.castView(view, R.id.tv_reloading, "field 'tv_reloading'");
  }

  /**
   * Drops the references to the row's views, so the holder must not be used to set text after this
   * call.
   */
  @Override public void unbind(T target) {
    target.tv_loadNo = null;
    target.tv_loadStatus = null;
    target.tv_startBranchName = null;
    target.tv_endBranchNames = null;
    target.tv_plateNumber = null;
    target.tv_realname = null;
    target.tv_totalinfo = null;
    target.tv_start = null;
    target.tv_reloading = null;
  }
}
