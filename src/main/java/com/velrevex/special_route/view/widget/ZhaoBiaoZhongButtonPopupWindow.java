/*
 * Passes the caller's click listener, two button ids and two labels to ButtonPopupWindow, with
 * each id paired to the label at the same position, for the goods-in-tender menu.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.view.View;

import com.velrevex.special_route.R;

/**
 * 底部弹出的按钮菜单（招标中的货源）：重新推送（R.id.btn_republish_goods）、取消招标（R.id.btn_delete_goods）、取消
 */
public class ZhaoBiaoZhongButtonPopupWindow extends ButtonPopupWindow {

	public ZhaoBiaoZhongButtonPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, new int[]{R.id.btn_republish_goods, R.id.btn_delete_goods},
				new String[]{"重新推送", "取消招标"});
	}
}
