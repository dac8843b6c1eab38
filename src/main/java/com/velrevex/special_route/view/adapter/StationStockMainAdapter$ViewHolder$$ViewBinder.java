/*
 * Binds the ten views of a StationStockMainAdapter.ViewHolder row, covering the waybill number,
 * goods summary, share icon, start and transfer branches, date, freight, delivery way, the details
 * link area and the selection icon. bind looks up each view by resource id and fails if any is
 * missing from the inflated layout, then casts it into the holder field with the same name. unbind
 * sets every one of those fields back to null so the holder stops referring to the row's views.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class StationStockMainAdapter$ViewHolder$$ViewBinder<T extends StationStockMainAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view that must exist and then casts it to the declared type of its field.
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
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.tv_totalFreight = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.ll_seewaybill, "field 'll_seewaybill'");
    target.ll_seewaybill = finder.castView(view, R.id.ll_seewaybill, "field 'll_seewaybill'");
    view = finder.findRequiredView(source, R.id.tv_deliveryWayName, "field 'tv_deliveryWayName'");
    target.tv_deliveryWayName = finder.castView(view, R.id.tv_deliveryWayName, "field 'tv_deliveryWayName'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
  }

  @Override
  public void unbind(T target) {
    // All ten fields set in bind are cleared here, in the same order.
    target.tv_waybill_no = null;
    target.tv_detailed = null;
    target.iv_share = null;
    target.tv_startBranchName = null;
    target.tv_transferBranchName = null;
    target.tv_time = null;
    target.tv_totalFreight = null;
    target.ll_seewaybill = null;
    target.tv_deliveryWayName = null;
    target.iv_select = null;
  }
}
