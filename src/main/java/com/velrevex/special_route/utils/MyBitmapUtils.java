/*
 * Hands out two lazily built, shared image loaders, one for head photos and one for goods images.
 * Both cache to disk in the directory from FileUtils.getAppImageDir, with file names from
 * Md5FileNameGenerator. They differ only in the placeholder shown while loading or after a
 * failure.
 */
package com.velrevex.special_route.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.velrevex.special_route.Md5FileNameGenerator;
import com.velrevex.special_route.R;

public class MyBitmapUtils {
	
	
	/**
	 * Built on the first call and reused afterwards. It is created with the context passed on that
	 * first call, and later contexts are ignored.
	 */
	private static BitmapUtils headPhotoBitmap=null;
	
	
	public static BitmapUtils getHeadPhotoBitmap(Context context){
		if(headPhotoBitmap==null){
			headPhotoBitmap = new BitmapUtils(context, FileUtils.getAppImageDir());
			headPhotoBitmap.configDiskCacheEnabled(true);
			headPhotoBitmap.configDiskCacheFileNameGenerator(new Md5FileNameGenerator());
			headPhotoBitmap.configDefaultLoadingImage(R.mipmap.default_header_icon);
			headPhotoBitmap.configDefaultLoadFailedImage(R.mipmap.default_header_icon);
		}
		return headPhotoBitmap;
	}
	
	private static BitmapUtils goodsBitmap=null;
	/**
	 * Same setup as getHeadPhotoBitmap but with default_goods as the placeholder. Both loaders
	 * share one disk cache directory.
	 */
	public static BitmapUtils getGoodsImageBitmap(Context context){
		if(goodsBitmap==null){
			goodsBitmap = new BitmapUtils(context, FileUtils.getAppImageDir());
			goodsBitmap.configDiskCacheEnabled(true);
			goodsBitmap.configDiskCacheFileNameGenerator(new Md5FileNameGenerator());
			goodsBitmap.configDefaultLoadingImage(R.mipmap.default_goods);
			goodsBitmap.configDefaultLoadFailedImage(R.mipmap.default_goods);
		}
		return goodsBitmap;
	}
	
}
