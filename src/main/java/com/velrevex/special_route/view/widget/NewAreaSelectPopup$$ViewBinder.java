/*
 * Wires a NewAreaSelectPopup to its inflated layout through ButterKnife. bind looks up the three
 * wheel views and the confirm and cancel text views by id in the given source and stores them in
 * the target's fields. It then forwards clicks on confirm and cancel to the target's
 * onConfirmBtnClick and onCancel. unbind clears those five fields, so the target must not touch
 * them again until bind runs.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.wheel.views.WheelView;

public class NewAreaSelectPopup$$ViewBinder<T extends NewAreaSelectPopup>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // inflated layout, so each of these ids must exist in the popup layout.
        target.mProvicesView = (WheelView)finder.castView((View)finder.findRequiredView(source, R.id.whv_provinces, "field 'mProvicesView'"), R.id.whv_provinces, "field 'mProvicesView'");
        target.mCityView = (WheelView)finder.castView((View)finder.findRequiredView(source, R.id.whv_cities, "field 'mCityView'"), R.id.whv_cities, "field 'mCityView'");
        target.mDistrictView = (WheelView)finder.castView((View)finder.findRequiredView(source, R.id.whv_districts, "field 'mDistrictView'"), R.id.whv_districts, "field 'mDistrictView'");
        View view = (View)finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTv' and method 'onConfirmBtnClick'");
        target.mConfirmTv = (TextView)finder.castView(view, R.id.tv_confirm, "field 'mConfirmTv'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap on
        // confirm reaches onConfirmBtnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View clicked)
            {
                target.onConfirmBtnClick(clicked);
            }
        });
        View view2 = (View)finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onCancel'");
        target.mCancelTv = (TextView)finder.castView(view2, R.id.tv_cancel, "field 'mCancelTv'");
        view2.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View clicked)
            {
                target.onCancel(clicked);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the target's references are dropped here; the click listeners set in bind stay
        // attached to the views.
        target.mProvicesView = null;
        target.mCityView = null;
        target.mDistrictView = null;
        target.mConfirmTv = null;
        target.mCancelTv = null;
    }
}
