package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.TitleView;

/**
 * Connects AddDriverActivity's annotated fields and click handlers to views in the inflated
 * layout.
 */
public class AddDriverActivity$$ViewBinder<T extends AddDriverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing, so every id listed here must exist in
   * activity_add_driver.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.et_driver_name, "field 'et_driver_name'");
    target.et_driver_name = finder.castView(view, R.id.et_driver_name, "field 'et_driver_name'");
    view = finder.findRequiredView(source, R.id.et_driver_number, "field 'et_driver_number'");
    target.et_driver_number = finder.castView(view, R.id.et_driver_number, "field 'et_driver_number'");
    view = finder.findRequiredView(source, R.id.et_driver_license, "field 'et_driver_license'");
    target.et_driver_license = finder.castView(view, R.id.et_driver_license, "field 'et_driver_license'");
    // The layout id et_id is bound to the field et_qualificationCertNo.
    view = finder.findRequiredView(source, R.id.et_id, "field 'et_qualificationCertNo'");
    target.et_qualificationCertNo = finder.castView(view, R.id.et_id, "field 'et_qualificationCertNo'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    // The save button gets a debounced listener, so a fast double tap does not send the driver
    // twice.
    view = finder.findRequiredView(source, R.id.btn_preservation, "field 'btn_preservation' and method 'preservation'");
    target.btn_preservation = finder.castView(view, R.id.btn_preservation, "field 'btn_preservation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.preservation();
      }
    });
    // Icons and labels for each sex all call setSex with the tapped view, which sets the code from
    // that view's id.
    view = finder.findRequiredView(source, R.id.iv_male, "field 'iv_male' and method 'setSex'");
    target.iv_male = finder.castView(view, R.id.iv_male, "field 'iv_male'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSex(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_female, "field 'iv_female' and method 'setSex'");
    target.iv_female = finder.castView(view, R.id.iv_female, "field 'iv_female'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSex(p0);
      }
    });
    // tv_male and tv_female have no field; they are bound only for clicks.
    view = finder.findRequiredView(source, R.id.tv_male, "method 'setSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSex(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_female, "method 'setSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSex(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. Listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.et_driver_name = null;
    target.et_driver_number = null;
    target.et_driver_license = null;
    target.et_qualificationCertNo = null;
    target.et_remark = null;
    target.btn_preservation = null;
    target.iv_male = null;
    target.iv_female = null;
  }
}
