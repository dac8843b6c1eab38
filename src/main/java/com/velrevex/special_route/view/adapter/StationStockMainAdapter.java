/*
 * Shows waybill rows for a station ledger, with an optional selection mode for picking several
 * waybills. Each row shows the entity's fields, opens a details screen, can share a link built
 * from a config value, and in selection mode toggles its waybill in the select list. The select
 * list keeps id and update-time pairs, and it survives data replacement as well as redraws.
 * Whenever the selection changes, onSeleteAll reports whether every row is now selected. Because
 * of this, a listener must be set before taps, updata in selection mode, or isSelectAll.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.StationStockEntity;
import com.velrevex.special_route.entity.WaybillsAndUpdataTime;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.base.BaseAnimationListAdapter;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点台账
 */
public class StationStockMainAdapter extends BaseAnimationListAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private List<StationStockEntity> data;
    private OnClickShareListener onClickShareListener;
    /**
     * Selected waybills in the order they were tapped; this list is matched against row ids and is
     * not tied to row positions.
     */
    private List<WaybillsAndUpdataTime> select = new ArrayList<>();
    private boolean isShowSelect = false;


    public StationStockMainAdapter(Activity context, UILoadListView pullToRefreshListView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        // Passes the context and list view to the base adapter, which setInAnimation uses later
        // when rows are bound.
        setInParameter(context, pullToRefreshListView);
    }


    /**
     * Keeps the given list itself without clearing the selection. For example, with 3 selected and
     * 5 new rows in selection mode, the listener hears false.
     */
    public void updata(List<StationStockEntity> data) {
        this.data = data;
        if (this.data.size() != select.size()) {
            if (isShowSelect)
                onClickShareListener.onSeleteAll(false);
        }
        notifyDataSetChanged();
    }

    public boolean getIsShowSelect() {
        return this.isShowSelect;
    }

    /**
     * Joins the selected ids with commas in selection order; three picks give "a,b,c", and no
     * picks give the empty string.
     */
    public String getSelect() {
        String str = "";
        for (int i = 0; i < select.size(); i++) {
            if (i == 0) {
                str = select.get(i).waybillId;
            } else {
                str = str + "," + select.get(i).waybillId;
            }
        }
        return str;
    }

    /**
     * Returns the live list, so any change a caller makes to it alters this adapter's selection.
     */
    public List<WaybillsAndUpdataTime> getSelectList() {
        return select;
    }

    public void setOnClickShareListener(OnClickShareListener onClickShareListener) {
        this.onClickShareListener = onClickShareListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * The redraw shows or hides the selection icon on every visible row.
     */
    public void setIsShowSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
        notifyDataSetChanged();
    }

    @Override
    public StationStockEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final StationStockEntity item = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_station_stock, null, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is set on both paths, and a reused view simply gets its own holder stored again.
        convertView.setTag(holder);

        // This line runs for both new and recycled rows.
        setInAnimation(convertView, position);

        if (isShowSelect) {
            holder.iv_select.setVisibility(View.VISIBLE);
            // The icon is worked out again on every bind from the select list, because a recycled
            // row may still show a previous waybill's state.
            if (isExistence(item.id)) {
                holder.iv_select.setImageResource(R.mipmap.pay_true);
            } else {
                holder.iv_select.setImageResource(R.mipmap.pay_false);
            }
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        holder.tv_waybill_no.setText("运单号: " + item.waybillNo);
        // Names longer than 6 characters show their first 5 characters plus "..."; for example, an
        // 8-character name becomes 5 characters and an ellipsis, while a 6-character name is shown
        // whole.
        holder.tv_detailed.setText((item.goodsName.length() > 6 ? item.goodsName.substring(0, 5) + "..." :
                item.goodsName) + "," + item.totalWeight + "吨," + item.totalVolume + "方");
        holder.tv_startBranchName.setText(item.startBranchName);
        holder.tv_transferBranchName.setText(item.transferBranchName);
        holder.tv_totalFreight.setText("总运费: " + (item.totalFreight) + "(" + item.paymentTypeName + ")");
        holder.tv_deliveryWayName.setText(item.deliveryWayName);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // createTime has to hold epoch milliseconds as digits, because a non-numeric value makes
        // parseLong throw.
        holder.tv_time.setText(sdf.format(Long.parseLong(item.createTime)));

        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the config value stored under "waybill_share" with the waybill
                // id appended, so that config entry must be present.
                onClickShareListener.onClickShare(((ConfigInfo) LocalDataManager.getInstance().getConfigMap().get("waybill_share")).getValue() + item.id);
            }
        });

        holder.ll_seewaybill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen receives the waybill id under the extra key "id".
                context.startActivity(new Intent(context, WaybillDetailsActivity.class).putExtra("id", item.id));
            }
        });


        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips this waybill's membership and sets the icon directly without a
                // full redraw; removing an item always reports "not all selected".
                if (isExistence(item.id)) {
                    ((ImageView) v).setImageResource(R.mipmap.pay_false);
                    delete(item.id);
                    onClickShareListener.onSeleteAll(false);
                } else {
                    ((ImageView) v).setImageResource(R.mipmap.pay_true);
                    select.add(new WaybillsAndUpdataTime(item.id, item.updateTime));
                    // Everything counts as selected only when the counts match and the list is not
                    // empty. For example, with 4 rows and 3 picked, tapping the fourth brings the
                    // size to 4 and reports true.
                    if (select.size() == data.size() && data.size() != 0) {
                        onClickShareListener.onSeleteAll(true);
                    } else {
                        onClickShareListener.onSeleteAll(false);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * True selects every current row and false clears them all; either way, the listener is told
     * the result before the rows redraw.
     */
    public void isSelectAll(boolean isremover) {
        select.clear();
        if (isremover) {
            for (int i = 0; i < data.size(); i++) {
                select.add(new WaybillsAndUpdataTime(data.get(i).id, data.get(i).updateTime));
            }
            onClickShareListener.onSeleteAll(true);
        } else {
            onClickShareListener.onSeleteAll(false);
        }
        notifyDataSetChanged();
    }


    /**
     * This is a linear scan by waybill id, so each bound row costs one pass over the selection.
     */
    private boolean isExistence(String id) {
        for (int i = 0; i < select.size(); i++) {
            if (select.get(i).waybillId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the entries whose waybill id matches.
     */
    private void delete(String id) {
        for (int i = 0; i < select.size(); i++) {
            if (select.get(i).waybillId.equals(id)) {
                select.remove(i);
            }
        }
    }


    /**
     * Callbacks to the host: onClickShare carries the share text built for a row, and onSeleteAll
     * carries whether every row is now selected.
     */
    public interface OnClickShareListener {
        void onClickShare(String content);

        void onSeleteAll(boolean selectAll);
    }

    /**
     * Holds one row's views, found once through ButterKnife and reused from the view tag when a
     * row is recycled.
     */
    public class ViewHolder {

        @Bind(R.id.iv_select)
        ImageView iv_select;
        @Bind(R.id.tv_waybill_no)
        TextView tv_waybill_no;
        @Bind(R.id.tv_detailed)
        TextView tv_detailed;
        @Bind(R.id.iv_share)
        ImageView iv_share;
        @Bind(R.id.tv_startBranchName)
        TextView tv_startBranchName;
        @Bind(R.id.tv_transferBranchName)
        TextView tv_transferBranchName;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_totalFreight)
        TextView tv_totalFreight;
        @Bind(R.id.ll_seewaybill)
        LinearLayout ll_seewaybill;
        @Bind(R.id.tv_deliveryWayName)
        TextView tv_deliveryWayName;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
