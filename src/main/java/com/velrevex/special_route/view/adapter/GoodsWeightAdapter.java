/*
 * Feeds a grid with Dictionary entries, one text cell per entry showing its name. The inflater
 * comes from the application context held by AppConfig, so no context is passed in. update swaps
 * the list and redraws, and cells are reused through a ViewHolder tag.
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

public class GoodsWeightAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = LayoutInflater.from(AppConfig.getContext());
    private List<Dictionary> regionList;

    public GoodsWeightAdapter(List<Dictionary> regionList) {
        this.regionList = regionList;
    }

    /**
     * Keeps the given list reference; no copy is made.
     */
    public void update(List<Dictionary> subRegionList) {
        this.regionList = subRegionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (regionList != null) ? regionList.size() : 0;
    }

    @Override
    public Dictionary getItem(int position) {
        return (regionList != null && position >= 0 && position < regionList.size()) ? regionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads the list directly rather than through getItem, so it needs a non-null list and an
        // in-range position.
        final Dictionary dict = regionList.get(position);

        ViewHolder viewHolder;
        // Only a null convertView triggers inflation; a reused view is assumed to already carry
        // its holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_region_gridview_item, null);
            viewHolder = new ViewHolder();

            viewHolder.params = (TextView) convertView.findViewById(R.id.params_valuse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shows getName, where GoodsTypeAdapter shows getValue on the same layout and type.
        viewHolder.params.setText(dict.getName());
        return convertView;
    }

    public class ViewHolder {
        public TextView params;
    }
}
