/*
 * Looks up the title text, snippet text and area layout of a MapInfoWindow in the given source and
 * assigns them to its fields, failing with the quoted field name if any id is missing. unbind sets
 * all three fields back to null so the views are no longer held.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class MapInfoWindow$$ViewBinder<T extends MapInfoWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView also checks that the found view fits the field's type, TextView here.
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_map_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_map_snippet, "field 'mSnippetTv'");
    target.mSnippetTv = finder.castView(view, R.id.tv_map_snippet, "field 'mSnippetTv'");
    view = finder.findRequiredView(source, R.id.ll_area_title, "field 'mAreaLayout'");
    target.mAreaLayout = finder.castView(view, R.id.ll_area_title, "field 'mAreaLayout'");
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSnippetTv = null;
    target.mAreaLayout = null;
  }
}
