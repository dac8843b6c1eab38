/*
 * Shows a list of order entities as rows, recycling row views through a holder kept as each row's
 * tag. upData swaps in a new list and redraws. getView turns one entity into row text: goods name,
 * weight and volume, order number, start and end place, pickup and delivery labels and a date. It
 * also decides whether the waybill status and the policy button are visible. Tapping the policy
 * button opens WebViewActivity with the entity's insurance link.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.QueryOrderEntity;
import com.velrevex.special_route.view.activity.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context = null;
	private List<QueryOrderEntity> data = new ArrayList<QueryOrderEntity>();

	public OrderAdapter(Context context){
		this.context=context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it appear on the next
	 * redraw. A null list makes getCount throw NullPointerException.
	 */
	public void upData(List<QueryOrderEntity> data){
		this.data=data;
		OrderAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public QueryOrderEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final QueryOrderEntity item=getItem(position);
		ViewHolder holder;
		// A new view is inflated without attaching it to the parent, and its holder is saved as
		// the tag. A recycled view brings back the holder made for it, so every field below must
		// be set again for this item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sendgoods, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.rl_receiptStatus.setVisibility(View.GONE);
		holder.tv_goods_name.setText(item.goodsName);
		// An empty weight goes into the text as it stands. Any other value is parsed and shown
		// with three decimals, so "2.5" becomes "2.500"; a value that is not a number throws
		// NumberFormatException.
		if (TextUtils.isEmpty(item.weight)){
		holder.tv_totalWeightAndVolume.setText("("+item.weight + "吨. " + item.getVolume() + "方)");}else {
			double weight=Double.parseDouble(item.weight);
			holder.tv_totalWeightAndVolume.setText("("+ String.format("%.3f",weight)+ "吨, " + item.getVolume() + "方)");
		}
		holder.tv_waybillNo.setText(item.orderNo);
		if ("0".equals(item.pickWay) && !TextUtils.isEmpty(item.pickBranchAddress)){
			holder.tv_startBranchName.setText(item.startAreaName); //自行送货就直接是分点名称
		}else {
			holder.tv_startBranchName.setText( (item.startAreaName == null ? "" : item.startAreaName) + item.shipperAddress);
		}
//		收货方式为自提，并且有自提分点就直接是分点名称
		if ("1".equals(item.deliveryWay) && !TextUtils.isEmpty(item.deliveryBranchAddress)){
			holder.tv_endSiteName.setText(item.endAreaName);
		}else {
			holder.tv_endSiteName.setText((item.endAreaName == null ? "" : item.endAreaName) + item.consigneeAddress);
		}
		holder.tv_receiptStatus.setText(item.receiptStatus);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// The date comes from submitTime, or from createTime when submitTime is empty, and is read
		// as epoch milliseconds. A value that is not a whole number, including a null createTime,
		// throws NumberFormatException.
		holder.tv_time.setText(formatter.format(new Date(Long.parseLong(TextUtils.isEmpty(item.submitTime)?item.createTime:item.submitTime))));

		// Only pickWay "1" gets the first label; null and every other value get the second.
		if (item.pickWay != null && item.pickWay.equals("1")){
			holder.tv_pickWay.setText("平台提货");
		}else {
			holder.tv_pickWay.setText("自行送货");
		}
		// deliveryWay "1" and "2" each get their own label, and null or any other value falls
		// through to the third.
		if (item.deliveryWay != null && item.deliveryWay.equals("1")){
			holder.tv_deliveryWay.setText("自行提货");
		}else if (item.deliveryWay != null && item.deliveryWay.equals("2")){
			holder.tv_deliveryWay.setText("平台送货");
		}else {
			holder.tv_deliveryWay.setText("大车直送");
		}
		//是否显示运单状态
		if (TextUtils.isEmpty(item.waybillStatus)){
			holder.tv_waybillStatus.setVisibility(View.GONE);
		}else {
			holder.tv_waybillStatus.setVisibility(View.VISIBLE);
		}
		holder.tv_waybillStatus.setText(item.waybillStatus);

		// The button is shown only when an insurance link exists. The click reads the link from
		// this row's entity, which is captured as final.
		if (!TextUtils.isEmpty(item.insuranceDownloadUrl)){
			holder.iv_seepolicy.setVisibility(View.VISIBLE);
			holder.iv_seepolicy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,WebViewActivity.class)
							.putExtra("link", item.insuranceDownloadUrl)
							.putExtra("title", "保单")
							.putExtra("isShare", true));
				}
			});
		}else {
			holder.iv_seepolicy.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		@Bind(R.id.tv_goods_name)
		TextView tv_goods_name;
		@Bind(R.id.tv_totalWeightAndVolume)
		TextView tv_totalWeightAndVolume;
		@Bind(R.id.tv_waybillNo)
		TextView tv_waybillNo;
		@Bind(R.id.tv_startBranchName)
		TextView tv_startBranchName;
		@Bind(R.id.tv_endSiteName)
		TextView tv_endSiteName;
		@Bind(R.id.tv_receiptStatus)
		TextView tv_receiptStatus;
		@Bind(R.id.tv_waybillStatus)
		TextView tv_waybillStatus;
		@Bind(R.id.tv_pickWay)
		TextView tv_pickWay;
		@Bind(R.id.tv_deliveryWay)
		TextView tv_deliveryWay;
		@Bind(R.id.rl_receiptStatus)
		RelativeLayout rl_receiptStatus;
		@Bind(R.id.iv_seepolicy)
		RelativeLayout iv_seepolicy;
		@Bind(R.id.tv_time)
		TextView tv_time;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
