/*
 * Base activity for pages. Each instance gets a random UUID as aid. ButterKnife binds annotated
 * views as soon as a layout id is set. Every touch passes first through a SideslipFinish, which
 * may finish the page on a right swipe from the left edge. When that check finishes the page, the
 * event never reaches the views.
 */
package com.velrevex.app.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.UUID;

import butterknife.ButterKnife;

/**
 * Activity基类：页面标识aid，状态栏着色，右滑关闭
 */
public class CommonActivity extends Activity {

    /** 页面唯一标识 */
    public String aid = UUID.randomUUID().toString();

    /**
     * Holds the press position between events, so each activity needs its own instance.
     */
    private final SideslipFinish sideslipFinish = new SideslipFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置布局后绑定注解的控件
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the annotated views exist only after
        // the layout is inflated; only this int overload binds.
        ButterKnife.bind(this);
    }

    /**
     * 是否允许从屏幕左边缘右滑关闭页面
     */
    public void setIsSideslipFinish(boolean isSideslipFinish) {
        sideslipFinish.enabled = isSideslipFinish;
    }

    /**
     * 状态栏着色，并给layoutId对应的布局留出状态栏高度
     *
     * @param color    颜色值
     * @param layoutId 根布局id
     */
    protected void setTranslucentStatusColor(int color, int layoutId) {
        Window win = getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(color);
        View layout = findViewById(layoutId);
        if (layout != null) {
            // fitsSystemWindows makes the view pad itself by the system insets, so content starts
            // below the colored bar; an id not found in the layout skips this and only the color
            // changes.
            layout.setFitsSystemWindows(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return sideslipFinish.onTouch(this, ev) || super.dispatchTouchEvent(ev);
    }
}
