/*
 * Binds the start-load screen's views onto its activity fields after the base binder has bound its
 * own. Each view is looked up in the source by id and is required, so a layout missing any of the
 * three ids fails during bind. Unbind clears the same three fields after the base unbind.
 */
package com.velrevex.special_route.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity$$ViewBinder;
import com.velrevex.special_route.view.widget.SlidingTabLayout;

public class StartLoadInfoActivity$$ViewBinder<T extends StartLoadInfoActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'stl_tab'");
    target.stl_tab = finder.castView(view, R.id.stl_tab, "field 'stl_tab'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
    target.vp_content = finder.castView(view, R.id.vp_content, "field 'vp_content'");
    // The clickable view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.stl_tab = null;
    target.vp_content = null;
    target.view = null;
  }
}
