/*
 * Connects the views of the order filter screen to the activity. bind looks up each required view
 * by its resource ID, casts it to the type of the matching activity field and stores it, and
 * attaches click listeners that forward to the activity's handlers. The two time rows are both
 * stored and clickable, while the two branch rows and the two buttons are only clickable. unbind
 * later clears the stored view fields so the activity no longer holds them, and leaves the
 * listeners set in bind on the views.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

/**
 * Generic over the activity type so subclasses of OrderFilterActivity can reuse this binder; it
 * writes the package-visible fields directly, which works because both classes share a package.
 */
public class OrderFilterActivity$$ViewBinder<T extends OrderFilterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method it serves, which the finder puts
   * in its error when a required view is absent or has the wrong type, so a layout missing any of
   * these IDs fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each cast and store must follow its own
    // lookup before view is overwritten.
    view = (View) finder.findRequiredView(source, R.id.tv_start_time, "field 'mStartTimeTv'");
    target.mStartTimeTv = (TextView) finder.castView(view, R.id.tv_start_time, "field 'mStartTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_time, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) finder.castView(view, R.id.tv_end_time, "field 'mEndTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_company_branch, "field 'tv_company_branch'");
    target.tv_company_branch = (TextView) finder.castView(view, R.id.tv_company_branch, "field 'tv_company_branch'");
    view = (View) finder.findRequiredView(source, R.id.tv_transfer_branch, "field 'tv_transfer_branch'");
    target.tv_transfer_branch = (TextView) finder.castView(view, R.id.tv_transfer_branch, "field 'tv_transfer_branch'");
    view = (View) finder.findRequiredView(source, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    target.tv_waybill_no = (EditText) finder.castView(view, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = (EditText) finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tv_consignee_address'");
    target.tv_consignee_address = (EditText) finder.castView(view, R.id.tv_consignee_address, "field 'tv_consignee_address'");
    view = (View) finder.findRequiredView(source, R.id.tv_shipper, "field 'tv_shipper'");
    target.tv_shipper = (EditText) finder.castView(view, R.id.tv_shipper, "field 'tv_shipper'");
    view = (View) finder.findRequiredView(source, R.id.tv_consignee, "field 'tv_consignee'");
    target.tv_consignee = (EditText) finder.castView(view, R.id.tv_consignee, "field 'tv_consignee'");
    view = (View) finder.findRequiredView(source, R.id.layout_all, "field 'layout_all'");
    target.layout_all = (LinearLayout) finder.castView(view, R.id.layout_all, "field 'layout_all'");
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // This row is both stored in ll_start_time, so bindData can change its visibility, and wired
    // to onClickViews; the end time row below follows the same pattern.
    view = (View) finder.findRequiredView(source, R.id.ll_start_time, "field 'll_start_time' and method 'onClickViews'");
    target.ll_start_time = (LinearLayout) finder.castView(view, R.id.ll_start_time, "field 'll_start_time'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time' and method 'onClickViews'");
    target.ll_end_time = (LinearLayout) finder.castView(view, R.id.ll_end_time, "field 'll_end_time'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    // Only a click handler is bound here and no field is set; both branch rows call selectBranch,
    // which tells them apart by view ID.
    view = (View) finder.findRequiredView(source, R.id.ll_company_branch, "method 'selectBranch'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBranch(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_transfer_branch, "method 'selectBranch'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBranch(p0);
      }
    });
    // The complete and reset buttons are wired only to their handlers, and no field refers to
    // them.
    view = (View) finder.findRequiredView(source, R.id.btn_complete, "method 'onClickComplete'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickComplete(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_reset, "method 'onClickReset'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickReset(p0);
      }
    });
  }

  /**
   * Clears only the thirteen view fields set in bind, and leaves the click listeners attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.tv_company_branch = null;
    target.tv_transfer_branch = null;
    target.tv_waybill_no = null;
    target.tv_goods_name = null;
    target.tv_consignee_address = null;
    target.tv_shipper = null;
    target.tv_consignee = null;
    target.layout_all = null;
    target.scrollView = null;
    target.ll_start_time = null;
    target.ll_end_time = null;
  }
}
