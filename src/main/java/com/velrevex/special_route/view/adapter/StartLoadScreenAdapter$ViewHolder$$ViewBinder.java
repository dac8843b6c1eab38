/*
 * Binds the check-mark image, the name text and the clickable row container of
 * StartLoadScreenAdapter.ViewHolder to their ids in a row view. Binding fails if any id is
 * missing, and unbind nulls all three fields.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class StartLoadScreenAdapter$ViewHolder$$ViewBinder<T extends com.velrevex.special_route.view.adapter.StartLoadScreenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * castView casts to each field's declared type, so these ids must name an ImageView, a TextView
   * and a LinearLayout, in that order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.iv_check, "field 'iv_check'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
  }

  @Override public void unbind(T target) {
    target.iv_check = null;
    target.tv_name = null;
    target.ll_all = null;
  }
}
