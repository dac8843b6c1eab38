/*
 * Attaches GoodsTypePopup's grid and no-choice button fields to views found in the given source,
 * and sends clicks on the top region to onClickBlankRegion through a debouncing listener.
 * Unbinding clears both fields but leaves the click listener on the top view in place.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class GoodsTypePopup$$ViewBinder<T extends GoodsTypePopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent from the source, so
    // the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.goods_type_gridview, "field 'mGoodsTypesGv'");
    target.mGoodsTypesGv = finder.castView(view, R.id.goods_type_gridview, "field 'mGoodsTypesGv'");
    view = finder.findRequiredView(source, R.id.no_goodstype_button, "field 'noChooseButton'");
    target.noChooseButton = finder.castView(view, R.id.no_goodstype_button, "field 'noChooseButton'");
    // The top view is looked up only to get a click listener and is never stored in a field.
    view = finder.findRequiredView(source, R.id.top_view, "method 'onClickBlankRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBlankRegion();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGoodsTypesGv = null;
    target.noChooseButton = null;
  }
}
