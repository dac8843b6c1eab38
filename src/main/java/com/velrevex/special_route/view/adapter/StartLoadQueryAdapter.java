/*
 * Lists loads on the departed-vehicle query screen, one row per QueryLoadsEntity, and lets the
 * user either reopen a load for reloading or confirm its departure. getView fills each recycled
 * row through a ViewHolder. The reload button starts VehicleLoadedActivity for a result. The
 * depart button asks for confirmation, stores the row index in pos and calls WayBillManager with
 * the shared handler. When the reply arrives, the handler reads pos back, updates that entry in
 * place and redraws the list.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.QueryLoadsEntity;
import com.velrevex.special_route.view.activity.VehicleLoadedActivity;
import com.velrevex.special_route.view.base.BaseAnimationListAdapter;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发车-发车查询
 */
public class StartLoadQueryAdapter extends BaseAnimationListAdapter {
    private List<QueryLoadsEntity> data;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Index of the row whose departure request is in flight. It is set just before httpPushLoad
     * and read by the handler, so only one request's row is tracked at a time.
     */
    private int pos;
    private LoadingDialog dialog;
    /**
     * Receives the departure result and always closes the loading dialog first. On what 200 it
     * marks the row at pos as departed, with status 3 and push flag 2, so the depart button hides
     * on the redraw. Otherwise it shows the String in obj as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            if (msg.what == 200) {
                data.get(pos).loadStatus = "3";
                data.get(pos).isPushLoad = "2";
                data.get(pos).loadStatusName = "已发车";
                ToastUtils.toastShort("发车成功");
                notifyDataSetChanged();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };

    /**
     * Swaps in a new list and redraws. The adapter keeps this reference itself, so later changes
     * the caller makes to the list show on the next redraw.
     */
    public void updata(List<QueryLoadsEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public StartLoadQueryAdapter(Activity activity, UILoadListView customLoadListView) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        data = new ArrayList<>();
        dialog = new LoadingDialog(activity, "发车中...");
        setInParameter(activity, customLoadListView);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QueryLoadsEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final QueryLoadsEntity item = getItem(position);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_start_load, null, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setInAnimation(view, position);
        // The tag is set on every call, whether the view is new or recycled, so the holder always
        // stays reachable from the view.
        view.setTag(holder);

        // Rows are recycled, so the depart button is hidden first and shown again below only when
        // isPushLoad is "1". Without this, a reused row could keep a stale visible button.
        holder.tv_start.setVisibility(View.GONE);
        holder.tv_loadNo.setText("装车编号 : " + item.loadNo);
        holder.tv_loadStatus.setText(item.loadStatusName);

        // The status colour defaults to green; status "2" turns it blue and status "3" turns it
        // red. After a successful departure, the handler sets status "3", so the row shows red.
        int statuColor = Color.parseColor("#1EC15C");
        if (TextUtils.equals(item.loadStatus, "2"))
            statuColor = Color.parseColor("#1B9FFF");
        else if (TextUtils.equals(item.loadStatus, "3"))//已发车
            statuColor = Color.parseColor("#FF1B30");

        if (TextUtils.equals("1", item.isPushLoad)) {
            holder.tv_start.setVisibility(View.VISIBLE);
        }

        holder.tv_loadStatus.setTextColor(statuColor);

        holder.tv_startBranchName.setText(item.startBranchName);
        holder.tv_endBranchNames.setText(item.endBranchNames);
        holder.tv_plateNumber.setText(item.plateNumber);
        holder.tv_realname.setText(item.realname + "(" + item.phoneNumber + ")");

        // Builds the summary from the waybill count, volume, weight and freight. For example, 5
        // waybills, 12.5 volume, 3 weight and 800 freight give 装载5单,12.5方3吨  大车运费800元.
        holder.tv_totalinfo.setText("装载" + item.waybillNum + "单" + "," + item.totalVolume + "方" + item.totalWeight + "吨  大车运费" + item.totalFreight + "元");

        // A new listener is attached on each bind, so the click captures this row's item and not
        // the item a recycled view showed before.
        holder.tv_reloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VehicleLoadedActivity.class);
                intent.putExtra("driverId", item.driverId);
                intent.putExtra("loadId", item.id);
                intent.putExtra("plateNumber", item.plateNumber);
                intent.putExtra("realname", item.realname);
                intent.putExtra("truckId", item.truckId);
                intent.putExtra("isSelectWaybill", true);
                intent.putExtra("waybillNum", item.waybillNum);
                intent.putExtra("Branch", new BranchsPermission(item.startBranchId, "", item.startBranchName));
                intent.putExtra("startBranchId", item.startBranchId);
                // The reply comes back to the host activity's onActivityResult under request code
                // 10086.
                activity.startActivityForResult(intent, 10086);
            }
        });

        holder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IOSDialog(activity)
                        .builder()
                        .setTitle("提示")
                        .setMsg("确认发车？")
                        .setNegativeButton("取消")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pos is set before the call so that the handler updates this row
                                // when the result message arrives.
                                dialog.show();
                                pos = position;
                                WayBillManager.getInstance().httpPushLoad(activity, item.id, handler);
                            }
                        })
                        .show();
            }
        });
        return view;
    }

    /**
     * Holds one row's views, and the ButterKnife binder fills the fields in the constructor.
     */
    public class ViewHolder {
        @Bind(R.id.tv_loadNo)
        TextView tv_loadNo;
        @Bind(R.id.tv_loadStatus)
        TextView tv_loadStatus;
        @Bind(R.id.tv_startBranchName)
        TextView tv_startBranchName;
        @Bind(R.id.tv_endBranchNames)
        TextView tv_endBranchNames;
        @Bind(R.id.tv_plateNumber)
        TextView tv_plateNumber;
        @Bind(R.id.tv_realname)
        TextView tv_realname;
        @Bind(R.id.tv_totalinfo)
        TextView tv_totalinfo;
        @Bind(R.id.tv_start)
        TextView tv_start;
        @Bind(R.id.tv_reloading)
        TextView tv_reloading;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
