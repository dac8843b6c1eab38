/*
 * Feeds Dictionary entries into grid cells that show each entry's value text. The inflater is
 * taken from AppConfig's context when the adapter is created, so no context is passed in. update
 * swaps the list and redraws, and getView reuses cells through a tagged ViewHolder.
 */
package com.velrevex.special_route.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.model.Dictionary;

import java.util.List;

public class ProvinceShortAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = LayoutInflater.from(AppConfig.getContext());
    private List<Dictionary> regionList;

    public ProvinceShortAdapter(List<Dictionary> goodsCommonList) {
        this.regionList = goodsCommonList;
    }

    public void update(List<Dictionary> goodsCommonList) {
        regionList = goodsCommonList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regionList != null ? regionList.size() : 0;
    }

    @Override
    public Dictionary getItem(int position) {
        return regionList != null && position >= 0 && position < regionList
                .size() ? regionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly rather than through getItem, so getView needs a non-null list
        // and a position inside it; the null guards of getCount and getItem don't cover it.
        Dictionary regionInfo = regionList.get(position);
        ViewHolder viewHolder;
        // Only a null convertView triggers inflation; a recycled view is expected to carry the
        // ViewHolder set below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_region_gridview_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.params = (TextView) convertView.findViewById(R.id.params_valuse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.params.setText(regionInfo.getValue());
        return convertView;
    }

    public class ViewHolder {
        public TextView params;
    }
}
