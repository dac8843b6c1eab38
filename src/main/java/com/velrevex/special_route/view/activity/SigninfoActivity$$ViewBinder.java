/*
 * Connects SigninfoActivity to its layout. bind looks up each required view in source by resource
 * id, casts it to the type of the matching activity field and stores it there. It then attaches
 * click listeners that forward taps on the upload-image and sign views to the activity's handlers.
 * unbind sets the seven view fields back to null, but the click listeners set in bind stay on
 * their views.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class SigninfoActivity$$ViewBinder<T extends com.velrevex.special_route.view.activity.SigninfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids cannot be bound; castView then converts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_signtime, "field 'mSignTimeTv'");
    target.mSignTimeTv = finder.castView(view, R.id.tv_signtime, "field 'mSignTimeTv'");
    view = finder.findRequiredView(source, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    target.mNoPictureLayout = finder.castView(view, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    view = finder.findRequiredView(source, R.id.gv_photolist, "field 'mPhotoGridView'");
    target.mPhotoGridView = finder.castView(view, R.id.gv_photolist, "field 'mPhotoGridView'");
    view = finder.findRequiredView(source, R.id.et_idnum, "field 'mIDnumEt'");
    target.mIDnumEt = finder.castView(view, R.id.et_idnum, "field 'mIDnumEt'");
    view = finder.findRequiredView(source, R.id.et_persion_name, "field 'mSignNameEt'");
    target.mSignNameEt = finder.castView(view, R.id.et_persion_name, "field 'mSignNameEt'");
    view = finder.findRequiredView(source, R.id.et_freight, "field 'mFreightET'");
    target.mFreightET = finder.castView(view, R.id.et_freight, "field 'mFreightET'");
    view = finder.findRequiredView(source, R.id.et_goods_charge, "field 'mGoodsChargeET'");
    target.mGoodsChargeET = finder.castView(view, R.id.et_goods_charge, "field 'mGoodsChargeET'");
    view = finder.findRequiredView(source, R.id.iv_uploadimage, "method 'onClickImage'");
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap on sign does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClickImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign, "method 'onCLickSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onCLickSign(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSignTimeTv = null;
    target.mNoPictureLayout = null;
    target.mPhotoGridView = null;
    target.mIDnumEt = null;
    target.mSignNameEt = null;
    target.mFreightET = null;
    target.mGoodsChargeET = null;
  }
}
