/*
 * Lists goods postings together with their bid counts and delivery method, built from maps the
 * same way as the goods list. Each row is inflated only once, its views are kept in a tagged
 * ViewHolder, and bindData fills them for the current position. The flag given at construction
 * decides, once per inflated row, whether the bid count is shown, and the distance view is always
 * hidden. The row image is the posting's goods photo, and tapping it opens
 * MultiImagePreviewActivity on that single image when one exists.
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
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.view.MultiImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LTLGoodsRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<String, Object>> recordInfoList = new ArrayList<>();

    private Context mContext;
    /**
     * Only ever compared with "history"; any other value, null included, leaves the bid count
     * shown.
     */
    private String flag;

    public LTLGoodsRecordAdapter(Context context,String flag) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.flag = flag;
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
        // Returns null for a null list or an out-of-range index, in which case bindData does
        // nothing.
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
        public TextView tv_record_number;//投标记录条数
        public TextView tv_songhuo_style;//送货方式
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a holder tag is inflated afresh rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_my_ltl_goods_item_layout, null);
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
            holder.tv_record_number = (TextView) convertView.findViewById(R.id.tv_record_number);   //投标记录条数
            holder.tv_songhuo_style = (TextView) convertView.findViewById(R.id.tv_songhuo_style);   //送货方式
            // The distance view is hidden once, at inflation, since this adapter never fills it.
            holder.tv_picking_address.setVisibility(View.GONE);
            // The flag stays fixed for the adapter's lifetime, so setting visibility at inflation
            // is enough, and a recycled row already carries the right setting. Calling equals on
            // the literal also handles a null flag.
            if ("history".equals(flag)){
                holder.tv_record_number.setVisibility(View.GONE);
            }else {
                holder.tv_record_number.setVisibility(View.VISIBLE);
            }
            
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

            // A missing goods_image reaches the loader as the text "null" through String.valueOf.
            MyBitmapUtils.getGoodsImageBitmap(mContext).display(holder.image_header,String.valueOf(recordInfo.get("goods_image")));

            // Here only a null area value clears the text. Any non-null value, even one the area
            // lookup cannot resolve, is passed to getCityAndDistrict.
            if (recordInfo.get("start_area") != null) {
                holder.tv_start_area.setText(CommonManager.getInstance()
                        .getCityAndDistrict(String.valueOf(recordInfo.get("start_area"))));
            } else {
                holder.tv_start_area.setText("");
            }
            if (recordInfo.get("end_area") != null) {
                holder.tv_end_area.setText(CommonManager.getInstance()
                        .getCityAndDistrict(String.valueOf(recordInfo.get("end_area"))));
            } else {
                holder.tv_end_area.setText("");
            }

            // update_time must be the decimal text of a long, or Long.valueOf throws
            // NumberFormatException.
            holder.tv_publish_time.setText(AppTools.howTimeAgo(mContext, Long.valueOf(String.valueOf(recordInfo.get("update_time")))));
            // Volume is shown unless it is missing or exactly the text "0.00". For "0.00" the
            // weight view is shown instead, and both visibilities are set so recycled rows switch
            // correctly.
            if (recordInfo.get("volume") != null &&
                    !recordInfo.get("volume").toString().equals("0.00")) {
                holder.tv_volume.setText("体积："+recordInfo.get("volume") + "立方米");
                holder.tv_volume.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.GONE);
            } else {
                holder.tv_weight.setText("重量："+recordInfo.get("weight") + "吨");
                holder.tv_weight.setVisibility(View.VISIBLE);
                holder.tv_volume.setVisibility(View.GONE);
            }

            holder.tv_number.setText("数量："+recordInfo.get("number"));   //数量
            holder.tv_picking_way.setText("提货方式："+recordInfo.get("picking_way"));   //提货方式

            holder.tv_goods_name.setText(recordInfo.get("name")+"");
            // A missing bid_number is shown as zero, so null gives "0条投标" and 3 gives "3条投标".
            holder.tv_record_number.setText(recordInfo.get("bid_number") == null ? "0条投标" : (recordInfo.get("bid_number")+"条投标"));
            // A missing transit_way falls back to the 自提 label.
            holder.tv_songhuo_style.setText(recordInfo.get("transit_way") == null ? "送货方式：自提" : ("送货方式："+recordInfo.get("transit_way")));

            // A new listener is set on every bind and replaces the previous one, so it always
            // captures the record shown in this row.
            holder.image_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview only when goods_image is present and not the empty string;
                    // otherwise the tap does nothing.
                    if (recordInfo.get("goods_image") != null &&
                            !"".equals(recordInfo.get("goods_image"))) {
                        Intent intent = new Intent(mContext, MultiImagePreviewActivity.class); // 点击图片进入预览模式
                        intent.putExtra("from", 102);
                        // The preview receives a one-element list, so 0 is the only valid current
                        // position.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(String.valueOf(recordInfo.get("goods_image")));
                        intent.putStringArrayListExtra("image_file_path_list", list);
                        intent.putExtra("current_image_position", 0);
                        intent.putExtra("isMyPhoto", "myPhoto");
                        mContext.startActivity(intent);
                    }
                    
                }
            });
        }
    }

}
