/*
 * Shows a list of addresses, each row giving a resolved area name and a detail line taken from
 * maps keyed "area_code", "address_detail" and "id", with a remove icon per row. Tapping the icon
 * records the row index in currPosition and opens a confirmation dialog. Confirming sends the
 * address id to GoodsManager together with this adapter's handler. The handler shows or cancels a
 * progress dialog, shows toasts, and on message 1000 removes the row at currPosition. The click,
 * the dialog, the request and the handler message therefore share currPosition as their only link
 * between the tapped row and the removal.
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

public class SongHuoAddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> recordInfoList = new ArrayList<Map<String, Object>>();
	private ProgressDialog progress;
	private Context mContext;
	/**
	 * Index of the row whose remove icon was tapped most recently. It starts at 0, is written in
	 * ViewClick.onClick and is read only when the handler gets message 1000.
	 */
	private int currPosition = 0;

	public SongHuoAddressAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * The caller's list is kept by reference, so removals made later by deleteItem also show up in
	 * the list the caller holds.
	 */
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
		// Returns null when the list is null or the position falls outside 0 to size-1; bindData
		// then skips the row.
		return ((recordInfoList != null && position >= 0 && position < recordInfoList
				.size())) ? recordInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view that carries a ViewHolder tag is reused; any other view is inflated
		// fresh with a new holder and listener.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_songhuo_item_layout, null);
			holder.tv_area_name = (TextView) convertView
					.findViewById(R.id.tv_songhuo_area_name);
			holder.tv_address_details = (TextView) convertView
					.findViewById(R.id.tv_songhuo_address_details);
			holder.iv_remove_route = (ImageView) convertView
					.findViewById(R.id.iv_songhuo_remove_route);
			// The listener is attached once per inflated row, and bindData re-points it at the
			// current item on every call, so a recycled row acts on the address it now shows.
			holder.iv_remove_route.setOnClickListener(holder.viewClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map<String, Object> recordInfo = getItem(position);
		bindData(holder, recordInfo, position);
		return convertView;
	}

	private void bindData(ViewHolder holder,
			Map<String, Object> addressInfo, int position) {
		// A null item leaves the row showing whatever the recycled view displayed before.
		if (addressInfo != null) {
			// Both "area_code" and "address_detail" must be present, because toString is called on
			// the values directly and a missing key throws NullPointerException.
			holder.tv_area_name.setText(CommonManager.getInstance()
					.getMultistageArea(addressInfo.get("area_code").toString()));
			holder.tv_address_details.setText(addressInfo.get("address_detail")
					.toString());
			holder.viewClick.setPosition(addressInfo, position);
		}
	}

	//删除item
	private void deleteItem(int position) {
		// The position must lie within 0 to size-1, or List.remove throws. notifyDataSetChanged
		// makes the list view redraw without the removed row.
		recordInfoList.remove(position);
		notifyDataSetChanged();
	}

	private void alertDelete(final Map<String, Object> addressInfo) {
		AlertDialog alert = new AlertDialog.Builder(mContext)
				.setMessage("您确认删除吗?")
				.setTitle("友情提示")

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The adapter's own handler is passed in, so progress, errors and the
						// success code for this request arrive as the messages handled below.
						GoodsManager.getInstance().deleteMyGoodsAddress(handler,
								"" + addressInfo.get("id"));
					}
				}).create();
		// Together these two calls make the dialog closable only through its two buttons.
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	private class ViewHolder {
		public TextView tv_area_name;
		public TextView tv_address_details;
		private ImageView iv_remove_route;
		public ViewClick viewClick = new ViewClick();
	}
	
	private class ViewClick implements View.OnClickListener {
		private Map<String, Object> addressInfo = null;
		private int position;

		public void setPosition(Map<String, Object> addressInfo, int position) {
			this.addressInfo = addressInfo;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_songhuo_remove_route:
				//删除
				currPosition = position;
				alertDelete(addressInfo);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Created without a Looper argument, this Handler binds to the looper of the thread that
	 * constructs the adapter. Code -1 shows msg.obj as a toast, 1 shows a new progress dialog with
	 * msg.obj as its text, 2 cancels that dialog if it is showing, and 1000 removes the row at
	 * currPosition.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case -1:
            	ToastUtils.toastShort((String) msg.obj);
                break;
            case 1:
            	// Each code-1 message replaces the stored dialog reference, so code 2 can cancel
            	// only the most recently created dialog.
            	progress = ViewTools.initPorgress(
						mContext, false, (String) msg.obj);
            	progress.show();
                break;
            case 2:
            	if(progress != null && progress.isShowing()){
            		progress.cancel();
            	}
                break;
            case 1000:
            	// address deleted on the server, remove it from the list
            	deleteItem(currPosition);
            	break;
            default:
                break;
            }
        }
    };
}
