/*
 * A vertical LinearLayout that shows visibleItems rows centered on currentItem. It rebuilds its
 * children from the adapter whenever the selection or data changes and draws two lines around the
 * middle row. Drags become one-step setCurrentItem calls per row height moved, and taps on other
 * rows select them directly. All of these go through setCurrentItem, which notifies the changed
 * listeners, while scrolling listeners bracket each drag or tap. setViewAdapter clamps the index
 * without notifying.
 */
package com.velrevex.special_route.view.widget.wheel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示visibleItems项，当前项居中并由两条横线标出。
 * 上下拖动每移过一项高度就换一项，点击上下的项直接选中它。
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	/** 当前显示的项与补位空白项，重建时复用 */
	private List<View> itemViews = new ArrayList<>();
	private List<View> emptyViews = new ArrayList<>();
	private Paint linePaint = new Paint();
	/**
	 * Distance a finger must move before a touch counts as a drag rather than a tap.
	 */
	private int touchSlop;
	/**
	 * Where the touch began, used for the slop test.
	 */
	private float downY;
	/**
	 * Reference point that moves one row height per step, so distance left over carries into the
	 * next step.
	 */
	private float lastY;
	private boolean isScrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(getResources().getColor(R.color.lgray));
		linePaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		// 新数据比原来少时，当前项落到最后一项
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		// Drops the old row views so rows inflated for the previous adapter are not handed to the
		// new one.
		itemViews.clear();
		emptyViews.clear();
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的index不处理；当前项改变时通知OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		// Ignores a missing adapter, out-of-range indexes and unchanged values, so a drag past
		// either end stops at the first or last item without notifying.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Rebuilds before notifying, so listeners already see the new rows.
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// Views from the previous layout are reused in order. Rows and blanks have separate pools,
		// so a padding view is never recycled as a real row.
		List<View> oldItems = itemViews;
		List<View> oldEmpties = emptyViews;
		itemViews = new ArrayList<>();
		emptyViews = new ArrayList<>();
		// Centers the current item: with 5 visible rows and item 1, indexes -1 to 3 are laid out,
		// and -1 becomes a blank padding row.
		int first = currentItem - visibleItems / 2;
		for (int index = first; index < first + visibleItems; index++) {
			View view;
			if (index >= 0 && index < adapter.getItemsCount()) {
				view = adapter.getItem(index, oldItems.isEmpty() ? null : oldItems.remove(0), this);
				itemViews.add(view);
			} else {
				view = adapter.getEmptyItem(oldEmpties.isEmpty() ? null : oldEmpties.remove(0), this);
				emptyViews.add(view);
			}
			addView(view);
		}
	}

	private int getItemHeight() {
		// Uses the first child's laid-out height; before layout, or with no children, it falls
		// back to 40 dp.
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			return getChildAt(0).getHeight();
		}
		return DensityUtil.dip2px(getContext(), 40);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Child visibleItems / 2 is the current item because rebuild always centers it, such as
		// child 2 of 5.
		View center = getChildAt(visibleItems / 2);
		if (center != null) {
			canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
			canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts every touch so row views never get taps, and the wheel handles all of them
		// itself.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				isScrolling = false;
				// Stops parents such as scroll views from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
					isScrolling = true;
					notifyScrolling(true);
				}
				int itemHeight = getItemHeight();
				// 手指下移看前面的项，上移看后面的项
				while (isScrolling && Math.abs(event.getY() - lastY) >= itemHeight) {
					int step = event.getY() > lastY ? -1 : 1;
					lastY -= step * itemHeight;
					setCurrentItem(currentItem + step);
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release that never passed the slop counts as a tap.
				if (!isScrolling) {
					selectTouchedItem(event.getY());
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// ACTION_UP falls through to here, so a finished drag and a cancelled one both
				// send the finished notification once.
				if (isScrolling) {
					isScrolling = false;
					notifyScrolling(false);
				}
				break;
		}
		// Returns true for every action so the wheel keeps receiving the rest of the gesture.
		return true;
	}

	private void selectTouchedItem(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Maps a child position back to an adapter index with the same offset that rebuild
			// uses.
			int index = currentItem - visibleItems / 2 + i;
			// Taps on padding rows, on the current row or between rows select nothing.
			if (y >= child.getTop() && y < child.getBottom() && index != currentItem
					&& index >= 0 && index < adapter.getItemsCount()) {
				// A tap is reported to scrolling listeners as a start and a finish around the
				// change.
				notifyScrolling(true);
				setCurrentItem(index);
				notifyScrolling(false);
				return;
			}
		}
	}

	private void notifyScrolling(boolean started) {
		for (OnWheelScrollListener listener : scrollingListeners) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}
}
