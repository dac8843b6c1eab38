/*
 * Shows saved search history entries, one name per row, each with a remove icon. Tapping the icon
 * deletes that entry by id through GoodsManager and then reloads the whole list from
 * GoodsManager.getLatestHistorySearch. The reload replaces the adapter's data wholesale rather
 * than removing one element. The displayed list therefore always reflects what GoodsManager
 * returns after the removal.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.HistorySearch;

import java.util.ArrayList;
import java.util.List;

public class SpecialRouteSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HistorySearch> recordInfoList = new ArrayList<HistorySearch>();
	private Context mContext;

	public SpecialRouteSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<HistorySearch> data) {
		recordInfoList = data;
		notifyDataSetChanged();
	}

	public List<HistorySearch> getData() {
		return recordInfoList;
	}

	@Override
	public int getCount() {
		return (recordInfoList != null) ? recordInfoList.size() : 0;
	}

	@Override
	public HistorySearch getItem(int position) {
		return ((recordInfoList != null && position >= 0 && position < recordInfoList
				.size())) ? recordInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only views tagged with a ViewHolder are reused, so the listener is attached once per
		// inflated row and rebound in bindData.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_special_route_search_name_item_layout,
					null);
			holder.tv_search_name = (TextView) convertView
					.findViewById(R.id.tv_search_name);
			holder.iv_remove_route = (ImageView) convertView
					.findViewById(R.id.iv_remove_route);
			holder.iv_remove_route.setOnClickListener(holder.viewClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HistorySearch recordInfo = getItem(position);
		bindData(holder, recordInfo, position);
		return convertView;
	}

	private void bindData(ViewHolder holder, HistorySearch recordInfo, int position) {
		// A null entry leaves the recycled row's previous name and click target unchanged.
		if (recordInfo != null) {
			holder.tv_search_name.setText(recordInfo.getSearch_name());
			holder.viewClick.setPosition(recordInfo);
		}
	}

	private class ViewHolder {
		public TextView tv_search_name;
		private ImageView iv_remove_route;
		public ViewClick viewClick = new ViewClick();
	}

	private class ViewClick implements View.OnClickListener {
		private HistorySearch carInfo = null;

		public void setPosition(HistorySearch carInfo) {
			this.carInfo = carInfo;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_remove_route:
				//删除
				GoodsManager.getInstance().removeHistorySearch(carInfo.getId());
				// The list is replaced with GoodsManager's fresh result and notifyDataSetChanged
				// redraws it. A null result yields zero rows, because getCount treats a null list
				// as empty.
				setData(GoodsManager.getInstance().getLatestHistorySearch());
				break;

			default:
				break;
			}
		}
	}
}
