/*
 * Feeds AreaInfo entries into grid cells that show each area's name, using the same cell layout
 * and text view as the Dictionary-based province grid. The inflater comes from AppConfig's context
 * at construction. update swaps the list and redraws, and getView caches the cell's TextView in a
 * tagged ViewHolder for reuse.
 */
package com.velrevex.special_route.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.model.AreaInfo;

import java.util.List;

public class RegionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = LayoutInflater.from(AppConfig.getContext());
    private List<AreaInfo> regionList;

    public RegionAdapter(List<AreaInfo> goodsCommonList) {
        this.regionList = goodsCommonList;
    }

    public void update(List<AreaInfo> goodsCommonList) {
        regionList = goodsCommonList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regionList != null ? regionList.size() : 0;
    }

    @Override
    public AreaInfo getItem(int position) {
        return regionList != null && position >= 0 && position < regionList
                .size() ? regionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly instead of through getItem, so a null list or an out-of-range
        // position throws here even though getCount and getItem guard against them.
        AreaInfo regionInfo = regionList.get(position);
        ViewHolder viewHolder;
        // Only a null convertView is inflated anew; any recycled view must already hold the
        // ViewHolder tag set below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_region_gridview_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.params = (TextView) convertView.findViewById(R.id.params_valuse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.params.setText(regionInfo.getName());
        return convertView;
    }

    public class ViewHolder {
        public TextView params;
    }
}
