/*
 * Looks up the list and loading views by id in the given source, casts them into the widget's
 * public fields, and clears both fields again in unbind.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class UILoadListView$$ViewBinder<T extends UILoadListView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so both ids must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.test_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.test_lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.uiloadingLayout, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.uiloadingLayout, "field 'mLoadingLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mLoadingLayout = null;
  }
}
