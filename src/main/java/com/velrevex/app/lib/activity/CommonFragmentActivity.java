/*
 * FragmentActivity counterpart of CommonActivity, without layout binding or status bar helpers.
 * Each instance gets a random UUID aid, and dispatchTouchEvent first lets SideslipFinish close the
 * page on a right swipe from the left edge. Normal dispatch is skipped when that check consumes
 * the event.
 */
package com.velrevex.app.lib.activity;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import java.util.UUID;

/**
 * FragmentActivity基类：页面标识aid，右滑关闭（与CommonActivity相同）
 */
public class CommonFragmentActivity extends FragmentActivity {

    /** 页面唯一标识 */
    public String aid = UUID.randomUUID().toString();

    private final SideslipFinish sideslipFinish = new SideslipFinish();

    /**
     * 是否允许从屏幕左边缘右滑关闭页面
     */
    public void setIsSideslipFinish(boolean isSideslipFinish) {
        sideslipFinish.enabled = isSideslipFinish;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return sideslipFinish.onTouch(this, ev) || super.dispatchTouchEvent(ev);
    }
}
