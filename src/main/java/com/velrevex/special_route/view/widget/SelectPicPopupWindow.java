/*
 * Passes the caller's click listener, two button ids and two labels to ButtonPopupWindow, with
 * each id paired to the label at the same position.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.view.View;

import com.velrevex.special_route.R;

/**
 * 底部弹出的选图菜单：拍照（R.id.btn_take_photo）、从相册选择（R.id.btn_pick_photo）、取消
 */
public class SelectPicPopupWindow extends ButtonPopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, new int[]{R.id.btn_take_photo, R.id.btn_pick_photo},
				new String[]{"拍照", "从相册选择"});
	}
}
