/*
 * Carries freight request inputs, namely endpoint coordinates and branches, together with the
 * returned charges and transit hours, all as strings.
 */
package com.velrevex.special_route.entity;

import android.text.TextUtils;

/**
 * 计算运费请求和响应数据实体
 */
public class CalculateFreightEntity {
	public String mainFreight;// 主运费
	public String pickupCharge;// 送取费
	public String deliveryCharge;// 送货费
	public String initLng; // 发货人经纬度
	public String initLat; // 发货人经纬度
	public String endLng; // 收货人经纬度
	public String endLat; // 收货人经纬度
	public String endBranchId; // 到达网点
	public String deliveryBranchAddress;// 收货网点地址
	public String pickBranchAddress;// 发货网点地址
	public String expressTime ;// 快速小时
	public String normalTime;// 普通运送小时
	/**
	 * Never computed here: total is kept as supplied, not summed from the other charges.
	 */
	public String total;// 总运费=主运费+提送货费
	public String startBranchId;
	
	public String targetCompanyCode; //目标公司code，用来判断能否划卡
	
	public CalculateFreightEntity(){
		
	}

	public CalculateFreightEntity(String mainFreight, String pickupCharge,
			String deliveryCharge) {
		super();
		this.mainFreight = mainFreight;
		this.pickupCharge = pickupCharge;
		this.deliveryCharge = deliveryCharge;
	}

	/**
	 * 空值转0
	 */
	public void eliminateNull() {
		// Replaces null or empty values with "0" in only the four charge fields. For example,
		// total null and mainFreight "12" leave mainFreight unchanged and set total to "0".
		if (TextUtils.isEmpty(mainFreight))
			mainFreight = "0";
		if (TextUtils.isEmpty(pickupCharge))
			pickupCharge = "0";
		if (TextUtils.isEmpty(deliveryCharge))
			deliveryCharge = "0";
		if (TextUtils.isEmpty(total))
			total = "0";
	}

}
