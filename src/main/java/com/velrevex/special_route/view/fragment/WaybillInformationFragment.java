/*
 * Fills a waybill summary screen from a WaybillInfoEntity handed in through setData: goods, weight
 * and volume, waybill number, addresses, receipt and waybill status, and the pickup and delivery
 * labels. bindData writes the views only when an entity was set. The click handlers open the
 * insurance policy page or the phone dialer.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.WaybillInfoEntity;
import com.velrevex.special_route.view.activity.WebViewActivity;
import com.velrevex.special_route.view.base.BaseFragment;

public class WaybillInformationFragment extends BaseFragment {
	@Bind(R.id.tv_goods_name)
	TextView tv_goods_name;
	@Bind(R.id.tv_totalWeightand)
	TextView tv_totalWeightand;
	@Bind(R.id.tv_waybillNo)
	TextView tv_waybillNo;
	@Bind(R.id.tv_startBranchName)
	TextView tv_startBranchName;
	@Bind(R.id.tv_endSiteName)
	TextView tv_endSiteName;
	@Bind(R.id.tv_receiptStatus)
	TextView tv_receiptStatus;
	@Bind(R.id.tv_waybillStatus)
	TextView tv_state;
	
	@Bind(R.id.tv_pickWay)
	TextView tv_pickWay;
	@Bind(R.id.tv_deliveryWay)
	TextView tv_deliveryWay;
	/**
	 * Declared as a TextView despite its prefix; it is hidden when the waybill has no insurance
	 * download URL.
	 */
	@Bind(R.id.iv_seepolicy)
	TextView iv_seepolicy;
	private WaybillInfoEntity entity=null;

	public void setData(WaybillInfoEntity entity) {
		this.entity=entity;
	}
	@Override
	public int initView() {
		return R.layout.fragment_waybillinformation;
	}

	@Override
	protected void bindData() {
		
		// With no entity set, every view keeps its layout default.
		if (entity!= null) {
			// Only the exact value 1 picks the first label; null, empty or any other value gives
			// the second. The delivery check below works the same way.
			if (!TextUtils.isEmpty(entity.pickWay)&&entity.pickWay
					.equals("1"))
				tv_pickWay.setText("平台提货");
			else
				tv_pickWay.setText("自行送货");
			if (!TextUtils.isEmpty(entity.deliveryWay)&&entity.deliveryWay
					.equals("1"))
				tv_deliveryWay.setText("自行提货");
			else
				tv_deliveryWay.setText("平台送货");
			if(TextUtils.isEmpty(entity.insuranceDownloadUrl)){
				iv_seepolicy.setVisibility(View.GONE);
			}
			tv_goods_name.setText(entity.goodsName);
			// Example: totalWeight 2.5 and totalVolume 10 render as (2.5吨, 10方).
			tv_totalWeightand.setText("(" + entity.totalWeight + "吨, "
					+ entity.totalVolume + "方)");
			tv_waybillNo.setText("运单号  " + entity.waybillNo);
			tv_startBranchName.setText(entity.shipperAddress);
			tv_endSiteName.setText(entity.consigneeAddress);
			tv_receiptStatus.setText(entity.receiptStatus);
			
			// An empty status hides the view rather than showing a blank.
			if (TextUtils.isEmpty(entity.waybillStatus)) {
				tv_state.setVisibility(View.GONE);
			} else {
				tv_state.setText(entity.waybillStatus);
			}
		}
	}

	@Override
	protected void bindEvents() {
	}

	/**
	 * Opens WebViewActivity with the policy URL under link and a fixed title. Like the other click
	 * handlers, it reads entity directly, so setData must have been called first.
	 */
	@OnClick(R.id.iv_seepolicy)
	public void seepolicy() {
		if(!TextUtils.isEmpty(entity.insuranceDownloadUrl)){
			startActivity(new Intent(context,WebViewActivity.class).putExtra("link", entity.insuranceDownloadUrl).putExtra("title", "保单"));
		}
	}
	/**
	 * 联系收货人
	 */
	@OnClick(R.id.tv_telephone)
	public void telephone() {
		// The consignee's mobile number is preferred and the landline is the fallback; when both
		// are empty a toast is shown instead of the dialer.
		String phone="";
		if(!TextUtils.isEmpty(entity.consigneePhone)){
			phone=entity.consigneePhone;
		}else{
			phone=entity.consigneeTelephone;
		}
		
		if(!TextUtils.isEmpty(phone)){
				//用intent启动拨打电话
				Uri uri = Uri.parse("tel:" + phone);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
		}else{
			ToastUtils.toastShort("收货人电话不存在");
		}
			

	}

	@OnClick(R.id.tv_shipperPhone)
	public void shipperPhone() {
		// Picks the branch mobile number, falling back to the branch telephone when it is empty.
		String phone="";
		if(!TextUtils.isEmpty(entity.branchMobilePhone)){
			phone=entity.branchMobilePhone;
		}else{
			phone=entity.branchTelephone;
		}
	
			

	}
}
