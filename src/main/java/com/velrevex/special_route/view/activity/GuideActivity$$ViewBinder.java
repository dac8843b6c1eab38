/*
 * Connects GuideActivity's pager and page indicator for ButterKnife. bind finds each required view
 * by id, casts it and stores it in the target field, and unbind sets both fields back to null.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_activity_viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.guide_activity_viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.indicator = null;
  }
}
