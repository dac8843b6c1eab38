/*
 * Wires the twelve view fields of an OrderAdapter row holder to the views of a row layout, and
 * clears them again. bind looks each view up by id in the source, casts it to the field's type and
 * stores it on the target. unbind sets the same twelve fields back to null. bind must run before
 * the holder's fields are read, and after unbind every field reads as null.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so binding stops with an error if the row layout lacks any of these
   * ids or has a view whose class does not fit its field. The quoted text names the field in that
   * error. Fields bound before the failing one stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_totalWeightAndVolume, "field 'tv_totalWeightAndVolume'");
    target.tv_totalWeightAndVolume = finder.castView(view, R.id.tv_totalWeightAndVolume, "field 'tv_totalWeightAndVolume'");
    view = finder.findRequiredView(source, R.id.tv_waybillNo, "field 'tv_waybillNo'");
    target.tv_waybillNo = finder.castView(view, R.id.tv_waybillNo, "field 'tv_waybillNo'");
    view = finder.findRequiredView(source, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    target.tv_startBranchName = finder.castView(view, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    view = finder.findRequiredView(source, R.id.tv_endSiteName, "field 'tv_endSiteName'");
    target.tv_endSiteName = finder.castView(view, R.id.tv_endSiteName, "field 'tv_endSiteName'");
    view = finder.findRequiredView(source, R.id.tv_receiptStatus, "field 'tv_receiptStatus'");
    target.tv_receiptStatus = finder.castView(view, R.id.tv_receiptStatus, "field 'tv_receiptStatus'");
    view = finder.findRequiredView(source, R.id.tv_waybillStatus, "field 'tv_waybillStatus'");
    target.tv_waybillStatus = finder.castView(view, R.id.tv_waybillStatus, "field 'tv_waybillStatus'");
    view = finder.findRequiredView(source, R.id.tv_pickWay, "field 'tv_pickWay'");
    target.tv_pickWay = finder.castView(view, R.id.tv_pickWay, "field 'tv_pickWay'");
    view = finder.findRequiredView(source, R.id.tv_deliveryWay, "field 'tv_deliveryWay'");
    target.tv_deliveryWay = finder.castView(view, R.id.tv_deliveryWay, "field 'tv_deliveryWay'");
    view = finder.findRequiredView(source, R.id.rl_receiptStatus, "field 'rl_receiptStatus'");
    target.rl_receiptStatus = finder.castView(view, R.id.rl_receiptStatus, "field 'rl_receiptStatus'");
    view = finder.findRequiredView(source, R.id.iv_seepolicy, "field 'iv_seepolicy'");
    target.iv_seepolicy = finder.castView(view, R.id.iv_seepolicy, "field 'iv_seepolicy'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Releases the row's views by nulling every field that bind filled, in the same order. Any use
   * of a field after this and before a new bind meets null.
   */
  @Override public void unbind(T target) {
    target.tv_goods_name = null;
    target.tv_totalWeightAndVolume = null;
    target.tv_waybillNo = null;
    target.tv_startBranchName = null;
    target.tv_endSiteName = null;
    target.tv_receiptStatus = null;
    target.tv_waybillStatus = null;
    target.tv_pickWay = null;
    target.tv_deliveryWay = null;
    target.rl_receiptStatus = null;
    target.iv_seepolicy = null;
    target.tv_time = null;
  }
}
