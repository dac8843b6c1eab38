/*
 * A plain TextView whose only addition, setMText, passes a String straight to setText with no
 * other formatting.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示消息内容的多行文本
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMText(String text) {
		setText(text);
	}
}
