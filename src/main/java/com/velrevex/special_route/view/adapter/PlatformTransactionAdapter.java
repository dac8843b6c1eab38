/*
 * Lists platform orders as animated rows and lets the user confirm one through a dialog. getView
 * fills each row and gives its button a click that opens the dialog with the row's id, index and
 * goods details. The dialog's confirm shows the loading dialog, stores the index in pos, and sends
 * a save request through WayBillManager with the handler passed in. pos is the state shared with
 * deleteItem, which removes that row, so a confirm or setPos must come before deleteItem.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.QueryPlatformOrdersEntity;
import com.velrevex.special_route.view.base.BaseAnimationListAdapter;
import com.velrevex.special_route.view.widget.PlatformTransactionDailog;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PlatformTransactionAdapter extends BaseAnimationListAdapter {

	private LayoutInflater inflater;
	private List<QueryPlatformOrdersEntity> data;
	private Activity activity;
	private PlatformTransactionDailog dailog;
	private Handler handler;
	private LoadingDialog dialog;
	private int pos;

	public PlatformTransactionAdapter(final Activity activity,
			UILoadListView mListView, LoadingDialog dia,Handler handler) {
		this.activity = activity;
		this.dialog = dia;
		this.handler = handler;
		inflater = LayoutInflater.from(activity);
		data = new ArrayList<>();
		dailog = new PlatformTransactionDailog(activity,
				new PlatformTransactionDailog.PlatformTransactionListener() {
					@Override
					public void confirm(String orderId, int postion,
							String goodsnum,
							String goodsweight, String totalvolume) {
						PlatformTransactionAdapter.this.dialog.show();
						pos=postion;
						WayBillManager.getInstance().httpSavePlatformOrder(
								activity, orderId,
								goodsnum, goodsweight, totalvolume, handler);
					}
				});
		// Hands the activity and list view to the base class before any row is drawn.
		setInParameter(activity, mListView);
	}

	/**
	 * Keeps the given list itself, and deleteItem later removes from this same list, so the
	 * caller's list shrinks too.
	 */
	public void setData(List<QueryPlatformOrdersEntity> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	public int getDataSize(){
		return data.size();
	}

	public void setPos(int pos){
		this.pos= pos;
	}

	/**
	 * Removes the row at pos and redraws. With five rows and pos 2, the row at index 3 moves to
	 * index 2. A pos outside the list throws IndexOutOfBoundsException.
	 */
	public void deleteItem(){
		data.remove(pos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}


	@Override
	public QueryPlatformOrdersEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final QueryPlatformOrdersEntity item = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_platform_transaction, null, false);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置动画
		setInAnimation(convertView, position);
		// The holder is stored as the tag on every call, so a recycled view always returns it. A
		// newly inflated view gets its first tag here.
		convertView.setTag(viewHolder);

		viewHolder.tv_waybill_no.setText("订单号: "+item.orderNo);//订单号
		// goodsName must not be null. A name longer than 6 characters shows its first 5 plus "..."
		// followed by weight and volume: a 7-character name gives 5 characters and "...".
		viewHolder.tv_detailed.setText((item.goodsName.length() > 6 ? item.goodsName.substring(0, 5) + "..."
						: item.goodsName)
								+ ","
								+ item.goodsWeight
								+ "吨,"
								+ item.totalVolume
								+ "方");//货物描述
		viewHolder.tv_startBranchName.setText(item.startAreaName);//始发地
		viewHolder.tv_transferBranchName.setText(item.endAreaName);//目的地

		viewHolder.tv_totalFreight.setText("总运费: " + item.actualTotalCost + "("+item.paymentWayName+")");

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// submitTime must be epoch milliseconds as text, and the parsed long goes to the formatter
		// as a number. A null or non-numeric value throws NumberFormatException.
		viewHolder.tv_time.setText(formatter.format(Long.parseLong(item.submitTime)));//日期

		// A new listener is set on every bind, replacing the one a recycled view carried, so the
		// click always uses this row's entity and index. An empty goods name is sent as the
		// default label.
		viewHolder.tv_platform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dailog.showWindow(
						item.id,
						position,
						TextUtils.isEmpty(item.goodsName) ? "普货"
								: item.goodsName,
						item.goodsNumber,//货物件数
						item.goodsWeight,//重量
						item.totalVolume);//体积
			}
		});

		return convertView;
	}

	public class ViewHolder {
		@Bind(R.id.tv_waybill_no)
		TextView tv_waybill_no;
		@Bind(R.id.tv_detailed)
		TextView tv_detailed;
		@Bind(R.id.tv_startBranchName)
		TextView tv_startBranchName;
		@Bind(R.id.tv_transferBranchName)
		TextView tv_transferBranchName;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_totalFreight)
		TextView tv_totalFreight;
		@Bind(R.id.ll_seewaybill)
		LinearLayout ll_seewaybill;
		@Bind(R.id.tv_platform)
		TextView tv_platform;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
