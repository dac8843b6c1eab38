/*
 * Shows home menu entries as image cells in a list-type view. Each entry is a map whose "image"
 * key holds a drawable resource id.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * 首页菜单：每项是一张图片，图片资源id存在 "image" 中
 */
public class TabHomeMenuAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Each map must contain "image". A missing key yields null, and unboxing null into
	 * setImageResource's int throws.
	 */
	private List<Map<String, Integer>> menus;

	public TabHomeMenuAdapter(Activity activity, List<Map<String, Integer>> menus) {
		this.activity = activity;
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus != null ? menus.size() : 0;
	}

	@Override
	public Map<String, Integer> getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(activity);
			// AbsListView layout params are used because the cell is placed directly in a list or
			// grid parent.
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// adjustViewBounds with a wrap-content height lets each cell's height follow the
			// image's aspect ratio at full width.
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		image.setImageResource(getItem(position).get("image"));
		return image;
	}
}
