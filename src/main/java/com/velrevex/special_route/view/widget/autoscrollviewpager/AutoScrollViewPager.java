/*
 * Advances pages on a timer by posting scrollTask to the view's message queue. Each run moves to
 * the next page, wraps from the last page to the first, and posts itself again. Touch down cancels
 * the pending run, and lifting or cancelling starts a full interval again. Detaching cancels the
 * run, and reattaching restarts it if startAutoScroll was called.
 */
package com.velrevex.special_route.view.widget.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：每隔interval毫秒翻到下一页，最后一页之后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 3000;
	/**
	 * Set once startAutoScroll is called and never cleared here, so touch and reattach handling
	 * stay active from then on.
	 */
	private boolean isAutoScroll = false;

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps a repeated start from queuing two tasks and doubling the pace.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With one page or none nothing moves, but the task keeps rescheduling itself; with 4
			// pages, page 3 wraps to (3 + 1) % 4 = 0.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, interval);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isAutoScroll) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Restarts the full interval on release, so the page never turns right after the
				// user lets go.
				removeCallbacks(scrollTask);
				postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口时停止计时，重新显示时继续
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
