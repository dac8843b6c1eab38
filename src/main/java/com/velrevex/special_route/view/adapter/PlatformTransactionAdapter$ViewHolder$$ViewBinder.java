/*
 * Connects the eight view fields of a PlatformTransactionAdapter row holder to the views of a row
 * layout, and releases them again. bind finds each view by id in the source, casts it to the
 * field's type and stores it on the target. unbind nulls the same eight fields, so bind must run
 * again before the holder is used.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class PlatformTransactionAdapter$ViewHolder$$ViewBinder<T extends PlatformTransactionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A missing id, or a view of another class than its field, stops binding
   * with an error that quotes the field name. Fields bound before that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    target.tv_waybill_no = finder.castView(view, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    view = finder.findRequiredView(source, R.id.tv_detailed, "field 'tv_detailed'");
    target.tv_detailed = finder.castView(view, R.id.tv_detailed, "field 'tv_detailed'");
    view = finder.findRequiredView(source, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    target.tv_startBranchName = finder.castView(view, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    view = finder.findRequiredView(source, R.id.tv_transferBranchName, "field 'tv_transferBranchName'");
    target.tv_transferBranchName = finder.castView(view, R.id.tv_transferBranchName, "field 'tv_transferBranchName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.tv_totalFreight = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.ll_seewaybill, "field 'll_seewaybill'");
    target.ll_seewaybill = finder.castView(view, R.id.ll_seewaybill, "field 'll_seewaybill'");
    view = finder.findRequiredView(source, R.id.tv_platform, "field 'tv_platform'");
    target.tv_platform = finder.castView(view, R.id.tv_platform, "field 'tv_platform'");
  }

  /**
   * After this, every holder field is null until bind runs again on a row view.
   */
  @Override public void unbind(T target) {
    target.tv_waybill_no = null;
    target.tv_detailed = null;
    target.tv_startBranchName = null;
    target.tv_transferBranchName = null;
    target.tv_time = null;
    target.tv_totalFreight = null;
    target.ll_seewaybill = null;
    target.tv_platform = null;
  }
}
