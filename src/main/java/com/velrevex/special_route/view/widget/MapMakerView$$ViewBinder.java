/*
 * Finds the six views of a MapMakerView in the given source: title, snippet, position icon, area
 * layout, name and mobile number. It casts each one to its field's type and stores it, failing
 * with the quoted field name if an id is missing or the type does not match. unbind sets all six
 * fields back to null.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class MapMakerView$$ViewBinder<T extends MapMakerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_map_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_map_snippet, "field 'mSnippetTv'");
    target.mSnippetTv = finder.castView(view, R.id.tv_map_snippet, "field 'mSnippetTv'");
    // mPositionIv must be an ImageView in the layout, or castView fails.
    view = finder.findRequiredView(source, R.id.iv_position_icon, "field 'mPositionIv'");
    target.mPositionIv = finder.castView(view, R.id.iv_position_icon, "field 'mPositionIv'");
    view = finder.findRequiredView(source, R.id.ll_area_title, "field 'mAreaLayout'");
    target.mAreaLayout = finder.castView(view, R.id.ll_area_title, "field 'mAreaLayout'");
    view = finder.findRequiredView(source, R.id.tv_persion_name, "field 'mPersionNameTv'");
    target.mPersionNameTv = finder.castView(view, R.id.tv_persion_name, "field 'mPersionNameTv'");
    view = finder.findRequiredView(source, R.id.tv_mobilenum, "field 'mMobilePhoneTv'");
    target.mMobilePhoneTv = finder.castView(view, R.id.tv_mobilenum, "field 'mMobilePhoneTv'");
  }

  /**
   * Clearing every bound field drops the binder's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSnippetTv = null;
    target.mPositionIv = null;
    target.mAreaLayout = null;
    target.mPersionNameTv = null;
    target.mMobilePhoneTv = null;
  }
}
