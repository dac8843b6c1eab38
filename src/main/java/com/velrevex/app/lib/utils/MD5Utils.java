/*
 * Passes the text to Encrypt.MD5 and returns that result unchanged.
 */
package com.velrevex.app.lib.utils;

/**
 * 密码MD5
 */
public class MD5Utils {

    public static String MD5(String text) {
        return Encrypt.MD5(text);
    }
}
