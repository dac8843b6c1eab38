/*
 * Static helpers that read the app's version code and network state through AppConfig's context,
 * round coordinates to six decimals, and turn a past timestamp into a relative Chinese phrase.
 */
package com.velrevex.special_route.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrevex.special_route.config.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用工具：版本号、网络状态、坐标格式、相对时间
 */
public class AppTools {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 应用的版本号，取不到时为0
	 */
	public static int getVersionCode() {
		Context context = AppConfig.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean netWorkJuder() {
		ConnectivityManager cm = (ConnectivityManager) AppConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 经纬度保留6位小数
	 */
	public static double locationFormat(double value) {
		// new BigDecimal(double) takes the exact binary value, so a decimal that looks like an
		// exact half may still round down.
		return new BigDecimal(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 距今多久：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
	 */
	public static String howTimeAgo(Context context, Long time) {
		// A future time gives a negative gap and falls into "刚刚", and a null time throws on
		// unboxing. Each unit is truncated: 5,400,000 ms (90 minutes) gives 5400000 / HOUR = 1, so
		// "1小时前". From 30 days on, the absolute date is shown instead.
		long ago = System.currentTimeMillis() - time;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		} else if (ago < 30 * DAY) {
			return ago / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
