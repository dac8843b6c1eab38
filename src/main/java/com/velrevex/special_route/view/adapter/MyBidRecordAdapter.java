/*
 * Lists bid records, each a map with string keys, as rows with a goods image, relative update
 * time, expected arrival date, bid price, bidder name and goods name. getView inflates the row
 * once, hides the distance and bidder views, and caches all views in a tagged ViewHolder. bindData
 * reads the map keys and formats them. Tapping the image opens MultiImagePreviewActivity with that
 * single image. Values come out of the map as Objects, so numeric fields are converted through
 * their string form.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.view.MultiImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyBidRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Map<String, Object>> recordInfoList;

    public MyBidRecordAdapter(Context context) {
        // Starts with an empty list, though setData may later install null, which getCount treats
        // as 0 items.
        this.recordInfoList = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(List<Map<String, Object>> recordInfoList) {
        this.recordInfoList = recordInfoList;
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getData() {
        return recordInfoList;
    }

    public int getCount() {
        return recordInfoList != null ? recordInfoList.size() : 0;
    }

    public Map<String,Object> getItem(int position) {
        return recordInfoList != null && position >= 0 && position < recordInfoList
                .size() ? recordInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_my_bid_item_layout, null);

            holder.image_header = (ImageView) convertView.findViewById(R.id.image_header);
            holder.tv_expect_arrive_date = (TextView) convertView.findViewById(R.id.tv_expect_arrive_date);
            holder.tv_bid_price = (TextView) convertView.findViewById(R.id.tv_bid_price);
            holder.tv_bid_company_user = (TextView) convertView.findViewById(R.id.tv_bid_company_user);
            holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_bid_man = (TextView) convertView.findViewById(R.id.tv_bid_man);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            // Hidden once at inflate time; bindData never touches these two views, so they stay
            // hidden on recycled rows.
            holder.tv_distance.setVisibility(View.GONE);
            holder.tv_bid_man.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String,Object> recordInfo = getItem(position);
        bindData(holder, recordInfo, position);

        return convertView;
    }

    private class ViewHolder {
        public ImageView image_header;// 货物图片
        public TextView tv_expect_arrive_date;
        public TextView tv_bid_price;
        public TextView tv_bid_company_user;
        public TextView tv_publish_time;
        public TextView tv_goods_name;
        public TextView tv_bid_man;
        public TextView tv_distance;

    }

    private void bindData(ViewHolder holder, final Map<String,Object> recordInfo, final int position) {
        if (recordInfo != null) {
            // String.valueOf turns a missing image key into the text "null", which is then handed
            // to the image loader.
            MyBitmapUtils.getGoodsImageBitmap(mContext).display(holder.image_header, String.valueOf(recordInfo.get("goods_image")));
            // update_time and expect_arrive_date must hold numeric text. A missing
            // expect_arrive_date throws NullPointerException from toString, and non-numeric text
            // throws NumberFormatException.
            holder.tv_publish_time.setText(AppTools.howTimeAgo(mContext, Long.valueOf(String.valueOf(recordInfo.get("update_time")))));
            holder.tv_expect_arrive_date.setText("预计达到时间："+ DateTimeUtil.getFormatDateTime("yyyy-MM-dd", Long.valueOf(recordInfo.get("expect_arrive_date").toString())));

            /**
             * 报价显示判断
             */
            int bid_price = 0;
            if (recordInfo.get("bid_price") == null) {
                bid_price = 0;
            } else {
                // Integer division by 100 drops the remainder: a stored 12345 shows as 123, and 99
                // shows as 0, the same as a missing price.
                bid_price = Integer.parseInt(recordInfo.get("bid_price").toString()) / 100;
            }

            holder.tv_bid_price.setText("报价："+bid_price+"元");
            // A missing realname prints as "null".
            holder.tv_bid_company_user.setText("报价人："+recordInfo.get("realname"));

            // When the name key is missing, a fixed notice saying the goods posting was withdrawn
            // replaces the goods name.
            if (recordInfo.get("name")!= null) {
                holder.tv_goods_name.setText(recordInfo.get("name")+ "");
            } else {
                holder.tv_goods_name.setText("该货源信息已经被撤销！");
            }

            // A new listener is set on each bind so it captures this row's map.
            holder.image_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the preview when the image key is absent or an empty string. Otherwise
                    // the extras give the preview a one-item list opened at index 0, the source
                    // code 102 and the myPhoto flag.
                    if (recordInfo.get("goods_image") != null && !"".equals(recordInfo.get("goods_image"))) {
                        Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                        intent.putExtra("from", 102);
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(String.valueOf(recordInfo.get("goods_image")));
                        intent.putStringArrayListExtra("image_file_path_list", imageList);
                        intent.putExtra("current_image_position", 0);
                        intent.putExtra("isMyPhoto", "myPhoto");
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}
