/*
 * Holds the path where a camera photo is saved, set either directly or from
 * FileUtils.getCapturePath, so it can be read back after the capture.
 */
package com.velrevex.special_route.utils;

import android.app.Activity;

public class SaveImagePath {

	/**
	 * Static, so every instance sees the same path; it is null until camera or setCameraPath is
	 * called.
	 */
	private static String cameraPath;

	private static SaveImagePath instance;

	/**
	 * synchronized, so concurrent first calls create just one instance.
	 */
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
	}

	/**
	 * @return Path of take photo
	 */
	public String getCameraPath() {
		return cameraPath;
	}
	

}
