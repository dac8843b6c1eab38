/*
 * Shows a list of saved waybill query entries, one row each with the waybill number and a time
 * string. The list is passed in through the constructor and can be swapped later with setData,
 * which redraws. getView inflates a row only when no recycled view is given, then looks up both
 * TextViews by id on each call.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.QueryWayBillConfigEntity;

import java.util.List;

public class WayBillQueryConfigAdapter extends BaseAdapter {
    private Context context;
    private List<QueryWayBillConfigEntity>data;

    public WayBillQueryConfigAdapter(Context context,List<QueryWayBillConfigEntity>data) {
        this.context = context;
        this.data=data;
    }

    public void setData(List<QueryWayBillConfigEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // data must not be null. Both the constructor and setData store the reference as given.
        return data.size();
    }

    @Override
    public QueryWayBillConfigEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final QueryWayBillConfigEntity item = getItem(position);
        if (contentView == null) {
            // No holder is kept, so the findViewById calls below run on every bind.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_wayqueryconfig, null, false);
        }
        TextView tv_waybillNo=(TextView)contentView.findViewById(R.id.tv_waybillNo);
        TextView tv_time=(TextView)contentView.findViewById(R.id.tv_time);

        tv_waybillNo.setText(item.waybillNo);
        tv_time.setText(item.tiem);
        return contentView;
    }

}
