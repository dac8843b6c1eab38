/*
 * Writes a bitmap as JPEG to a path and returns Bitmap.compress's result, or false when the file
 * cannot be opened. The stream is closed in every case, and close errors are only logged.
 */
package com.velrevex.special_route.utils;

import android.graphics.Bitmap;

import com.lidroid.xutils.util.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 把图片按JPEG格式保存到文件，quality 为 0-100
	 *
	 * @return 保存成功时为true
	 */
	public static boolean bitmapToFile(Bitmap bitmap, String filePath, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			LogUtils.e(e.getMessage(), e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.e(e.getMessage(), e);
				}
			}
		}
	}
}
