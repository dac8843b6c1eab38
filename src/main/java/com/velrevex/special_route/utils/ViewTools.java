/*
 * Builds spinner progress dialogs and shows toasts. initProgressDialog and both toast overloads
 * take their context from AppConfig.getContext(), while initPorgress uses the context the caller
 * passes in.
 */
package com.velrevex.special_route.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.velrevex.special_route.config.AppConfig;

public class ViewTools {

	//初始化进度条窗口
	public static ProgressDialog initProgressDialog() {
		ProgressDialog progress = new ProgressDialog(AppConfig.getContext());
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A tap outside this dialog cancels it.
		progress.setCanceledOnTouchOutside(true);
		progress.setMessage("亲,正在加载请稍后");
		return progress;
	}
	
	public static ProgressDialog initPorgress(Context mContext,boolean cancle,String msg) {
		ProgressDialog progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Unlike initProgressDialog, a tap outside does not close this dialog, so whoever shows it
		// has to cancel it.
		progress.setCanceledOnTouchOutside(false);
		// A message that is null, empty or only whitespace is replaced by the default loading
		// text.
		if(msg != null && !msg.trim().equals("")) {
			progress.setMessage(msg);
		}else {
			progress.setMessage("数据加载中,请稍后..");
		}
		return progress;
	}

	//弹出Toast信息
	public static void toast(String toastString,int showedTime) {
		Toast toast = Toast.makeText(AppConfig.getContext(), toastString, showedTime);
		toast.show();
	}
	
	//弹出Toast信息
	public static void toast(String toastString,int showedTime, int gravity, int x, int y) {
		Toast toast = Toast.makeText(AppConfig.getContext(), toastString, showedTime);
		// x and y shift the toast away from the edge or centre that the gravity chooses.
		toast.setGravity(gravity, x, y);       //设置Toast
		toast.show();
	}

}
