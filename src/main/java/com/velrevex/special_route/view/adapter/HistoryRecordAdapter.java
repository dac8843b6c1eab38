/*
 * Feeds a list view with past transaction records, each one a map from field names to values.
 * getView inflates a row only once, keeps its child views in a ViewHolder stored as the row's tag,
 * and calls bindData to fill them for the current position. Recycled rows skip inflation and are
 * only rebound. Each holder owns one ViewClick attached to the phone icon, and bindData points it
 * at the record being shown, so a tap on a recycled row dials the current record's username rather
 * than an earlier one. setData swaps the backing list and asks the list to redraw.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.model.TransactionStatus;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 历史交易记录Adapter
 */
public class HistoryRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Backing list. It may be null, in which case getCount reports 0 and getItem returns null.
     */
    private List<Map<String, Object>> recordInfoList;

    private Context mContext;

    public HistoryRecordAdapter(Context context, List<Map<String, Object>> list) {
        inflater = LayoutInflater.from(context);
        this.recordInfoList = list;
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
        // Returns null for a null list or for any index outside 0..size-1, for example position 5
        // of a 5-item list; bindData then leaves the row unchanged.
        return recordInfoList != null && position >= 0 && position < recordInfoList.size() ? recordInfoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public TextView status;
        public TextView publishTime;
        private TextView startAddress;
        private TextView endAddress;
        public TextView carLength;
        public TextView carWeight;
        public TextView phone;
        public ImageView callPhone;
        public ImageView image_header;
        /**
         * Created once per holder and reused on every rebind; bindData only changes its target
         * record, so no new listener is made per row.
         */
        public ViewClick viewClick = new ViewClick();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag has no holder to reuse, so it is treated like a missing
        // view and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // With a null parent, the inflater does not apply the layout parameters declared on
            // the XML root.
            convertView = inflater.inflate(R.layout.activity_record_item_layout, null);
            holder.image_header = (ImageView) convertView.findViewById(R.id.image_header);
            holder.startAddress = (TextView) convertView.findViewById(R.id.start_address);
            holder.endAddress = (TextView) convertView.findViewById(R.id.end_address);
            holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            holder.carLength = (TextView) convertView.findViewById(R.id.car_length);
            holder.carWeight = (TextView) convertView.findViewById(R.id.car_weight);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.callPhone = (ImageView) convertView.findViewById(R.id.call_phone);
            holder.callPhone.setOnClickListener(holder.viewClick);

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
            // String.valueOf turns a missing head_photo into the text "null", and that text is
            // what the loader receives.
            MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_header,String.valueOf(recordInfo.get("head_photo")));
            
            // The city and district text is set only when the area looked up from start_arena has
            // a name; otherwise the view keeps whatever it already showed.
            if (CommonManager.getInstance().getArea(String.valueOf(recordInfo.get("start_arena")))
                    .getName() != null) {
                holder.startAddress.setText(CommonManager.getInstance()
                        .getCityAndDistrict(String.valueOf(recordInfo.get("start_arena"))));
            }
            if (CommonManager.getInstance().getArea(String.valueOf(recordInfo.get("end_arena")))
                    .getName() != null) {
                holder.endAddress.setText(CommonManager.getInstance()
                        .getCityAndDistrict(String.valueOf(recordInfo.get("end_arena"))));
            }

            // create_time must be the decimal text of a long; a null or non-numeric value makes
            // Long.valueOf throw NumberFormatException and stops the bind.
            holder.publishTime.setText(AppTools.howTimeAgo(mContext, Long.valueOf(String.valueOf(recordInfo.get("create_time")))));
            holder.carLength.setText("车长:" + recordInfo.get("truck_length"));
            // Values are appended by string concatenation, so a missing weight shows as
            // "车重:null吨".
            holder.carWeight.setText("车重:" + recordInfo.get("weight") + "吨");
            // status must be present and an integer string: a null value fails at toString, and a
            // non-number fails in Integer.parseInt. The parsed code is mapped to a
            // TransactionStatus, and that status's name is shown.
            holder.status.setText(TransactionStatus.getStatus(Integer.parseInt(recordInfo.get("status").toString()))
                    .getName());
            holder.phone.setText(String.valueOf(recordInfo.get("username")));
            // Points the holder's shared click listener at this row's record, replacing the record
            // from any earlier binding of the recycled view.
            holder.viewClick.setPosition(position, recordInfo);
        }
    }

    /**
     * 点击监听事件
     */
    private class ViewClick implements View.OnClickListener {
        private int position = 0;
        private Map<String, Object> recordInfo;

        @Override
        public void onClick(View v) {
            // The listener is attached only to the call icon, but the id check keeps any other
            // view from triggering a dial.
            switch (v.getId()) {
                case R.id.call_phone:
                    if (StringUtils.notEmpty(recordInfo.get("username"))) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + recordInfo.get(
                                    "username")));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.toast(mContext, "请检查您的设备是否有拨打电话的功能", 0);
                            LogUtils.e(e.getMessage(), e);
                        }
                    }
                    break;
            }
        }

        /**
         * Called on every bind, so the listener always refers to the record currently shown in its
         * row.
         */
        public void setPosition(int position, Map<String, Object> recordInfo) {
            this.position = position;
            this.recordInfo = recordInfo;
        }

    }

}
