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

    private boolean isSideslipFinish = true;
    private float downX;
    private float downY;

    /**
     * 是否允许从屏幕左边缘右滑关闭页面
     */
    public void setIsSideslipFinish(boolean isSideslipFinish) {
        this.isSideslipFinish = isSideslipFinish;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSideslipFinish) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downX < width / 10f
                    && ev.getX() - downX > width / 3f && Math.abs(ev.getY() - downY) < width / 6f) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
