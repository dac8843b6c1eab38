/*
 * Reads the screen width and the status bar height from an activity.
 */
package com.velrevex.app.lib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽度与状态栏高度
 */
public class ScreenUtils {

    /**
     * 屏幕宽度，单位px
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width of the default display in its current orientation.
        return dm.widthPixels;
    }

    /**
     * 状态栏高度，单位px；系统没有该尺寸时为0
     */
    public static int getStatusHeight(Activity activity) {
        // Looks up the system dimension by name; getIdentifier returns 0 when it does not exist,
        // which gives the 0 fallback.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
