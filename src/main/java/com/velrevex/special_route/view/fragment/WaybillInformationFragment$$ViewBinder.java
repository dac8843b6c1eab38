/*
 * Connects WaybillInformationFragment's text fields to the views with matching ids and hooks three
 * views to its click methods; unbind later clears the fields.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class WaybillInformationFragment$$ViewBinder<T extends WaybillInformationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails at bind time, and the
   * quoted description appears in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_totalWeightand, "field 'tv_totalWeightand'");
    target.tv_totalWeightand = finder.castView(view, R.id.tv_totalWeightand, "field 'tv_totalWeightand'");
    view = finder.findRequiredView(source, R.id.tv_waybillNo, "field 'tv_waybillNo'");
    target.tv_waybillNo = finder.castView(view, R.id.tv_waybillNo, "field 'tv_waybillNo'");
    view = finder.findRequiredView(source, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    target.tv_startBranchName = finder.castView(view, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    view = finder.findRequiredView(source, R.id.tv_endSiteName, "field 'tv_endSiteName'");
    target.tv_endSiteName = finder.castView(view, R.id.tv_endSiteName, "field 'tv_endSiteName'");
    view = finder.findRequiredView(source, R.id.tv_receiptStatus, "field 'tv_receiptStatus'");
    target.tv_receiptStatus = finder.castView(view, R.id.tv_receiptStatus, "field 'tv_receiptStatus'");
    // The view with id tv_waybillStatus is stored in the field named tv_state.
    view = finder.findRequiredView(source, R.id.tv_waybillStatus, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_waybillStatus, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_pickWay, "field 'tv_pickWay'");
    target.tv_pickWay = finder.castView(view, R.id.tv_pickWay, "field 'tv_pickWay'");
    view = finder.findRequiredView(source, R.id.tv_deliveryWay, "field 'tv_deliveryWay'");
    target.tv_deliveryWay = finder.castView(view, R.id.tv_deliveryWay, "field 'tv_deliveryWay'");
    // iv_seepolicy is both a field and a click target, while the telephone and shipperPhone views
    // are looked up only to attach listeners and get no field.
    view = finder.findRequiredView(source, R.id.iv_seepolicy, "field 'iv_seepolicy' and method 'seepolicy'");
    target.iv_seepolicy = finder.castView(view, R.id.iv_seepolicy, "field 'iv_seepolicy'");
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another before its
    // re-enable runs, so a rapid double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seepolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_telephone, "method 'telephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.telephone();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shipperPhone, "method 'shipperPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shipperPhone();
      }
    });
  }

  /**
   * Only the ten fields are nulled; the click listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_goods_name = null;
    target.tv_totalWeightand = null;
    target.tv_waybillNo = null;
    target.tv_startBranchName = null;
    target.tv_endSiteName = null;
    target.tv_receiptStatus = null;
    target.tv_state = null;
    target.tv_pickWay = null;
    target.tv_deliveryWay = null;
    target.iv_seepolicy = null;
  }
}
