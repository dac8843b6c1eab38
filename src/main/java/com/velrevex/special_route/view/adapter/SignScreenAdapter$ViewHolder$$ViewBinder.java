/*
 * Binds the three views of a SignScreenAdapter.ViewHolder by id through ButterKnife's Finder and
 * sets them back to null on unbind. bind has to run before the adapter reads iv_check, tv_name or
 * ll_all, and each field is only valid between bind and unbind.
 */
package com.velrevex.special_route.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SignScreenAdapter$ViewHolder$$ViewBinder<T extends SignScreenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted field name
    // goes into that error message.
    view = (View) finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = (ImageView) finder.castView(view, R.id.iv_check, "field 'iv_check'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = (LinearLayout) finder.castView(view, R.id.ll_all, "field 'll_all'");
  }

  @Override
  public void unbind(T target) {
    target.iv_check = null;
    target.tv_name = null;
    target.ll_all = null;
  }
}
