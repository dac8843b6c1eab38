/*
 * Binds LoadWaybillActivity's title bar, tab strip, pager and error text to their layout ids,
 * after the base activity's bindings. On unbind it clears all four fields after the base class
 * clears its own.
 */
package com.velrevex.special_route.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity$$ViewBinder;
import com.velrevex.special_route.view.widget.SlidingTabLayout;
import com.velrevex.special_route.view.widget.TitleView;

public class LoadWaybillActivity$$ViewBinder<T extends LoadWaybillActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base bindings run first, so inherited fields are set before these.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name when the id is missing, and castView
    // checks the view's type.
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'"
    );
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'stl_tab'");
    target.stl_tab = (SlidingTabLayout) finder.castView(view, R.id.stl_tab, "field 'stl_tab'"
    );
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
    target.vp_content = (ViewPager) finder.castView(view, R.id.vp_content, "field 'vp_content'"
    );
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = (TextView) finder.castView(view, R.id.tv_error, "field 'tv_error'"
    );
  }

  @Override
  public void unbind(T target) {
    // The base fields are released first, then this class's four views.
    super.unbind(target);

    target.titleView = null;
    target.stl_tab = null;
    target.vp_content = null;
    target.tv_error = null;
  }
}
