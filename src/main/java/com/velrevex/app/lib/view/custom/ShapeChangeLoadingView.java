/*
 * Draws a bouncing shape that cycles circle, triangle, square. Each shape rises to maxMoveDistance
 * and falls back, above an elliptical shadow that widens as the shape rises. onDraw calls the
 * current shape's draw method, which first advances the motion through setMoveDistance, then draws
 * the shadow and posts a delayed invalidate, so every frame schedules the next. Sizes come from a
 * one-shot pre-draw listener that records the measured size and derives maxMoveDistance. On the
 * way up each step is pushed onto position; on the way down those steps are popped in reverse, so
 * the fall mirrors the rise and ends exactly at zero.
 */
package com.velrevex.app.lib.view.custom;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 该自定义View为炫彩的圆形动画，包括多边形的形变
 */

public class ShapeChangeLoadingView extends View{

        /**
         * Set by the pre-draw listener in getCoreLocation; 0 until the first draw pass.
         */
        private int VIEW_HEIGHT;/*该view的高度*/
        private int VIEW_WIDE;/*该view的宽度*/

        /**
         * Holds dp until init or setShapeSize converts it to px.
         */
        private int circularDiameter = 25;/*圆形的直径*/
        private int triangleLength;/*三角形的边长*/
        private int squareLength;/*正方形的边长*/
        /**
         * Milliseconds between frames, so at most about 50 frames per second (1000 / 20).
         */
        private int VIEW_REFRESH_TIME = 20;/*刷新时间*/
        /**
         * Four sevenths of the measured height, in px.
         */
        private int maxMoveDistance = 0;/*动画的最大移动距离*/
        /**
         * Current rise in px. It drives both the shape's vertical position and the shadow width.
         */
        private int currentMoveDistance = 0;/*当前一次下落的距离*/
        /**
         * Rotation in degrees, recomputed from the rise on each triangle or square frame.
         */
        private float angle = 0;/*当前形状的角度*/
        /**
         * Divisor in setMoveDistance, so it must be nonzero. Larger values give smaller steps and
         * slower motion.
         */
        private int movingSpeed = 12;/*动画的速度*/

        private int circularColor = Color.rgb(113,140,225);/*圆形的颜色*/
        private int triangleColor = Color.rgb(204, 0, 204);/*三角形的颜色*/
        private int squareColor = Color.rgb(234,77,57);/*正方形的颜色*/
        private int shadowColor = Color.rgb(155, 155, 155);/*阴影的颜色*/

        /**
         * Stack of rise step sizes, popped during the fall.
         */
        private List<Integer> position = new ArrayList<>();/*获取动画每次的位置*/

        private int graphicalpos = 1;/*当前形状的位置，1代表圆形，2代表三角形，3代表正方形*/

        private Paint paint;/*画笔*/

        /**
         * True while rising. It flips when the rise reaches maxMoveDistance and flips back when
         * the stack empties.
         */
        private boolean isUpMove = true;/*判断动画是否向上移动*/

        /**
         * Created with no looper argument, so it posts to the thread that constructs the view.
         */
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            public void run() {
                // Only invalidates; onDraw posting this runnable again is what keeps the animation
                // looping.
                ShapeChangeLoadingView.this.invalidate();
            }
        };

        public ShapeChangeLoadingView(Context context) {
            super(context);
            init();
        }

        public ShapeChangeLoadingView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            try {
                // Looks up a color resource named title_color in the application package.
                // getIdentifier returns 0 when the name is missing, getColor then throws, and the
                // catch keeps the default circle color.
                int id = getResources().getIdentifier("title_color", "color", BaseApplication.appContext.getPackageName());
                circularColor = getResources().getColor(id);
            }catch (Exception e){}
            circularDiameter = dip2px(circularDiameter);
            // Side is the diameter divided by sin 60°, truncated, then scaled by 4/5 in integer
            // steps. Example: 25 dp at density 2 gives 50 px, 50 / 0.866 = 57.7, truncated to 57,
            // 57 / 5 = 11, times 4 = 44 px. The square side is 50 / 5 * 4 = 40 px.
            triangleLength = (int)(circularDiameter / Math.sin(Math.PI/3))/5*4;
            squareLength = circularDiameter/5*4;

            // Only registers a listener; the size fields stay 0 until the view's first pre-draw.
            getCoreLocation();
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            paint.setDither(true);//防止抖动
        }

        /**
         * 用来设置形状的大小的
         * @param dipSize
         */
    public void setShapeSize(int dipSize){
        // Non-positive sizes are ignored. Nothing is invalidated here; the new sizes take effect
        // on the next frame the loop draws.
        if(dipSize>0){
            circularDiameter = dipSize;
            circularDiameter = dip2px(circularDiameter);
            triangleLength = (int)(circularDiameter / Math.sin(Math.PI/3))/5*4;
            squareLength = circularDiameter/5*4;
        }
    }

        /**
         * 设置动画的速度
         * @param movingSpeed 动画的移动速度
         */
        public void setMovingSpeed(int movingSpeed) {
            this.movingSpeed = movingSpeed;
        }
        /**
         * 设置圆形的颜色
         * @param circularColor
         */
        public void setCircularColor(int circularColor) {
            this.circularColor = circularColor;
        }
        /**
         * 设置三角形的颜色
         * @param triangleColor
         */
        public void setTriangleColor(int triangleColor) {
            this.triangleColor = triangleColor;
        }
        /**
         * 设置正方形的颜色
         * @param squareColor
         */
        public void setSquareColor(int squareColor) {
            this.squareColor = squareColor;
        }

        /**
         * 设置阴影的颜色
         * @param shadowColor
         */
        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Each shape method also advances the motion, so exactly one step happens per frame.
            switch (graphicalpos){
                case 1:
                    circular(canvas);
                    break;
                case 2:
                    triangle(canvas);
                    break;
                case 3:
                    square(canvas);
                    break;
                default:
                    break;
            }
            // Drawn after the shape, so it uses the rise value the shape step just produced.
            shadow(canvas);
            super.onDraw(canvas);

            // Reposts every frame. If onDraw stops being called, for example while the view is not
            // drawn, the loop pauses.
            handler.postDelayed(runnable,VIEW_REFRESH_TIME);
        }

        /**
         * 画底部阴影
         * @param canvas
         */
        private void shadow(Canvas canvas) {
            paint.setColor(shadowColor);
            RectF oval = new RectF();
            // A band 6 dp tall at the bottom edge of the view.
            oval.top = VIEW_HEIGHT - dip2px(6);
            oval.bottom = VIEW_HEIGHT;
            // Width is 20 px plus a quarter of the rise, centred horizontally. A rise of 80 px
            // gives a width of 40 px.
            oval.left = (VIEW_WIDE - 20 - currentMoveDistance/4)/2;
            oval.right = oval.left + 20 + currentMoveDistance/4;
            // A full 360° sweep with the default fill style paints a filled ellipse.
            canvas.drawArc(oval, 0, 360, false, paint);
        }

        /**
         * 画圆
         * @param canvas
         */
        private void circular(Canvas canvas){
            paint.setColor(circularColor);
            RectF oval = new RectF();
            // Advancing before positioning means the first frame already shows one step of rise.
            setMoveDistance();
            // Integer math scales the free space by 4/5. Example: height 200, diameter 50, rise 0
            // gives 150 / 5 * 4 = 120 for the top. A rise of 112 gives 38 / 5 * 4 = 28.
            oval.top = (VIEW_HEIGHT-circularDiameter-currentMoveDistance)/5*4;
            oval.left = (VIEW_WIDE-circularDiameter)/2;
            oval.right = oval.left + circularDiameter;
            oval.bottom = oval.top + circularDiameter;
            canvas.drawArc(oval, 0, 360, false, paint);
        }

        /**
         * 画三角形
         * @param canvas
         */
        private void triangle(Canvas canvas){
            paint.setColor(triangleColor);
            Path path = new Path();
            setMoveDistance();
            // The angle grows linearly with the rise up to 255°, so the triangle unwinds on the
            // fall as the rise shrinks.
            angle = 255*((float)currentMoveDistance/(float)maxMoveDistance);
            // Y is the shape's bottom edge, matching where the circle's box would end, so all
            // three shapes share one vertical track.
            int Y =(VIEW_HEIGHT-circularDiameter-currentMoveDistance)/5*4+ circularDiameter;
            // Each vertex is rotated about the point half a side above the base centre.
            Float[] f1 = calculationCoordinate((VIEW_WIDE - triangleLength)/2,Y,
                    VIEW_WIDE / 2,Y - triangleLength / 2,angle);
            path.moveTo(f1[0],f1[1]);
            Float[] f2 = calculationCoordinate((VIEW_WIDE - triangleLength)/2 + triangleLength,
                    Y,
                    VIEW_WIDE / 2,
                    Y - triangleLength / 2,
                    angle);
            path.lineTo(f2[0],f2[1]);
            Float[] f3 = calculationCoordinate(VIEW_WIDE / 2,
                    Y - triangleLength,
                    VIEW_WIDE / 2,
                    Y - triangleLength / 2,
                    angle);
            path.lineTo(f3[0],f3[1]);
            path.close();
            canvas.drawPath(path, paint);
        }

        /**
         * 画正方形
         * @param canvas
         */
        private void square(Canvas canvas){
            paint.setColor(squareColor);
            Path path = new Path();
            setMoveDistance();
            // Negative factor, so the square spins opposite to the triangle, up to −285° at the
            // top.
            angle = -285*((float)currentMoveDistance/(float)maxMoveDistance);
            int Y =(VIEW_HEIGHT-circularDiameter-currentMoveDistance)/5*4+ circularDiameter;
            Float[] f1 = calculationCoordinate((VIEW_WIDE - squareLength)/2,
                    Y,
                    VIEW_WIDE / 2,
                    Y - squareLength / 2,
                    angle);
            path.moveTo(f1[0],f1[1]);
            Float[] f2 = calculationCoordinate((VIEW_WIDE - squareLength)/2 + squareLength,
                    Y,
                    VIEW_WIDE / 2,
                    Y - squareLength / 2,
                    angle);
            path.lineTo(f2[0],f2[1]);
            Float[] f3 = calculationCoordinate((VIEW_WIDE - squareLength)/2 + squareLength,
                    Y - squareLength,
                    VIEW_WIDE / 2,
                    Y - squareLength / 2,
                    angle);
            path.lineTo(f3[0],f3[1]);
            Float[] f4 = calculationCoordinate((VIEW_WIDE - squareLength)/2,
                    Y - squareLength,
                    VIEW_WIDE / 2,
                    Y - squareLength / 2,
                    angle);
            path.lineTo(f4[0],f4[1]);
            path.close();
            canvas.drawPath(path, paint);
        }

        /**
         * 设置当前的移动距离
         */
        private void setMoveDistance(){
            if(isUpMove){
                // The step is large near the bottom and shrinks toward the top, never below 3.
                // With max 112 and speed 12, the first step is 112 / 12 + 3 = 12 and the next is
                // 100 / 12 + 3 = 11.
                position.add(((maxMoveDistance - currentMoveDistance)/movingSpeed) +3);
                currentMoveDistance  += position.get(position.size()-1);
                // The last step can overshoot max; the rise is not clamped.
                if(currentMoveDistance >= maxMoveDistance){
                    angle = 0;
                    isUpMove =false;
                }
            }else{
                // Pops in reverse order, so the descent subtracts exactly the steps added on the
                // way up.
                currentMoveDistance -= position.get(position.size()-1);
                position.remove(position.size()-1);
                if(position.size() == 0){
                    currentMoveDistance =0;
                    isUpMove = true;
                    // A full up-and-down cycle moves to the next shape, wrapping from 3 back to 1.
                    graphicalpos++;
                    if(graphicalpos == 4){
                        graphicalpos = 1;
                    }
                }
            }
        }

    /**
     * 根据xml的设定获取宽度和高度
     */
    private void getCoreLocation(){
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Removed on first call, so the size is captured once; later size changes are not
                // picked up.
                getViewTreeObserver().removeOnPreDrawListener(this);
                VIEW_HEIGHT = getMeasuredHeight();
                VIEW_WIDE = getMeasuredWidth();
                // Integer division first: a height of 200 gives 200 / 7 = 28, times 4 = 112.
                maxMoveDistance = VIEW_HEIGHT/7*4;
                // Returning true lets the pending draw proceed.
                return true;
            }
        });
    }



    /**
         * 计算旋转后某个点的位置坐标
         * @param PointX X轴的坐标
         * @param PointY Y轴的坐标
         * @param RotationPointX 旋转圆心的X轴的坐标
         * @param RotationPointY 旋转圆心的Y轴的坐标
         * @param angle 旋转角度
         * @return 返回旋转某个点的位置坐标
         */
        private Float[] calculationCoordinate(float PointX, float PointY,
                                              float RotationPointX, float RotationPointY,
                                              float angle){
            // Rotates (PointX, PointY) about the centre by angle. In screen coordinates, where y
            // grows downward, a positive angle turns the point counterclockwise: centre + (10, 0)
            // at 90° lands at centre + (0, −10).
            float IntegralAngle = new Float(Math.toRadians(angle));
            float X2 = new Float((PointX - RotationPointX) * Math.cos(IntegralAngle) + (PointY - RotationPointY) * Math.sin(IntegralAngle) + RotationPointX);
            float Y2 = new Float(-(PointX - RotationPointX) * Math.sin(IntegralAngle) + (PointY - RotationPointY) * Math.cos(IntegralAngle) + RotationPointY);
            return new Float[]{X2,Y2};
        }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */

        private int dip2px(float dpValue) {
            final float scale = getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 gives
            // 37.5 + 0.5 = 38.
            return (int) (dpValue * scale + 0.5f);
        }
}
