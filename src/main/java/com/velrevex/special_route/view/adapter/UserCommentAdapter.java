/*
 * Shows user comments, each a map of head_photo, goods_name, comment, create_time and realname, as
 * rows with an avatar and labelled text. getView reuses tagged rows and bindData fills them. The
 * avatar is loaded through MyBitmapUtils from the head_photo value, and create_time is formatted
 * by AppTools.howTimeAgo. setData swaps the list and refreshes the view.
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
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.MyBitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户评论adapter
 * 
 */
public class UserCommentAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so the list view can ask for a count before setData. setData may
	 * later store null, and getCount then reports zero.
	 */
	private List<Map<String, Object>> recordInfoList = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	private Context mContext;

	public UserCommentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<Map<String, Object>> lstData) {
		recordInfoList = lstData;
		notifyDataSetChanged();
	}

	public List<Map<String, Object>> getData() {
		return recordInfoList;
	}

	@Override
	public int getCount() {
		return recordInfoList != null ? recordInfoList.size() : 0;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		// Returns null when there is no list or the position is out of range, and bindData then
		// skips the row.
		return recordInfoList != null && position >= 0
				&& position < recordInfoList.size() ? recordInfoList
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
		// inflated and its five views are cached in the holder.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_user_comment_adapter_layout, null);
			holder.image_header = (ImageView) convertView
					.findViewById(R.id.image_header);
			holder.tv_usercomment = (TextView) convertView
					.findViewById(R.id.tv_usercomment);
			holder.tv_publish_time = (TextView) convertView
					.findViewById(R.id.tv_publish_time);
			holder.tv_commenter = (TextView) convertView
					.findViewById(R.id.tv_commenter);
			holder.tv_goods_name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			convertView.setTag(holder);
		}
		Map<String, Object> recordInfo = getItem(position);
		bindData(holder, recordInfo, position);

		return convertView;
	}

	/**
	 * 将对象 布置到界面上
	 * 
	 * @param holder
	 * @param recordInfo
	 * @param position
	 */
	private void bindData(ViewHolder holder, Map<String, Object> recordInfo,
			int position) {
		if (recordInfo != null) {
			// Concatenating with a String means a missing head_photo reaches the display call as
			// the text "null" rather than as a null reference.
			MyBitmapUtils
					.getHeadPhotoBitmap(mContext)
					.display(holder.image_header,
							recordInfo.get("head_photo") + "");
			// A missing goods_name shows a fixed notice that the goods source is closed in place
			// of the name.
			if (recordInfo.get("goods_name") == null) {
				holder.tv_goods_name.setText("货物名称：货源已经关闭！");
			} else {
				holder.tv_goods_name.setText("货物名称："
						+ recordInfo.get("goods_name"));
			}
			// The comment is concatenated without a null check, so a missing value appears as
			// "null" after the label.
			holder.tv_usercomment.setText("评价内容：" + recordInfo.get("comment"));
			// create_time is turned into a String and then parsed as a long. A missing value
			// becomes "null", and Long.valueOf("null") throws NumberFormatException, so every map
			// needs a numeric create_time.
			holder.tv_publish_time.setText(AppTools.howTimeAgo(mContext,
					Long.valueOf(recordInfo.get("create_time") + "")));

			// realname is shown after its label in the same way, with no null check.
			holder.tv_commenter.setText("评价人：" + recordInfo.get("realname"));
		}
	}

	private class ViewHolder {
		public TextView tv_usercomment;
		public TextView tv_publish_time;
		public TextView tv_commenter; // 评价人
		public TextView tv_goods_name; // 货物名称
		public ImageView image_header;
	}

}
