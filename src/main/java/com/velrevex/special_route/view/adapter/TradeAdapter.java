/*
 * Lists MyMessage items as rows, each with a red dot, a title and a relative time. getView reuses
 * tagged rows, and bindData sets the dot's visibility and the title colour from the read flag,
 * then formats create_time with AppTools.howTimeAgo. The list is given to the constructor and can
 * be replaced through setData, which refreshes the view.
 */
package com.velrevex.special_route.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.MyMessage;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.view.TabTradeActivity;

import java.util.List;

/**
 * 交易管理adapter
 * 
 */
public class TradeAdapter extends BaseAdapter {

	/**
	 * May be null. In that case getCount reports zero and getItem returns null, so no row is
	 * filled.
	 */
	private List<MyMessage> msgs;
	private LayoutInflater inflater;
	/**
	 * Used as the inflater's context, as the source of the colour resources and as the context for
	 * time formatting.
	 */
	private TabTradeActivity activity;

	public TradeAdapter(TabTradeActivity activity, List<MyMessage> msgs) {
		inflater = LayoutInflater.from(activity);
		this.msgs = msgs;
		this.activity = activity;
	}

	public void setData(List<MyMessage> lstData) {
		msgs = lstData;
		notifyDataSetChanged();
	}

	public List<MyMessage> getData() {
		return msgs;
	}

	@Override
	public int getCount() {
		return msgs != null ? msgs.size() : 0;
	}

	@Override
	public MyMessage getItem(int position) {
		return msgs != null && position >= 0 && position < msgs.size() ? msgs
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only when it carries a holder tag; otherwise a new row is
		// inflated and its views are cached.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.msg_center_item, null);
			holder.iv_red_spot = (ImageView) convertView
					.findViewById(R.id.iv_red_spot);
			holder.tv_msg_title = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
			holder.tv_msg_date = (TextView) convertView
					.findViewById(R.id.tv_msg_date);
			convertView.setTag(holder);
		}
		MyMessage carInfo = getItem(position);
		bindData(holder, carInfo, position);

		return convertView;
	}

	/**
	 * 将对象 布置到界面上
	 * 
	 * @param holder
	 * @param msg
	 * @param position
	 */
	private void bindData(ViewHolder holder, MyMessage msg, int position) {
		if (msg != null) {
			// 已读
			if (msg.isIs_read()) {
				// INVISIBLE hides the dot but keeps its space in the layout. A read message also
				// gets a gray title, while an unread one shows the dot and a black title.
				holder.iv_red_spot.setVisibility(View.INVISIBLE);
				holder.tv_msg_title.setTextColor(activity.getResources()
						.getColor(R.color.text_color_gray));
			} else {
				// 未读
				holder.iv_red_spot.setVisibility(View.VISIBLE);
				holder.tv_msg_title.setTextColor(activity.getResources()
						.getColor(R.color.text_color_black));
			}
			holder.tv_msg_title.setText(msg.getTitle());
			// Long titles are cut at the end with an ellipsis instead of wrapping.
			holder.tv_msg_title.setEllipsize(TextUtils.TruncateAt.END);
			// Long.valueOf turns create_time into a Long. If the value is a String, it must be
			// numeric, or a NumberFormatException is thrown.
			holder.tv_msg_date.setText(AppTools.howTimeAgo(activity,
					Long.valueOf(msg.getCreate_time())));
		}
	}

	private class ViewHolder {
		private ImageView iv_red_spot;
		private TextView tv_msg_title;
		public TextView tv_msg_date;
	}

}
