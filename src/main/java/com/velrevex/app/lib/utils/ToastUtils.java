/*
 * Shows short toasts, with an overload that uses the application context stored in
 * BaseApplication.appContext.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.velrevex.app.lib.application.BaseApplication;

/**
 * 短提示
 */
public class ToastUtils {

    public static void toastShort(String msg) {
        toastShort(BaseApplication.appContext, msg);
    }

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
