/*
 * Hashes a string's UTF-8 bytes with MessageDigest and formats the 16 digest bytes as 32
 * upper-case hex digits, two per byte. The instance is a stateless singleton, and a null input
 * throws.
 */
package com.velrevex.special_route.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位大写十六进制
 */
public class MD5Encryption {

	private static final MD5Encryption instance = new MD5Encryption();

	private MD5Encryption() {
	}

	public static MD5Encryption getInstance() {
		return instance;
	}

	/**
	 * 字符串按UTF-8编码后的MD5
	 */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from sign-extending, so -1 prints as
				// "FF".
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
