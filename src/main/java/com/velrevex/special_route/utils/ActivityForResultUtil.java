/*
 * Distinct request codes, 0 to 4, passed to startActivityForResult so that onActivityResult can
 * tell which request returned. A new code needs a value not already used.
 */
package com.velrevex.special_route.utils;

/**
 * 消息【ActivityForResult】调用函数的码值
 * 
 * @ClassName ActivityForResultUtil
 */
public class ActivityForResultUtil {
	public static final int REQUESTCODE_EDITSIGNATURE = 0;
	public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;
	/* 裁剪用户头像 */
	public static final int REQUESTCODE_UPLOADAVATAR_CROP = 2;
	public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 3;
	public static final int REQUESTCODE_UPLOADPHOTO_CAMERA = 4;
}
