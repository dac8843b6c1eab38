// Stand-in for the handmark PullToRefresh library's PullToRefreshBase (the app used a modified copy that no
// registry serves): a vertical layout around one scrolling view. Dragging down at the top (or up at the
// end) past a threshold starts a refresh that calls the OnRefreshListener2 on the next turn of the main
// loop (the library calls it once its header has scrolled in); setRefreshing/gotoRefresh start one from
// code; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling and no refresh from code through the gestures. */
        DISABLED,
        /** Pull down at the top to refresh. */
        PULL_FROM_START,
        /** Pull up at the end to load more. */
        PULL_FROM_END,
        /** Both directions. */
        BOTH,
        /** Refreshes only from code. */
        MANUAL_REFRESH_ONLY;

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (in dp) the finger has to pull, at half speed, before release refreshes. */
    private static final int PULL_THRESHOLD_DP = 60;

    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener2<T> listener;

    private float initialY;
    private boolean dragging;
    private Mode dragDirection;
    private int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the wrapped view; the layout attributes are passed on so e.g. list attributes apply. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very first row, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its very last row, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** The finger pulls in this direction by this many pixels (0 = released without refresh). */
    protected void onPull(Mode direction, int distance, boolean releaseWillRefresh) {
    }

    /** A refresh in this direction starts. */
    protected void onRefreshStarted(Mode direction) {
    }

    /** The refresh ended (onRefreshComplete). */
    protected void onRefreshFinished() {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
        if (dragging) {
            dragging = false;
            onPull(dragDirection, 0, false);
        }
    }

    /** The direction of the running (or last) refresh. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends the running refresh; the list shows its rows again without the refresh indicator. */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            onRefreshFinished();
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh from code, as a pull down (a pull up when the mode allows only that), and calls
     * the listener on the next turn of the main loop. It starts even while another refresh runs, so a
     * changed query always loads.
     */
    public final void setRefreshing(boolean doScroll) {
        startRefresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    /**
     * Starts a refresh (whatever the mode) and calls the listener set by then on the next turn of the
     * main loop, so a screen that starts a refresh before it sets its listener still loads.
     */
    protected final void startRefresh(final Mode direction) {
        refreshing = true;
        currentMode = direction;
        dragging = false;
        onRefreshStarted(direction);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnRefreshListener2<T> l = listener;
                if (l != null) {
                    if (direction == Mode.PULL_FROM_END) {
                        l.onPullUpToRefresh(PullToRefreshBase.this);
                    } else {
                        l.onPullDownToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------ the pull gesture

    private boolean mayPull(Mode direction) {
        if (refreshing || !mode.permitsPullToRefresh()) {
            return false;
        }
        if (direction == Mode.PULL_FROM_START) {
            return mode.showHeaderLoadingLayout() && isReadyForPullStart();
        }
        return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - initialY;
                    if (dy > touchSlop && mayPull(Mode.PULL_FROM_START)) {
                        dragging = true;
                        dragDirection = Mode.PULL_FROM_START;
                    } else if (dy < -touchSlop && mayPull(Mode.PULL_FROM_END)) {
                        dragging = true;
                        dragDirection = Mode.PULL_FROM_END;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return mayPull(Mode.PULL_FROM_START) || mayPull(Mode.PULL_FROM_END);
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - initialY;
                if (!dragging) {
                    if (dy > touchSlop && mayPull(Mode.PULL_FROM_START)) {
                        dragging = true;
                        dragDirection = Mode.PULL_FROM_START;
                    } else if (dy < -touchSlop && mayPull(Mode.PULL_FROM_END)) {
                        dragging = true;
                        dragDirection = Mode.PULL_FROM_END;
                    } else {
                        return false;
                    }
                }
                float pulled = dragDirection == Mode.PULL_FROM_START ? dy : -dy;
                pullDistance = Math.max(0, (int) (pulled / 2));
                onPull(dragDirection, pullDistance, pullDistance >= threshold);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= threshold) {
                        pullDistance = 0;
                        startRefresh(dragDirection);
                    } else {
                        pullDistance = 0;
                        onPull(dragDirection, 0, false);
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
