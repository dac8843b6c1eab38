/*
 * Adds long-duration toasts and a toast with a caller-chosen duration to the shared library's
 * ToastUtils; the overload without a context uses AppConfig.getContext().
 */
package com.velrevex.special_route.utils;

import android.content.Context;
import android.widget.Toast;

import com.velrevex.special_route.config.AppConfig;

/**
 * 提示信息；toastShort(String) 与 toastShort(Context,String) 继承自公共库
 */
public class ToastUtils extends com.velrevex.app.lib.utils.ToastUtils {

	public static void toast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void toastLong(String msg) {
		toastLong(AppConfig.getContext(), msg);
	}

	public static void toastLong(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_LONG);
	}
}
