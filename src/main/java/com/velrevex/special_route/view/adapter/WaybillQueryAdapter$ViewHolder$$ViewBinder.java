/*
 * Connects a WaybillQueryAdapter.ViewHolder to the fourteen views of a waybill query row and
 * releases them again. bind looks up each id through the ButterKnife finder as a required view,
 * then casts it to the type of the matching holder field. Thirteen of these fields are TextViews
 * and rl_seewaybill is a RelativeLayout. unbind nulls the same fields so the holder drops its
 * references. The ids and field names used here must stay in step with the @Bind annotations in
 * WaybillQueryAdapter.ViewHolder.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class WaybillQueryAdapter$ViewHolder$$ViewBinder<T extends WaybillQueryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses one local view variable for each lookup. The description string passed with each id
   * names the field, which is what the finder reports if the lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_goodsname, "field 'tv_goodsname'");
    target.tv_goodsname = finder.castView(view, R.id.tv_goodsname, "field 'tv_goodsname'");
    view = finder.findRequiredView(source, R.id.tv_specifications, "field 'tv_specifications'");
    target.tv_specifications = finder.castView(view, R.id.tv_specifications, "field 'tv_specifications'");
    view = finder.findRequiredView(source, R.id.tv_waybillstate, "field 'tv_waybillstate'");
    target.tv_waybillstate = finder.castView(view, R.id.tv_waybillstate, "field 'tv_waybillstate'");
    view = finder.findRequiredView(source, R.id.waybillno, "field 'waybillno'");
    target.waybillno = finder.castView(view, R.id.waybillno, "field 'waybillno'");
    view = finder.findRequiredView(source, R.id.tv_receiptstate, "field 'tv_receiptstate'");
    target.tv_receiptstate = finder.castView(view, R.id.tv_receiptstate, "field 'tv_receiptstate'");
    view = finder.findRequiredView(source, R.id.sendgoods1, "field 'sendgoods1'");
    target.sendgoods1 = finder.castView(view, R.id.sendgoods1, "field 'sendgoods1'");
    view = finder.findRequiredView(source, R.id.tv_startaddress, "field 'tv_startaddress'");
    target.tv_startaddress = finder.castView(view, R.id.tv_startaddress, "field 'tv_startaddress'");
    view = finder.findRequiredView(source, R.id.tv_endaddress, "field 'tv_endaddress'");
    target.tv_endaddress = finder.castView(view, R.id.tv_endaddress, "field 'tv_endaddress'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_total, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.tv_waybilltrack, "field 'tv_waybilltrack'");
    target.tv_waybilltrack = finder.castView(view, R.id.tv_waybilltrack, "field 'tv_waybilltrack'");
    view = finder.findRequiredView(source, R.id.tv_trajectorytrack, "field 'tv_trajectorytrack'");
    target.tv_trajectorytrack = finder.castView(view, R.id.tv_trajectorytrack, "field 'tv_trajectorytrack'");
    view = finder.findRequiredView(source, R.id.tv_seepolicy, "field 'tv_seepolicy'");
    target.tv_seepolicy = finder.castView(view, R.id.tv_seepolicy, "field 'tv_seepolicy'");
    // The only non-TextView binding. castView returns the type of the field being assigned, which
    // here is RelativeLayout.
    view = finder.findRequiredView(source, R.id.rl_seewaybill, "field 'rl_seewaybill'");
    target.rl_seewaybill = finder.castView(view, R.id.rl_seewaybill, "field 'rl_seewaybill'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Nulls all fourteen fields in the order bind filled them. A holder used after this point has no
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_goodsname = null;
    target.tv_specifications = null;
    target.tv_waybillstate = null;
    target.waybillno = null;
    target.tv_receiptstate = null;
    target.sendgoods1 = null;
    target.tv_startaddress = null;
    target.tv_endaddress = null;
    target.tv_total = null;
    target.tv_waybilltrack = null;
    target.tv_trajectorytrack = null;
    target.tv_seepolicy = null;
    target.rl_seewaybill = null;
    target.tv_time = null;
  }
}
