/*
 * Binds SelectBranchPop to its inflated layout for ButterKnife. bind looks up the outer
 * RelativeLayout, the inner LinearLayout and the ListView by id and casts them into the popup's
 * package-visible fields, and unbind sets those three fields back to null.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SelectBranchPop$$ViewBinder<T extends com.velrevex.special_route.view.widget.SelectBranchPop>
        implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
            final T target, Object source) {
        View view;
        // Each lookup is required, so a layout that lacks one of these ids fails here, with the
        // description naming the field.
        view = finder.findRequiredView(source, R.id.rl_all, "field 'rl_all'");
        target.rl_all = (RelativeLayout) finder.castView(view, R.id.rl_all, "field 'rl_all'");
        view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
        target.ll_all = (LinearLayout) finder.castView(view, R.id.ll_all, "field 'll_all'");
        view = finder.findRequiredView(source, R.id.lv_content, "field 'lv_content'");
        target.lv_content = (ListView) finder.castView(view, R.id.lv_content, "field 'lv_content'");
    }

    @Override
    public void unbind(
            T target) {
        target.rl_all = null;
        target.ll_all = null;
        target.lv_content = null;
    }
}
