package com.velrevex.special_route.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

public class SaveImagePath {

	/**
	 * Static, so every instance sees the same path. It stays null until set or until camera is
	 * called.
	 */
	private static String cameraPath;

	private static SaveImagePath instance;

	public static synchronized SaveImagePath instance() {

		if (instance == null) {
			instance = new SaveImagePath();
		}
		return instance;
	}

	/**设置拍照后图片存放的路径*/
	public void setCameraPath(String _path) {
		cameraPath = _path;
	}

	/**
	 * 拍照后图片存放的路径
	 * @param activity Activity
	 */
	public void camera(Activity activity) {
		cameraPath = FileUtils.getCapturePath(activity);
		try {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new java.io.File(cameraPath))).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
		} catch (RuntimeException e) {
			ToastUtils.toastShort(activity, "无法打开相机");
		}
	}

	/**
	 * @return Path of take photo
	 */
	public String getCameraPath() {
		return cameraPath;
	}
	

}
