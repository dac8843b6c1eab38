/*
 * Looks up each view the fragment needs by resource id in the given source, casts it to its
 * field's type and stores it on the target. It then attaches debounced click listeners to the two
 * phone icons, which call the fragment's telephone and shipperPhone methods. unbind clears the
 * sixteen stored fields so the fragment stops holding the views, but it leaves the click listeners
 * on the views.
 */
package com.velrevex.special_route.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

/**
 * Generic over T, so the same binder serves NewWaybillInformationFragment or any subclass of it.
 * It writes the fragment's package-private fields directly, which is why it has to live in the
 * fragment's package.
 */
public class NewWaybillInformationFragment$$ViewBinder<T extends NewWaybillInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each found view is only needed
    // until it is cast into a field or given a listener.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // source. castView does the same when the view's type does not match the field. A layout
    // missing any of these ids therefore stops binding at that point, and later fields stay unset.
    view = finder.findRequiredView(source, R.id.ll_goods_info, "field 'll_goods_info'");
    target.ll_goods_info = finder.castView(view, R.id.ll_goods_info, "field 'll_goods_info'");
    view = finder.findRequiredView(source, R.id.tv_waybillStatus, "field 'tv_waybillStatus'");
    target.tv_waybillStatus = finder.castView(view, R.id.tv_waybillStatus, "field 'tv_waybillStatus'");
    view = finder.findRequiredView(source, R.id.tv_waybillNo, "field 'tv_waybillNo'");
    target.tv_waybillNo = finder.castView(view, R.id.tv_waybillNo, "field 'tv_waybillNo'");
    view = finder.findRequiredView(source, R.id.tv_createTime, "field 'tv_createTime'");
    target.tv_createTime = finder.castView(view, R.id.tv_createTime, "field 'tv_createTime'");
    view = finder.findRequiredView(source, R.id.tv_shipper, "field 'tv_shipper'");
    target.tv_shipper = finder.castView(view, R.id.tv_shipper, "field 'tv_shipper'");
    view = finder.findRequiredView(source, R.id.tv_shippingAddress, "field 'tv_shippingAddress'");
    target.tv_shippingAddress = finder.castView(view, R.id.tv_shippingAddress, "field 'tv_shippingAddress'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field 'tv_consignee'");
    target.tv_consignee = finder.castView(view, R.id.tv_consignee, "field 'tv_consignee'");
    view = finder.findRequiredView(source, R.id.tv_consigneeAddress, "field 'tv_consigneeAddress'");
    target.tv_consigneeAddress = finder.castView(view, R.id.tv_consigneeAddress, "field 'tv_consigneeAddress'");
    view = finder.findRequiredView(source, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    target.tv_startBranchName = finder.castView(view, R.id.tv_startBranchName, "field 'tv_startBranchName'");
    view = finder.findRequiredView(source, R.id.tv_transferBranchName, "field 'tv_transferBranchName'");
    target.tv_transferBranchName = finder.castView(view, R.id.tv_transferBranchName, "field 'tv_transferBranchName'");
    view = finder.findRequiredView(source, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    target.tv_endAreaName = finder.castView(view, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.tv_totalFreight = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.tv_freight_details, "field 'tv_freight_details'");
    target.tv_freight_details = finder.castView(view, R.id.tv_freight_details, "field 'tv_freight_details'");
    view = finder.findRequiredView(source, R.id.tv_branchName, "field 'tv_branchName'");
    target.tv_branchName = finder.castView(view, R.id.tv_branchName, "field 'tv_branchName'");
    view = finder.findRequiredView(source, R.id.tv_receiptNumber, "field 'tv_receiptNumber'");
    target.tv_receiptNumber = finder.castView(view, R.id.tv_receiptNumber, "field 'tv_receiptNumber'");
    // The two icons are looked up only to attach listeners and are not kept in a field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_telephone, "method 'telephone'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap opens the dialer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.telephone();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shipperPhone, "method 'shipperPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.shipperPhone();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here. The views and their listeners, which reach target through
    // the anonymous classes, are left as they are.
    target.ll_goods_info = null;
    target.tv_waybillStatus = null;
    target.tv_waybillNo = null;
    target.tv_createTime = null;
    target.tv_shipper = null;
    target.tv_shippingAddress = null;
    target.tv_consignee = null;
    target.tv_consigneeAddress = null;
    target.tv_startBranchName = null;
    target.tv_transferBranchName = null;
    target.tv_endAreaName = null;
    target.tv_remark = null;
    target.tv_totalFreight = null;
    target.tv_freight_details = null;
    target.tv_branchName = null;
    target.tv_receiptNumber = null;
  }
}
