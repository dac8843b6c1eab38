/*
 * A clickable span that styles its text range with the text_blue color and no underline. On click
 * it shows the stored string as a short toast through the given Activity.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;

/**
 * 说明文字：以蓝色、无下划线显示，点击时提示完整的文字
 */
public class ShuoMClickableSpan extends ClickableSpan {

	private String text;
	private Activity activity;

	public ShuoMClickableSpan(String text, Activity activity) {
		this.text = text;
		this.activity = activity;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The color is read from the Activity's resources on every draw-state update, so the
		// Activity must stay usable while the span is shown.
		ds.setColor(activity.getResources().getColor(R.color.text_blue));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		ToastUtils.toastShort(activity, text);
	}
}
