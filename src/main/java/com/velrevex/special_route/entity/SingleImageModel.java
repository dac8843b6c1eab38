/*
 * Serializable entry in an image picker list.
 */
package com.velrevex.special_route.entity;

import java.io.Serializable;

/**
 * 选图页的一张图片：文件路径、修改时间，及是否已选中
 */
public class SingleImageModel implements Serializable {
	public String path;
	public long date;
	/**
	 * Starts false; the constructor sets only path and date.
	 */
	public boolean isPicked;

	public SingleImageModel(String path, long date) {
		this.path = path;
		this.date = date;
	}
}
