/*
 * Feeds a list view with goods offers built from GoodsInfo objects. getView inflates a row once
 * per recycled view, caches its children in a ViewHolder tag and calls bindData. bindData sets the
 * auth badge, avatar, route, age of the post, truck size, contact and two counters. Each holder
 * carries its own click listener on the call icon, and bindData repoints it at the current
 * GoodsInfo so the dial button follows the row as views are recycled. setData swaps the list and
 * redraws.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.GoodsInfo;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Empty until setData is called; getCount also treats a null list as empty.
     */
    private List<GoodsInfo> goodsInfoList = new ArrayList<>();

    private Context mContext;
    private Handler handler = null;

    public GoodsListAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);

        this.mContext = context;
        this.handler = handler;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setData(List<GoodsInfo> recordInfoList) {
        this.goodsInfoList = recordInfoList;
        notifyDataSetChanged();
    }

    public List<GoodsInfo> getData() {
        return goodsInfoList;
    }

    @Override
    public int getCount() {
        return (goodsInfoList != null) ? goodsInfoList.size() : 0;
    }

    @Override
    public GoodsInfo getItem(int position) {
        return (goodsInfoList != null && position >= 0 && position < goodsInfoList.size()) ? goodsInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row indexes and do not follow a record across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views that lack a holder tag are inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_goods_list_item, null);
            holder.image_header = (ImageView) convertView.findViewById(R.id.image_header);
            holder.startAddress = (TextView) convertView.findViewById(R.id.start_address);
            holder.endAddress = (TextView) convertView.findViewById(R.id.end_address);
            holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            holder.carLength = (TextView) convertView.findViewById(R.id.car_length);
            holder.carWeight = (TextView) convertView.findViewById(R.id.car_weight);
            holder.contact = (TextView) convertView.findViewById(R.id.contact);
            holder.deal_number = (TextView) convertView.findViewById(R.id.deal_number);
            holder.send_goods_number = (TextView) convertView.findViewById(R.id.send_goods_number);
            holder.callPhone = (ImageView) convertView.findViewById(R.id.call_phone);
            holder.image_is_auth=(ImageView)convertView.findViewById(R.id.image_is_auth);
            // Bound once per inflation; only the record behind the listener changes on later
            // binds.
            holder.callPhone.setOnClickListener(holder.viewClick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsInfo goodsInfo = getItem(position);
        bindData(holder, goodsInfo, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, GoodsInfo goodsInfo, int position) {
        if (goodsInfo == null) {
            return;
        }
        //认证才显示
        if(goodsInfo.getAuth_status()==2){
            holder.image_is_auth.setVisibility(View.VISIBLE);
        }
        else{
            // Both branches set visibility because a reused row may still show the badge from an
            // earlier record.
            holder.image_is_auth.setVisibility(View.GONE);
        }
        // The avatar URL is loaded into the cached image view through the shared head-photo bitmap
        // loader.
        MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_header, goodsInfo.getContact_man_head_photo());
        holder.startAddress.setText(goodsInfo.getStart_area());
        holder.endAddress.setText(goodsInfo.getEnd_area());
        // AppTools.howTimeAgo turns the creation time into a relative age text.
        holder.publishTime.setText(AppTools.howTimeAgo(mContext, Long.valueOf(goodsInfo.getCreate_time())));
        holder.carLength.setText("车长: " + goodsInfo.getLength());
        // Weight gets a tonne suffix, while length is shown with no unit.
        holder.carWeight.setText("车重: " + goodsInfo.getWeight() + "吨");
        holder.contact.setText(goodsInfo.getContact_man());
        holder.deal_number.setText(goodsInfo.getT_number());
        holder.send_goods_number.setText(goodsInfo.getG_number());
        // Needed on every bind so that the shared listener dials the contact of the record this
        // row now shows.
        holder.viewClick.setPosition(position, goodsInfo);
    }

    public class ViewHolder {

        private ImageView image_header;
        private TextView startAddress;
        private TextView endAddress;
        public TextView publishTime;
        public TextView carLength;
        public TextView carWeight;
        public TextView contact;
        public TextView deal_number;
        public TextView send_goods_number;
        public ImageView callPhone;
        public ImageView image_is_auth;
        /**
         * Created with the holder and reused for as long as the view is recycled.
         */
        public ViewClick viewClick = new ViewClick();

    }

    private class ViewClick implements View.OnClickListener {

        private int position = 0;
        private GoodsInfo goodsInfo;

        public void setPosition(int position, GoodsInfo goodsInfo) {
            this.position = position;
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.call_phone:
                // A tap does nothing when the contact phone is empty.
                if (!StringUtils.isEmpty(goodsInfo.getContact_phone())) {
                    try {
                        // ACTION_DIAL fills in the dialer without placing the call, so no call
                        // permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsInfo.getContact_phone()));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // startActivity throws when no activity handles the dial intent, so a
                        // toast replaces the crash and the stack trace is printed.
                        ToastUtils.toast(mContext, "请检查您的设备是否有拨打电话的功能", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
            }
        }
    }
}
