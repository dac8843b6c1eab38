/*
 * Looks up resource ids by name at run time through getIdentifier, which yields 0 for an unknown
 * name. The id lookup falls back to layout, and the drawable lookup falls back to mipmap.
 */
package com.velrevex.special_route.utils;

import android.content.Context;

/**
 * 按资源名取资源id（res下的名字，不含扩展名）
 */
public class IDHelper {

	/**
	 * 控件id；没有这个名字的控件时取同名的布局，都没有时为0
	 */
	public static int getViewID(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		return id != 0 ? id : context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	/**
	 * 图片id；drawable下没有时取mipmap下的，都没有时为0
	 */
	public static int getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
	}
}
