/*
 * Fades a title bar's background in as the scroll view scrolls, scaled to the height of a
 * reference view. initialization must be called with the title, the reference view and a color
 * string before any scroll, because the scroll handler paints the title. Each scroll maps the
 * vertical offset onto an alpha of 0–255 across the reference view's height and reports it as a
 * percentage to an optional listener.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class GradientScrollView extends ScrollView {

    private View title = null;
    private View view = null;
    /**
     * Height of the reference view, refreshed before every draw; it stays zero until the view is
     * first measured.
     */
    private int ViewHeight = 0;

    private int color = 0;

    public GradientScrollView(Context context) {
        super(context);
    }

    public GradientScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialization(View title, View view, String color) {
        this.title = title;
        this.view = view;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading #.
        initialization(Color.parseColor(color));
    }

    private void initialization(int color) {
        this.color = color;
        ViewTreeObserver vto = null;
        if (view != null) {
            vto = view.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Returning true lets the draw go ahead; the listener is never removed, so the
                    // height follows later layout changes.
                    ViewHeight = view.getMeasuredHeight();
                    return true;
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the vertical offset drives the fade; horizontal scrolling is ignored.
        setViewTransparency(getScrollY());
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 监听颜色变化
     */
    private ColorChangeListener colorChangeListener = null;

    /**
     * 颜色变化监听接口
     */
    public interface ColorChangeListener{
        public void onColorChangeListener(int alpha);
    }

    /**
     * 设置颜色监听
     */
    public void setOnColorChangeListener(ColorChangeListener colorChangeListener){
        this.colorChangeListener = colorChangeListener;
    }
    /**
     * 根据滑动动态设置透明度色值
     */
    private void setViewTransparency(float degree) {
        int alpha = 0;
        if (degree <= 0) {
            alpha = 0;
        } else if (degree > ViewHeight) {
            alpha = 255;
        } else {
            // Example: with ViewHeight 400 and a scroll of 100, alpha is (int)(255 * 0.25) = 63.
            alpha = (int) (0xff * (float) (degree / ViewHeight));
        }
        if(colorChangeListener != null)
            colorChangeListener.onColorChangeListener(alpha * 100 / 0xff);
        // Only alpha changes; red, green and blue stay those of the parsed color.
        title.setBackgroundColor(Color.argb(alpha, Color.red(color),
                Color.green(color), Color.blue(color)));
    }
}
