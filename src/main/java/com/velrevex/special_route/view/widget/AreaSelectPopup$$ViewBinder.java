/*
 * Connects AreaSelectPopup to its inflated layout. bind looks up eight required views by id,
 * stores them in the popup's package-visible fields, and attaches click listeners to the three
 * tabs and the top and bottom areas. Those listeners forward each tap to the matching popup
 * handler. unbind clears the same eight fields, and bind must run before any of them is used.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class AreaSelectPopup$$ViewBinder<T extends AreaSelectPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with a message naming the quoted field, if the id is missing from
    // the layout; the quoted text only feeds that message.
    view = finder.findRequiredView(source, R.id.province_grid_view, "field 'mProvinceGv'");
    target.mProvinceGv = finder.castView(view, R.id.province_grid_view, "field 'mProvinceGv'");
    view = finder.findRequiredView(source, R.id.city_grid_view, "field 'mCityGv'");
    target.mCityGv = finder.castView(view, R.id.city_grid_view, "field 'mCityGv'");
    view = finder.findRequiredView(source, R.id.area_grid_view, "field 'mDistrictGv'");
    target.mDistrictGv = finder.castView(view, R.id.area_grid_view, "field 'mDistrictGv'");
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onProvinceTagClick'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    // The debouncing listener drops repeat taps that arrive before the previous one is handled, so
    // a fast double tap switches the tab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onProvinceTagClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onCityTagClick'");
    target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCityTagClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onDistrictTagClick'");
    target.tab3 = finder.castView(view, R.id.tab3, "field 'tab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDistrictTagClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top1, "field 'top' and method 'onTopViewClick'");
    // top and bottom are declared as plain View, so they are stored without a cast.
    target.top = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTopViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom1, "field 'bottom' and method 'onBottomViewClick'");
    target.bottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBottomViewClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mProvinceGv = null;
    target.mCityGv = null;
    target.mDistrictGv = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.top = null;
    target.bottom = null;
  }
}
