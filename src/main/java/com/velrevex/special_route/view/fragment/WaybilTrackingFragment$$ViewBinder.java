/*
 * Wires the tracking fragment's two view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.UILoadListView;

public class WaybilTrackingFragment$$ViewBinder<T extends WaybilTrackingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here, and the quoted text
   * names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_truck_load, "field 'll_truck_load'");
    target.ll_truck_load = finder.castView(view, R.id.ll_truck_load, "field 'll_truck_load'");
    view = finder.findRequiredView(source, R.id.uil_content, "field 'mWayBillHistoryLv'");
    target.mWayBillHistoryLv = finder.castView(view, R.id.uil_content, "field 'mWayBillHistoryLv'");
  }

  /**
   * Only the field references are cleared; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.ll_truck_load = null;
    target.mWayBillHistoryLv = null;
  }
}
