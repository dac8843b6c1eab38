/*
 * Dots for a ViewPager, rebuilt from the adapter's page count. A page-change listener turns the
 * selected dot white and the others translucent.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velrevex.app.lib.utils.DensityUtil;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页为白色，其余为半透明
 */
public class CircleIndicator extends LinearLayout {

	private ViewPager mViewPager;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			// The listener is taken off the previous pager so it stops moving these dots.
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(mPageListener);
		// If the pager has no adapter yet, no dots are made until the data observer fires.
		createDots();
	}

	/**
	 * 注册到适配器上，页数变化时重建圆点
	 */
	public DataSetObserver getDataSetObserver() {
		// The caller must register this observer on the adapter. This class never registers it
		// itself.
		return mDataSetObserver;
	}

	private void createDots() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Each dot is 6dp with 4dp margins on both sides, so it takes 14dp of row width.
		int size = DensityUtil.dip2px(getContext(), 6);
		int margin = DensityUtil.dip2px(getContext(), 4);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			// Each dot gets its own drawable so setColor changes only that dot.
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			dot.setBackground(circle);
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
		// After a rebuild, the pager's current page is highlighted again.
		selectDot(mViewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		// The cast relies on every child being a dot made in createDots.
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80ffffff);
		}
	}

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectDot(position);
		}
	};

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The observer can fire before a pager is set, so it does nothing until one is.
			if (mViewPager != null) {
				createDots();
			}
		}
	};
}
