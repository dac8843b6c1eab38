/*
 * Copies the nine views of a waybill list row into the matching NewWaybillQueryAdapter.ViewHolder
 * fields, looking each one up by its R.id. ButterKnife runs bind when the ViewHolder constructor
 * calls ButterKnife.bind, and the unbind method releases the same nine fields.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class NewWaybillQueryAdapter$ViewHolder$$ViewBinder<T extends NewWaybillQueryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView throws if the row layout lacks that id. castView then
   * converts the found View to the field's declared type, and the string names the field for the
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    target.tv_waybill_no = finder.castView(view, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    view = finder.findRequiredView(source, R.id.tv_detailed, "field 'tv_detailed'");
    target.tv_detailed = finder.castView(view, R.id.tv_detailed, "field 'tv_detailed'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    target.tv_startBranchName = finder.castView(view, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    view = finder.findRequiredView(source, R.id.tv_transferBranchName, "field 'tv_transferBranchName'");
    target.tv_transferBranchName = finder.castView(view, R.id.tv_transferBranchName, "field 'tv_transferBranchName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_waybillStatusName, "field 'tv_waybillStatusName'");
    target.tv_waybillStatusName = finder.castView(view, R.id.tv_waybillStatusName, "field 'tv_waybillStatusName'");
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.tv_totalFreight = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.ll_seewaybill, "field 'll_seewaybill'");
    target.ll_seewaybill = finder.castView(view, R.id.ll_seewaybill, "field 'll_seewaybill'");
  }

  /**
   * Clears every field that bind set, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_waybill_no = null;
    target.tv_detailed = null;
    target.iv_share = null;
    target.tv_startBranchName = null;
    target.tv_transferBranchName = null;
    target.tv_time = null;
    target.tv_waybillStatusName = null;
    target.tv_totalFreight = null;
    target.ll_seewaybill = null;
  }
}
