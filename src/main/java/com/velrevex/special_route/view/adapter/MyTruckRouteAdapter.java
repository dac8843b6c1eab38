/*
 * Shows route maps as rows with start and end arena names and a remove button. Rows are inflated
 * once and reused through a tagged ViewHolder, whose one ViewClick listener is given the row's map
 * by bindData. A remove tap deletes that map from the backing list, notifies the adapter, then has
 * relayout act on the ListView passed to the constructor. Because removal edits the stored list
 * reference, the list the caller passed in shrinks too.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.ListViewRelayout;

import java.util.List;
import java.util.Map;

public class MyTruckRouteAdapter extends BaseAdapter {
    ListViewRelayout relayout = new ListViewRelayout();
    private LayoutInflater inflater;
    private Context mContext;
    private List<Map<String, Object>> carInfoList;
    /**
     * The ListView this adapter feeds, used only so relayout can be applied after a removal.
     */
    private ListView listview;

    public MyTruckRouteAdapter(Context context, List<Map<String, Object>> carInfoList, ListView listview) {
        this.inflater = LayoutInflater.from(context);
        this.carInfoList = carInfoList;
        this.mContext = context;
        this.listview = listview;
    }

    public void setData(List<Map<String, Object>> carInfoList) {
        this.carInfoList = carInfoList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return carInfoList != null ? carInfoList.size() : 0;
    }

    public Map<String, Object> getItem(int position) {
        return carInfoList != null && position >= 0 && position < carInfoList
                .size() ? carInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_routes_item_2, null);
            holder.tv_start_arena = (TextView) convertView.findViewById(R.id.tv_start_arena);
            holder.tv_end_arena = (TextView) convertView.findViewById(R.id.tv_end_arena);
            holder.iv_remove_route = (ImageView) convertView.findViewById(R.id.iv_remove_route);

            // Attached once per inflated row; bindData swaps the map it acts on each time the row
            // is rebound.
            holder.iv_remove_route.setOnClickListener(holder.viewClick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> carInfo = getItem(position);
        bindData(holder, carInfo, position);

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_start_arena;
        public TextView tv_end_arena;
        private ImageView iv_remove_route;

        /*
         * 点击事件
         */
        public ViewClick viewClick = new ViewClick();


    }

    /**
     * 删除路线按钮事件操作类
     */
    private class ViewClick implements View.OnClickListener {
        /**
         * Holds the map itself rather than an index, so removal finds the row by equality, not by
         * position.
         */
        private Map<String, Object> carInfo = null;

        public void setPosition(Map<String, Object> carInfo) {
            this.carInfo = carInfo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_remove_route://删除我的路线操作
                    // List.remove(Object) drops the first element equal to carInfo; maps compare
                    // by contents, so with two routes holding identical entries the earlier one
                    // goes. A null carInfo removes nothing unless the list holds a null.
                    carInfoList.remove(carInfo);
                    MyTruckRouteAdapter.this.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged, so relayout sees the adapter with the item
                    // already gone.
                    relayout.setListViewHeightBasedOnChildren(listview);

                    break;

                default:
                    break;
            }
        }

    }

    private void bindData(ViewHolder holder, Map<String, Object> carInfo, int position) {
        if (carInfo != null) {
            // Appending an empty string shows a missing name as "null".
            holder.tv_start_arena.setText(carInfo.get("start_arena_name")+"");
            holder.tv_end_arena.setText(carInfo.get("end_arena_name")+"");

            // 传递数据到点击事件中
            holder.viewClick.setPosition(carInfo);
        }
    }
}
