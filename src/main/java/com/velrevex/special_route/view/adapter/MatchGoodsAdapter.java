/*
 * Lists the user's goods-matching routes as one line of text each. setData replaces the routes and
 * redraws the list. Area codes are turned into names through CommonManager.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.model.MyMatchGoodsRoute;
import com.velrevex.special_route.utils.StringUtils;

import java.util.List;

/**
 * 配货大厅：我的配货路线，每行显示"出发地 → 目的地"（没有出发地时只显示目的地）
 */
public class MatchGoodsAdapter extends BaseAdapter {

	private Activity activity;
	private List<MyMatchGoodsRoute> routes;

	/**
	 * @param handler 配货大厅的 handler；各行只显示路线，不发消息
	 */
	public MatchGoodsAdapter(Activity activity, Handler handler) {
		this.activity = activity;
	}

	public void setData(List<MyMatchGoodsRoute> routes) {
		// Passing null clears the list, because getCount then returns 0.
		this.routes = routes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return routes != null ? routes.size() : 0;
	}

	@Override
	public MyMatchGoodsRoute getItem(int position) {
		// Out-of-range positions and a null list give null instead of throwing.
		return routes != null && position >= 0 && position < routes.size() ? routes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		MyMatchGoodsRoute route = getItem(position);
		// A stored end area name is used first. Only when it is empty is the name looked up from
		// the end area code.
		String end = StringUtils.notEmpty(route.getEnd_area_name()) ? route.getEnd_area_name()
				: CommonManager.getInstance().getCityAndDistrict(route.getEnd_area());
		// If the start area is empty the row shows only the end, for example "B". Otherwise it
		// shows the looked-up start name, an arrow and the end, as in "A → B".
		String text = StringUtils.notEmpty(route.getStart_area())
				? CommonManager.getInstance().getCityAndDistrict(route.getStart_area()) + " → " + end : end;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
