/*
 * Binds the one ImageView of a SimpleImageGridAdapter.ViewHolder by id when the holder is built,
 * and sets it back to null on unbind.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SimpleImageGridAdapter$ViewHolder$$ViewBinder<T extends SimpleImageGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_gv_item, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.iv_gv_item, "field 'image'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
  }
}
