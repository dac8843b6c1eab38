/*
 * Thin wrappers over android.util.Log; every overload except d(tag, msg) logs under the fixed tag
 * LogUtil.
 */
package com.velrevex.app.lib.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Exception e) {
        // Passing the exception logs its stack trace with the message.
        Log.e(TAG, msg, e);
    }
}
