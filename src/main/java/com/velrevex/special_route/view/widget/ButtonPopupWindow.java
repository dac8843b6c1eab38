/*
 * A bottom menu of full-width buttons above a final "cancel" button. Clicks on the given buttons
 * go to the caller's listener, which tells them apart by view id. Cancel only dismisses the popup.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velrevex.special_route.R;

/**
 * 底部弹出的按钮菜单（已流标的货源）：重新发布、撤销招标、取消。
 * 前两个按钮的点击交给调用者（按 R.id.btn_republish_goods / R.id.btn_delete_goods 区分），取消只关闭菜单。
 */
public class ButtonPopupWindow extends PopupWindow {

	public ButtonPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// The default menu has two buttons, each id paired with the label at the same index.
		this(context, itemsOnClick, new int[]{R.id.btn_republish_goods, R.id.btn_delete_goods},
				new String[]{"重新发布", "撤销招标"});
	}

	/**
	 * 按 ids 和 labels 依次放按钮，最后是"取消"
	 */
	protected ButtonPopupWindow(Activity context, View.OnClickListener itemsOnClick, int[] ids, String[] labels) {
		// ids and labels are parallel arrays read by the same index, so labels must have at least
		// as many entries as ids.
		super(context);
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < ids.length; i++) {
			menu.addView(button(context, ids[i], labels[i], itemsOnClick));
		}
		// Cancel gets View.NO_ID and its own listener, so the caller's listener never receives it.
		menu.addView(button(context, View.NO_ID, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup with outside touch enabled and a background drawable closes on a tap
		// outside it or on back.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// The popup's enter and exit transitions come from the PopupAnimation style.
		setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * Every button takes the full width and its content's height, so the menu stacks them
	 * vertically.
	 */
	private static Button button(Activity context, int id, String label, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(listener);
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}
}
