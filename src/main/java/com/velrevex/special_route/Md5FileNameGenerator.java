/*
 * Produces disk-cache file names by MD5-encoding the image address.
 */
package com.velrevex.special_route;

import com.velrevex.special_route.utils.MD5.MD5Encoder;

/**
 * 图片磁盘缓存的文件名：图片地址的MD5
 */
public class Md5FileNameGenerator {

	public String generate(String key) {
		return MD5Encoder.encode(key);
	}
}
