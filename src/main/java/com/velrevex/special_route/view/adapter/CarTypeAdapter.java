/*
 * Lists vehicle-type dictionary entries in a grid, where each cell shows one entry's value in the
 * shared region item layout. update swaps the backing list and redraws, and recycled cells keep
 * their text view in a ViewHolder tag.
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

/**
 * 描述：车型类别数据适配器
 */
public class CarTypeAdapter extends BaseAdapter {

    private List<Dictionary> regionList;
    /**
     * Inflates with AppConfig's context, which is fetched once while the object is built, rather
     * than with the hosting screen's context.
     */
    private LayoutInflater layoutInflater = LayoutInflater.from(AppConfig.getContext());

    public CarTypeAdapter(List<Dictionary> regionList) {
        this.regionList = regionList;
    }

    public void update(List<Dictionary> regionList) {
        this.regionList = regionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regionList != null ? regionList.size() : 0;
    }

    @Override
    public Dictionary getItem(int position) {
        // Returns null both for a null list and for an index out of range.
        return regionList != null && position >= 0 && position < regionList.size() ? regionList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Reads the list directly, so getView expects a non-null list and a valid index.
        Dictionary region = regionList.get(i);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_region_gridview_item, null);

            viewHolder = new ViewHolder();
            viewHolder.params = (TextView) convertView.findViewById(R.id.params_valuse);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.params.setText(region.getValue());
        return convertView;
    }

    public class ViewHolder {
        public TextView params;
    }
}
