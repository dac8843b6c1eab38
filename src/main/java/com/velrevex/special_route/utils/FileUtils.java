/*
 * Static helpers over app storage. appDir resolves named folders, external app storage first and
 * internal otherwise, and these back the temp, image and capture paths. Other methods copy files
 * or a raw database. Some launch the camera, gallery and crop screens with fixed request codes 1,
 * 3 and 2, which the calling activity must match in onActivityResult.
 */
package com.velrevex.special_route.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.velrevex.special_route.WytApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用文件目录与文件复制
 */
public class FileUtils {

	private static File appDir(String name) {
		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// files directory then stands in. A failed mkdirs is not reported.
		File dir = WytApplication.applicationContext.getExternalFilesDir(name);
		if (dir == null) {
			dir = new File(WytApplication.applicationContext.getFilesDir(), name);
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 数据库所在目录
	 */
	public static String getAppDataBasePath(String dbName) {
		return WytApplication.applicationContext.getDatabasePath(dbName).getParent();
	}

	/**
	 * 把raw资源中的数据库复制到dirPath目录，文件名为资源名加".db"；已存在时不复制
	 *
	 * @return 数据库文件存在时为true
	 */
	public static boolean copyDatabaseFromRaw(Context context, String dirPath, int rawId) {
		File dir = new File(dirPath);
		dir.mkdirs();
		// The file is named after the resource entry, so a raw resource "area" becomes "area.db".
		File dbFile = new File(dir, context.getResources().getResourceEntryName(rawId) + ".db");
		// An existing file is never overwritten, so a newer raw database reaches users only after
		// the old file is removed.
		if (dbFile.exists()) {
			return true;
		}
		try (InputStream in = context.getResources().openRawResource(rawId);
			 OutputStream out = new FileOutputStream(dbFile)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the partial file keeps a truncated copy from passing the exists check on
			// the next call.
			dbFile.delete();
			return false;
		}
	}

	/**
	 * 临时目录下type子目录中的文件
	 */
	public static File createTempFile(String type, String fileName) {
		// Only the directories are created; the returned file itself does not exist yet.
		File dir = new File(getAppTempDir(), type);
		dir.mkdirs();
		return new File(dir, fileName);
	}

	public static String getAppTempDir() {
		return appDir("temp").getAbsolutePath();
	}

	public static String getAppImageDir() {
		return appDir("image").getAbsolutePath();
	}

	/**
	 * 更新安装包的下载目录：公共目录的类型名（DownloadManager.Request.setDestinationInExternalPublicDir
	 * 只接受标准目录）
	 */
	public static String getAppDownloadDir() {
		// This is a directory type name, not a path.
		return Environment.DIRECTORY_DOWNLOADS;
	}

	/**
	 * 打开相机拍照(请求码1)，返回照片的保存路径
	 */
	public static String getCapturePath(Activity activity) {
		// The file is named after the current millisecond. The authority must match a FileProvider
		// declared as the package name plus ".fileprovider".
		File file = new File(appDir("capture"), System.currentTimeMillis() + ".jpg");
		try {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file))
					.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
		} catch (RuntimeException e) {
			ToastUtils.toastShort(activity, "无法打开相机");
		}
		// The path is returned even when the camera could not be opened or no photo is taken, so
		// callers should check that the file exists before using it.
		return file.getAbsolutePath();
	}

	/** 外部存储是否可用 */
	public static boolean isSDExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 目录不存在时创建 */
	public static void checkAndMakeDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** 复制文件，成功时为true */
	public static boolean copy(String fromPath, String toPath) {
		try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 通知媒体库收录新保存的文件，使其出现在相册中 */
	public static void scanMediaFileDataBase(Context context, String filePath) {
		MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
	}

	/** 图片保存目录 */
	public static String getImageSavePath() {
		return getAppImageDir();
	}

	/** 当前时间，用于文件名，如 20240101093000 */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** 打开系统相册选图，结果在 onActivityResult 的请求码3中 */
	public static void getSystemImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 3);
	}

	/** 裁剪图片（1:1，150x150），裁剪后的图片在 onActivityResult 的请求码2中，extras 的 "data" */
	public static void startPhotoZoom(Uri uri, Activity activity) {
		try {
			// file: URIs are rewritten as content URIs through the same FileProvider so the crop
			// app can be granted read access; other schemes pass through unchanged.
			if ("file".equals(uri.getScheme())) {
				uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			// With return-data, the cropped 150x150 bitmap travels inside the result Intent rather
			// than in a file.
			intent.putExtra("return-data", true);
			activity.startActivityForResult(intent, 2);
		} catch (RuntimeException e) {
			ToastUtils.toastShort(activity, "无法裁剪图片");
		}
	}
}
