/*
 * Reacts to the system's download-complete broadcast. It clears the "downloading update" flags
 * held by two activities, then looks up the finished download. When the file's MIME type is an
 * Android package it opens the installer; a missing file produces a failure toast instead.
 */
package com.velrevex.special_route.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.view.MoreActivity;
import com.velrevex.special_route.view.TabPersonCenterActivity;

/**
 * 下载完成：下载的是安装包时打开系统安装界面，并清除"正在下载更新"的标记
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

	private static final String APK_MIME = "application/vnd.android.package-archive";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Cleared for any finished download, before success is known, so a failed download still
		// lets the user check for updates again.
		MoreActivity.isDownloadApp = false;
		TabPersonCenterActivity.isDownloadApp = false;
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Null when the id is unknown, as with the -1 default, or when the download did not
		// succeed.
		Uri apk = manager.getUriForDownloadedFile(id);
		if (apk == null) {
			ToastUtils.toastShort(context, "下载失败，请稍后重试");
		} else if (APK_MIME.equals(manager.getMimeTypeForDownloadedFile(id))) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(apk, APK_MIME);
			// NEW_TASK is needed to start an activity from a receiver's context, and the read
			// grant lets the installer open the content URI.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
		}
	}
}
