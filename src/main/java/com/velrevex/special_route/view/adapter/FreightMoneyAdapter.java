/*
 * Feeds a list view with freight payment rows built from FreightPaymentVO objects, reusing row
 * views through a ViewHolder kept in each view's tag. getView inflates or reuses a row, then
 * bindData writes into it the order number, the date, the four payment amounts on one line, the
 * goods name and the sender. setData replaces the list and triggers a redraw.
 */
package com.velrevex.special_route.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.FreightPaymentVO;

import java.util.ArrayList;
import java.util.List;

public class FreightMoneyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows zero rows before setData; a null set later is also read as
     * empty by getCount.
     */
    private List<FreightPaymentVO> dataList = new ArrayList<>();

    private Context mContext;

    public FreightMoneyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);

        this.mContext = context;
    }

    public void setData(List<FreightPaymentVO> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<FreightPaymentVO> getData() {
        return dataList;
    }

    @Override
    public int getCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public FreightPaymentVO getItem(int position) {
        return (dataList != null && position >= 0 && position < dataList.size()) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    /**
     * The lint warning for inflating with a null parent is silenced; with no parent, the root
     * layout params in the XML are not applied.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A view with no tag gets a fresh inflation rather than a failed cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_freight_money_item_layout, null);
            holder.tv_order_number = ((TextView) convertView.findViewById(R.id.tv_order_number));
            holder.publish_time = ((TextView) convertView.findViewById(R.id.publish_time));
            holder.tv_pay_money = ((TextView) convertView.findViewById(R.id.tv_pay_money));
            holder.tv_goods_name = ((TextView) convertView.findViewById(R.id.tv_goods_name));
            holder.tv_sender_person = ((TextView) convertView.findViewById(R.id.tv_sender_person));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreightPaymentVO freightPaymentVO = getItem(position);
        bindData(holder, freightPaymentVO, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, FreightPaymentVO freightPaymentVO, int position) {
        // getItem returns null for an out-of-range position, and the row is then returned
        // unfilled.
        if (freightPaymentVO == null) {
            return;
        }
        holder.tv_order_number.setText("运单编码："+freightPaymentVO.getFreightOrderId());
        holder.publish_time.setText(freightPaymentVO.getFreightDate());
        // Getter values are concatenated as they are, so a null amount prints as "null" followed
        // by the unit.
        holder.tv_pay_money.setText("现付："+freightPaymentVO.getSpotPayment()+"元  到付："+freightPaymentVO.getPickUpGoods()+"元  回付："
                                    +freightPaymentVO.getArrearage()+"元  欠付："+freightPaymentVO.getArrearagedue()+"元");
        holder.tv_goods_name.setText("货物名称："+freightPaymentVO.getGoodsName());
        holder.tv_sender_person.setText("发货人："+freightPaymentVO.getConsignmentCustomerName());
    }

    private class ViewHolder {

        public TextView tv_order_number;
        public TextView publish_time;
        public TextView tv_pay_money;
        public TextView tv_goods_name;
        public TextView tv_sender_person;


    }

}
