/*
 * Shows a grid of area names from a list of Province, City or District items. The Class passed in
 * decides which type each item is cast to when its name is read. update swaps the list and
 * refreshes the grid.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.City;
import com.velrevex.special_route.entity.District;
import com.velrevex.special_route.entity.Province;

import java.util.List;

/**
 * 省、市或区县的网格，每格显示一个地区名；type为列表中元素的类型
 */
public class AreaGridAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private Class<T> type;
	private List<T> list;

	public AreaGridAdapter(Context context, Class<T> type, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		// The caller's list is kept by reference, so later changes to it appear only after
		// notifyDataSetChanged.
		this.list = list;
	}

	/**
	 * 换成新的列表，网格位置与该列表的下标一一对应
	 */
	public void update(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New cells are inflated only when there is no recycled view. Otherwise the recycled
			// cell just gets new text.
			convertView = inflater.inflate(R.layout.activity_region_gridview_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.params_valuse);
		name.setText(getName(getItem(position)));
		return convertView;
	}

	private String getName(T item) {
		// Types are compared by identity. Any type other than Province or City falls through to
		// the District cast.
		if (type == Province.class) {
			return ((Province) item).getName();
		} else if (type == City.class) {
			return ((City) item).getName();
		}
		return ((District) item).getName();
	}
}
