/*
 * Looks up each view of SendGoodsAdapter.ViewHolder by id in the given source and assigns it to
 * the matching field, then clears those fields again on unbind. bind and unbind cover the same ten
 * fields.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SendGoodsAdapter$ViewHolder$$ViewBinder<T extends SendGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the source and names the field in its
   * message. castView then casts the found view to the field's declared type, so the view type in
   * the layout must match that type.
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
    // The holder declares iv_seepolicy as a TextView, so the view under this id must be a TextView
    // or a subclass for the cast to succeed.
    view = finder.findRequiredView(source, R.id.iv_seepolicy, "field 'iv_seepolicy'");
    target.iv_seepolicy = finder.castView(view, R.id.iv_seepolicy, "field 'iv_seepolicy'");
  }

  /**
   * Sets each bound field back to null, so the holder no longer refers to the row's views.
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
    target.iv_seepolicy = null;
  }
}
