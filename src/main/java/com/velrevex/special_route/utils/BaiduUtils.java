/*
 * Wraps a Baidu LocationClient for one-shot positioning. startFindLocation configures the client,
 * swaps in a fresh listener and starts it. The first non-null fix stops the client and becomes an
 * AreaInfo, whose district code comes from AreaDataManager, before the caller's listener receives
 * it. jc2bdLatLng separately converts a gcj02 coordinate to bd09.
 */
package com.velrevex.special_route.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.velrevex.special_route.biz.AreaDataManager;
import com.velrevex.special_route.entity.AreaInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 百度定位：单次定位后回调当前地区
 */
public class BaiduUtils {

	private final LocationClient mLocationClient;
	private BDLocationListener mLocationListener;

	public BaiduUtils(Activity activity) {
		mLocationClient = new LocationClient(activity);
	}

	public interface OnLocationListener {
		void onGetAreaInfo(AreaInfo areaInfo);
	}

	/**
	 * 开始单次定位，定位成功后停止定位并回调地区信息
	 */
	public void startFindLocation(final OnLocationListener listener) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// A scan span of 0 asks for a single fix instead of periodic updates.
		option.setScanSpan(0);
		mLocationClient.setLocOption(option);
		// Removing the previous listener keeps repeated calls from delivering one fix to several
		// callbacks.
		if (mLocationListener != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
		}
		mLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored and the client keeps running, waiting for the next one.
				if (location == null) {
					return;
				}
				mLocationClient.stop();
				AreaInfo areaInfo = new AreaInfo();
				// String.valueOf turns a missing province into the text "null", while the other
				// address fields stay null when absent.
				areaInfo.province = String.valueOf(location.getProvince());
				areaInfo.city = location.getCity();
				areaInfo.district = location.getDistrict();
				areaInfo.cityCode = location.getCityCode();
				areaInfo.adCode = AreaDataManager.getInstance().findDisCodeByDistrictName(location.getCity(), location.getDistrict());
				areaInfo.detailAddress = location.getAddrStr();
				areaInfo.latitube = location.getLatitude();
				areaInfo.longitude = location.getLongitude();
				areaInfo.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
				listener.onGetAreaInfo(areaInfo);
			}
		};
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}

	/**
	 * 国测局坐标(gcj02)转百度坐标(bd09)
	 */
	public static LatLng jc2bdLatLng(LatLng latLng) {
		double x = latLng.longitude;
		double y = latLng.latitude;
		// x and y are treated as a vector whose length and angle get small periodic nudges. The
		// result then adds 0.006 to latitude and 0.0065 to longitude; note that LatLng takes
		// latitude first.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
