/*
 * Shows a list of addresses, each a map holding area_code, address_detail and id, and lets the
 * user delete one after confirming. Each row's holder owns one ViewClick listener, and bindData
 * gives it the row's map and position every time the row is bound. Tapping the remove icon stores
 * that position in currPosition, then opens a dialog whose positive button passes the shared
 * handler and the address id to GoodsManager. The handler toasts errors and shows or cancels a
 * progress dialog, and on code 1000 it removes the row at currPosition and refreshes the list.
 */
package com.velrevex.special_route.view.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提货地管理adapter
 * 
 */
public class TiHuoAddressAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount and getItem work before setData is called. setData
	 * stores the caller's list itself, so deleteItem also removes entries from that list.
	 */
	private List<Map<String, Object>> recordInfoList = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	private Context mContext;
	private ProgressDialog progress;
	/**
	 * Written by the remove click before the dialog opens and read when code 1000 arrives. It
	 * holds a single value, so it always refers to the most recently tapped row.
	 */
	private int currPosition = 0;// 当前点击的位置

	public TiHuoAddressAdapter(Context context) {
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
		// leaves the row's views as they were.
		return recordInfoList != null && position >= 0
				&& position < recordInfoList.size() ? recordInfoList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only when it carries a holder tag; otherwise a new row is
		// inflated and its views are cached in a new holder.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_tihuo_item_layout,
					null);
			holder.tv_area_name = (TextView) convertView
					.findViewById(R.id.tv_area_name);// 地区名字
			holder.tv_address_details = (TextView) convertView
					.findViewById(R.id.tv_address_details);// 地址详情
			holder.iv_remove_route = (ImageView) convertView
					.findViewById(R.id.iv_remove_route);// 移除提货地址
			// The listener is attached once for each inflated row, so a recycled row keeps its
			// listener and only that listener's target is changed in bindData.
			holder.iv_remove_route.setOnClickListener(holder.viewClick);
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
	 * @param addressInfo
	 * @param position
	 */
	private void bindData(ViewHolder holder, Map<String, Object> addressInfo,
			int position) {
		// Both values are read with toString, so every map must contain area_code and
		// address_detail. area_code is shown through CommonManager's multistage area lookup
		// instead of as its raw value.
		if (addressInfo != null) {
			holder.tv_area_name.setText(CommonManager.getInstance()
					.getMultistageArea(addressInfo.get("area_code").toString()));
			holder.tv_address_details.setText(addressInfo.get("address_detail")
					.toString());// 地址详情

			holder.viewClick.setPosition(addressInfo, position);
		}
	}

	/**
	 * 移出老的地址
	 * 
	 * @param position
	 */
	private void deleteItem(int position) {
		// Removes by index, which shifts every later row down by one. The position must be within
		// the current list.
		recordInfoList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 弹出删除框
	 */
	private void alertDelete(final Map<String, Object> addressInfo) {
		// The dialog ignores the back key and touches outside it, so it closes only through one of
		// its two buttons. The positive button only sends the request, and the row is removed
		// later in the handler.
		AlertDialog alert = new AlertDialog.Builder(mContext)
				.setMessage("您确认删除吗?").setTitle("友情提示")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The id is turned into a String by concatenation, whatever type the map
						// holds for it.
						GoodsManager.getInstance().deleteMyGoodsAddress(
								handler, addressInfo.get("id") + "");
					}
				}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * 点击事件
	 * 
	 */
	private class ViewClick implements View.OnClickListener {

		private Map<String, Object> addressInfo = null;
		private int position;

		public void setPosition(Map<String, Object> addressInfo, int position) {
			this.addressInfo = addressInfo;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the remove icon is handled, and clicks from any other id do nothing.
			switch (v.getId()) {
			case R.id.iv_remove_route:
				currPosition = position;
				alertDelete(addressInfo);
				break;

			}
		}

	}

	private class ViewHolder {
		public TextView tv_area_name;// 地区名字
		public TextView tv_address_details;// 地址详情
		private ImageView iv_remove_route;// 移除提货地址

		public ViewClick viewClick = new ViewClick();
	}

	/**
	 * hanlder
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler is tied to the looper of the thread that created the adapter.
		// Codes: -1 toasts msg.obj, 1 builds and shows a progress dialog from msg.obj, 2 cancels
		// it, and 1000 deletes the row at currPosition.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:// 错误信息
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:// 显示进度条
				progress = ViewTools.initPorgress(mContext, false,
						(String) msg.obj);
				progress.show();
				break;
			case 2:// 取消进度条
				// The check lets code 2 arrive when no progress dialog was ever shown or it has
				// already closed.
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000:// 提货地址
				deleteItem(currPosition);
				break;
			default:
				break;
			}
		}
	};

}
