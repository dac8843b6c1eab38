/*
 * Feeds a list view with location track points, each a map holding an address text and a
 * timestamp. Rows are inflated once and their two text views are cached in a ViewHolder tag.
 * bindData writes the address and a formatted date-time for the point at that position. setData
 * swaps the list and redraws.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsTrackAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Empty until setData is called; a later null is treated as empty by getCount.
     */
    private List<Map<String, Object>> recordInfoList = new ArrayList<>();

    private Context mContext;

    public GoodsTrackAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Untagged views are inflated fresh instead of being reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_goods_track_item_layout, null);
            holder.tv_location_detail_address = ((TextView) convertView.findViewById(R.id.tv_location_detail_address));
            holder.tv_location_date_time = ((TextView) convertView.findViewById(R.id.tv_location_date_time));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> recordInfo = getItem(position);
        bindData(holder, recordInfo, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, Map<String, Object> recordInfo, int position) {
        // getItem returns null for an out-of-range position, and the row is then left unfilled.
        if (recordInfo == null) {
            return;
        }
        // current_location must be present, since toString is called on the value directly.
        holder.tv_location_detail_address.setText(recordInfo.get("current_location").toString());
        // location_time must be present and parse as a long, which DateTimeUtil then formats with
        // the pattern shown; the empty-string prefix makes the argument a String.
        holder.tv_location_date_time.setText(""+ DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm:ss",Long.valueOf(recordInfo.get("location_time").toString())));
    }

    private class ViewHolder {

        public TextView tv_location_detail_address;
        public TextView tv_location_date_time;

    }

}
