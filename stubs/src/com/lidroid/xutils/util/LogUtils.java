// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils, not served by any registry): writes to android.util.Log
// with the calling class as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] = tag(), [1] = the LogUtils method, [2] = its caller
        if (stack.length > 2) {
            String cls = stack[2].getClassName();
            int dot = cls.lastIndexOf('.');
            return (dot >= 0 ? cls.substring(dot + 1) : cls) + "." + stack[2].getMethodName();
        }
        return "LogUtils";
    }

    public static void d(String content) {
        Log.d(tag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(tag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(tag(), String.valueOf(content), tr);
    }
}
