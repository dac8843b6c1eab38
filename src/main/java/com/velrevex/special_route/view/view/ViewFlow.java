/*
 * A horizontal carousel that keeps at most three children: the previous item, the current one and
 * the next. Children are laid out side by side, one width each, and the view scrolls to the
 * current child's slot. Drags and the auto timer both call snapTo, which animates with the
 * Scroller. When the animation ends, computeScroll calls setSelection to rebuild the three
 * children around the new index. Scroll offsets are turned into absolute item offsets for the
 * FlowIndicator.
 */
package com.velrevex.special_route.view.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向滑动切换的轮播控件：同时只放当前项和左右各一项，手指左右滑动或定时自动切到下一项。
 * setmSideBuffer 设的是实际图片张数（适配器可以循环，getCount 很大），也是指示器画的点数；为0时不显示。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 切换到新的一项时通知 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private final Scroller scroller;
	private final int touchSlop;
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private Adapter adapter;
	/**
	 * Adapter index of the item shown, always clamped to the range 0 to count()-1.
	 */
	private int current;
	/**
	 * The real picture count. 0 makes count() return 0, so nothing is shown.
	 */
	private int sideBuffer;
	private int timeSpan = 3000;
	private boolean autoFlow;
	private boolean dragging;
	private float lastX, downX;
	private FlowIndicator indicator;
	private View currentView;
	/**
	 * The index a running snap will switch to, or -1 when no switch is pending.
	 */
	private int targetIndex = -1;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Data changes rebuild the children at the same index, clamped to the new count.
			setSelection(current);
		}
	};

	private final Runnable flowTask = new Runnable() {
		@Override
		public void run() {
			// It advances only when the user is not dragging, no animation is running, there is
			// more than one picture and a next item exists. It reposts itself in every case, so
			// the timer keeps going.
			if (!dragging && scroller.isFinished() && sideBuffer > 1 && current + 1 < count()) {
				snapTo(current + 1);
			}
			timerHandler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	/** 实际图片张数 */
	public int getViewsCount() {
		// This returns sideBuffer, not the adapter count, so the indicator draws one dot per real
		// picture.
		return sideBuffer;
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing pending callbacks first prevents two timers from running after repeated starts.
		timerHandler.removeCallbacks(flowTask);
		timerHandler.postDelayed(flowTask, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		timerHandler.removeCallbacks(flowTask);
	}

	private int count() {
		// count() is 0 whenever sideBuffer is 0, even if the adapter has items.
		return adapter == null || sideBuffer == 0 ? 0 : adapter.getCount();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// The observer is moved to the new adapter so the old one no longer triggers rebuilds.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	/** 直接显示第position项（不滑动） */
	@Override
	public void setSelection(int position) {
		// Any running animation is stopped before the children are replaced.
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		currentView = null;
		// Out-of-range positions are clamped, so position 12 with a count of 10 gives 9. With a
		// count of 0, current becomes max(0, -1) = 0.
		current = Math.max(0, Math.min(position, count() - 1));
		if (count() > 0) {
			// At current 0 the children are items 0 and 1. At current 5 they are items 4, 5 and 6.
			for (int i = current - 1; i <= current + 1; i++) {
				if (i >= 0 && i < count()) {
					View child = adapter.getView(i, null, this);
					addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
					if (i == current) {
						currentView = child;
					}
				}
			}
			if (indicator != null) {
				indicator.onSwitched(currentView, current);
			}
		}
		// If the view already has a size, it is laid out at once so the scroll jumps to the new
		// slot in the same frame.
		if (getWidth() > 0) {
			measureAndLayoutChildren(getWidth(), getHeight());
		}
		requestLayout();
		invalidate();
	}

	private void measureAndLayoutChildren(int width, int height) {
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
			// Child i is placed at i widths from the left edge.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		// The scroll is not reset during an animation or a drag, so it does not snap back
		// mid-motion.
		if (scroller.isFinished() && !dragging) {
			scrollTo(currentSlot() * width, 0);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** 当前项在子控件中的位置（左边没有项时为0） */
	private int currentSlot() {
		// The current item is at slot 1 when an item exists to its left, otherwise at slot 0.
		return current > 0 ? 1 : 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		measureAndLayoutChildren(r - l, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			// Touches are taken from children only after the horizontal movement passes the touch
			// slop, so taps still reach them.
			dragging = true;
			lastX = ev.getX();
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (count() == 0) {
			return false;
		}
		int width = getWidth();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				dragging = true;
				// Scrolling is clamped to the children that exist, from the first slot to the last
				// one.
				int max = (getChildCount() - 1) * width;
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
				lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// With a width of 1000 and the current item at slot 1, a scrollX of 1300 gives a
				// moved value of 300. That is more than 250, a quarter of the width, so the view
				// snaps to the next item.
				int moved = getScrollX() - currentSlot() * width;
				if (moved > width / 4 && current + 1 < count()) {
					snapTo(current + 1);
				} else if (moved < -width / 4 && current > 0) {
					snapTo(current - 1);
				} else {
					snapTo(current);
				}
				// The timer restarts so the next automatic switch waits a full timeSpan after the
				// user lets go.
				if (autoFlow) {
					startAutoFlowTimer();
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 滑动到第index项（只能是当前项或左右相邻项），滑完后切换 */
	private void snapTo(int index) {
		// index must be current or an adjacent item, because only those have slots. The animation
		// takes |dx| milliseconds, but never less than 200.
		int slot = currentSlot() + (index - current);
		int dx = slot * getWidth() - getScrollX();
		targetIndex = index;
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.max(200, Math.abs(dx)));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (targetIndex >= 0) {
			// targetIndex is cleared before setSelection so later computeScroll calls do not
			// repeat the switch.
			int index = targetIndex;
			targetIndex = -1;
			if (index != current) {
				setSelection(index);
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null && getWidth() > 0) {
			// With current 5 at slot 1 and a width of 1000, base is 4000. A local scroll of 1000
			// is reported as 5000, which is item 5.
			int base = (current - currentSlot()) * getWidth();
			indicator.onScrolled(base + h, v, base + oldh, oldv);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the callback is removed. autoFlow stays set, so reattaching restarts the timer.
		timerHandler.removeCallbacks(flowTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}
}
