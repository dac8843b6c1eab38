/*
 * Shows waybill query results, one WayBillQueryEntity per row, and opens a policy page in
 * WebViewActivity when a row has a download link. upData swaps in a new list and refreshes the
 * view. getView reuses rows through a ViewHolder kept in the view tag and rewrites every field on
 * each call, because a recycled row still shows the previous item's values. Pickup and delivery
 * codes map to fixed labels, and the status and policy views are shown or hidden per item.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.WayBillQueryEntity;
import com.velrevex.special_route.view.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SendGoodsAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Starts empty, so getCount returns 0 before the first upData. upData keeps the caller's list
     * reference rather than copying it.
     */
    private List<WayBillQueryEntity> data = new ArrayList<>();

    public SendGoodsAdapter(Context context) {
        this.context = context;
    }

    public void upData(List<WayBillQueryEntity> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WayBillQueryEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final WayBillQueryEntity item=getItem(position);
        ViewHolder viewHolder;
        // New rows are inflated without a parent and tagged with their holder. Recycled rows read
        // the holder back from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sendgoods,null,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_goods_name.setText(item.goodsName);
        // When totalWeight is null or empty, it is printed as it is, with the volume in 方.
        // Otherwise it is parsed and shown with three decimals: "2.5" with volume "10" gives
        // (2.500吨10立方米). A non-numeric weight makes parseDouble throw.
        if (TextUtils.isEmpty(item.totalWeight)){
            viewHolder.tv_totalWeightAndVolume.setText("("+item.totalWeight+"吨, "+item.totalVolume+"方)");
        } else {
            viewHolder.tv_totalWeightAndVolume.setText("("+String.format("%.3f",Double.parseDouble(item.totalWeight))+"吨"+item.totalVolume+"立方米)");
        }
        viewHolder.tv_waybillNo.setText("运单号  " + item.waybillNo);
        // Only the area names are null-guarded; the address is appended as it is.
        viewHolder.tv_startBranchName.setText((item.startAreaName==null?"":item.startAreaName)+item.shipperAddress);
        viewHolder.tv_endSiteName.setText((item.endAreaName==null?"":item.endAreaName)+item.consigneeAddress);
        viewHolder.tv_receiptStatus.setText(item.receiptStatus);

        // Pickup code "1" means platform pickup. Any other value, including null, shows self
        // delivery.
        if (item.pickWay != null && item.pickWay.equals("1")){
            viewHolder.tv_pickWay.setText("平台提货");
        } else {
            viewHolder.tv_pickWay.setText("自行送货");
        }

        if (item.deliveryWay != null && item.deliveryWay.equals("1")){
            //配送方式为1，自行提货
            viewHolder.tv_deliveryWay.setText("自行提货");
        }else if(item.deliveryWay != null && item.deliveryWay.equals("2")){
            //配送方式为2，平台送货
            viewHolder.tv_deliveryWay.setText("平台送货");
        } else {
            //没有配送方式为大车直送
            viewHolder.tv_deliveryWay.setText("大车直送");
        }

        if (TextUtils.isEmpty(item.waybillStatus)) {
            viewHolder.tv_waybillStatus.setVisibility(View.GONE);
        } else {
            viewHolder.tv_waybillStatus.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a recycled row never keeps a previous
        // item's status.
        viewHolder.tv_waybillStatus.setText(item.waybillStatus);

        // A listener is set only when a link exists. Rows without a link hide the view, so a
        // listener left over from a recycled row cannot be tapped.
        if(!TextUtils.isEmpty(item.insuranceDownloadUrl)){
            viewHolder.iv_seepolicy.setVisibility(View.VISIBLE);
            viewHolder.iv_seepolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("link", item.insuranceDownloadUrl).putExtra("title", "保单"));
                }
            });
        } else {
            viewHolder.iv_seepolicy.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching ViewBinder.
     */
    public class ViewHolder {
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_totalWeightAndVolume)
        TextView tv_totalWeightAndVolume;
        @Bind(R.id.tv_waybillNo)
        TextView tv_waybillNo;
        @Bind(R.id.tv_startBranchName)
        TextView tv_startBranchName;
        @Bind(R.id.tv_endSiteName)
        TextView tv_endSiteName;
        @Bind(R.id.tv_receiptStatus)
        TextView tv_receiptStatus;
        @Bind(R.id.tv_waybillStatus)
        TextView tv_waybillStatus;
        @Bind(R.id.tv_pickWay)
        TextView tv_pickWay;
        @Bind(R.id.tv_deliveryWay)
        TextView tv_deliveryWay;
        @Bind(R.id.iv_seepolicy)
        TextView iv_seepolicy;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
