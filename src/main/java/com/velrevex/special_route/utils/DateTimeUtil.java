/*
 * Formats the current time or a given instant as text with SimpleDateFormat, defaulting to the
 * pattern yyyy-MM-dd HH:mm:ss. Each call builds its own formatter, so no formatter state is shared
 * between calls or threads.
 */
package com.velrevex.special_route.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {
	private static final String defaultFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 获取字符串格式为yyyy-MM-dd HH:mm:ss的时间
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		return getCurrentDateTime(defaultFormat);
	}

	/**
	 * 获取字符串格式为yyyyMMddHHmmssSSS的时间
	 * 
	 * @return
	 */
	public static String getTimeStamp() {
		// The pattern yields 17 digits: 4 for the year, 2 each for month, day, hour, minute and
		// second, then 3 for milliseconds.
		return getCurrentDateTime("yyyyMMddHHmmssSSS");
	}

	/**
	 * 获取字符串格式为format格式日期
	 * 
	 * @param format
	 * @return
	 */
	public static String getCurrentDateTime(String format) {
		// The formatter uses the device's default locale and time zone, so the same instant can
		// print differently on two devices.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 将格式为format的时间date格式化后输出
	 * 
	 * @param format
	 * @return
	 */
	public static String getFormatDateTime(String format, Date date) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 将格式为format的时间date格式化后输出
	 * 
	 * @param format
	 * @return
	 */
	public static String getFormatDateTime(String format, Long date) {
		return new SimpleDateFormat(format).format(new Date(date));
	}

	/**
	 * 将格式为format的时间date格式化后输出
	 * 
	 * @param format
	 * @return
	 */
	public static String getFormatDateTime(String format, String date) {
		// The String must hold epoch milliseconds in decimal. "0" formats as the epoch instant in
		// the local zone, and non-numeric text throws NumberFormatException.
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(date)));
	}

	/**
	 * 将默认格式的时间date格式化后输出
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatDateTime(Date date) {
		return getFormatDateTime(defaultFormat, date);
	}

	/**
	 * 获取字符串格式为yyyy-MM-dd格式日期
	 * 
	 * @return
	 */
	public static String getCurrentDate() {
		return getCurrentDateTime("yyyy-MM-dd");
	}

	/**
	 * 获取字符串格式为HH:mm:ss格式日期
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		return getCurrentDateTime("HH:mm:ss");
	}

	/**
	 * 
	 * 获取时间戳
	 * 
	 * @return
	 */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	public static void main(String[] args) {
		System.out.print(getTime());
	}

}
