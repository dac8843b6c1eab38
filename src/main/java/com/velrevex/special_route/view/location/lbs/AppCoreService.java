/*
 * A background service that keeps location tracking running through LbsLocationManager. It opens
 * tracking on create, asks for a fix on each start command and closes tracking on destroy.
 */
package com.velrevex.special_route.view.location.lbs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：登录后开启定位，定位结果由 LbsLocationManager 写入当前城市和用户位置
 */
public class AppCoreService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		LbsLocationManager.instance().openLbsLocation();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request triggers a new location request. START_STICKY asks the system to
		// recreate the service if it is killed.
		LbsLocationManager.instance().requestLocation();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		LbsLocationManager.instance().colseLbsLocation();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
