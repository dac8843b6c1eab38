/*
 * Binds bid records, held as maps of server fields, to rows that show an avatar, when the record
 * was updated, the expected arrival date, the price, the company, the bidder and, when possible,
 * the distance from the current position. The caller passes the current coordinates once, as
 * strings, and they are parsed again for each row. getView reuses a row through its ViewHolder
 * tag, and bindData then fills every field from the map at that position.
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
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.DecimalUtils;
import com.velrevex.special_route.utils.DistanceUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的出价记录
 */
public class BidRecordAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, and setData swaps in the caller's list itself, so getData
     * returns that list for callers to change in place.
     */
    private List<Map<String, Object>> recordInfoList = new ArrayList<Map<String, Object>>();
    private LayoutInflater inflater;
    private Context mContext;
    private String longitude;//当前经纬度
    private String latitude;

    public BidRecordAdapter(Context context, String longitude, String latitude) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void setData(List<Map<String, Object>> data) {
        this.recordInfoList = data;
        this.notifyDataSetChanged();
    }

    public List<Map<String, Object>> getData() {
        return recordInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setData(null) just empties the list.
        return recordInfoList != null ? recordInfoList.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Returns null for a null list or an index out of range, and bindData then leaves the
        // row's views as they were.
        return recordInfoList != null && position >= 0 && position < recordInfoList.size() ? recordInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A recycled view that has no tag is inflated again, so the cast in the else branch always
        // finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_bid_item_layout, null);

            viewHolder.image_header = (ImageView) convertView.findViewById(R.id.image_header);
            viewHolder.tv_expect_arrive_date = (TextView) convertView.findViewById(R.id.tv_expect_arrive_date);
            viewHolder.tv_bid_price = (TextView) convertView.findViewById(R.id.tv_bid_price);
            viewHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tv_bid_man = (TextView) convertView.findViewById(R.id.tv_bid_man);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> recordInfo = getItem(position);
        bindData(viewHolder, recordInfo, position);
        return convertView;
    }

    /*
 * 绑定数据到Item
 */
    private void bindData(ViewHolder viewHolder, Map<String, Object> ltlGoodsPriceInfo, int position) {

        if (null != ltlGoodsPriceInfo) {

            //显示头像
            MyBitmapUtils.getHeadPhotoBitmap(mContext).display(viewHolder.image_header, String.valueOf(ltlGoodsPriceInfo.get("head_photo")));

            //更新时间
            String value = String.valueOf(ltlGoodsPriceInfo.get("update_time"));
            // update_time has to be present and numeric, because Long.valueOf parses its string
            // form.
            viewHolder.tv_publish_time.setText(AppTools.howTimeAgo(mContext, Long.valueOf(value)));

            /**
             * 预计到达时间
             */
            String expect_arrive_date = DateTimeUtil.getFormatDateTime("yyyy-MM-dd", Long.valueOf(ltlGoodsPriceInfo.get("expect_arrive_date").toString()));
            viewHolder.tv_expect_arrive_date.setText("预计达到时间：" + expect_arrive_date);

            /**
             * 报价
             */
            String bid_price = ltlGoodsPriceInfo.get("bid_price") == null ? "0" : DecimalUtils.div(2, ltlGoodsPriceInfo.get("bid_price").toString(), "100");
            viewHolder.tv_bid_price.setText("报价：" + bid_price + "元");

            //公司名称
            viewHolder.tv_goods_name.setText(ltlGoodsPriceInfo.get("company_name") + "");

            //报价联系人
            viewHolder.tv_bid_man.setText("报价人：" + ltlGoodsPriceInfo.get("realname"));

            /**
             * 距离，根据当前经纬度和记录中的经纬度计算公里
             */
            if (StringUtils.notEmpty(longitude) && StringUtils.notEmpty(latitude) && StringUtils.notEmpty(ltlGoodsPriceInfo.get("longitude")) && StringUtils.notEmpty(ltlGoodsPriceInfo.get("latitude"))) {
                double distance = DistanceUtil.distanceByLngLat(Double.valueOf(longitude), Double.valueOf(latitude), Double.valueOf(ltlGoodsPriceInfo.get("longitude").toString()), Double.valueOf(ltlGoodsPriceInfo.get("latitude").toString()));
                // The result of distanceByLngLat is divided by 1000 with no rounding, and the
                // label says kilometres. For example, 2500 becomes "2.5" and 1234.5678 becomes
                // "1.2345678".
                String distanceStr = String.valueOf(distance / 1000);
                viewHolder.tv_distance.setText("距离：" + distanceStr + "公里");
            } else {
                viewHolder.tv_distance.setText("");
            }
        }
    }

    /**
     * Holds the views found once for each inflated row, so rebinding a row skips findViewById.
     */
    private class ViewHolder {

        public ImageView image_header;                   //头像
        public TextView tv_publish_time;                  //发布时间
        public TextView tv_expect_arrive_date;            //预计到达时间
        public TextView tv_goods_name;                    //公司名称
        public TextView tv_bid_man;                       //报价人
        public TextView tv_bid_price;                     //报价
        public TextView tv_distance;                      //距离
    }
}
