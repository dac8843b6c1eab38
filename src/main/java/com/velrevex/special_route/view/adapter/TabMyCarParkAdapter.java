/*
 * Shows truck listings from a list of TruckInfo: a head photo, the name with the destination area,
 * the publish time, the truck length and type, and the current location. The list comes from the
 * constructor and can be swapped through setData. Each row's phone icon opens the system dialer
 * with the entry's username as the number. A failure to start the dialer is reported with a toast
 * instead of propagating.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.TruckInfo;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.ToastUtils;

import java.util.List;

//车源
public class TabMyCarParkAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This may be null if the constructor receives null. getCount then returns 0 and getItem
	 * returns null, so no rows are drawn.
	 */
	private List<TruckInfo> carInfoList;
	private Context mContext;

	public TabMyCarParkAdapter(Context context, List<TruckInfo> list) {
		inflater = LayoutInflater.from(context);
		carInfoList = list;
		mContext = context;
	}

	public void setData(List<TruckInfo> data) {
		carInfoList = data;
		notifyDataSetChanged();
	}

	public List<TruckInfo> getData() {
		return carInfoList;
	}

	@Override
	public int getCount() {
		return (carInfoList != null) ? carInfoList.size() : 0;
	}

	@Override
	public TruckInfo getItem(int position) {
		return ((carInfoList != null && position >= 0 && position < carInfoList
				.size())) ? carInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is reused only when it already carries a ViewHolder tag; otherwise a new row is
		// inflated and the listener is attached once.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_mycar_park_item,
					null);

			holder.image_header = (ImageView) convertView
					.findViewById(R.id.image_header);

			holder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);

			holder.publish_time = (TextView) convertView
					.findViewById(R.id.publish_time);

			holder.carLength = (TextView) convertView
					.findViewById(R.id.car_length);

			holder.car_type = (TextView) convertView
					.findViewById(R.id.car_type);

			holder.curr_location = (TextView) convertView
					.findViewById(R.id.curr_location);
			holder.callPhone = (ImageView) convertView
					.findViewById(R.id.call_phone);
			holder.callPhone.setOnClickListener(holder.viewClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TruckInfo carInfo = getItem(position);
		bindData(holder, carInfo, position);
		return convertView;
	}

	private void bindData(ViewHolder holder, TruckInfo carInfo,
			int position) {
		if (carInfo != null) {
			MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_header,
					carInfo.getHead_photo());
			// The first line reads as the name followed by the end area in parentheses, for
			// example "Li(Shanghai)". The publish time that follows parses getCreate_time with
			// Long.valueOf, so a non-numeric value throws NumberFormatException, and formats it as
			// "yyyy-MM-dd HH:mm" through DateTimeUtil.
			holder.textView1.setText(carInfo.getRealname() + "("
					+ carInfo.getEnd_arena_name() + ")");
			// createTime
			holder.publish_time.setText(DateTimeUtil.getFormatDateTime(
					"yyyy-MM-dd HH:mm", Long.valueOf(carInfo.getCreate_time())));
			// The truck length is prefixed with "车长" as it stands, with no unit added here.
			holder.carLength.setText("车长" + carInfo.getTruck_length());
			holder.car_type.setText(carInfo.getTruck_type());
			holder.curr_location.setText(carInfo.getCurrent_location());
			// Rebinding on every call keeps a recycled row's phone icon tied to the truck it now
			// shows.
			holder.viewClick.setPosition(position, carInfo);
		}
	}

	private class ViewHolder {
		private ImageView image_header;
		private TextView textView1;
		private TextView publish_time;
		public TextView carLength;
		public TextView car_type;
		public TextView curr_location;
		public ImageView callPhone;
		public ViewClick viewClick = new ViewClick();
	}

	private class ViewClick implements View.OnClickListener {
		private int position = 0;
		private TruckInfo carInfo = null;

		public void setPosition(int position, TruckInfo carInfo) {
			this.position = position;
			this.carInfo = carInfo;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.call_phone:
				// 拨打电话
				if (!TextUtils.isEmpty(carInfo.getUsername())) {
					try {
						// ACTION_DIAL only opens the dialer with "tel:" plus the username filled
						// in; the user must still place the call, so no call permission is
						// involved.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ carInfo.getUsername()));
						mContext.startActivity(intent);
					} catch (Exception e) {
						ToastUtils.toast(mContext, "请检查您的设备是否有拨打电话的功能", Toast.LENGTH_SHORT);
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
