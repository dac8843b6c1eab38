/*
 * Renders the result list of a waybill query. Each row shows goods, weight and volume, status,
 * number, creation date, receipt state, delivery method, addresses and total cost. updata swaps in
 * a new list and redraws. getView reuses a row's ButterKnife ViewHolder through the view tag and
 * fills it from the WaybillsQueryEntity at that position. The row has click handlers that open
 * WaybillDetailsActivity, either on its default page or with position 1 or 2. When the entry has
 * an insurance URL, another handler opens WebViewActivity on that link.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.activity.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaybillQueryAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<WaybillsQueryEntity> data;

    public WaybillQueryAdapter(Activity context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        // Starts with an empty list, so the adapter shows zero rows until updata is called.
        data=new ArrayList<>();
    }

    /**
     * Keeps the given list as the backing data rather than copying it, so it must not be null.
     */
    public void updata(List<WaybillsQueryEntity> data) {
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WaybillsQueryEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final WaybillsQueryEntity item=getItem(position);
        ViewHolder viewHolder;
        if (contentView==null){
            contentView=inflater.inflate(R.layout.item_waybillsquery,null,false);
            viewHolder=new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) contentView.getTag();
        }
        viewHolder.tv_goodsname.setText(item.goodsName);
        // For example, totalWeight 12.5 and totalVolume 30 display as "(12.5吨，30方)".
        viewHolder.tv_specifications.setText("(" +item.totalWeight + "吨，" + item.totalVolume + "方" +")");
        viewHolder.tv_waybillstate.setText(item.waybillStatusName);
        viewHolder.waybillno.setText(item.waybillNo);
        // createTime is read as a decimal epoch-millisecond string, so a value like
        // "1500000000000" becomes a yyyy-MM-dd date. A non-numeric or null value makes
        // Long.parseLong throw.
        viewHolder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(item.createTime))));
        viewHolder.tv_receiptstate.setText(item.receiptStatusName);
        // Only the exact string "1" picks the first label; every other value picks the second. A
        // null deliveryWay would throw here.
        if(item.deliveryWay.equals("1")){
            viewHolder.sendgoods1.setText("        自行提货");
        }else{
            viewHolder.sendgoods1.setText("        平台送货");
        }
        viewHolder.tv_startaddress.setText(item.shipperAddress);
        viewHolder.tv_endaddress.setText(item.consigneeAddress);
        viewHolder.tv_total.setText("合计: ¥"+item.totalCost);
        // Hidden when the URL is null or empty. The click handler is attached only in the visible
        // branch, and it captures this row's URL.
        if(TextUtils.isEmpty(item.insuranceDownloadUrl)){
            viewHolder.tv_seepolicy.setVisibility(View.GONE);
        }else{
            viewHolder.tv_seepolicy.setVisibility(View.VISIBLE);
            viewHolder.tv_seepolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("link", item.insuranceDownloadUrl).putExtra("title","保单").putExtra("isShare",true));
                }
            });
        }
        // Listeners are set on every bind, so a recycled row opens the entry it is showing now.
        // The two handlers below add a position extra of 1 and 2 to the same details screen.
        viewHolder.rl_seewaybill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, WaybillDetailsActivity.class).putExtra("id",item.id));
            }
        });
        viewHolder.tv_waybilltrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,WaybillDetailsActivity.class).putExtra("id",  item.id).putExtra("position",1));
            }
        });
        viewHolder.tv_trajectorytrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,WaybillDetailsActivity.class).putExtra("id", item.id).putExtra("position",2));
            }
        });

        return contentView;
    }

    public class  ViewHolder{
        @Bind(R.id.tv_goodsname)TextView tv_goodsname;
        @Bind(R.id.tv_specifications)TextView tv_specifications;
        @Bind(R.id.tv_waybillstate)TextView tv_waybillstate;
        @Bind(R.id.waybillno)TextView waybillno;
        @Bind(R.id.tv_receiptstate)TextView tv_receiptstate;
        @Bind(R.id.sendgoods1)TextView sendgoods1;
        @Bind(R.id.tv_startaddress)TextView tv_startaddress;
        @Bind(R.id.tv_endaddress)TextView tv_endaddress;
        @Bind(R.id.tv_total)TextView tv_total;
        @Bind(R.id.tv_waybilltrack)TextView tv_waybilltrack;
        @Bind(R.id.tv_trajectorytrack)TextView tv_trajectorytrack;
        @Bind(R.id.tv_seepolicy)TextView tv_seepolicy;
        @Bind(R.id.rl_seewaybill)RelativeLayout rl_seewaybill;
        @Bind(R.id.tv_time)TextView tv_time;
        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}
