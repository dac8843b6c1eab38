/*
 * Builds a grid of plain centred TextViews, one per GoodsBean, each showing its goodsName.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.entity.GoodsBean;

import java.util.ArrayList;

/**
 * 货物类型网格：每格显示货物名称
 */
public class GoodsTypeGridAdapter extends BaseAdapter {

	private final Activity context;
	private final ArrayList<GoodsBean> list;

	public GoodsTypeGridAdapter(Activity context, ArrayList<GoodsBean> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount never has to check for null.
		this.list = list == null ? new ArrayList<GoodsBean>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is cast straight to TextView because this adapter only ever creates
		// TextViews.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			// The 8dp padding is converted to pixels once, when a cell is created, and recycled
			// cells keep it.
			int padding = DensityUtil.dip2px(context, 8);
			tv.setPadding(padding, padding, padding, padding);
		}
		tv.setText(list.get(position).goodsName);
		return tv;
	}
}
