/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one equal-width
 * TextView per adapter page inside a LinearLayout strip and registers an internal page listener.
 * That listener records the scroll position and offset, which dispatchDraw uses to slide an
 * indicator bar between tabs. On page selection it also recolors the tabs and scrolls the chosen
 * one toward the center. Every pager callback is then forwarded to the optional listener set with
 * setViewPagerOnChangeListener.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;

/**
 * ViewPager的标签栏：每页一个标签，点击标签翻到该页，当前页的标签变色并在下方画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * ViewPager的适配器实现此接口来提供标签名，否则用getPageTitle
	 */
	public interface TabItemName {
		String getTabName(int position);
	}

	private LinearLayout mTabStrip;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerOnChangeListener;
	private Paint mIndicatorPaint = new Paint();
	private int mIndicatorHeight;
	/**
	 * Page whose tab the indicator starts from, and the fraction from 0 to 1 of the way toward the
	 * next tab. The page listener writes both, and dispatchDraw reads them.
	 */
	private int mScrollPosition;
	private float mScrollOffset;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the strip to this view's width so the weighted tabs share it when they fit.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mIndicatorHeight = DensityUtil.dip2px(context, 2);
		mIndicatorPaint.setColor(getResources().getColor(R.color.text_blue));
		mTabStrip = new LinearLayout(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setViewPagerOnChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerOnChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaches from the previous pager so that pager no longer drives this bar after a new one
		// is bound.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = viewPager;
		mTabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = DensityUtil.dip2px(getContext(), 12);
		// A null adapter yields an empty strip. Tabs are built only here, so the pager needs its
		// adapter before this call, and pages added later get no tab until it is called again.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			// An adapter that implements TabItemName takes priority over getPageTitle.
			tab.setText(adapter instanceof TabItemName ? ((TabItemName) adapter).getTabName(i) : adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip equally among the tabs.
			mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		viewPager.addOnPageChangeListener(mPageListener);
		// Starts the indicator on the pager's current page with no offset.
		mScrollPosition = viewPager.getCurrentItem();
		mScrollOffset = 0;
		selectTab(mScrollPosition);
	}

	/**
	 * Colors only the given tab blue, then scrolls so that tab's center lines up with this view's
	 * center; a 100 px tab at left 400 in a 300 px view gives 400 - (300 - 100) / 2 = 300.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			((TextView) mTabStrip.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.text_blue : R.color.text_color_black));
		}
		View tab = mTabStrip.getChildAt(position);
		// getChildAt returns null for an out-of-range position, such as 0 on an empty strip, so no
		// scroll happens then.
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// No indicator is drawn until a tab exists at the recorded position.
		View tab = mTabStrip.getChildAt(mScrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabStrip.getChildAt(mScrollPosition + 1);
		// 翻页过程中指示线随偏移量移向下一个标签
		if (next != null && mScrollOffset > 0) {
			// Moves both edges in proportion to the offset: halfway (0.5) from a tab spanning
			// 0-100 to one spanning 100-250 draws the bar from 50 to 175.
			left += mScrollOffset * (next.getLeft() - left);
			right += mScrollOffset * (next.getRight() - right);
		}
		// The bar lies along the bottom edge of the strip and is mIndicatorHeight (2 dp) tall.
		canvas.drawRect(left, mTabStrip.getBottom() - mIndicatorHeight, right, mTabStrip.getBottom(), mIndicatorPaint);
	}

	/**
	 * Held in a field so the same instance can be removed when another pager is bound.
	 */
	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mScrollPosition = position;
			// positionOffset is the fraction of the way toward position + 1; invalidating here
			// redraws the indicator on each frame of a swipe.
			mScrollOffset = positionOffset;
			invalidate();
			if (mViewPagerOnChangeListener != null) {
				mViewPagerOnChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mScrollPosition = position;
			mScrollOffset = 0;
			// Recolors the tabs and centers the selected one whether the page changed by a swipe,
			// a tab tap or code.
			selectTab(position);
			if (mViewPagerOnChangeListener != null) {
				mViewPagerOnChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mViewPagerOnChangeListener != null) {
				mViewPagerOnChangeListener.onPageScrollStateChanged(state);
			}
		}
	};
}
