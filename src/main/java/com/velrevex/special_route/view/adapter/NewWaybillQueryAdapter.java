/*
 * Fills a list of waybill query results, one row per WaybillsQueryEntity, and plays the base
 * class's entry animation on each row. updata swaps in a new result list and refreshes. For each
 * row, getView shows waybill number, goods summary, branches, status, freight and creation date.
 * The share icon passes the configured "waybill_share" value followed by the waybill id to the
 * registered OnClickShareListener, and the row body opens WaybillDetailsActivity with that id.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.base.BaseAnimationListAdapter;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewWaybillQueryAdapter extends BaseAnimationListAdapter {

	private LayoutInflater inflater;
	private List<WaybillsQueryEntity> data;
	private Activity context;
	private OnClickShareListener onClickShareListener;

	public NewWaybillQueryAdapter(Activity context, UILoadListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<WaybillsQueryEntity>();
		// Passes the Activity and list view to the base class, which setInAnimation relies on for
		// row animations.
		super.setInParameter(context, listView);
	}

	public void updata(List<WaybillsQueryEntity> listdata) {

		// The caller's list is held by reference, not copied. Later changes to it show up on the
		// next refresh.
		this.data = listdata;
		notifyDataSetChanged();
	}

	public void setOnClickShareListener(OnClickShareListener onclick) {

		onClickShareListener = onclick;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public WaybillsQueryEntity getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		final WaybillsQueryEntity item = getItem(i);
		ViewHolder viewHolder;
		if (view == null) {
			// The ViewHolder constructor binds its fields through the generated ViewBinder, so the
			// layout must contain all nine bound ids.
			view = inflater.inflate(R.layout.item_new_see_waybill, null, false);
			viewHolder = new ViewHolder(view);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The entry animation is applied for this position on every bind, including recycled
		// views.
		setInAnimation(view, i);
		view.setTag(viewHolder);
		viewHolder.tv_waybill_no.setText("运单号: " + item.waybillNo);
		// Names over 6 characters are cut to their first 5 plus "...", and weight and volume are
		// dropped. For example, "ABCDEFG" shows "ABCDE...", while "Steel" with 2 and 3 shows
		// "Steel,2吨,3方".
		viewHolder.tv_detailed
				.setText(item.goodsName.length() > 6 ? item.goodsName
						.substring(0, 5) + "..."
						: (item.goodsName + "," + item.totalWeight + "吨,"
								+ item.totalVolume + "方"));
		viewHolder.tv_startBranchName.setText(item.startBranchName);
		viewHolder.tv_transferBranchName.setText(item.transferBranchName);
		viewHolder.tv_waybillStatusName.setText(item.waybillStatusName);
		viewHolder.tv_totalFreight.setText("总运费: " + item.totalCost + "("
				+ item.paymentTypeName + ")");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// createTime must be a numeric string of epoch milliseconds. A non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		viewHolder.tv_time.setText(sdf.format(Long.parseLong(item.createTime)));

		viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share link is the "waybill_share" config value with the waybill id appended
				// directly after it.
				onClickShareListener.onClickShare(((ConfigInfo) LocalDataManager.getInstance()
						.getConfigMap().get("waybill_share")).getValue()
						+ item.id);
			}
		});

		viewHolder.ll_seewaybill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The details screen gets only the waybill id and loads the rest itself.
				context.startActivity(new Intent(context,
						WaybillDetailsActivity.class).putExtra("id", item.id));
			}
		});
		return view;
	}

	public class ViewHolder {

		@Bind(R.id.tv_waybill_no)
		TextView tv_waybill_no;
		@Bind(R.id.tv_detailed)
		TextView tv_detailed;
		@Bind(R.id.iv_share)
		ImageView iv_share;
		@Bind(R.id.tv_startBranchName)
		TextView tv_startBranchName;
		@Bind(R.id.tv_transferBranchName)
		TextView tv_transferBranchName;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_waybillStatusName)
		TextView tv_waybillStatusName;
		@Bind(R.id.tv_totalFreight)
		TextView tv_totalFreight;
		@Bind(R.id.ll_seewaybill)
		LinearLayout ll_seewaybill;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);

		}
	}

	public interface OnClickShareListener {

		/**
		 * Receives the full share link built in getView.
		 */
		void onClickShare(String url);
	}
}
