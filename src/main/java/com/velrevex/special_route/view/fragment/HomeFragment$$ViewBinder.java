/*
 * Connects HomeFragment's six view fields to their layout views. bind finds each required view by
 * id and casts it into the matching field, with a description naming the field so a missing or
 * mistyped view reports which one failed. unbind sets the same six fields back to null. No click
 * listeners are attached here; the fragment sets its own in bindData and bindEvents.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.CircleIndicator;
import com.velrevex.special_route.view.widget.autoscrollviewpager.AutoScrollViewPager;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_home, "field 'gv_home'");
    target.gv_home = finder.castView(view, R.id.gv_home, "field 'gv_home'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.iv_scanning, "field 'iv_scanning'");
    target.iv_scanning = finder.castView(view, R.id.iv_scanning, "field 'iv_scanning'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
  }

  /**
   * Clears only the field references; listeners the fragment set on these views stay on the views.
   */
  @Override public void unbind(T target) {
    target.gv_home = null;
    target.view_pager = null;
    target.indicator = null;
    target.iv_scanning = null;
    target.et_search = null;
    target.tv_search = null;
  }
}
