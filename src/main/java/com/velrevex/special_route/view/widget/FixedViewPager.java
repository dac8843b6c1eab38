/*
 * Wraps the pager's touch interception and touch handling so an IllegalArgumentException thrown
 * while an event is processed is swallowed. The event is then reported as unhandled, and the pager
 * keeps working under pinch-zoom children.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于浏览可缩放大图的ViewPager：多点触摸缩放时ViewPager会抛出pointerIndex越界异常，这里吞掉该异常
 */
public class FixedViewPager extends ViewPager {

	public FixedViewPager(Context context) {
		super(context);
	}

	public FixedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false lets the event continue to the child instead of ending the app with
			// the exception.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
