/*
 * Wraps one Baidu LocationClient, which is kept in static fields and built once, the first time
 * instance() runs. That setup turns on address lookup and GPS, selects bd09ll coordinates and sets
 * a periodic interval. instance() must be called before opening, closing or requesting, because
 * the client only exists after initLbsConfig. Each fix arrives in onReceiveLocation, which maps
 * the reported city to an area code in MCache. It also copies formatted coordinates and the
 * address into the cached user, if there is one.
 */
package com.velrevex.special_route.view.location.lbs;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.StringUtils;

public class LbsLocationManager implements BDLocationListener {

	private static final String TAG="LbsLocationManager";
	private static LbsLocationManager instance = null;
	
	private static LocationClient locationClient;
	private static LocationClientOption option;

	public LbsLocationManager() {}

	public synchronized static LbsLocationManager instance() {
		if(instance == null) {
			instance = new LbsLocationManager();
			
			LbsLocationManager.initLbsConfig();
		}
		
		return instance;
	}
	
	private static void initLbsConfig() {
		locationClient = new LocationClient(AppConfig.getContext());
		
		option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");//设置坐标类型
		// Interval in milliseconds: 1000 * 60 * 60 = 3,600,000, so periodic fixes come once an
		// hour, and requestLocation can ask for one in between.
		option.setScanSpan(1000 * 60 * 60);
		
		locationClient.setLocOption(option);
	}
	
	/**
	 * 打开LBS定位
	 */
	public void openLbsLocation() {
		// Registration and start happen only while the client is stopped, so a repeat call on a
		// running client does nothing.
		if(!locationClient.isStarted()) {
			locationClient.registerLocationListener(this);
			locationClient.start();
		}
	}
	
	/**
	 * 关闭LBS定位
	 */
	public void colseLbsLocation() {
		if(locationClient.isStarted()) {
			locationClient.stop();
		}
	}
	
	public void requestLocation() {
		locationClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			Log.e(TAG,"!!!!!!!!!!!!!!!!!location取不到值");
		}else{
			
			Log.d("test1","Longitude : " + location.getLongitude() + "  Latitude : " +location.getLatitude()+"地址:"+location.getAddrStr());
			
			if (StringUtils.notEmpty(location.getCity())) {
				
				AreaInfo arena = CommonManager.getInstance().getAreaByName(location.getCity().trim());
				
				// If no area matches the trimmed city name, the previously cached area code stays
				// as it is.
				if(arena != null) {
					MCache.setCurrent_area_code(arena.getCode());
				}
				
					Log.d("location","CityCode: " + location.getCityCode() + " City : " + location.getCity()+"地址:"+location.getAddrStr());				
			}
			
			// Coordinates are written only when a user is cached, and each passes through
			// AppTools.locationFormat before being turned into a string.
			if(MCache.getUser() != null) {
				String longitude = String.valueOf(AppTools.locationFormat(location.getLongitude()));
				String latitude = String.valueOf(AppTools.locationFormat(location.getLatitude()));
				MCache.getUser().setLongitude(longitude);
				MCache.getUser().setLatitude(latitude);
				MCache.getUser().setCurrent_location(location.getAddrStr());
			}
		}
	}

}
