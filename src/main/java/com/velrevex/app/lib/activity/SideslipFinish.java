/*
 * Detects a right swipe that starts near the left edge and finishes the given activity.
 * ACTION_DOWN stores the start point. On ACTION_UP with a 1080 px wide window, the press must have
 * begun left of x 108, moved more than 360 px right and drifted less than 180 px vertically.
 */
package com.velrevex.app.lib.activity;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 从屏幕左边缘右滑关闭页面，CommonActivity与CommonFragmentActivity共用
 */
class SideslipFinish {

    boolean enabled = true;
    private float downX;
    private float downY;

    /**
     * @return 已关闭页面时为true，事件不再分发
     */
    boolean onTouch(Activity activity, MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        int width = activity.getWindow().getDecorView().getWidth();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX < width / 10f
                && ev.getX() - downX > width / 3f && Math.abs(ev.getY() - downY) < width / 6f) {
            activity.finish();
            return true;
        }
        return false;
    }
}
