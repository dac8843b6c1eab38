/*
 * Binds SelectAppointTimePopup to its inflated layout for ButterKnife. bind finds the two
 * WheelViews and the tip TextView by id and casts them into the popup's package-visible fields. It
 * also attaches click listeners that pass confirm and cancel taps to onConfirmBtnClick and
 * onCancel. unbind nulls only the three view fields, so the click listeners stay on their views.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.wheel.views.WheelView;

public class SelectAppointTimePopup$$ViewBinder<T extends com.velrevex.special_route.view.widget.SelectAppointTimePopup>
        implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
            final T target, Object source) {
        View view;
        // The description string names the member that needs the view, so an error about a missing
        // or wrongly typed view points to that field or method.
        view = finder
                .findRequiredView(source, R.id.whv_days, "field 'mDaysView'");
        target.mDaysView = (WheelView) finder.castView(view, R.id.whv_days, "field 'mDaysView'");
        view = finder.findRequiredView(source, R.id.whv_range,
                "field 'mRangeView'");
        target.mRangeView = (WheelView) finder.castView(view, R.id.whv_range, "field 'mRangeView'");
        view = finder.findRequiredView(source, R.id.tv_appoint_tip,
                "field 'mTipTv'");
        target.mTipTv = (TextView) finder.castView(view, R.id.tv_appoint_tip, "field 'mTipTv'");
        view = finder.findRequiredView(source, R.id.tv_confirm,
                "method 'onConfirmBtnClick'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on confirm
        // reaches onConfirmBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onConfirmBtnClick(p0);
            }
        });
        view = finder
                .findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onCancel(p0);
            }
        });
    }

    /**
     * Only fields are cleared. The target's methods stay reachable through the listeners for as
     * long as the views live.
     */
    @Override
    public void unbind(
            T target) {
        target.mDaysView = null;
        target.mRangeView = null;
        target.mTipTv = null;
    }
}
