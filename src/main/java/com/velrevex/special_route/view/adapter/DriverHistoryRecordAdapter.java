/*
 * Feeds a list view with driver history rows, each row built from a string-keyed map. getView
 * inflates the row layout once per recycled view and caches its child views in a ViewHolder stored
 * as the view's tag. bindData then fills those views from the map at that position. Each holder
 * owns one click listener for the call icon, and bindData repoints it at the current map, so a
 * recycled row dials the number of the record it now shows. setData swaps the whole list and asks
 * the list view to redraw.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;

import java.util.List;
import java.util.Map;

public class DriverHistoryRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<Map<String, Object>> recordInfoList;

    private Context mContext;

    public DriverHistoryRecordAdapter(Context context, List<Map<String, Object>> recordInfoList) {
        this.inflater = LayoutInflater.from(context);
        this.recordInfoList = recordInfoList;

        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear on
     * the next redraw.
     */
    public void setData(List<Map<String, Object>> recordInfoList) {
        this.recordInfoList = recordInfoList;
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
        return (recordInfoList != null && position >= 0 && position < recordInfoList.size()) ? recordInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it does not stay attached to a record once setData reorders
        // or replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled view that carries no holder tag is not reused, and a new row is inflated
        // instead.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            // With a null parent, the root layout params declared in the XML are not applied.
            convertView = inflater.inflate(R.layout.activity_record_item_layout, null);
            holder.image_header = ((ImageView) convertView.findViewById(R.id.image_header));
            holder.startAddress = ((TextView) convertView.findViewById(R.id.start_address));
            holder.endAddress = ((TextView) convertView.findViewById(R.id.end_address));
            holder.publishTime = ((TextView) convertView.findViewById(R.id.publish_time));
            holder.carLength = ((TextView) convertView.findViewById(R.id.car_length));
            holder.carWeight = ((TextView) convertView.findViewById(R.id.car_weight));
            holder.status = ((TextView) convertView.findViewById(R.id.status));
            holder.phone = ((TextView) convertView.findViewById(R.id.phone));
            holder.callPhone = ((ImageView) convertView.findViewById(R.id.call_phone));
            // The listener is attached once per inflation; later binds only change which record it
            // points at.
            holder.callPhone.setOnClickListener(holder.viewClick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> recordInfo = getItem(position);
        bindData(holder, recordInfo, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, Map<String, Object> recordInfo, int position) {
        if (recordInfo == null) {
            return;
        }
        // Map values are read through String.valueOf, so a missing key becomes the text "null"
        // rather than throwing.
        MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_header, String.valueOf(recordInfo.get("head_photo")));
        // The start text is set only when the area lookup has a name; otherwise the view keeps
        // whatever text the recycled row showed before.
        if (CommonManager.getInstance().getArea(String.valueOf(recordInfo.get("start_arena"))).getName() !=null) {
            holder.startAddress.setText(CommonManager.getInstance().getCityAndDistrict(String.valueOf(recordInfo.get("start_arena"))));
        }
        if (CommonManager.getInstance().getArea(String.valueOf(recordInfo.get("end_arena"))).getName() != null) {
            holder.endAddress.setText(CommonManager.getInstance().getCityAndDistrict(String.valueOf(recordInfo.get("end_arena"))));
        }
        // create_time must parse as a long through Long.valueOf, or a NumberFormatException ends
        // the bind.
        holder.publishTime.setText(AppTools.howTimeAgo(mContext, Long.valueOf(String.valueOf(recordInfo.get("create_time")))));
        holder.carLength.setText("车长:" + recordInfo.get("truck_length"));
        holder.carWeight.setText("车重:" + recordInfo.get("weight"));
        // The status line is always hidden in this list.
        holder.status.setVisibility(View.GONE);
        holder.phone.setText(String.valueOf(recordInfo.get("username")));
        // Must run on every bind, because the holder and its listener are shared with whatever row
        // last used this view.
        holder.viewClick.setPosition(position, recordInfo);
    }

    private class ViewHolder {

        public ImageView image_header;
        private TextView startAddress;
        private TextView endAddress;
        public TextView publishTime;
        public TextView carLength;
        public TextView carWeight;
        public TextView status;
        public TextView phone;
        public ImageView callPhone;
        /**
         * One listener per holder, created with it and reused for as long as the view is recycled.
         */
        public ViewClick viewClick = new ViewClick();

    }

    private class ViewClick implements View.OnClickListener {

        private int position = 0;
        private Map<String, Object> recordInfo;

        public void setPosition(int position, Map<String, Object> recordInfo) {
            this.position = position;
            this.recordInfo = recordInfo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.call_phone:
                // The username value is used as the phone number, and a tap does nothing when it
                // is empty.
                if (StringUtils.notEmpty(recordInfo.get("username"))) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + recordInfo.get("username")));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.toast(mContext, "请检查您的设备是否有拨打电话的功能", Toast.LENGTH_SHORT);
                        LogUtils.e(e.getMessage(), e);
                    }
                }
                break;

            default:
                break;
            }
        }
    }
}
