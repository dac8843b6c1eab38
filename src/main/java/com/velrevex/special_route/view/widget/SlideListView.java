/*
 * ListView whose rows swipe sideways to uncover a panel with id llayout_right. A DOWN picks the
 * row under the finger and reads reveal distances from paddings; a mostly horizontal MOVE beyond
 * the touch slop starts a drag, cancels the list's own handling and scrolls the panel with the
 * finger; UP snaps it open or back through a Scroller that computeScroll applies each frame.
 * initSlideMode sets which directions may drag, and hideMenu or slideBack close an open panel.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

import com.velrevex.special_route.R;

public class SlideListView extends ListView {

    public static int MOD_FORBID = 0;  //禁止侧滑
    public static int MOD_BOTH = 3; //双向侧滑
    /**
     * @deprecated 暂不支持左侧滑动
     */
    @Deprecated
    public static int MOD_LEFT = 1; //左向侧滑
    public static int MOD_RIGHT = 2; //右向侧滑
    private int downX;
    private int downY;
    private int mode = MOD_FORBID;//侧滑模式
    private int slidePosition;//滑动的条目的位置
    /**
     * Reveal distances taken on each DOWN as negated paddings: a panel with right padding -120 px
     * gives rightLength 120, the scroll at which it counts as fully open.
     */
    private int leftLength = 0;//左侧可滑长度

    private int rightLength = 0;//右侧可滑动长度

    private Scroller scroller;
    private View itemView;
    private View rightView;
    @Deprecated
    private View leftView;
    /**
     * Minimum travel in pixels before a finger move counts as a drag.
     */
    private int mTouchSlop;
    private boolean canMove = false;
    /**
     * Set when a snap to the open position starts and cleared by scrollBack; while set, the next
     * DOWN closes the panel.
     */
    private boolean isSlided = false;//右侧菜单是否滑动出来固定显示

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * MOD_LEFT is replaced by MOD_FORBID with a warning; any other value is stored unchecked.
     */
    public void initSlideMode(int mode) {
        if (mode == MOD_LEFT) {
            Log.w("warn", "暂不支持左侧菜单");
            this.mode = MOD_FORBID;
        } else {
            this.mode = mode;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        int lastX = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MOD_FORBID) {
                    // With an invalid position the MOVE branch never starts a drag, so the list
                    // behaves normally.
                    slidePosition = AdapterView.INVALID_POSITION;
                    return super.onTouchEvent(ev);
                }

                if (isSlided) {
                    scrollBack();
                    if (rightView != null && rightView.getVisibility() == View.VISIBLE) {
                        rightView.setVisibility(View.GONE);
                    }
                    // Returning false from DOWN declines the whole gesture, so its later events do
                    // not reach this view.
                    return false;
                } else if (scroller.isFinished()) {  //如果scroller还在滑动中，就不执行新的touch操作了
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    slidePosition = pointToPosition(downX, downY);
                    if (slidePosition == AdapterView.INVALID_POSITION) {
                        return super.onTouchEvent(ev);
                    } else {
                        //得到滑动的条目view
                        itemView = getChildAt(slidePosition - getFirstVisiblePosition());

                        // Each row layout must contain llayout_right, otherwise this DOWN throws.
                        rightView = itemView.findViewById(R.id.llayout_right);
                        if (rightView == null) {
                            throw new RuntimeException("the itemview has no rightview in listview layout,please check its resource id-(请检查你id命名是否为llayout_right)");
                        }
                        if (mode == MOD_BOTH) {
                            leftLength = -itemView.getPaddingLeft();
                            rightLength = -rightView.getPaddingRight();
                        } else if (mode == MOD_LEFT) {
                            leftLength = -itemView.getPaddingLeft();
                        } else if (mode == MOD_RIGHT) {
                            rightLength = -rightView.getPaddingRight();
                        }
                    }

                } else {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!canMove && slidePosition != AdapterView.INVALID_POSITION) {
                    // Starts a drag only when horizontal travel exceeds the slop while vertical
                    // stays under it: with slop 8, dx 20 and dy 3 it starts, with dy 10 it does
                    // not.
                    if (Math.abs(ev.getX() - downX) > mTouchSlop && Math.abs(ev.getY() - downY) < mTouchSlop) {
                        int firstDelta = downX - lastX;
                        // A positive delta means the finger moved left, which reveals the right
                        // panel.
                        if (firstDelta > 0) {
                            if (mode == MOD_BOTH || mode == MOD_RIGHT) { //如果右边没有布局满足，也不移动
                                canMove = true;
                                rightView.setVisibility(View.VISIBLE);
                            } else {
                                canMove = false;
                                rightView.setVisibility(View.GONE);
                            }
                        } else if (firstDelta < 0) {
                            if (mode == MOD_BOTH || mode == MOD_LEFT) {  // 如果左边没有布局满足，也不移动
                                canMove = true;
                                rightView.setVisibility(View.VISIBLE);
                            } else {
                                canMove = false;
                                rightView.setVisibility(View.GONE);
                            }
                        } else {
                            canMove = false;
                            rightView.setVisibility(View.GONE);
                        }
                        // A copy with ACTION_CANCEL and the same pointer index goes back through
                        // this method to the default branch and super, so the ListView drops its
                        // pending press and scroll before the drag takes over; the copy is then
                        // recycled.
                        MotionEvent obtain = MotionEvent.obtain(ev);

                        int cancelAction = (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) | MotionEvent.ACTION_CANCEL;
                        obtain.setAction(cancelAction);
                        onTouchEvent(obtain);
                        obtain.recycle();
                    }

                }
                if (canMove) {
                    // Keeps parent views from intercepting the rest of the horizontal drag.
                    requestDisallowInterceptTouchEvent(true);

                    // 由粗略的滑动距离判断滑动之后是否展示某个菜单 - mode
                    int offsetX = downX - lastX;
                    if (offsetX < 0) { // 手指向右滑动
                        if (mode == MOD_BOTH || mode == MOD_LEFT) {
                            itemView.scrollTo(offsetX, 0);
                        } else {
                            itemView.scrollTo(0, 0);   // item需要滑动到指定位置 如（0，0）【相对于屏幕】
                        }
                    } else if (offsetX > 0) { // 手指向左滑动
                        if (mode == MOD_BOTH || mode == MOD_RIGHT) {
                            rightView.scrollTo(offsetX, 0);
                        } else {
                            itemView.scrollTo(0, 0);
                        }
                    } else {
                        itemView.scrollTo(0, 0);
                    }
                    // Marking the move handled keeps super from scrolling the list during a drag.
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag falls through to super, which handles the normal item
                // click.
                if (canMove) {
                    canMove = false;
                    scrollByDistanceX();
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
        if (!result)
            result = super.onTouchEvent(ev);
        return result;
    }

    /**
     * 根据手指滚动itemView的距离来判断是滚动到开始位置还是向左或者向右滚动
     */
    private void scrollByDistanceX() {
        if (mode == MOD_FORBID) {
            return;
        }
        //右侧菜单已滑出一部分：超过一半则展开，否则回归原位置
        if (rightView.getScrollX() > 0 && (mode == MOD_BOTH || mode == MOD_RIGHT)) {
            // Integer half of rightLength decides: with 120, a scroll of 70 is at least 60 and
            // snaps open, while 50 snaps back.
            if (rightView.getScrollX() >= (rightLength / 2)) {
                scrollLeft();
            } else {
                scrollBack();
            }
        } else if (itemView.getScrollX() < 0 && (mode == MOD_BOTH || mode == MOD_LEFT)) { //条目向右滑出
            if (itemView.getScrollX() <= (-leftLength / 2)) {
                scrollRight();
            } else {
                scrollBack();
            }
        } else {
            scrollBack();   //默认回归原位置
        }
    }

    private void scrollRight() {
        isSlided = true;
        // Animates rightView's scroll by minus the sum of leftLength and its current scroll,
        // taking one millisecond per pixel.
        int delta = (leftLength + rightView.getScrollX());
        scroller.startScroll(rightView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate(); // 刷新itemView
    }

    private void scrollLeft() {
        isSlided = true;
        // Animates from the current scroll to rightLength at one millisecond per pixel: from 70 to
        // 120 is 50 px in 50 ms.
        int delta = rightLength - rightView.getScrollX();
        scroller.startScroll(rightView.getScrollX(), 0, delta, 0, Math.abs(delta));
        postInvalidate(); // 刷新itemView
    }

    private void scrollBack() {
        isSlided = false;

        if (itemView != null) {
            itemView.scrollTo(0, 0);
        }
        // The row jumps back at once while the panel animates to zero at one millisecond per
        // pixel; needs rightView from an earlier DOWN on a row.
        scroller.startScroll(rightView.getScrollX(), 0, -rightView.getScrollX(), 0, Math.abs(rightView.getScrollX()));

        postInvalidate(); // 刷新itemView
    }

    public void hideMenu() {
        if (rightView != null) {
            scrollBack();
        }
    }

    @Override
    public void computeScroll() {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true，
        if (scroller.computeScrollOffset()) {
            // Applies the scroller's position to rightView and requests another frame until the
            // animation finishes.
            rightView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void slideBack() {
        scrollBack();
    }

    public View getRightView() {
        // The panel of the row last touched, or null until a DOWN lands on a row in a sliding
        // mode.
        return rightView;
    }
}
