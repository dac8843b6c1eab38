/*
 * Wires HaveToDoFragment's views for a given source. bind looks up each required view by id, casts
 * it into the matching fragment field, and attaches debounced click listeners that forward to the
 * fragment's selectall and btn_entrucking methods; unbind clears those same fields. The
 * description string passed with each lookup names the field and method, so a missing or wrongly
 * typed view reports which binding failed. bind must run before the fragment touches these fields.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.UILoadListView;

public class HaveToDoFragment$$ViewBinder<T extends HaveToDoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
    target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
    view = finder.findRequiredView(source, R.id.tv_waybillNum, "field 'tv_waybillNum'");
    target.tv_waybillNum = finder.castView(view, R.id.tv_waybillNum, "field 'tv_waybillNum'");
    view = finder.findRequiredView(source, R.id.tv_totalWeight, "field 'tv_totalWeight'");
    target.tv_totalWeight = finder.castView(view, R.id.tv_totalWeight, "field 'tv_totalWeight'");
    view = finder.findRequiredView(source, R.id.tv_totalVolume, "field 'tv_totalVolume'");
    target.tv_totalVolume = finder.castView(view, R.id.tv_totalVolume, "field 'tv_totalVolume'");
    view = finder.findRequiredView(source, R.id.tv_totacost, "field 'tv_totacost'");
    target.tv_totacost = finder.castView(view, R.id.tv_totacost, "field 'tv_totacost'");
    // Both the check image and the select-all label route clicks to the same selectall method, so
    // tapping either toggles the selection the same way.
    view = finder.findRequiredView(source, R.id.iv_select_all, "field 'iv_select_all' and method 'selectall'");
    target.iv_select_all = finder.castView(view, R.id.iv_select_all, "field 'iv_select_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectall();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'selectall'");
    target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectall();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_entrucking, "field 'btn_entrucking' and method 'btn_entrucking'");
    target.btn_entrucking = finder.castView(view, R.id.btn_entrucking, "field 'btn_entrucking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_entrucking();
      }
    });
  }

  /**
   * Nulls exactly the eight fields bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.uil_content = null;
    target.tv_waybillNum = null;
    target.tv_totalWeight = null;
    target.tv_totalVolume = null;
    target.tv_totacost = null;
    target.iv_select_all = null;
    target.tv_select_all = null;
    target.btn_entrucking = null;
  }
}
