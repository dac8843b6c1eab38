/*
 * Maps each Chinese character to the lower-case initial of its pinyin. It encodes the character in
 * GB2312 and finds its area-position code among the section starts. ASCII characters and anything
 * outside the level-one range are returned unchanged.
 */
package com.velrevex.special_route.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母（按GB2312一级汉字的拼音排序区间查找）
 */
public class PinyinUtils {

	/** GB2312区位码中各拼音首字母的起始位置，最后一项为一级汉字的结束位置 */
	private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	/**
	 * 每个汉字换成拼音首字母（小写），其他字符不变；"张三a" 得 "zsa"
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		if (chines == null) {
			return "";
		}
		for (char c : chines.toCharArray()) {
			sb.append(firstLetter(c));
		}
		return sb.toString();
	}

	private static char firstLetter(char c) {
		if (c < 0x80) {
			return c;
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// Each byte minus 160 gives the area and the position. For example, bytes 0xB0
				// 0xA1 give 16 * 100 + 1 = 1601, which is the first section, so 'a'.
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < LETTERS.length; i++) {
					if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
						return LETTERS[i];
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// 不支持GB2312时原样返回
		}
		return c;
	}
}
