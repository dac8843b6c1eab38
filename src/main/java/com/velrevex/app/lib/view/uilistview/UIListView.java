/*
 * Extends ListView with three touch-driven behaviours that share one Scroller. The first is a
 * header that grows as the user drags down at the top and fires onRefresh when released past its
 * full height. The second is a footer whose bottom margin is animated and which fires onLoadMore
 * on a release at the last row or on a click. The third is a per-row menu (the llayout_right view)
 * revealed by horizontal swipes. onTouchEvent classifies each move by comparing vertical and
 * horizontal distance and sets the state field, which tells computeScroll whether the Scroller
 * drives the row menu or the header/footer. The view registers itself as its own scroll listener
 * to track the total item count, and callers end a refresh or load with stopRefresh, stopLoadMore
 * or LoadCompleted.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.LogUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UIListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked, and a vertical-mode
     * ACTION_UP resets it to -1.
     */
    private float mLastY = -1;
    /**
     * Shared by the header and footer snap-back animations and by the row menu slides;
     * computeScroll applies its position to whichever one the state field selects.
     */
    private Scroller mScroller;
    /**
     * Caller's listener. The list's own listener slot holds this view, so the caller only gets
     * callbacks through onScroll and onScrollStateChanged below.
     */
    private OnScrollListener mScrollListener;
    private ICListViewListener mListViewListener;
    private UIListViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    private UIListViewFooter mFooterView;

    private boolean mEnablePullRefresh = true;
    /**
     * True from a release past full header height until stopRefresh; while true the header is held
     * at full height and its arrow state is not updated.
     */
    private boolean mPullRefreshing = false;

    private boolean mIsFooterReady = false;
    /**
     * Set by LoadCompleted and cleared by stopLoadMore or startLoadMore; while true, a release at
     * the last row does not start another load.
     */
    private boolean mIsPullLoadCompleted = false;

    /**
     * Last totalItemCount seen in onScroll, which counts header and footer rows, so the last row's
     * position is mTotalItemCount - 1.
     */
    private int mTotalItemCount;
    /**
     * Static, so all instances share it; each initWithContext overwrites it with 15 dip in pixels,
     * e.g. 45 px at a density of 3.
     */
    private static int PULL_LOAD_MORE_DELTA = 40;
    private static final int PULL_LOAD_MORE_DIP_DELTA = 15;
    /**
     * Finger travel is divided by this before it reaches the header or footer, so a 90 px drag
     * changes the height by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Height of the header content, measured after the first layout. It is 0 until then, so any
     * visible height counts as past full height.
     */
    private int mHeaderViewHeight;
    /**
     * Chooses what computeScroll resizes in STATE_REFRESH: SCROLLBACK_HEADER means the header
     * height, and any other value means the footer margin.
     */
    private int mScrollBack;
    private static final int SCROLL_DURATION = 600;                //scroll back duration
    private static final int SCROLLBACK_HEADER = 2;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Values of the state field. A vertical move sets STATE_REFRESH and a horizontal move over a
     * row with a menu sets STATE_CEHUA; state starts at 0, which matches neither, so computeScroll
     * drives nothing before the first move.
     */
    private static int STATE_REFRESH = 1;
    private static int STATE_CEHUA = 2;
    /**
     * Minimum horizontal travel before a swipe may start moving a row menu.
     */
    private int mTouchSlop;
    /**
     * Local coordinates of the last ACTION_DOWN; moves are compared against them to choose
     * vertical or horizontal handling.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Fired from touch handling: onRefresh on a release past full header height, and onLoadMore
     * from startLoadMore.
     */
    public interface ICListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 是否显示头布局和尾布局
     */
    private boolean enableHeader = true;
    private boolean enableFooter = true;

    /**
     * 是否开启尾部自动加载更多
     */
    private boolean enableFooter_AutoLoad = false;

    private volatile boolean isXmoving = false;
    private int downX, downY;
    private Scroller scroller;
    private Context context;
    View.OnTouchListener onTouchListener;

    /**
     * 如果头布局开启的状况下,不建议开启尾部自动加载
     *
     * @param enableFooter_AutoLoad 是否开启尾部自动加载更多，默认false不开启
     */
    public void setEnableFooterAutoLoad(boolean enableFooter_AutoLoad) {
        // With auto load on, a release at the last row loads without any pull, and vertical drags
        // there stretch the footer margin.
        this.enableFooter_AutoLoad = enableFooter_AutoLoad;
    }

    public void setEnableHeader(boolean enableHeader) {
        // Only the flag changes here; header content visibility was fixed during construction,
        // while touch handling and setHeadviewBackgroundColor read this flag.
        this.enableHeader = enableHeader;
    }

    public void setEnableFooter(boolean enableFooter) { //将自定义尾部view加入listview控件中
        this.enableFooter = enableFooter;
        // Enabling always swaps in a fresh footer view, dropping any previous one along with its
        // margin and state.
        if (enableFooter) {
            if (mFooterView != null) {
                removeFooterView(mFooterView);
                mFooterView = null;
            }

            mFooterView = new UIListViewFooter(context);
            addFooterView(mFooterView);
        } else {
            if (mFooterView != null) {
                removeFooterView(mFooterView);
                mFooterView = null;
            }
        }
        // With the footer disabled, mFooterView is null at this point, so setPullLoadEnable only
        // updates the flag.
        setPullLoadEnable(enableFooter);
        setFooterDividersEnabled(enableFooter);
    }

    public UIListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public UIListView(Context context, AttributeSet attrs) { //布局xml至少需要context，该函数则是由实例化时自动调用传入
        super(context, attrs);
        // XML attributes default to false, whereas the one-argument constructor keeps the field
        // defaults of true for header and footer.
        getAttr(context, attrs);
        initWithContext(context);
    }

    public UIListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(context, attrs);
        initWithContext(context);
    }

    /**
     * 获取自定义属性的集合
     *
     * @param context
     * @param attrs
     */
    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.clist_attr);
        enableHeader = ta.getBoolean(R.styleable.clist_attr_enableHeader, false);
        enableFooter = ta.getBoolean(R.styleable.clist_attr_enableFooter, false);
        enableFooter_AutoLoad = ta.getBoolean(R.styleable.clist_attr_enableFooter_AutoLoad, false);
        ta.recycle();
    }

    private void initWithContext(Context context) {
        this.context = context;
        // The DecelerateInterpolator makes header, footer and menu slides slow down as they
        // finish.
        mScroller = new Scroller(context, new DecelerateInterpolator());


        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Registers this view as the real scroll listener; the setOnScrollListener override stores
        // the caller's listener separately.
        super.setOnScrollListener(this);
        PULL_LOAD_MORE_DELTA = DensityUtil.dip2px(context, PULL_LOAD_MORE_DIP_DELTA);

        // init header view
        mHeaderView = new UIListViewHeader(context);
        // Full header height is measured on this content view, not on the wrapper whose visible
        // height changes during drags.
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        // The header is always added; with enableHeader false only its content is hidden.
        addHeaderView(mHeaderView);

        //高度基本恒定
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() { //设置该监听可以在xml加载完毕之后得到其高度实际值
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                // Removed after the first callback, so the height is measured once.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        setPullRefreshEnable(enableHeader);

        setEnableFooter(enableFooter);

    }

    public void setHeadviewBackgroundColor(int color) {//设置背景色包括头部，头部用头部的包裹
        // When enableHeader is false the call does nothing.
        if (enableHeader) {
            mHeaderView.setBackgroundColor(color);
        }
    }

    private void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            // INVISIBLE rather than GONE keeps the content's space in layout, so mHeaderViewHeight
            // can still be measured.
            mHeaderViewContent.setVisibility(INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(VISIBLE);
        }
    }

    private void setPullLoadEnable(boolean enable) {
        enableFooter = enable;
        if (!enableFooter) {
            if (mFooterView != null) {
                mFooterView.hide();
                mFooterView.setOnClickListener(null);
            }
        } else {
            // Re-enabling clears any load in progress, so a new pull or click can start one.
            mPullLoading = false;
            if (mFooterView != null) {
                mFooterView.show();
                mFooterView.setState(UIListViewFooter.STATE_NORMAL);

                // both "pull up" and "click" will invoke load more.
                mFooterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoadMore();
                    }
                });
            }
        }
    }

    public void stopRefresh() {
        // The header shows its complete state only if a refresh was running; the collapse below is
        // scheduled either way.
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            mHeaderView.setComplete();
        }
        // After 700 ms mPullRefreshing is false, so resetHeaderHeight animates the header to
        // height 0 instead of holding it at full height.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetHeaderHeight();
            }
        }, 700);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // The completed flag is cleared too, so the next release at the bottom can load again.
        mIsPullLoadCompleted = false;
        if (mFooterView != null) {
            mFooterView.setState(UIListViewFooter.STATE_NORMAL);
        }
    }

    //标记数据处于加载完毕状态
    public void LoadCompleted() {
        // Further loads on release stay blocked until stopLoadMore, or until a footer click calls
        // startLoadMore.
        mIsPullLoadCompleted = true;
        if (mFooterView != null) {
            mFooterView.setState(UIListViewFooter.STATE_COMPLETE);
        }
    }

    private void invokeOnScrolling() {
        // Only listeners that implement OnCScrollListener are told about header and footer
        // movement; plain OnScrollListeners are skipped.
        if (mScrollListener instanceof OnCScrollListener) {
            OnCScrollListener l = (OnCScrollListener) mScrollListener;
            l.onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The new height is the current visible height plus the already-scaled drag, e.g. 120 + 50
        // = 170.
        int dynamycHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();
        LogUtil.i("dynamycHeaderHeight=" + dynamycHeaderHeight + ",VisiableHeight=" + mHeaderView.getVisiableHeight() + ",headerHeight=" + mHeaderViewHeight + ",%" + accuracy(mHeaderView.getVisiableHeight(), mHeaderViewHeight, 0));
        // Percentage of full height shown before this update, e.g. 100 of 200 gives 50; it is
        // handed to the header along with the new height.
        int pro = accuracy(mHeaderView.getVisiableHeight(), mHeaderViewHeight, 0);
        mHeaderView.setVisiableHeight(dynamycHeaderHeight, pro);
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
            // Past full height the header shows STATE_READY; otherwise STATE_NORMAL. While
            // refreshing, the state is left alone.
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(UIListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(UIListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {// not visible.
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mPullRefreshing && height > mHeaderViewHeight) { //正在刷新，头部复位到完全显示
            finalHeight = mHeaderViewHeight;
        }
        // During a row swipe the header jumps to its final height without animation, because
        // computeScroll would apply the Scroller to the row menu in this state.
        if (state == STATE_CEHUA) {
            mHeaderView.setVisiableHeight(finalHeight);
            return;
        }
        mScrollBack = SCROLLBACK_HEADER;
        LogUtil.d("----resetHeaderHeight---" + "height=" + height + ",finalHeight=" + finalHeight + ",mScrollBack=" + mScrollBack);
        // Animates from the current height to the final one. For example, a 300 px header while
        // refreshing, with a full height of 200, starts at 300 and moves -100 over 600 ms;
        // computeScroll applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        if (mFooterView != null) {
            // The footer stretch is kept as the bottom margin of its inner layout, and delta has
            // already been divided by OFFSET_RADIO.
            int height = mFooterView.getBottomMargin() + (int) delta;
            // The footer state only changes when loading is enabled and no load is running; e.g.
            // with a 45 px threshold, a 50 px margin shows STATE_READY.
            if (enableFooter && !mPullLoading) {
                if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
                    mFooterView.setState(UIListViewFooter.STATE_READY);
                } else if (mIsPullLoadCompleted) {
                    mFooterView.setState(UIListViewFooter.STATE_COMPLETE);
                } else {
                    mFooterView.setState(UIListViewFooter.STATE_NORMAL);
                }
            }
            mFooterView.setBottomMargin(height);

            // The snap-back starts right after every update, so the margin keeps animating toward
            // 0 while the finger moves.
            resetFooterHeight();

        }
    }

    //尾布局归复到初始高度0
    private void resetFooterHeight() {
        if (mFooterView != null) {
            int bottomMargin = mFooterView.getBottomMargin();
            // A margin of 0 needs no animation, and in that case mScrollBack is left unchanged.
            if (bottomMargin > 0) {
                mScrollBack = SCROLLBACK_FOOTER;
                // computeScroll writes the Scroller's Y back as the margin, e.g. from 60 down to 0
                // over 600 ms.
                mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                        SCROLL_DURATION);
                invalidate();//trigger computeScroll()
            }
        }
    }

    private void startLoadMore() {
        // Loading is marked before the listener is called, so a release at the bottom does not
        // start another load until stopLoadMore.
        mPullLoading = true;
        mIsPullLoadCompleted = false;
        if (mFooterView != null) {
            mFooterView.setState(UIListViewFooter.STATE_LOADING);
        }
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); it blocks new loads
     * on release and footer state changes during a drag.
     */
    private boolean mPullLoading;

    /**
     * Adapter position under the finger at ACTION_DOWN, or -1 when the touch is outside any row.
     */
    private int slidePosition;//滑动的坐标

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchListener != null) {
            // The extra listener gets every event first, with a null view, and cannot consume it.
            onTouchListener.onTouch(null, ev);
        }

        // The first event after a reset seeds mLastY, so the first move's deltaY is measured from
        // here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownX = ev.getX();
                mDownY = ev.getY();
                // A touch while a menu is open only closes it and returns false, so this view gets
                // no more events from this gesture.
                if (isSlided) {
                    scrollBack();

                    hideRightView();
                    return false;
                }
                if (!mScroller.isFinished()) {
                    return false; //当滚动未完毕时禁止其它操作
                }
                slidePosition = pointToPosition((int) mDownX, (int) mDownY);
                if (slidePosition == -1) {
                    //不在listview没有的地方触摸
                    LogUtil.d("----无效处理----");
                    return super.onTouchEvent(ev); //传递给父View,当快速滑动会出现
                }
                // getChildAt indexes only attached rows, so the child index is the adapter
                // position minus the first visible position.
                itemView = getChildAt(slidePosition - getFirstVisiblePosition());
                rightView = (View) itemView.findViewById(R.id.llayout_right);
                // Rows without the llayout_right view get ordinary list handling; rightView is now
                // null, so later moves in this gesture are treated as scrolling.
                if (rightView == null) {
                    LogUtil.w("the itemview has no rightview in listview layout,please check its resource id-(请检查你id命名是否为llayout_right)");
                    return super.onTouchEvent(ev);
                }
                // Swipe limits come from negated paddings, e.g. a right padding of 120 px on the
                // menu gives rightLength -120.
                if (mode == MOD_BOTH) {
                    leftLength = -itemView.getPaddingLeft(); //不为负表示手指向右拖
                    rightLength = -rightView.getPaddingRight();
                } else if (mode == MOD_LEFT) {
                    leftLength = -itemView.getPaddingLeft();
                } else if (mode == MOD_RIGHT) {
                    rightLength = -rightView.getPaddingRight();
                    Integer tagValue = null;
                    // rightViewOffset is read only once. The menu's tag is parsed as a dip value
                    // and converted to pixels for hideRightView; a non-numeric tag makes parseInt
                    // throw NumberFormatException.
                    if (rightViewOffset == 0) {
                        String tag = (String) rightView.getTag();
                        if (tag != null) {
                            tagValue = Integer.parseInt(tag);
                            rightViewOffset = DensityUtil.dip2px(context, tagValue);
                        }
                    }
                    LogUtil.d("----rightLength=" + rightLength + ",tagValue=" + tagValue);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release ends a swipe only if the move passed the slop and set canMove; the
                // menu then settles open or closed.
                if (state == STATE_CEHUA) {
                    if (canMove && rightView != null) {
                        canMove = false;
                        scrollByDistanceX();
                    }
                } else {
                    mLastY = -1; // reset
                    // At the top, a release past full header height starts a refresh; the header
                    // then snaps either to full height or to 0.
                    if (getFirstVisiblePosition() == 0) {
                        //不建议往上滑动加载更多的同时也启用头布局
                        // invoke refresh
                        if (enableHeader && mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                            mPullRefreshing = true;
                            mHeaderView.setState(UIListViewHeader.STATE_REFRESHING);
                            if (mListViewListener != null) {
                                mListViewListener.onRefresh();
                            }
                        }
                        if (enableHeader) {
                            resetHeaderHeight();
                        }

                    }
                    // At the last row a load starts only when footer loading is on, no load is
                    // running, loading is not completed, and either auto load is on or the footer
                    // was pulled past PULL_LOAD_MORE_DELTA.
                    if (getLastVisiblePosition() == mTotalItemCount - 1) {
                        //正处于底部，手指抬起自动加载更多

                        // invoke load more.
                        if (enableFooter && mFooterView != null && !mPullLoading && !mIsPullLoadCompleted && (enableFooter_AutoLoad || mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA)) {
                            startLoadMore();
                            resetFooterHeight();
                        }
                        // Without auto load, the footer margin is snapped back on every release at
                        // the bottom.
                        if (enableFooter && !enableFooter_AutoLoad) {
                            resetFooterHeight();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // deltaY is the raw screen Y change since the last event; dy and dx are local
                // distances from the down point and are used to classify the move.
                float deltaY = ev.getRawY() - mLastY;
                float dy = Math.abs((ev.getY()) - mDownY);
                float dx = Math.abs((ev.getX()) - mDownX);
                mLastY = ev.getRawY();
                // For mostly vertical moves: once a swipe has set canMove they are ignored;
                // otherwise any open menu is closed and the move resizes the header or footer.
                if (dy > dx) {
                    isXmoving = false;
                    if (state == STATE_CEHUA && canMove) {


                    } else {
                        scrollBack();
                        state = STATE_REFRESH;
                        if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                            // first item is showing, header has shown or pull down.
                            if (enableHeader) {
                                // Setting 0 makes computeScroll send a still-running Scroller to
                                // the footer margin rather than the header height.
                                mScrollBack = 0;
                                updateHeaderHeight(deltaY / OFFSET_RADIO); //更新头布局的高度
                                invokeOnScrolling();
                            }
                        } else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView != null && mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                            // last item, already pulled up or want to pull up.
                            if (enableFooter && enableFooter_AutoLoad) {
                                updateFooterHeight(-deltaY / OFFSET_RADIO);
                            }
                        }
                    }

                } else {


                    // For mostly horizontal moves over a row with a menu, the first move past the
                    // touch slop decides, from its direction and the mode, whether the menu may
                    // move.
                    if (rightView != null) {// 在侧滑
                        state = STATE_CEHUA;
                        isXmoving = false;
                        if (!canMove && slidePosition != -1) {
                            //可以控制速度减少触发侧滑的概率

                            if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                                // 向右侧滑状态
                                int moveX = (int) mDownX - x;
                                if (moveX > 0 && (mode == UIListView.MOD_BOTH || mode == UIListView.MOD_RIGHT)) {
                                    //向左则滑动ItemView的左侧
                                    canMove = true;
                                    rightView.setVisibility(View.VISIBLE);
                                } else if (moveX < 0 && (mode == UIListView.MOD_BOTH || mode == UIListView.MOD_LEFT)) {
                                    //向右拉则滑动ItemView的右侧
                                    canMove = true;

                                    rightView.setVisibility(View.VISIBLE);
                                } else {
                                    canMove = false;
                                    rightView.setVisibility(View.GONE);
                                }

                                // A copy of the event, turned into ACTION_CANCEL with the pointer
                                // index kept in bits 8 and up, runs through onTouchEvent so the
                                // list drops its own press and scroll handling of this gesture;
                                // the copy is recycled afterwards.
                                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL | ev.getActionIndex() << 8);
                                onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                        }
                        if (canMove) {
                            // Keeps parents from taking over the gesture while the menu follows
                            // the finger.
                            requestDisallowInterceptTouchEvent(true);
                            // 得到的是右边为负，左边为正
                            int moveX = (int) mDownX - x;

                            if (moveX < 0 && (mode == UIListView.MOD_BOTH || mode == UIListView.MOD_LEFT)) {
                                //向左则滑动ItemView的左侧
                                itemView.scrollTo(moveX, 0);
                            } else if (moveX > 0 && (mode == UIListView.MOD_BOTH || mode == UIListView.MOD_RIGHT)) {
                                //向右拉则滑动ItemView的右侧
                                //抬起时检测自身的边距
                                rightView.scrollTo(moveX, 0);
                            } else {
                                itemView.scrollTo(0, 0);
                            }
                            // The event is consumed here, so the list itself does not scroll
                            // during a swipe.
                            return true;
                        }

                    } else { //动态计算是否在拉新,不能在头布局显示时判断,否则停止不动
                        requestDisallowInterceptTouchEvent(true);
                        int moveX = (int) mDownX - x;
                        if (moveX < 0) { //形势变化不能只锁定第一次
                            isXmoving = true;
                        } else if (moveX > 0) {
                            isXmoving = false;
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the shared Scroller. state picks the target: the menu's scroll
        // offset during a swipe, otherwise the header height or the footer margin, as chosen by
        // mScrollBack.
        if (mScroller.computeScrollOffset()) {
            if (state == STATE_CEHUA && rightView != null) {
                rightView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                // postInvalidate schedules another computeScroll until the Scroller finishes.
                postInvalidate();
            } else if (state == STATE_REFRESH) {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    int curY = mScroller.getCurrY();
                    mHeaderView.setVisiableHeight(curY);
                } else {
                    if (mFooterView != null) {
                        mFooterView.setBottomMargin(mScroller.getCurrY());
                    }
                }
                postInvalidate();
                invokeOnScrolling();
            }
        }
        super.computeScroll();
    }

    /**
     * Set once a swipe settles open through scrollLeft or scrollRight; scrollBack and
     * hideRightView clear it. While it is set, the next ACTION_DOWN closes the menu.
     */
    private boolean isSlided = false;


    //动画隐藏右侧菜单
    private void hideRightView() {


        // Runs only when a tag-derived offset exists and the menu is showing; scrollBack, called
        // just before this in ACTION_DOWN, has already cleared isSlided.
        if (rightViewOffset != 0 && rightView != null && rightView.getVisibility() != View.GONE) {
            // Slides the menu right by rightViewOffset pixels over 100 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(rightView, "translationX", 0.0f, rightViewOffset);
            anim.setDuration(100);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // After the slide the menu is hidden and the animation is reversed back to
                    // translation 0, so the menu starts in place the next time it is made visible.
                    rightView.setVisibility(View.GONE);
                    anim.reverse();
                    isSlided = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

            });
            anim.start();
        }

    }

    /**
     * Menu view of the row touched at the last valid ACTION_DOWN, or null if that row has none;
     * swipe, scroll-back and computeScroll all act on it.
     */
    public View rightView;
    /**
     * Row view under the finger at the last valid ACTION_DOWN.
     */
    private View itemView;
    @Deprecated
    private View leftView;

    /**
     * Swipe modes compared against mode; initSlideMode turns MOD_LEFT into MOD_FORBID.
     */
    public static int MOD_FORBID = 0;//禁划模式
    @Deprecated
    public static int MOD_LEFT = 1;  //左菜单模式
    public static int MOD_RIGHT = 2; //右菜单模式
    public static int MOD_BOTH = 3;  //混合模式，带左右菜单

    private int mode = MOD_FORBID; //默认禁止侧滑
    /**
     * Swipe extents set at ACTION_DOWN from negated paddings, so they are zero or negative for
     * non-negative paddings.
     */
    private int leftLength = 0;
    private int rightLength = 0;
    /**
     * Set when a horizontal move passes the slop in an allowed direction; only a swipe-mode
     * release clears it.
     */
    private boolean canMove = false;
    /**
     * Set to STATE_REFRESH or STATE_CEHUA by the last classified move; it selects what
     * computeScroll and resetHeaderHeight act on.
     */
    int state = 0;

    public void initSlideMode(int mMod) {
        // MOD_LEFT is rejected with a warning and disables swiping; any other value is stored as
        // given.
        if (mMod == MOD_LEFT) {
            Log.w("warn", "暂不支持左侧菜单");
            mode = MOD_FORBID;
        } else {
            mode = mMod;
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Not passed to super, which must keep this view as its listener so that mTotalItemCount
        // stays current.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // send to user's listener
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setCListViewListener(ICListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Also gets onXScrolling during header drags and during header or footer animations.
     */
    public static interface OnCScrollListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    /**
     * Distance in pixels for hiding the menu, read from the menu's tag; 0 skips the hide
     * animation.
     */
    int rightViewOffset = 0;

    /***
     * 手指离开屏幕时滑动距离*
     */
    private void scrollByDistanceX() {//0(保护)-3(两者都是),1(左),2(右)
        if (mode == MOD_FORBID) {
            return;
        }

        // A menu dragged left opens fully once its scroll reaches half of rightLength, otherwise
        // it slides back; a row dragged right is compared with half of leftLength in the same way.
        if (rightView.getScrollX() > 0 && (mode == MOD_BOTH || mode == MOD_RIGHT)) { //当rightview向左滑动超过自身宽度一半的时候影藏
            //合理放大点击区域，避免误判
            if (rightView.getScrollX() >= rightLength / 2) {
                scrollLeft();//通过scroller向左滑
            } else {
                scrollBack();
            }

        } else if (itemView.getScrollX() < 0 && (mode == MOD_BOTH || mode == MOD_LEFT)) { // 当itemview 向右滑动超过自身宽度的一半时显示
            if (itemView.getScrollX() <= -leftLength / 2) {

                scrollRight();
            } else {
                scrollBack();
            }
        } else {
            scrollBack();
        }
    }

    /***
     * 滑到左边*
     */
    private void scrollLeft() {
        isSlided = true;
        // Distance from the current offset to rightLength; the duration in ms equals its absolute
        // pixel size, e.g. -80 px takes 80 ms.
        final int delta = rightLength - rightView.getScrollX();
        mScroller.startScroll(rightView.getScrollX(), 0, delta, 0, Math.abs(delta));
        postInvalidate(); // 刷新itemView
    }

    /**
     * 向右滑动*
     */
    private void scrollRight() {
        isSlided = true;
        // Scrolls by -(leftLength + scrollX) from the menu's current offset, again taking one
        // millisecond per pixel.
        final int delta = (leftLength + rightView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(rightView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate(); // 刷新itemView

    }

    /**
     * 滑到原位*
     */
    private void scrollBack() { //必须进行判空
        // Without a menu view there is nothing to animate. If the menu is already at 0, the
        // Scroller still restarts with zero distance and replaces any header or footer animation
        // in progress.
        if (rightView != null) {
            isSlided = false;
            mScroller.startScroll(rightView.getScrollX(), 0, -rightView.getScrollX(), 0, Math.abs(rightView.getScrollX()));
            postInvalidate(); // 刷新itemView
        }

    }


    public void hideMenu() {
        if (rightView != null) {
            scrollBack();
        }
    }

    public void slideBack() {
        // Same effect as hideMenu, since scrollBack checks rightView itself.
        scrollBack();
    }

    /**
     * 得到侧拉菜单的元素
     *
     * @return
     */
    public View getRightView() {
        return rightView;
    }

    /**
     * 需要返回百分比%而不是小数
     *
     * @param num
     * @param total
     * @param scale 小数点后的保留位数
     * @return
     */
    public static int accuracy(double num, double total, int scale) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        //可以设置精确几位小数
        df.setMaximumFractionDigits(scale);
        //模式 例如四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        double accuracy_num;
        int i;
        // Returns an integer percentage, truncated and capped at 100; e.g. 50 of 200 gives 25 and
        // 250 of 200 gives 100. A total of 0, as before the header is measured, gives 100 for any
        // non-negative num.
        if (num >= total) {
            i = 100;
        } else {
            accuracy_num = num / total * 100;
            i = (int) accuracy_num;
        }
        return i;
    }

    //设置ontouch 监听
    public void setonTouchListener(OnTouchListener onTouchListener) {
        // The listener is called at the start of every onTouchEvent with a null view, and its
        // result is ignored.
        this.onTouchListener = onTouchListener;

    }
}
