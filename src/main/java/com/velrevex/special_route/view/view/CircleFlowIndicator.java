/*
 * Draws a row of dots for ViewFlow, one per real picture. The active dot follows the scroll
 * position, including fractional positions while the user drags.
 */
package com.velrevex.special_route.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点：每张图一个点，当前图的点为白色实心，随滑动移动
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final float radius;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	/** 当前位置，以张为单位，可带小数（滑动中） */
	private float position;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3dp in pixels, so at a density of 2 it is 6px.
		radius = 3 * getResources().getDisplayMetrics().density;
		inactivePaint.setColor(0x88FFFFFF);
		activePaint.setColor(Color.WHITE);
	}

	private int count() {
		return viewFlow != null ? viewFlow.getViewsCount() : 0;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		this.viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// The adapter position is wrapped onto the dot count, so position 12 with 5 dots selects
		// dot 2.
		this.position = count() > 0 ? position % count() : 0;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (viewFlow != null && viewFlow.getWidth() > 0 && count() > 0) {
			// h is ViewFlow's absolute offset across all items. With a width of 1000, h of 7500
			// and 5 dots, the position is 7.5 % 5 = 2.5, which puts the active dot halfway between
			// dots 2 and 3.
			position = ((float) h / viewFlow.getWidth()) % count();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes a cell of four radii, so 5 dots with a 6px radius need 120px plus
		// padding.
		int w = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getPaddingTop() + radius;
		// The first centre sits two radii in, which centres each dot in its four-radius cell.
		float left = getPaddingLeft() + radius * 2;
		for (int i = 0; i < count(); i++) {
			canvas.drawCircle(left + i * radius * 4, y, radius, inactivePaint);
		}
		if (count() > 0) {
			// The white dot is drawn last, at a possibly fractional position, so it covers the
			// inactive dot beneath it.
			canvas.drawCircle(left + position * radius * 4, y, radius, activePaint);
		}
	}
}
