/*
 * Lists routes as rows built from maps, each with a head photo, a destination area resolved by
 * CommonManager, a name, an address and an optional distance. The distance is measured from a
 * longitude and latitude given to the constructor. Each row's call icon opens a confirmation
 * dialog. Confirming pushes the goods id passed to the constructor to that row's "id" through
 * GoodsManager, using the handler supplied by the caller. The adapter itself does no handling of
 * the push result; it only forwards the handler.
 */
package com.velrevex.special_route.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DistanceUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialRouteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> recordInfoList = new ArrayList<Map<String, Object>>();
	private Context mContext;
	/**
	 * Kept as strings and parsed with Double.valueOf only when a row has coordinates too. Either
	 * one being empty disables the distance for every row.
	 */
	private String longitude, latitude;
	/**
	 * Used only as the callback handler for pushGoodsToSpecialRoute, so the owner of this handler
	 * receives the push results.
	 */
	private Handler handler;
	private String goods_id;

	public SpecialRouteAdapter(Context context, Handler handler,
			String longitude, String latitude, String goods_id) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.longitude = longitude;
		this.latitude = latitude;
		this.handler = handler;
		this.goods_id = goods_id;
	}

	public void setData(List<Map<String, Object>> data) {
		recordInfoList = data;
		notifyDataSetChanged();
	}

	public List<Map<String, Object>> getData() {
		return recordInfoList;
	}

	@Override
	public int getCount() {
		return (recordInfoList != null) ? recordInfoList.size() : 0;
	}

	@Override
	public Map<String, Object> getItem(int position) {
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
		// A view is reused only if it already carries a ViewHolder tag; otherwise a new row is
		// inflated and the click listener is attached once.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_special_route_item, null);
			holder.image_logo = (ImageView) convertView
					.findViewById(R.id.image_logo);
			holder.tv_end_area = (TextView) convertView
					.findViewById(R.id.tv_end_area);
			holder.tv_company_name = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			holder.tv_company_address = (TextView) convertView
					.findViewById(R.id.tv_company_address);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.callPhone = (ImageView) convertView
					.findViewById(R.id.call_phone);
			holder.callPhone.setOnClickListener(holder.viewClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map<String, Object> recordInfo = getItem(position);
		bindData(holder, recordInfo, position);
		return convertView;
	}

	private void bindData(ViewHolder holder, Map<String, Object> recordInfo,
			int position) {
		if (recordInfo != null) {
			// String.valueOf turns a missing "head_photo" into the text "null", which is what
			// display then receives.
			MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_logo,
					String.valueOf(recordInfo.get("head_photo")));
			//路线
			if (recordInfo.get("end_area") != null) {
				holder.tv_end_area.setText(CommonManager.getInstance()
						.getCityAndDistrict(
								String.valueOf(recordInfo.get("end_area"))));
			} else {
				holder.tv_end_area.setText("");
			}
			// String concatenation makes a missing "name" or "address_detail" appear as the text
			// null rather than throwing.
			holder.tv_company_name.setText("" + recordInfo.get("name"));
			holder.tv_company_address.setText("" + recordInfo.get("address_detail"));
			// The distance is computed only when StringUtils.notEmpty accepts all four values:
			// both constructor coordinates and both row coordinates. The arguments are passed
			// longitude first, then latitude.
			if (StringUtils.notEmpty(longitude)
					&& StringUtils.notEmpty(latitude)
					&& StringUtils.notEmpty(recordInfo.get("longitude"))
					&& StringUtils.notEmpty(recordInfo.get("latitude"))) {
				double temp = DistanceUtil.distanceByLngLat(
						Double.valueOf(longitude), Double.valueOf(latitude),
						Double.valueOf(recordInfo.get("longitude").toString()),
						Double.valueOf(recordInfo.get("latitude").toString()));
				// The raw result is divided by 1000 and printed with no rounding, so 2500 becomes
				// "2.5公里" and 1234.5 becomes "1.2345公里".
				String distance = String.valueOf(temp / 1000);
				holder.tv_distance.setText(distance + "公里");
			} else {
				// This is cleared for the same recycling reason as the end-area text.
				holder.tv_distance.setText("");
			}
			// This rebinds the per-row listener to the record now shown, so a recycled row pushes
			// to its current route.
			holder.viewClick.setPosition(recordInfo);
		}
	}

	private class ViewHolder {
		public ImageView image_logo;
		private TextView tv_end_area;
		public TextView tv_company_name;
		public TextView tv_company_address;
		public TextView tv_distance;
		public ImageView callPhone;
		public ViewClick viewClick = new ViewClick();
	}

	private class ViewClick implements View.OnClickListener {
		private Map<String, Object> recordInfo;

		public void setPosition(Map<String, Object> recordInfo) {
			this.recordInfo = recordInfo;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.call_phone:
				// The negative button, labelled as the confirm action, performs the push. The
				// positive button only dismisses the dialog. Neither a back press nor an outside
				// tap closes the dialog.
				AlertDialog	alert = new AlertDialog.Builder(mContext).setMessage("确定向该专线推送货源？")
								.setTitle("推送货源")
								.setNegativeButton("确定推送", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The request body is a map with the constructor's
										// goods_id and a single-element "companys" list holding
										// this row's "id". A missing id throws
										// NullPointerException from toString.
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("goods_id", goods_id);
										List<String> companys = new ArrayList<String>();
										companys.add(recordInfo.get("id").toString());
										map.put("companys", companys);
										GoodsManager.getInstance().pushGoodsToSpecialRoute(handler, map);
										dialog.dismiss();
									}
								})

								.setPositiveButton("再考虑下",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create();
				alert.setCanceledOnTouchOutside(false);
				alert.setCancelable(false);
				alert.show();

				break;

			default:
				break;
			}
		}
	}

}
