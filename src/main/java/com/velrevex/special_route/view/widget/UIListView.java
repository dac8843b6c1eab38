/*
 * Turns a ListView into a list with a pull-down refresh header, a pull-up load-more footer and a
 * per-item right-side menu revealed by a horizontal swipe. onTouchEvent sorts each move by
 * direction: vertical moves resize the header's visible height or the footer's bottom margin, and
 * horizontal moves scroll the touched item's right view. One Scroller animates every snap-back,
 * and computeScroll applies its values to the header, the footer or the slid view according to the
 * shared state field. The list registers itself as its own scroll listener, records the total item
 * count and forwards events to the caller's listener. Callers get onRefresh and onLoadMore through
 * ICListViewListener and end them with stopRefresh, stopLoadMore or LoadCompleted.
 */
package com.velrevex.special_route.view.widget;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.uilistview.UIListViewHeader;
import com.velrevex.special_route.R;

/**
 * Combines pull refresh, load more and swipe menus in one touch handler, so the three features
 * share mLastY, mScroller and state.
 */
public class UIListView extends ListView implements AbsListView.OnScrollListener {

    private final static int SCROLL_DURATION = 400; // scroll back duration
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    /**
     * Footer pull distance in dp that must be exceeded before a release starts load more.
     */
    private final static int PULL_LOAD_MORE_DIP_DELTA = 15;
    /**
     * Static and overwritten by every instance's init with the pixel value of 15dp, so all lists
     * share the last computed value.
     */
    private static int PULL_LOAD_MORE_DELTA = 40;
    /**
     * Finger movement is divided by this before it changes the header or footer, so a 90px drag
     * grows the header by 50px.
     */
    private final static float OFFSET_RADIO = 1.8f; // support iOS like pull

    /**
     * The AttributeSet constructors overwrite these two flags with the XML values, which default
     * to false, so they stay true only for the single-argument constructor.
     */
    private boolean enableHeader = true;
    private boolean enableFooter = true;

    private boolean enableFooter_AutoLoad = false;
    private Context context;
    /**
     * -1 means no previous Y is known; onTouchEvent seeds it from the next event and ACTION_UP
     * resets it.
     */
    private float mLastY = -1; // save event y
    private Scroller mScroller; // used for scroll back
    private OnScrollListener mScrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private ICListViewListener mListViewListener;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private UIListViewHeader mHeaderView;
    // footer view
    private UIListViewFooter mFooterView;
    // is footer ready?
    private boolean mIsFooterReady = false;
    /**
     * Set by LoadCompleted and cleared by stopLoadMore and startLoadMore; while set, a footer drag
     * below the threshold shows the complete state instead of the normal one.
     */
    private boolean mIsPullLoadCompleted = false;

    // total list items, used to detect is at the bottom of listview.
    private int mTotalItemCount;
    // for mScroller, scroll back from header or footer.
    private int mScrollBack;
    private RelativeLayout mHeaderViewContent;
    private int mHeaderViewHeight; // header view's height
    private boolean mPullLoading; // is loading more.

    private Scroller scroller;

    //**********************************************
    private int downY;// 手指按下Y坐标
    private int MAX_Y = 5;// Y最大偏移量
    private int downX;// 手指按下X坐标
    private int mTouchSlop;
    private int MAX_X = 3;// X最大偏移量
    private View itemView;
    public static int MOD_FORBID = 0;
    @Deprecated
    public static int MOD_LEFT = 1;// 左侧打开菜单(暂不支持)
    public static int MOD_RIGHT = 2;// 右侧打开菜单
    public static int MOD_BOTH = 3;// 左右皆可打开菜单
    // 手指按下X的坐标
    private float mDownX;
    // 手指按下Y的坐标
    private float mDownY;
    @Deprecated
    private View leftView;
    /**
     * Right-menu view of the item under the last ACTION_DOWN, found by id, or null when that item
     * has none.
     */
    public View rightView;
    // 左侧菜单长度
    private int leftLength = 0;
    // 右侧菜单长度
    private int rightLength = 0;
    // 当前滑动的ListView　position
    private int slidePosition;
    // 当前手指是否可以控制左右滑动
    private boolean canMove = false;
    // 是否有侧滑菜单侧滑出来
    private boolean isSlided = false;
    /**
     * One of the MOD_ constants, set through initSlideMode; MOD_FORBID disables the swipe menu.
     */
    private int mode = MOD_FORBID;

    // ***********************************************

    int rightViewOffset = 0;

    public UIListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public UIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the attributes before initWithContext because init applies enableHeader and
        // enableFooter.
        getAttr(context, attrs);
        initWithContext(context);
    }

    public UIListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(context, attrs);
        initWithContext(context);
    }

    /**
     * option>header & footer
     *
     * @param enable 开启Header(默认开启)
     */
    public void setEnableHeader(boolean enable) {
        // Stores the flag, which gates pulling in onTouchEvent, and applies it to pull refresh and
        // the header content's visibility.
        this.enableHeader = enable;
        setPullRefreshEnable(enable);
    }

    /**
     * option>header & footer
     *
     * @param enable 开启Footer(默认开启)
     */
    public void setEnableFooter(boolean enable) {
        // When enabling, any existing footer is removed first so only one footer view is attached;
        // each call creates a fresh footer.
        this.enableFooter = enable;
        if (enable) {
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
        setPullLoadEnable(this.enableFooter);
        setFooterDividersEnabled(enable);
    }

    /**
     * option>Footer
     * <p/>
     * 若启用Footer,是否支持自动加载更多
     *
     * @param enable 开启Footer自动加载(默认不开启)
     */
    public void setEnableFooterAutoLoad(boolean enable) {
        this.enableFooter_AutoLoad = enable;
    }

    /**
     * get attr By Attributeset
     *
     * @param context
     * @param attrs
     */
    private void getAttr(Context context, AttributeSet attrs)
    {

        // Reads entries 0, 1 and 2 of the styleable by index, with false for any attribute the XML
        // leaves out.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.clist_attr);

        this.enableHeader = mTypedArray.getBoolean(0, false);
        this.enableFooter = mTypedArray.getBoolean(1, false);
        enableFooter_AutoLoad = mTypedArray.getBoolean(2, false);
        //make sure recycle the typedarry
        mTypedArray.recycle();
    }

    private void initWithContext(Context context) {
        this.context = context;

        // One Scroller serves header and footer snap-back and menu sliding; computeScroll decides
        // where its values go.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Minimum horizontal travel before a swipe can start moving an item menu.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);
        PULL_LOAD_MORE_DELTA= DensityUtil.dip2px(context,PULL_LOAD_MORE_DIP_DELTA);
        // init header view
        mHeaderView = new UIListViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView);

        // init header height
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        setPullRefreshEnable(enableHeader);
        setEnableFooter(enableFooter);
    }

    /**
     * INVISIBLE hides the header content but keeps its space; the pulled height is still
     * controlled through setVisiableHeight.
     */
    private void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabling also clears mPullLoading and resets the footer to its normal state, so a load in
     * progress is forgotten.
     */
    private void setPullLoadEnable(boolean enable) {
        enableFooter = enable;
        if (!enableFooter) {
            if (mFooterView != null) {
                mFooterView.hide();
                mFooterView.setOnClickListener(null);
            }
        } else {
            mPullLoading = false;
            if (mFooterView != null) {
                mFooterView.show();
                mFooterView.setState(UIListViewFooter.STATE_NORMAL);
                // both "pull up" and "click" will invoke load more.
                mFooterView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoadMore();
                    }
                });
            }
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Clearing the flag first makes resetHeaderHeight collapse the header to 0 instead of
        // holding it at full height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        resetHeaderHeight();
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mIsPullLoadCompleted = false;
        if (mFooterView != null) {
            mFooterView.setState(UIListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 数据加载完成
     */
    public void LoadCompleted() {
        mIsPullLoadCompleted = true;
        if (mFooterView != null) {
            mFooterView.setState(UIListViewFooter.STATE_COMPLETE);
        }
    }

    private void invokeOnScrolling() {
        // Only listeners that implement OnCScrollListener get the extra onXScrolling callback.
        if (mScrollListener instanceof OnCScrollListener) {
            OnCScrollListener l = (OnCScrollListener) mScrollListener;
            l.onXScrolling(this);
        }
    }

    /**
     * Adds the drag delta to the current visible height and, when not refreshing, switches to
     * READY once it passes the measured height: with a 60px header, 40 + 30 = 70 > 60 gives READY.
     * setSelection(0) keeps the list pinned to the top while the header grows.
     */
    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(UIListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(UIListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    /**
     * Collapses to 0, or to the full header height while refreshing. For example, refreshing at
     * 150px with a 60px header scrolls by -90 over 400ms. While refreshing and not past full
     * height, it leaves the header as it is.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        // In slide state computeScroll sends scroller values to the menu view, so the header
        // height is set at once instead of being animated.
        if (state == STATE_CEHUA) {
            mHeaderView.setVisiableHeight(finalHeight);
            return;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    /**
     * Grows the footer's bottom margin by the drag and sets READY past PULL_LOAD_MORE_DELTA, then
     * calls resetFooterHeight, which starts animating the margin back to 0 right away.
     */
    private void updateFooterHeight(float delta) {
        if (mFooterView == null) {
            return;
        }
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (enableFooter && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
                // more.
                mFooterView.setState(UIListViewFooter.STATE_READY);
            } else if (mIsPullLoadCompleted) {
                mFooterView.setState(UIListViewFooter.STATE_COMPLETE);
            } else {
                mFooterView.setState(UIListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
        resetFooterHeight();
    }

    /**
     * Animates a positive bottom margin back to 0; a margin of 0 starts nothing.
     */
    private void resetFooterHeight() {
        if (mFooterView == null) {
            return;
        }
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Sets mPullLoading before notifying the listener, so repeated releases or clicks are ignored
     * until stopLoadMore.
     */
    private void startLoadMore() {
        mPullLoading = true;
        mIsPullLoadCompleted = false;
        if (mFooterView != null) {
            mFooterView.setState(UIListViewFooter.STATE_LOADING);
        }
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last Y when a gesture's first seen event is not ACTION_DOWN, such as a move
        // after mLastY was reset.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        float deltaY;

        // 触摸事件移动的位移(相对初始移动的位移)
        int offsetX;
        ev.getAction();
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownX = ev.getX();
                mDownY = ev.getY();

                // 如果侧边栏已经显示，关闭其它打开的的侧边栏
                if (isSlided) {
                    scrollBack();
                    hideRightView();
                    return false;
                }

                // Touches are ignored while any scroller animation is still running.
                if (!mScroller.isFinished()) {
                    // 如果动画没有结束，不处理本次事件
                    return false;
                }

                // 侧滑列表滑动坐标点对应的控件位置
                slidePosition = pointToPosition((int) mDownX, (int) mDownY);
                if (slidePosition == AdapterView.INVALID_POSITION) {
                    return super.onTouchEvent(ev);
                }

                itemView = getChildAt(slidePosition
                        - getFirstVisiblePosition());// item view
                // Items without a view with id llayout_right keep plain list behaviour.
                rightView = itemView.findViewById(R.id.llayout_right);// 右边栏view
                if (rightView == null) {
                    LogUtil.w("the itemview has no rightview in listview layout,please check its resource id-(请检查你id命名是否为llayout_right)");
                    return super.onTouchEvent(ev);
                }

                // Menu widths are the negated paddings, so the item layout is expected to use
                // negative padding: a paddingRight of -120 gives rightLength 120.
                if (mode == MOD_BOTH) {
                    // 获取左边菜单栏长度
                    leftLength = -itemView.getPaddingLeft();
                    // 获取右边菜单栏长度
                    rightLength = -rightView.getPaddingRight();
                } else if (mode == MOD_LEFT) {
                    leftLength = -itemView.getPaddingLeft();
                } else if (mode == MOD_RIGHT) {
                    rightLength = -rightView.getPaddingRight();
                    Integer tagValue = null;
                    // Computed once per list from the first right view with a String tag, parsed
                    // as an integer number of dp, and then reused for every item.
                    if (rightViewOffset == 0) {
                        String tag = (String) rightView.getTag();
                        if (tag != null) {
                            tagValue = Integer.parseInt(tag);
                            rightViewOffset = DensityUtil.dip2px(context, tagValue);
                        }
                    }
                    LogUtil.d("----rightLength=" + rightLength
                            + ",tagValue=" + tagValue);
                }


                break;
            // An up in slide state snaps the menu open or shut; otherwise it decides on refresh
            // and load more.
            case MotionEvent.ACTION_UP:
                if (state == STATE_CEHUA) {
                    if (canMove) {
                        canMove = false;
                        scrollByDistanceX();
                    }
                } else {
                    mLastY = -1; // reset
                    if (getFirstVisiblePosition() == 0) {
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
                    // Load more runs at the bottom when auto-load is on or the footer margin
                    // passed the threshold; the footer margin is then animated back.
                    if (getLastVisiblePosition() == mTotalItemCount - 1) {
                        // invoke load more.
                        if (enableFooter && !mPullLoading && mFooterView != null && (enableFooter_AutoLoad || mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA)) {
                            startLoadMore();
                            resetFooterHeight();
                        }
                        // hide bottom line
                        if (enableFooter && !enableFooter_AutoLoad) {
                            resetFooterHeight();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is measured from the previous event for resizing, while dX and dY are
                // measured from the down point to choose the gesture's direction.
                deltaY = ev.getRawY() - mLastY;
                float dY = Math.abs(ev.getY() - mDownY);
                float dX = Math.abs(ev.getX() - mDownX);
                mLastY = ev.getRawY();

                if (dY > dX)
                {
                    // Once a horizontal slide has taken over, vertical-dominant moves change
                    // nothing.
                    if (state == STATE_CEHUA && canMove) {
                    } else
                    {
                        // Any vertical movement snaps the current item's menu shut without
                        // animation.
                        if (rightView != null) {//如果上下滑动就隐藏rigtview
                            isSlided = false;
                            rightView.scrollTo(0, 0);
                            itemView.scrollTo(0, 0);
                        }
                        // Switches computeScroll to header and footer animation.
                        state = STATE_REFRESH;
                        // The header grows when the list is at the top and either the header is
                        // already showing or the finger moves down.
                        if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                            // refresh
                            if (enableHeader) {
                                updateHeaderHeight(deltaY / OFFSET_RADIO);
                                invokeOnScrolling();
                            }
                        } else if (getLastVisiblePosition() == mTotalItemCount
                                - 1
                                && ((mFooterView != null && mFooterView.getBottomMargin() > 0) || deltaY < 0)) {
                            // 往上拉是deltaY < 0，否则pulldown，updateFooterHeight<0
                            if (enableFooter && enableFooter_AutoLoad) {// 自动显示更多
                                updateFooterHeight(-deltaY / OFFSET_RADIO);
                            }
                        }
                    }
                } else if (rightView != null)
                {
                    // Switches computeScroll to menu animation.
                    state = STATE_CEHUA;
                    // 判断触发Item是否可以滑动
                    if (!canMove && slidePosition != AdapterView.INVALID_POSITION) {
                        if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                            offsetX = (int) mDownX - x;
                            if (offsetX > 0 && (mode == MOD_BOTH || mode == MOD_RIGHT)) {
                                canMove = true;
                                rightView.setVisibility(View.VISIBLE);
                            } else if (offsetX < 0 && (mode == MOD_BOTH || mode == MOD_LEFT))
                            {
                                canMove = true;
                                rightView.setVisibility(View.VISIBLE);
                            } else {
                                canMove = false;
                                rightView.setVisibility(View.GONE);
                            }
                            // Feeds an ACTION_CANCEL through this method, which reaches super
                            // because no case matches it, so the ListView ends its own press and
                            // scroll handling.
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                                    | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                    }

                    // 判断触发Item是否可以滑动
                    if (canMove) {
                        // Stops parents from taking the gesture while the menu follows the finger.
                        requestDisallowInterceptTouchEvent(true);
                        // A down at x=300 and a move to 220 give offsetX 80, and the right view is
                        // scrolled 80px; returning true keeps the list from scrolling.
                        offsetX = (int) mDownX - x;
                        if (offsetX < 0 && (mode == MOD_BOTH || mode == MOD_LEFT)) {// 显示左边菜单
                            itemView.scrollTo(offsetX, 0);
                        } else if (offsetX > 0 && (mode == MOD_BOTH || mode == MOD_RIGHT)) {// 显示右边菜单
                            rightView.scrollTo(offsetX, 0);
                        } else {// 不让出现菜单栏
                            itemView.scrollTo(0, 0);
                        }
                        return true;
                    }
                }
                break;

        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Applies the running animation only for the current state; while state is still 0, the
        // scroller's values are not applied.
        if (mScroller.computeScrollOffset()) {
            if (state == STATE_CEHUA) {
                if (rightView != null) {
                    // Drives whichever view slideTarget picks, the same choice scrollBack used to
                    // start the animation.
                    slideTarget().scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                    postInvalidate();
                }
            } else if (state == STATE_REFRESH)//只有是刷新的hi后才能接收来自pull_loadmore动画事件
            {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    mHeaderView.setVisiableHeight(mScroller.getCurrY());
                } else if (mFooterView != null) {
                    mFooterView.setBottomMargin(mScroller.getCurrY());
                }
                postInvalidate();
                invokeOnScrolling();
            }
        }
        super.computeScroll();
    }

    /**
     * Skips when no offset was read from a tag, there is no menu, or it is already GONE.
     */
    private void hideRightView() {

        if (rightViewOffset == 0 || rightView == null || rightView.getVisibility() == View.GONE) {
            return;
        }

        LogUtil.d("----rightView.getTranslationX()=" + rightView.getTranslationX()
                + "X=" + rightView.getX());
        // Slides the menu out by translationX over 100ms. On end it is made GONE and the animation
        // is reversed, which brings translationX back to 0 for the next time it is shown.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(rightView, "translationX",
                0, rightViewOffset);
        anim.setDuration(100);
        anim.setInterpolator(new DecelerateInterpolator());

        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d("----rightView.getTranslationX()=" + rightView.getTranslationX()
                        + "X=" + rightView.getX());
                rightView.setVisibility(View.GONE);
                anim.removeListener(this);
                anim.reverse();
                isSlided = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // do nothing
            }
        });
        anim.start();
    }

    /**
     * 初始化侧滑模式
     *
     * @param mode xlistview.MOD_BOTH;
     * @param mode xlistview.MOD_LEFT;
     * @param mode xlistview.MOD_RIGHT;
     * @param mode xlistview.MOD_FORBID(default);
     */
    public void initSlideMode(int mode) {
        // The left menu is refused and turns sliding off.
        if (mode == MOD_LEFT) {
            Log.w("warn", "暂不支持左侧菜单");
            this.mode = MOD_FORBID;
        } else {
            this.mode = mode;
        }
    }

    /**
     * Stores the caller's listener instead of replacing the list's own registration, so onScroll
     * and onScrollStateChanged forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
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
     * 根据手指滚动itemLayout的距离来判断是滚动到开始位置还是向左或者向右滚动
     */
    private void scrollByDistanceX() {
        // Opens a menu that was dragged at least half its width, otherwise closes it: with
        // rightLength 120, a scrollX of 70 opens it and 50 closes it.
        if (mode != MOD_FORBID) {
            if (rightView.getScrollX() > 0
                    && (mode == MOD_BOTH || mode == MOD_RIGHT)) {// 向右滑超过半个menu宽的距离,就展示右边菜单
                if (rightView.getScrollX() >= (rightLength / 2)) {
                    scrollLeft();
                } else {// 否就关闭菜单
                    scrollBack();
                }
            } else if (itemView.getScrollX() < 0
                    && (mode == MOD_BOTH || mode == MOD_LEFT)) {
                if (itemView.getScrollX() <= -(leftLength / 2)) {
                    scrollRight();
                } else {
                    scrollBack();
                }

            } else {
                scrollBack();
            }
        }
    }

    /**
     * 往右滚动,展示左菜单(暂不支持)
     */
    private void scrollRight() {
        isSlided = true;
        // Scrolls the item from its negative scrollX to -leftLength, using the distance in pixels
        // as the duration in milliseconds.
        final int delta = (leftLength + itemView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(itemView.getScrollX(), 0, -delta, 0,
                Math.abs(delta));
        postInvalidate(); // 刷新itemView
    }

    /**
     * 往左滚动,展示右菜单
     */
    private void scrollLeft() {
        isSlided = true;
        // With rightLength 120 and scrollX 70, delta is 50, so the menu animates from 70 to 120
        // over 50ms.
        final int delta = rightLength - rightView.getScrollX();
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(rightView.getScrollX(), 0, delta, 0,
                Math.abs(delta));
        postInvalidate(); // 刷新itemView
    }

    /**
     * 滚回原位,关闭打开的菜单
     */
    private void scrollBack() {
        // Animates the target's scrollX back to 0 in milliseconds equal to the distance.
        if (rightView != null) {
            isSlided = false;
            View target = slideTarget();
            mScroller.startScroll(target.getScrollX(), 0,
                    -target.getScrollX(), 0,
                    Math.abs(target.getScrollX()));
            postInvalidate(); // 刷新itemView
        }
    }

    private View slideTarget() {
        // Uses the item itself when it was scrolled to a negative X, as the left-menu path does,
        // and the right view otherwise.
        return itemView != null && itemView.getScrollX() < 0 ? itemView : rightView;
    }

    /**
     * 消除菜单栏(供itemclick设置点击item监听事件时用户调用)
     */
    public void hideMenu() {
        if (rightView != null) {
            scrollBack();
        }
    }

    public void slideBack() {
        scrollBack();
    }

    /**
     * 获取右边菜单界面(供itemclick设置tag等像item添加数据传递)
     */
    public View getRightView() {
        return rightView;
    }

    /**
     * onXScrolling is called whenever the header or footer changes size, during a drag or its
     * snap-back animation.
     */
    public interface OnCScrollListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    public interface ICListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Shared by touch handling, resetHeaderHeight and computeScroll. It starts at 0, which matches
     * neither constant, and each move sets it to the refresh or slide state.
     */
    int state = 0;
    private static int STATE_REFRESH = 1;
    private static int STATE_CEHUA = 2;

}
