/*
 * Feeds a home-screen grid with the entries of Constants.homeData whose isShow flag is set,
 * rebuilding that filtered list on every notifyDataSetChanged so flag changes appear. Each cell
 * inflates a fresh layout showing the entry's icon and name.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.constants.Constants;
import com.velrevex.special_route.entity.HomeGridVeiwEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-GV-adapter
 */
public class HomeGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeGridVeiwEvent> data;

    public HomeGridViewAdapter(Context context) {
        this.context = context;
        setData();
    }

    /**
     * 首页数据设置
     */
    private void setData() {
        try {
            // A new list is assigned before filtering, so if reading homeData throws, the adapter
            // keeps the entries copied so far and the error is only logged.
            data = new ArrayList<>();
            for (int i = 0;i<Constants.homeData.size();i++){
                if (Constants.homeData.get(i).isShow())
                    data.add(Constants.homeData.get(i));
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Refilter first so the redraw triggered by the base class sees the current flags.
        setData();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HomeGridVeiwEvent getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomeGridVeiwEvent item = getItem(position);

        // No convertView reuse: every call inflates a new cell.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_gv, null,false);

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_name.setText(item.getName());
        iv_icon.setImageResource(item.getIcon());

        return view;
    }

}
