/*
 * Connects a PlatformTransactionDailog to its inflated layout. bind looks up four views in source,
 * stores them in the target's package-private fields, and routes the cancel and confirm taps to
 * the target's methods; unbind clears the stored field references.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class PlatformTransactionDailog$$ViewBinder<T extends PlatformTransactionDailog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout has no view with this
        // id, so all six ids used here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.et_number, "field 'et_number'");
        target.et_number = finder.castView(view, R.id.et_number, "field 'et_number'");
        view = finder.findRequiredView(source, R.id.et_weight, "field 'et_weight'");
        target.et_weight = finder.castView(view, R.id.et_weight, "field 'et_weight'");
        view = finder.findRequiredView(source, R.id.et_volume, "field 'et_volume'");
        target.et_volume = finder.castView(view, R.id.et_volume, "field 'et_volume'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tv_cancel'");
        // The debouncing listener drops a repeat tap that arrives before it re-enables itself, so
        // quick double taps reach tv_cancel and confirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tv_cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    /**
     * Only the four field references are cleared; the click listeners stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        target.et_number = null;
        target.et_weight = null;
        target.et_volume = null;
        target.tv_name = null;
    }
}
