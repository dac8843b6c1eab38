/*
 * Draws a pull-to-refresh header whose look follows a progress value from 0 to 100: a filled wedge
 * that grows and rises into place, an inner arc with an arrowhead past progress 70, a spinning arc
 * while refreshing, a turning check mark when done, and text below. The setters and recovery
 * change this state and request a redraw, and onDraw derives every shape from it. Continuous
 * motion comes from drawing itself: while spinning, or while the check mark is still turning, each
 * draw posts a runnable that invalidates again 20 ms later. The view size is read once, just
 * before the first draw.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velrevex.app.lib.application.BaseApplication;

public class PercentHeaderView extends View {
    private final int MAX_PROGRESS = 100;
    private final int MAX_ANGLE = 360;
    private final int MAX_ALPHA = 255;
    /**
     * Degrees the inner arc advances per frame; with a frame every 20 ms (VIEW_REFRESH) that is
     * about 350 degrees per second.
     */
    private final int ROTATE_SPEED = 7;//旋转速度
    private final int VIEW_REFRESH = 20;
    /**
     * Starting tilt in degrees of the check mark, which turns back to upright as rightAngle counts
     * down.
     */
    private final int MAX_RIGHT_ANGLE = 30;
    /**
     * 圆的直径
     */
    private float circular_size = 25;
    /**
     * 临界值
     */
    private int good_rotate = 70;
    private int color = Color.rgb(56, 163, 235);
    private int progress = 0;
    private int VIEW_HEIGHT;
    private int VIEW_WIDE;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 上中心坐标
     */
    private float Y;
    private boolean isRotate = false;
    private boolean isComplete = false;

    private Paint paintArrow;
    private Paint paintArrow1;//画笔箭头
    private Paint paintWrite;//画刷文字
    private Paint paintRight;//画笔对号
    private String text = "下拉重新加载";

    private int angle = 0;
    private int rightAngle = 30;

    /**
     * Bound to the constructing thread's looper; the runnable only invalidates, so each post
     * schedules one more animation frame.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };


    public PercentHeaderView(Context context) {
        super(context);
        init();
    }

    public PercentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // If the app has no title_color color resource, the lookup throws, the exception is
            // caught and the default blue stays.
            int colorIdentifier = getResources().getIdentifier("title_color", "color", BaseApplication.appContext.getPackageName());
            color = getResources().getColor(colorIdentifier);//获取当前配置的颜色
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCoreLocation();
        setPaint();
        circular_size = dip2px(circular_size);
    }

    /**
     * Uses postInvalidate, so unlike the other setters it may be called from a non-UI thread.
     */
    public void setText(String text) {
        this.text = text;
        // 通知视图进行重绘
        postInvalidate();
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamps to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        if (progress > 100) progress = 100;
        else if (progress < 0) progress = 0;
        this.progress = progress;
        invalidate();
    }


    /**
     * 设置动画
     */
    public void setRotate(boolean mark) {
        isRotate = mark;
        invalidate();
    }

    /**
     * 设置完成视图动画
     *
     * @param isComplete
     */
    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
        invalidate();
    }

    /**
     * 手势收放，恢复视图
     */
    public void recovery() {
        // Resets the pull state for the next gesture; angle is not reset here because drawing sets
        // it to 0 whenever spinning stops.
        progress = 0;
        isRotate = false;
        isComplete = false;
        rightAngle = MAX_RIGHT_ANGLE;
        invalidate();
    }

    private void setPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setDither(true);//设置接近同色放置，保证质量
        paint.setColor(color);//设置画笔颜色

        paintArrow = new Paint();
        paintArrow.setAntiAlias(true);
        paintArrow.setDither(true);
        paintArrow.setStyle(Paint.Style.STROKE);
        paintArrow.setStrokeWidth(dip2px(1.5));
        paintArrow.setColor(Color.WHITE);

        paintArrow1 = new Paint();
        paintArrow1.setAntiAlias(true);
        paintArrow1.setDither(true);
        paintArrow1.setColor(Color.WHITE);

        paintWrite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWrite.setStrokeWidth(3);
        paintWrite.setTextSize(dip2px(10));
        paintWrite.setColor(Color.BLACK);

        paintRight = new Paint();
        paintRight.setAntiAlias(true);
        paintRight.setDither(true);
        paintRight.setStyle(Paint.Style.STROKE);
        paintRight.setStrokeWidth(dip2px(2));
        paintRight.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawing(canvas);
        write(canvas);
        super.onDraw(canvas);
    }

    private void drawing(Canvas canvas) {
        // Y is the circle centre. At progress 0 the first line gives H/2 and the second
        // 2*(H/2)+c/2 = H+c/2, below the bottom edge. At 100 the first gives Y0 = H/2 - dip2px(6)
        // and the second 2*Y0 + c/2 - (Y0 + c/2) = Y0, so the circle rises from hidden to just
        // above the middle.
        Y = VIEW_HEIGHT / 2 - dip2px(6) / 100.0f * progress;
        Y += Y + circular_size / 2 - (Y + circular_size / 2) / 100 * progress;
        // Alpha grows as progress*2 and reaches 200 at full pull; only completion makes the circle
        // fully opaque.
        paint.setAlpha(isComplete ? 255 : progress * 2);
        RectF oval = new RectF();
        oval.top = Y - circular_size / 2;//顶点y轴坐标
        oval.left = (VIEW_WIDE - circular_size) / 2;//左侧x轴坐标
        oval.right = oval.left + circular_size;//右侧x轴坐标
        oval.bottom = oval.top + circular_size;//底部y轴坐标
        // The wedge starts at 12 o'clock. The integer step 360/70 is 5, so the sweep is 5*progress
        // degrees and reaches a full circle at progress 72; larger sweeps still draw the whole
        // circle.
        canvas.drawArc(oval, -90, isComplete ? MAX_ANGLE : MAX_ANGLE / good_rotate * progress, true, paint);//画园
        if (progress > good_rotate && !isComplete)
            withinCircular(oval, canvas);//提前画箭头
        if (!isComplete && isRotate && progress >= 100) {
            // angle wraps down by 360 once it passes 360, so it stays bounded; each frame adds 7
            // and queues the next redraw, and any other state sets angle to 0.
            if (angle > MAX_ANGLE)
                angle -= MAX_ANGLE;
            angle += ROTATE_SPEED;
            handler.postDelayed(runnable, VIEW_REFRESH);
        } else
            angle = 0;//旋转
        if (isComplete && progress >= 100) {//完成划对号
            right(canvas);
            // rightAngle drops by 2 per frame from 30, so the check mark turns upright in 15
            // frames, about 300 ms, and then redraws stop.
            if (rightAngle > 0) {
                rightAngle -= 2;
                handler.postDelayed(runnable, VIEW_REFRESH);
            }
        }
    }

    /**
     * 画内圈圆弧和箭头
     *
     * @param oval
     * @param canvas
     */
    private void withinCircular(RectF oval, Canvas canvas) {
        // Fades in over progress 70..100 with the integer step 255/30 = 8, so alpha rises by 8 per
        // point above 70 and reaches 240 at full pull.
        paintArrow.setAlpha((progress - good_rotate) * (255 / (MAX_PROGRESS - good_rotate)));
        // The oval from drawing is reused and inset by a quarter diameter on every side, which
        // gives an inner arc half the circle's diameter.
        oval.top = Y - circular_size / 2 + circular_size / 4;//顶点y轴坐标
        oval.bottom = oval.top + circular_size - circular_size / 4 * 2;//底部y轴坐标
        oval.left = (VIEW_WIDE - circular_size) / 2 + circular_size / 4;//左侧x轴坐标
        oval.right = oval.left + circular_size - circular_size / 4 * 2;//右侧x轴坐标
        // The start angle is angle plus 3 degrees per point above 70 (90/30), e.g. 90 at progress
        // 100 before spinning; the 270-degree sweep leaves a quarter gap.
        canvas.drawArc(oval, angle + (progress - good_rotate) * (90 / (MAX_PROGRESS - good_rotate)), 270, false, paintArrow);
        if (!isRotate)//绘制箭头
            Arrow(canvas);
    }

    /**
     * 画箭头
     *
     * @param canvas
     */
    private void Arrow(Canvas canvas) {
        paintArrow.setAlpha((progress - good_rotate) * (255 / (MAX_PROGRESS - good_rotate)));
        Path path = new Path();
        Float[] point;
        float Y = this.Y - circular_size / 2 + circular_size / 4;//顶点y轴坐标，计算方式和withinCircular()一致。
        // Turns the arrowhead clockwise with the arc. At progress 100 the angle is -90, which
        // moves the tip from the top of the inner arc to the 3 o'clock position, where an arc
        // starting at 90 and sweeping 270 ends.
        int arrowAngle = -(((progress - good_rotate) * (90 / (MAX_PROGRESS - good_rotate))));
        point = calculationCoordinate(VIEW_WIDE / 2 + dip2px(2), Y + dip2px(0.2), VIEW_WIDE / 2, this.Y, arrowAngle);//计算坐标，箭头的上端
        path.moveTo(point[0], point[1]);//moveTo指画笔的起点
        point = calculationCoordinate(VIEW_WIDE / 2, Y - dip2px(1.6), VIEW_WIDE / 2, this.Y, arrowAngle);
        path.lineTo(point[0], point[1]);//画箭头的中端
        point = calculationCoordinate(VIEW_WIDE / 2, Y + dip2px(1.8), VIEW_WIDE / 2, this.Y, arrowAngle);
        path.lineTo(point[0], point[1]);//画箭头的下端
        path.close();// 封闭
        canvas.drawPath(path, paintArrow1);//填充
    }

    /**
     * 画文字
     *
     * @param canvas
     */
    private void write(Canvas canvas) {
        Paint.FontMetricsInt fontMetrics = paintWrite.getFontMetricsInt();
        // fontMetrics.top is negative, so -bottom - top equals |top| - bottom; adding 0.8 of the
        // diameter places the text below the circle, and the text moves with it.
        float baseline = Y - fontMetrics.bottom - fontMetrics.top + circular_size / 5 * 4;
        paintWrite.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, VIEW_WIDE / 2, baseline, paintWrite);
    }

    /**
     * 画对号
     *
     * @param canvas
     */
    private void right(Canvas canvas) {
        paintRight.setAlpha(255);
        Path path = new Path();
        Float[] point;

        // Three stroked points, left of, below and right of the centre, rotated by rightAngle
        // about the centre, so the mark starts tilted 30 degrees and is upright at 0.
        point = calculationCoordinate(VIEW_WIDE / 2 - circular_size / 5, Y, VIEW_WIDE / 2, this.Y, rightAngle);//计算坐标，对号的左端
        path.moveTo(point[0], point[1]);//moveTo指画笔的起点
        point = calculationCoordinate(VIEW_WIDE / 2, Y + circular_size / 6, VIEW_WIDE / 2, this.Y, rightAngle);
        path.lineTo(point[0], point[1]);//画对号的底端
        point = calculationCoordinate(VIEW_WIDE / 2 + circular_size / 4, Y - circular_size / 6, VIEW_WIDE / 2, this.Y, rightAngle);
        path.lineTo(point[0], point[1]);//画对号的右端
        canvas.drawPath(path, paintRight);//描边
    }

    /**
     * 获取视图的坐标
     */
    private void getCoreLocation() {
        ViewTreeObserver vto = getViewTreeObserver();
        // getViewTreeObserver()获取视图树观察者，通过其监听视图的绘制完成情况
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the size is captured once and
                // later layout changes are not picked up; returning true lets that draw proceed.
                getViewTreeObserver().removeOnPreDrawListener(this);// 移除view树状结构监听事件
                VIEW_HEIGHT = getMeasuredHeight();//获取View的高度
                VIEW_WIDE = getMeasuredWidth();//获取View的宽度
                return true;
            }
        });
    }

    private float dip2px(double dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (float) (dipValue * scale + 0.5);
    }

    /**
     * 根据原始坐标，旋转中心坐标，旋转角度，返回旋转后的坐标
     *
     * @param rawCoordinatex 原始点x轴坐标
     * @param rawCoordinatey 原始点y轴坐标
     * @param rotatex        选中点x轴坐标
     * @param rotatey        选中点y轴坐标
     * @param rotate_angle   选中角度
     * @return
     */
    private Float[] calculationCoordinate(float rawCoordinatex, float rawCoordinatey,
                                          float rotatex, float rotatey, float rotate_angle) {
        // In screen coordinates, where y grows downward, a positive angle turns the point
        // counter-clockwise about (rotatex, rotatey); for example, (cx+10, cy) at 90 degrees
        // becomes (cx, cy-10).
        Float[] rotateAfter = new Float[2];
        Float cos0 = new Float(Math.toRadians(rotate_angle));
        Float α1 = new Float((rawCoordinatex - rotatex) * Math.cos(cos0) + (rawCoordinatey - rotatey) * Math.sin(cos0) + rotatex);
        Float α2 = new Float(-(rawCoordinatex - rotatex) * Math.sin(cos0) + (rawCoordinatey - rotatey) * Math.cos(cos0) + rotatey);
        rotateAfter[0] = α1;
        rotateAfter[1] = α2;
        return rotateAfter;
    }
}
