/*
 * Adds a colored strip view to the window's decor view, as tall as the status bar and pinned to
 * the top, and lets callers show it and set its color or background resource. The strip starts as
 * GONE, so it has no effect until setStatusBarTintEnabled(true). Each new instance adds another
 * strip.
 */
package com.velrevex.app.lib.commontools;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrevex.app.lib.utils.ScreenUtils;

/**
 * 透明状态栏着色：在窗口顶部放一条状态栏高度的色块，内容布局需自行留出状态栏高度
 */
public class SystemStatusManager {

    private final View mStatusBarTintView;

    public SystemStatusManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        // Added last, so it draws above the content view at the top of the window.
        decorView.addView(mStatusBarTintView);
    }

    /**
     * 是否显示状态栏色块
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * @param color 颜色值
     */
    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    /**
     * @param res 颜色或图片资源id
     */
    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
