/*
 * Displays a list of route maps, showing only each row's end area as the multistage area text that
 * CommonManager builds from the end_area value. getView inflates the row layout once, caches its
 * single TextView in a tagged ViewHolder and reuses it for recycled rows, and bindData fills it.
 * setData replaces the list and redraws.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.view.ListViewRelayout;

import java.util.List;
import java.util.Map;

public class MyRouteAdapter extends BaseAdapter {
    ListViewRelayout relayout = new ListViewRelayout();
    private LayoutInflater inflater;
    private List<Map<String, Object>> carInfoList;

    public MyRouteAdapter(Context context, List<Map<String, Object>> carInfoList) {
        this.inflater = LayoutInflater.from(context);
        this.carInfoList = carInfoList;
    }

    public void setData(List<Map<String, Object>> carInfoList) {
        this.carInfoList = carInfoList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return carInfoList != null ? carInfoList.size() : 0;
    }

    public Map<String, Object> getItem(int position) {
        // Negative or out-of-range positions give null, which bindData skips, so the row keeps
        // whatever text it had.
        return carInfoList != null && position >= 0 && position < carInfoList
                .size() ? carInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view with no tag is inflated again, so the else branch only casts a
        // ViewHolder set here.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_routes_item, null);
            holder.tv_end_area = (TextView) convertView.findViewById(R.id.tv_end_area);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> carInfo = getItem(position);
        bindData(holder, carInfo, position);

        return convertView;
    }

        private class ViewHolder {
            public TextView tv_end_area;

        }

        private void bindData (ViewHolder holder, Map < String, Object > carInfo,
        int position){
            if (carInfo != null) {
                // end_area must be present, because toString on a missing key throws
                // NullPointerException.
                holder.tv_end_area.setText(CommonManager.getInstance().getMultistageArea(carInfo.get("end_area").toString()));
            }
        }
    }
