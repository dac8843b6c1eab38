/*
 * Feeds a list of TruckInfo records into list rows, each showing a head photo, a name with
 * destination, a formatted publish time, truck length, type, current location and a call button.
 * getView inflates a row once, caches its views in a ViewHolder stored as the view's tag, and
 * reuses that holder for recycled rows; bindData then fills the cached views. Each holder owns one
 * ViewClick listener, attached when the row is inflated, and bindData refreshes that listener's
 * record so a tap on the call button acts on the truck the row now shows. setData swaps the list
 * and redraws.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.TruckInfo;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.ToastUtils;

import java.util.List;

public class MenuFindTruckAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Backing list; it may be null, in which case getCount returns 0 and getItem returns null.
     */
    private List<TruckInfo> carInfoList;
    private Context mContext;

    public MenuFindTruckAdapter(Context context, List<TruckInfo> carInfoList) {
        this.mInflater = LayoutInflater.from(context);
        this.carInfoList = carInfoList;
        this.mContext = context;
    }

    public void setData(List<TruckInfo> carInfoList) {
        this.carInfoList = carInfoList;
        notifyDataSetChanged();
    }

    public List<TruckInfo> getData() {
        return carInfoList;
    }

    public int getCount() {
        return carInfoList != null ? carInfoList.size() : 0;
    }

    /**
     * Negative or out-of-range positions yield null instead of throwing, and bindData then leaves
     * the row's views as they were.
     */
    public TruckInfo getItem(int position) {
        return carInfoList != null && position >= 0 && position < carInfoList
                .size() ? carInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is treated like no view at all, so a fresh row is inflated
        // and given a holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_mycar_park_item, null);
            holder.image_header = (ImageView) convertView.findViewById(R.id.image_header);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
            holder.carLength = (TextView) convertView.findViewById(R.id.car_length);
            holder.car_type = (TextView) convertView.findViewById(R.id.car_type);
            holder.curr_location = (TextView) convertView.findViewById(R.id.curr_location);

            holder.callPhone = (ImageView) convertView.findViewById(R.id.call_phone);

            // The listener is attached once per inflated row; on recycling, bindData swaps its
            // record rather than creating a new listener.
            holder.callPhone.setOnClickListener(holder.viewClick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TruckInfo carInfo = getItem(position);
        bindData(holder, carInfo, position);

        return convertView;
    }


    private class ViewHolder {
        private ImageView image_header;// 头像
        private TextView textView1;// 姓名(目的地)
        private TextView publish_time;// 发布时间
        public TextView carLength;//车长
        public TextView car_type;//车类型
        public TextView curr_location;//车当前位置
        public ImageView callPhone;

        /*
         * 点击事件
         */
        public ViewClick viewClick = new ViewClick();


    }

    /**
     * 拨打电话按钮事件操作类
     */
    private class ViewClick implements View.OnClickListener {

        private int position = 0;
        private TruckInfo carInfo = null;

        /**
         * Called from bindData on every bind, so the shared listener of a recycled row points at
         * the record now displayed.
         */
        public void setPosition(int position, TruckInfo carInfo) {
            this.position = position;
            this.carInfo = carInfo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.call_phone://拨打电话
                    // The username is used as the number in a tel: URI, and an empty value makes
                    // the tap do nothing. If no activity can take the dial intent, startActivity
                    // throws and a toast asks the user to check the device.
                    if (!TextUtils.isEmpty(carInfo.getUsername())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                    + carInfo.getUsername()));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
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

    private void bindData(ViewHolder holder, TruckInfo carInfo, int position) {
        if (carInfo != null) {
            MyBitmapUtils.getHeadPhotoBitmap(mContext).display(holder.image_header, carInfo.getHead_photo());
            // Builds text such as "X(Y)" from the real name X and the end arena name Y; a null
            // part prints as "null".
            holder.textView1.setText(carInfo.getRealname() + "(" + carInfo.getEnd_arena_name() + ")");
            // create_time must be numeric text, since Long.valueOf throws NumberFormatException
            // otherwise and the row fails to bind.
            holder.publish_time.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm", Long.valueOf(carInfo.getCreate_time())));
            holder.carLength.setText("车长" + carInfo.getTruck_length());
            holder.car_type.setText(carInfo.getTruck_type());
            holder.curr_location.setText(carInfo.getCurrent_location());
            // 传递position到点击事件中
            holder.viewClick.setPosition(position, carInfo);
        }
    }

}
