/*
 * Assigns each view of SignQueryAdapter.ViewHolder from the source by id and clears all of them on
 * unbind. findRequiredView fails with the field name when an id is missing. castView casts to the
 * field's declared type, so ll_seewaybill must be a LinearLayout and rl_sign a RelativeLayout in
 * the layout.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SignQueryAdapter$ViewHolder$$ViewBinder<T extends SignQueryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The same nine fields are set here and cleared in unbind, in the order the holder declares
   * them.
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
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
    target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
    view = finder.findRequiredView(source, R.id.rl_sign, "field 'rl_sign'");
    target.rl_sign = finder.castView(view, R.id.rl_sign, "field 'rl_sign'");
  }

  /**
   * Nulls every bound field, so the holder stops referring to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_waybill_no = null;
    target.tv_detailed = null;
    target.tv_startBranchName = null;
    target.tv_transferBranchName = null;
    target.tv_time = null;
    target.tv_totalFreight = null;
    target.ll_seewaybill = null;
    target.tv_sign = null;
    target.rl_sign = null;
  }
}
