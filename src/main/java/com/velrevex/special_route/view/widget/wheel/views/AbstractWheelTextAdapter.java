/*
 * Base for wheel adapters: subclasses supply the item count and each item's text. getItem inflates
 * or reuses a row, fills its TextView, and gives it the large size only for the index passed at
 * construction. WheelView calls getItem for real rows and getEmptyItem for padding slots. Every
 * TextView that getItem handles is kept in textViews, so callers can resize them later as the
 * selection moves.
 */
package com.velrevex.special_route.view.widget.wheel.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：每项由itemResource布局加载，文字显示在itemTextResource控件中（为0时布局本身就是TextView）。
 * 初始选中项currentIndex的文字用maxsize，其余用minsize。
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Fixed at construction and never updated here, so the large size stays on this index unless
	 * callers change sizes through getTestViews.
	 */
	private int currentIndex;
	private int maxsize;
	private int minsize;
	/** 创建过的文字控件，供调用方按选中项调整字号 */
	private ArrayList<View> textViews = new ArrayList<>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxsize, int minsize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public ArrayList<View> getTestViews() {
		return textViews;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		// The contains check keeps reused views from being listed twice, so the list grows only
		// with newly inflated rows.
		if (!textViews.contains(textView)) {
			textViews.add(textView);
		}
		textView.setText(getItemText(index));
		// Sizes are in the TextView's default unit (sp), taken as plain numbers from the
		// constructor.
		textView.setTextSize(index == currentIndex ? maxsize : minsize);
		return convertView;
	}

	/**
	 * 滚轮两端补位的空白项，与普通项同样大小
	 */
	View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// getEmptyItem does not add its TextView to textViews, so the blank row keeps the layout's
		// height without taking part in resizing.
		getTextView(convertView).setText("");
		return convertView;
	}

	private TextView getTextView(View view) {
		// With id 0, the root of the row layout must itself be a TextView, or the cast fails.
		if (itemTextResourceId == 0) {
			return (TextView) view;
		}
		return (TextView) view.findViewById(itemTextResourceId);
	}
}
