/*
 * Looks up each view the activity needs in the given source, stores it in the matching activity
 * field after a type check, and attaches debounced click listeners that call the activity's
 * handler methods for the save button and the four row containers. bind must run before the
 * activity touches any of those fields. unbind clears the stored references afterwards and leaves
 * the listeners on the views. The generic T lets one binder serve any subclass of the activity.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class VehicleLoadedActivity$$ViewBinder<T extends VehicleLoadedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through the finder, so the same code works for whatever source it is
    // handed; the quoted text names the field or method that needs the view and appears in the
    // error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.v_vehicle, "field 'v_vehicle'");
    // Plain View fields take the found view directly, with no cast step.
    target.v_vehicle = view;
    view = finder.findRequiredView(source, R.id.iv_vehicle, "field 'iv_vehicle'");
    // castView checks that the found view really is an ImageView before the assignment, and
    // reports with the same field text if it is not.
    target.iv_vehicle = (ImageView) finder.castView(view, R.id.iv_vehicle, "field 'iv_vehicle'");
    view = finder.findRequiredView(source, R.id.tv_vehicle, "field 'tv_vehicle'");
    target.tv_vehicle = (TextView) finder.castView(view, R.id.tv_vehicle, "field 'tv_vehicle'");
    view = finder.findRequiredView(source, R.id.v_driver, "field 'v_driver'");
    target.v_driver = view;
    view = finder.findRequiredView(source, R.id.iv_driver, "field 'iv_driver'");
    target.iv_driver = (ImageView) finder.castView(view, R.id.iv_driver, "field 'iv_driver'");
    view = finder.findRequiredView(source, R.id.tv_driver, "field 'tv_driver'");
    target.tv_driver = (TextView) finder.castView(view, R.id.tv_driver, "field 'tv_driver'");
    view = finder.findRequiredView(source, R.id.tv_waybill, "field 'tv_waybill'");
    target.tv_waybill = (TextView) finder.castView(view, R.id.tv_waybill, "field 'tv_waybill'");
    view = finder.findRequiredView(source, R.id.v_info, "field 'v_info'");
    target.v_info = view;
    view = finder.findRequiredView(source, R.id.iv_info, "field 'iv_info'");
    target.iv_info = (ImageView) finder.castView(view, R.id.iv_info, "field 'iv_info'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = (TextView) finder.castView(view, R.id.tv_info, "field 'tv_info'");
    // A single lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_preservation, "field 'btn_preservation' and method 'btn_preservation'");
    target.btn_preservation = (Button) finder.castView(view, R.id.btn_preservation, "field 'btn_preservation'");
    // The debouncing listener drops rapid repeat clicks before calling doClick, which forwards to
    // the activity's no-argument handler; the clicked view is not used.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btn_preservation();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_one_5, "field 'iv_one_5'");
    target.iv_one_5 = (ImageView) finder.castView(view, R.id.iv_one_5, "field 'iv_one_5'");
    view = finder.findRequiredView(source, R.id.v_waybill, "field 'v_waybill'");
    target.v_waybill = view;
    view = finder.findRequiredView(source, R.id.iv_waybill, "field 'iv_waybill'");
    target.iv_waybill = (ImageView) finder.castView(view, R.id.iv_waybill, "field 'iv_waybill'");
    // The row containers are bound only for their listeners and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_vehicle, "method 'rl_vehicle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.rl_vehicle();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_driver, "method 'rl_driver'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.rl_driver();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_info, "method 'rl_info'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.rl_info();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_waybill, "method 'rl_waybill'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.rl_waybill();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.v_vehicle = null;
    target.iv_vehicle = null;
    target.tv_vehicle = null;
    target.v_driver = null;
    target.iv_driver = null;
    target.tv_driver = null;
    target.tv_waybill = null;
    target.v_info = null;
    target.iv_info = null;
    target.tv_info = null;
    target.btn_preservation = null;
    target.iv_one_5 = null;
    target.v_waybill = null;
    target.iv_waybill = null;
  }
}
