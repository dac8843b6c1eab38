/*
 * Holds an address with its contact details, and getErrorMessage checks whether they are complete,
 * returning a prompt or an empty string.
 */
package com.velrevex.special_route.entity;

import android.text.TextUtils;

/**
 * 地址信息实体
 */
public class AddressEntity {
	public String areaCode; //所在地
	/**
	 * Any nonzero value takes the area branch in getErrorMessage.
	 */
	public int type = 0;//所在地经纬度 0点位 1区域
	public String addressDetail;
	public String longitude;
	public String latitude;
	public String addressId;//地址id
	public String addressType;
	public String receiverName;//联系人
	public String receiverPhone;//手机号
	public String areaName;
	public AddressEntity(){

	}

	public AddressEntity(String areaCode, String addressDetail) {
		this.areaCode = areaCode;
		this.addressDetail = addressDetail;
	}

	public AddressEntity(int type) {
		this.type = type;
	}

	/**
	 * 检测联系人信息完整性和正确性
	 */
	public String getErrorMessage() {
		// The checks run in order and later ones overwrite earlier messages, so the contact checks
		// win. For example, type 1 with no areaCode and no receiverPhone returns the phone prompt.
		// Type 0 needs addressDetail, then longitude. Other types need areaCode, and need detail
		// or location only when the other one is given. Latitude is never checked.
		String mErrorMessage = "";
		if (type == 0) {
			if (TextUtils.isEmpty(addressDetail)) {
				mErrorMessage = "详细地址还没有填写哦";
			} else if (TextUtils.isEmpty(longitude)) {
				mErrorMessage = "还没有定位哦";
			}
		} else {
			if (TextUtils.isEmpty(areaCode)) {
				mErrorMessage = "还没有选择区域哦";
			}

				if (!TextUtils.isEmpty(longitude)&&TextUtils.isEmpty(addressDetail)) {
					mErrorMessage = "详细地址还没有填写哦";
				}

			if (TextUtils.isEmpty(longitude)&&!TextUtils.isEmpty(addressDetail)) {
				mErrorMessage = "还没有定位哦";
			}
		}

		if (TextUtils.isEmpty(receiverPhone)) {
			mErrorMessage = "手机号码还没有填写哦";
		} else if (TextUtils.isEmpty(receiverName)) {
			mErrorMessage = "联系人还没有填写哦";
		}
		return mErrorMessage;
	}
}
