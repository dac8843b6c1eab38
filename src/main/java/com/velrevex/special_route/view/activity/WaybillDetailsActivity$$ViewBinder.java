/*
 * A ButterKnife binder for WaybillDetailsActivity. It first lets the base activity binder bind its
 * own views. It then looks up the title bar, tab strip, pager, error text and error panel by ID
 * and assigns them to the activity's fields. unbind runs the base unbind and then clears those
 * same five fields.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity$$ViewBinder;
import com.velrevex.special_route.view.widget.NoScrollViewPager;
import com.velrevex.special_route.view.widget.SlidingTabLayout;
import com.velrevex.special_route.view.widget.TitleView;

public class WaybillDetailsActivity$$ViewBinder<T extends WaybillDetailsActivity>
        extends BaseFragmentActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binder runs first, so views declared for BaseFragmentActivity are bound
        // before this subclass's fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description if the ID is missing from the
        // layout. castView then checks the view against the field's declared type. Each pair of
        // lines below repeats this for one field.
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.<TitleView>castView(view, R.id.titleView, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.stl_tab, "field 'stl_tab'");
        target.stl_tab = finder.<SlidingTabLayout>castView(view, R.id.stl_tab, "field 'stl_tab'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
        target.vp_content = finder.<NoScrollViewPager>castView(view, R.id.vp_content, "field 'vp_content'");
        view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
        target.tv_error = finder.<TextView>castView(view, R.id.tv_error, "field 'tv_error'");
        view = finder.findRequiredView(source, R.id.rl_error, "field 'rl_error'");
        target.rl_error = finder.<RelativeLayout>castView(view, R.id.rl_error, "field 'rl_error'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields after the parent's unbind drops this activity's references to its
        // views.
        super.unbind(target);
        target.titleView = null;
        target.stl_tab = null;
        target.vp_content = null;
        target.tv_error = null;
        target.rl_error = null;
    }

}
