/*
 * Builds a popup offering six distance options as buttons, each reporting taps to the one listener
 * the caller passes in.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.velrevex.special_route.R;

public class SelectDistancesPopWindow extends PopupWindow {
	
	private View mMenuView;
	
	private Button one,five,ten,shiwu,ershi,option_150km;

	/**
	 * context must be an Activity, though it is used only for the inflater and the white color
	 * resource.
	 */
	public SelectDistancesPopWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView                    = inflater.inflate(R.layout.popup_distances, null);
		// Setting a background drawable lets the focusable popup close on the back key; here it
		// also paints the panel white.
		ColorDrawable dw             = new ColorDrawable(context.getResources().getColor(R.color.white));
		this.setBackgroundDrawable(dw);
						
		// The field names do not track the ids, so the shared listener should tell options apart
		// by the clicked view's id, option_5km through option_150km.
		one          = (Button) mMenuView.findViewById(R.id.option_5km);
		five         = (Button) mMenuView.findViewById(R.id.option_10km);
		ten          = (Button) mMenuView.findViewById(R.id.option_20km);
		shiwu        = (Button) mMenuView.findViewById(R.id.option_50km);
		ershi        = (Button) mMenuView.findViewById(R.id.option_100km);
		option_150km = (Button) mMenuView.findViewById(R.id.option_150km);
		
		// 各距离选项共用同一个点击监听
		one.setOnClickListener(itemsOnClick);
		five.setOnClickListener(itemsOnClick);
		ten.setOnClickListener(itemsOnClick);
		shiwu.setOnClickListener(itemsOnClick);
		ershi.setOnClickListener(itemsOnClick);
		option_150km.setOnClickListener(itemsOnClick);
			   
		// 设置视图
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(
				LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(
				LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
        this.setFocusable(true);

	}
}
