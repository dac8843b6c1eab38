/*
 * Lists waybills and opens detail and sign-off screens from each row. The constructor picks a
 * default transfer branch and passes the activity and list view to BaseAnimationListAdapter.
 * updata supplies the rows, and getView fills each one and applies the base class's entry
 * animation. Tapping sign records the row in Signpos and starts SigninfoActivity for a result.
 * setSignpos then marks the recorded row as signed, which hides its sign area.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.view.activity.SigninfoActivity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.base.BaseAnimationListAdapter;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignQueryAdapter extends BaseAnimationListAdapter {


    private List<WaybillsQueryEntity> data;
    private Activity context;
    /**
     * Index of the row whose sign button was last tapped. It starts at 0, so calling setSignpos
     * before any tap marks the first row.
     */
    private int Signpos; // 签收点
    private String transferBranchId;

    public SignQueryAdapter(Activity context, UILoadListView listView) {

        //默认用户的登录的第一个机构
        this.transferBranchId = ((BranchsPermission) UserBizManager.getInstance().getmBranchsPermission().get(0)).branchId;
        this.context = context;
        // Empty until updata, so getCount is 0 at first. updata keeps the caller's list without
        // copying it.
        data = new ArrayList<>();
        setInParameter(context, listView);
    }

    public void updata(List<WaybillsQueryEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setTransferBranchId(String transferBranchId) {
        this.transferBranchId = transferBranchId;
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

    public void setSignpos() {
        // The size check skips the mark when the list has shrunk below the stored index. Setting
        // isSign to "2" makes getView hide rl_sign, which is shown only for "1".
        if (data.size() > Signpos) {
            data.get(Signpos).isSign = "2";
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WaybillsQueryEntity item = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_list, null, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The animation is applied on every bind, to new and recycled rows alike.
        setInAnimation(convertView, position);
        // The tag is set after both branches, so new and recycled rows both carry their holder.
        convertView.setTag(viewHolder);
        viewHolder.tv_waybill_no.setText("运单号: " + item.waybillNo);
        // Names longer than six characters are cut to five plus an ellipsis: "ABCDEFGH" gives
        // "ABCDE...", while a six-character name is shown whole. goodsName must be non-null.
        viewHolder.tv_detailed.setText((item.goodsName.length() > 6 ? item.goodsName.substring(0, 5) + "..." : item.goodsName) + "," + item.totalWeight + "吨," + item.totalVolume + "方");
        viewHolder.tv_startBranchName.setText(item.startBranchName);
        viewHolder.tv_transferBranchName.setText(item.transferBranchName);
        viewHolder.tv_totalFreight.setText("总运费: " + item.totalFreight + "(" + item.paymentTypeName + ")");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // createTime holds epoch milliseconds as a string. It is parsed to a long and formatted as
        // a date in the default time zone, and a non-numeric value throws.
        viewHolder.tv_time.setText(formatter.format(Long.parseLong(item.createTime)));
        // isSign must be non-null; only "1" shows the sign area.
        if (item.isSign.equals("1")) {
            viewHolder.rl_sign.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_sign.setVisibility(View.GONE);
        }

        viewHolder.ll_seewaybill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, WaybillDetailsActivity.class).putExtra("id", item.id));
            }
        });

        viewHolder.tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signpos is recorded before launching, so setSignpos can mark this row once the
                // sign screen returns. Request code 10056 identifies that result.
                Signpos = position;
                Intent intent = new Intent(context,SigninfoActivity.class);
                intent.putExtra("waybillId",item.id);
                intent.putExtra("transferBranchId",transferBranchId);
                context.startActivityForResult(intent, 10056);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.tv_waybill_no)
        TextView tv_waybill_no;
        @Bind(R.id.tv_detailed)
        TextView tv_detailed;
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
        @Bind(R.id.tv_sign)
        TextView tv_sign;
        @Bind(R.id.rl_sign)
        RelativeLayout rl_sign;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }


}
