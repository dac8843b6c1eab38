/*
 * Shows less-than-truckload goods postings in a list, one map per posting. getView inflates each
 * row only once, keeps its views in a ViewHolder tagged on the row, and then calls bindData to
 * fill them for the current position. bindData resolves the start and end areas through
 * CommonManager and shows either volume or weight. It also shows the distance between the cached
 * user's company coordinates and the posting's coordinates, when all of them are present. setData
 * replaces the list and triggers a redraw.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.DistanceUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 零担货源Adapter
 */
public class LTLGoodsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getData does not return null before setData is called; setData
     * may still set it to null, which getCount treats as empty.
     */
    private List<Map<String, Object>> recordInfoList = new ArrayList<>();

    private Context mContext;

    public LTLGoodsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<Map<String, Object>> data) {
        this.recordInfoList = data;
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getData() {
        return recordInfoList;
    }

    @Override
    public int getCount() {
        return recordInfoList != null ? recordInfoList.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Returns null for a null list or for an index outside 0..size-1, and bindData then leaves
        // the row untouched.
        return recordInfoList != null && position >= 0 && position < recordInfoList.size() ? recordInfoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public ImageView image_header;
        private TextView tv_start_area,tv_end_area;//出发地和目的地
        public TextView tv_publish_time,tv_volume,tv_weight,tv_goods_name;//发布时间，体积/重量，货物名称
        public TextView tv_number,tv_picking_way,tv_picking_address;//数量,提货方式，当前距离
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a holder tag cannot be reused, so a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_ltl_goods_item_layout, null);
            holder.image_header = (ImageView) convertView.findViewById(R.id.image_header); //图像
            holder.tv_start_area = (TextView) convertView.findViewById(R.id.tv_start_area);   //出发地
            holder.tv_end_area = (TextView) convertView.findViewById(R.id.tv_end_area);   //目的地
            holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);   //发布时间
            holder.tv_volume = (TextView) convertView.findViewById(R.id.tv_volume);   //体积
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);   //重量
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);   //数量
            holder.tv_picking_way = (TextView) convertView.findViewById(R.id.tv_picking_way);   //提货方式
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);   //货物名称
            holder.tv_picking_address = (TextView) convertView.findViewById(R.id.tv_picking_address);   //当前距离
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> recordInfo = getItem(position);
        bindData(holder, recordInfo, position);
        return convertView;
    }

    /**
     * 将数据绑定到每一个item
     *
     * @param holder holder
     * @position 下标
     */
    private void bindData(final ViewHolder holder, final Map<String, Object> recordInfo, final int position) {
        if (recordInfo != null) {
            // A missing head_photo reaches the loader as the text "null" through String.valueOf.
            MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_header,String.valueOf(recordInfo.get("head_photo")));
            // The address text is cleared when the area lookup yields no name.
            if (CommonManager.getInstance().getArea(String.valueOf(recordInfo.get("start_area")))
                    .getName() != null) {
                holder.tv_start_area.setText(CommonManager.getInstance()
                        .getCityAndDistrict(String.valueOf(recordInfo.get("start_area"))));
            } else {
                // Clearing matters because rows are recycled; without it, the address of the
                // previous posting shown in this row would remain.
                holder.tv_start_area.setText("");
            }
            if (CommonManager.getInstance().getArea(String.valueOf(recordInfo.get("end_area")))
                    .getName() != null) {
                holder.tv_end_area.setText(CommonManager.getInstance()
                        .getCityAndDistrict(String.valueOf(recordInfo.get("end_area"))));
            } else {
                holder.tv_end_area.setText("");
            }

            // update_time must be the decimal text of a long; a null or non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            holder.tv_publish_time.setText(AppTools.howTimeAgo(mContext, Long.valueOf(String.valueOf(recordInfo.get("update_time")))));
            // Volume is shown only when present and not exactly the text "0.00". For example,
            // "0.00" switches to weight, while "0" or "0.0" is still shown as volume. Only one of
            // the two views is visible at a time, and both visibilities are set on every bind so a
            // recycled row shows the right one.
            if (recordInfo.get("volume") != null &&
                    !recordInfo.get("volume").toString().equals("0.00")) {
                holder.tv_volume.setText("体积:" + recordInfo.get("volume") + "立方米");
                holder.tv_volume.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.GONE);
            } else {
                // The weight branch does not check for a missing value, so it can show "车重:null吨".
                holder.tv_weight.setText("车重:" + recordInfo.get("weight") + "吨");
                holder.tv_weight.setVisibility(View.VISIBLE);
                holder.tv_volume.setVisibility(View.GONE);
            }

            // A missing number or picking_way value appears as "null" after concatenation.
            holder.tv_number.setText("数量:"+recordInfo.get("number"));   //数量
            holder.tv_picking_way.setText("提货方式:"+recordInfo.get("picking_way"));   //提货方式

            // The distance needs both company coordinates of the cached user and both coordinates
            // of the record. Each must parse as a double, or Double.valueOf throws
            // NumberFormatException. If any of them is empty, the distance text is cleared.
            if (StringUtils.notEmpty(MCache.getUser().getCompany_longitude()) &&
                    StringUtils.notEmpty(MCache.getUser().getCompany_latitude()) &&
                    StringUtils.notEmpty(recordInfo.get("longitude")) &&
                    StringUtils.notEmpty(recordInfo.get("latitude"))){
                // These values are parsed only after all four emptiness checks above pass.
                double lon_man = Double.valueOf(MCache.getUser().getCompany_longitude());
                double lat_man = Double.valueOf(MCache.getUser().getCompany_latitude());
                double lon_user = Double.valueOf(recordInfo.get("longitude").toString());
                double lat_user = Double.valueOf(recordInfo.get("latitude").toString());

                // The value from DistanceUtil is divided by 1000 and shown with the kilometre
                // label; String.valueOf applies no rounding or formatting to the quotient.
                String realDistance = String.valueOf(DistanceUtil.distanceByLngLat(lon_man, lat_man, lon_user, lat_user) / 1000);
                holder.tv_picking_address.setText("当前距离:"+realDistance+"公里");
            } else {
                holder.tv_picking_address.setText("");
            }

            // Appending an empty string turns a missing name into the text "null" instead of
            // throwing.
            holder.tv_goods_name.setText(recordInfo.get("name")+"");
        }
    }

}
