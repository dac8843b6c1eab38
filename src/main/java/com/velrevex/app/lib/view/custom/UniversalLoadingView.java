/*
 * Spinner view that draws a 270-degree arc and turns it 8 degrees each time it draws, optionally
 * with a sweep gradient that fades the tail. Each onDraw works out the geometry from the current
 * size, draws, and then asks for the next frame while the view is visible, so onDraw itself drives
 * the animation.
 */
package com.velrevex.app.lib.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈控件：一段圆弧不停旋转，可选渐变（尾部逐渐变淡）
 */
public class UniversalLoadingView extends View {

    private static final int ARC_COLOR = Color.rgb(113, 140, 225);
    private static final float SWEEP_ANGLE = 270f;
    /** 每帧转过的角度 */
    private static final float STEP_ANGLE = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isBGradient;
    private float mAngle;

    public UniversalLoadingView(Context context) {
        this(context, null);
    }

    public UniversalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置圆弧是否渐变
     */
    public void setBGradient(boolean isBGradient) {
        this.isBGradient = isBGradient;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the shorter side, and the radius subtracts it so the stroke
        // stays inside the view: at 100 px, the stroke is 10, the radius 45, and the outer edge
        // lands at 50.
        float stroke = size / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = (size - stroke) / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStrokeWidth(stroke);
        if (isBGradient) {
            // 渐变从弧尾的透明过渡到弧头的实色，随画布一起旋转
            mPaint.setShader(new SweepGradient(cx, cy,
                    new int[]{Color.TRANSPARENT, ARC_COLOR}, new float[]{0f, SWEEP_ANGLE / 360f}));
            // With a shader set, the shader supplies the color; opaque black only keeps the
            // paint's alpha at full.
            mPaint.setColor(Color.BLACK);
        } else {
            mPaint.setShader(null);
            mPaint.setColor(ARC_COLOR);
        }
        canvas.save();
        canvas.rotate(mAngle, cx, cy);
        canvas.drawArc(mRect, 0, SWEEP_ANGLE, false, mPaint);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            // The modulo keeps the angle between 0 and 360; at 8 degrees per frame, one full turn
            // takes 45 frames.
            mAngle = (mAngle + STEP_ANGLE) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
