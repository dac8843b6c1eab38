/*
 * Connects the views of PlatformTransactionInfoActivity's layout to that activity's fields and
 * click methods, and clears those fields again. bind() looks up each view by id in the given
 * source, casts it into the matching field, and attaches a click listener where a handler method
 * exists. Two views, the phone icons, get only a listener and no field. unbind() nulls only the
 * fields that bind() filled.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class PlatformTransactionInfoActivity$$ViewBinder<T extends com.velrevex.special_route.view.activity.PlatformTransactionInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is assigned before that view's listener is
    // attached, so the listener always belongs to the view just looked up.
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the error text triggers one reload rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_error();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    view = finder.findRequiredView(source, R.id.tv_createTime, "field 'tv_createTime'");
    target.tv_createTime = finder.castView(view, R.id.tv_createTime, "field 'tv_createTime'");
    view = finder.findRequiredView(source, R.id.tv_shipper, "field 'tv_shipper'");
    target.tv_shipper = finder.castView(view, R.id.tv_shipper, "field 'tv_shipper'");
    view = finder.findRequiredView(source, R.id.tv_shippingAddress, "field 'tv_shippingAddress'");
    target.tv_shippingAddress = finder.castView(view, R.id.tv_shippingAddress, "field 'tv_shippingAddress'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field 'tv_consignee'");
    target.tv_consignee = finder.castView(view, R.id.tv_consignee, "field 'tv_consignee'");
    view = finder.findRequiredView(source, R.id.tv_receiptNumber, "field 'tv_receiptNumber'");
    target.tv_receiptNumber = finder.castView(view, R.id.tv_receiptNumber, "field 'tv_receiptNumber'");
    view = finder.findRequiredView(source, R.id.ll_goods_info, "field 'll_goods_info'");
    target.ll_goods_info = finder.castView(view, R.id.ll_goods_info, "field 'll_goods_info'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.tv_totalFreight = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.tv_freight_details, "field 'tv_freight_details'");
    target.tv_freight_details = finder.castView(view, R.id.tv_freight_details, "field 'tv_freight_details'");
    // The field is btn_zhuan, but the click goes to the method btn_zhan; both names must stay in
    // step with the activity.
    view = finder.findRequiredView(source, R.id.btn_zhuan, "field 'btn_zhuan' and method 'btn_zhan'");
    target.btn_zhuan = finder.castView(view, R.id.btn_zhuan, "field 'btn_zhuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_zhan();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consigneeAddress, "field 'tv_consigneeAddress'");
    target.tv_consigneeAddress = finder.castView(view, R.id.tv_consigneeAddress, "field 'tv_consigneeAddress'");
    // Only a listener is attached here, because the activity has no field for this icon.
    view = finder.findRequiredView(source, R.id.iv_telephone, "method 'telephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telephone();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shipperPhone, "method 'shipperPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shipperPhone();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_error = null;
    target.tv_orderNo = null;
    target.tv_createTime = null;
    target.tv_shipper = null;
    target.tv_shippingAddress = null;
    target.tv_consignee = null;
    target.tv_receiptNumber = null;
    target.ll_goods_info = null;
    target.tv_remark = null;
    target.tv_totalFreight = null;
    target.tv_freight_details = null;
    target.btn_zhuan = null;
    target.tv_consigneeAddress = null;
  }
}
