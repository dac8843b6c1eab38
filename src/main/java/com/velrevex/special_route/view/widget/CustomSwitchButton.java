/*
 * Draws an on/off switch as a background drawable with a bitmap knob on top, both read from
 * CustomSwitchButton style attributes in init. onDraw places the knob at the left or right padding
 * edge according to the state, except during a drag, when onTouchEvent moves it with the finger.
 * Releasing the touch sets the state from where the finger lifted and notifies the listener, while
 * setSwitchOn changes the state without notifying.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrevex.special_route.R;

/**
 * Description:自定义的Switch控件，显示为开关的样式
 */
public class CustomSwitchButton extends View {
	private SwitchButtonInner mSwitchButton;

	private Drawable mOnDrawable;

	private Drawable mOffDrawable;

	/**
	 * True from a touch-down inside the knob until release, and while true onDraw leaves the knob
	 * where the drag put it.
	 */
	private boolean mIsInSwitchButton = false;

	private boolean mIsOn = false;
	
	private Rect mBackgrounRect;

	private OnSwitchChangeListener mOnSwitchChangeListener;

	public void setSwitchOn(boolean value) {
		mIsOn = value;
		invalidate();
	}

	public boolean getIsOn() {
		return mIsOn;
	}

	public void setOnSwitchChangeListener(
			OnSwitchChangeListener onSwitchChangeListener) {
		mOnSwitchChangeListener = onSwitchChangeListener;
	}

	/**
	 * 开关切换监听器
	 */
	public interface OnSwitchChangeListener {
		public void onSwitchChanged(View switchView, boolean isOn);
	}

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		
		// The background rectangle is worked out from padding and size on the first draw and
		// reused afterwards.
		if (mBackgrounRect == null) {
			mBackgrounRect = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
					- getPaddingBottom());
		}
	
		// A knob y of 0 means it has not been placed yet, so it is then centred: a 60-pixel view
		// with a 40-pixel knob gives y = 10.
		if (mSwitchButton.getY() == 0) {
			mSwitchButton.setY((this.getHeight() - mSwitchButton.getHeight()) / 2);
		}

		if (!mIsInSwitchButton) {
			if (mIsOn) {
				mSwitchButton.setX(this.getWidth() - getPaddingRight() - mSwitchButton.getWidth());
			} else {
				mSwitchButton.setX(getPaddingLeft());
			}
		}

		if (mIsOn) {
			mOnDrawable.setBounds(mBackgrounRect);
			mOnDrawable.draw(canvas);
		} else {
			mOffDrawable.setBounds(mBackgrounRect);
			mOffDrawable.draw(canvas);
		}

		// The knob is drawn after the canvas is restored, so it sits on top of the background.
		canvas.restore();

		mSwitchButton.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tempX = (int) event.getX();
		int tempY = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (mSwitchButton.inset(tempX, tempY)) {
				mIsInSwitchButton = true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (mIsInSwitchButton) {
				// While dragging, the knob's left edge follows the finger, but only for x strictly
				// between the left padding and the last position where the knob still fits.
				if (tempX > getPaddingLeft()
						&& tempX < this.getWidth() - getPaddingRight()
								- mSwitchButton.getWidth()) {
					mSwitchButton.setX(tempX);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: { 
			// State comes from where the finger lifts, whether or not it dragged. With width 200
			// and padding 10 on each side the threshold is (200 - 10 - 10) / 2 = 90, so x >= 90
			// means on. The listener fires on every release, even if the state did not change.
			if (tempX >= (this.getWidth() - getPaddingLeft() - getPaddingRight()) / 2) {
				mIsOn = true;
			} else {
				mIsOn = false;
			}

			fireOnSwitchChanged(mIsOn);

			mIsInSwitchButton = false;
			break;
		}
		}

		invalidate();
		// Every event is consumed so that move and up events keep arriving after the down.
		return true;
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomSwitchButton);

		// 样式属性索引：0 开关图片，1 打开背景，2 关闭背景，3 是否打开
		mOnDrawable = typedArray.getDrawable(1);
		mOffDrawable = typedArray.getDrawable(2);
		// The knob drawable must be a BitmapDrawable for this cast to succeed.
		Bitmap switchBitmap = ((BitmapDrawable) typedArray
				.getDrawable(0))
				.getBitmap();
		mIsOn = typedArray.getBoolean(3,
				false);

		mSwitchButton = new SwitchButtonInner();
		mSwitchButton.setSwitchBitmap(switchBitmap);

		typedArray.recycle();
	}

	private class SwitchButtonInner {
		private int width;

		private int height;

		private int x = 0;

		private int y = 0;

		private Bitmap switchBitmap;

		public void setX(int value) {
			x = value;
		}

		public int getY() {
			return y;
		}

		public void setY(int value) {
			y = value;
		}

		public int getHeight() {
			return switchBitmap.getHeight();
		}

		public int getWidth() {
			return switchBitmap.getWidth();
		}

		public void setSwitchBitmap(Bitmap switchBitmap) {
			width = switchBitmap.getWidth();
			height = switchBitmap.getHeight();
			this.switchBitmap = switchBitmap;
		}

		/**
		 * Strict comparisons mean a touch exactly on the knob's edge does not count as inside.
		 */
		public boolean inset(float x, float y) {
			if (x > this.x && x < (this.x + width) && y > this.y
					&& y < (this.y + height)) {
				return true;
			}

			return false;
		}

		private void draw(Canvas canvas) {
			canvas.drawBitmap(switchBitmap, x, y, null);
		}
	}

	private void fireOnSwitchChanged(boolean isOn) {
		if (mOnSwitchChangeListener != null) {
			mOnSwitchChangeListener.onSwitchChanged(this, isOn);
		}
	}
}
