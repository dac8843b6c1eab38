/*
 * Shows the details of one loading record. On start it fetches the record by the "id" extra of the
 * host activity's intent, and the Handler receives the reply. A successful reply is stored in
 * entity and fills the bound text views plus two lists built from the record's unload branches. A
 * failed reply turns tv_error into a retry prompt, and returning from the edit screen runs the
 * same fetch again. The loading dialog is shown before each request and dismissed in the handler.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.QueryLoadDetailEntity;
import com.velrevex.special_route.entity.UnloadBranchsEntity;
import com.velrevex.special_route.view.activity.ModifyLoadingInfoActivity;
import com.velrevex.special_route.view.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 开始装车
 */

public class StartLoadInfoFragment extends BaseFragment {

    @Bind(R.id.tv_loadNo)
    TextView tv_loadNo;
    @Bind(R.id.tv_loadStatus)
    TextView tv_loadStatus;
    @Bind(R.id.tv_driver_info)
    TextView tv_driver_info;
    @Bind(R.id.tv_plateNumber)
    TextView tv_plateNumber;
    @Bind(R.id.tv_totalNumber)
    TextView tv_totalNumber;
    @Bind(R.id.tv_totalCost)
    TextView tv_totalCost;
    @Bind(R.id.tv_totalWeightAndtotalVolume)
    TextView tv_totalWeightAndtotalVolume;
    @Bind(R.id.tv_collectionCharge)
    TextView tv_collectionCharge;
    @Bind(R.id.tv_totalFreight)
    TextView tv_totalFreight;
    @Bind(R.id.tv_spotPayment)
    TextView tv_spotPayment;
    @Bind(R.id.tv_spotOilCardMoney)
    TextView tv_spotOilCardMoney;
    @Bind(R.id.tv_arrivalPayment)
    TextView tv_arrivalPayment;
    @Bind(R.id.tv_backPayment)
    TextView tv_backPayment;
    @Bind(R.id.tv_backOilCardMoney)
    TextView tv_backOilCardMoney;
    @Bind(R.id.tv_arrearagePayment)
    TextView tv_arrearagePayment;
    @Bind(R.id.tv_selfReceive)
    TextView tv_selfReceive;
    @Bind(R.id.tv_insuranceCharge)
    TextView tv_insuranceCharge;
    @Bind(R.id.tv_departLoadingCharge)
    TextView tv_departLoadingCharge;
    @Bind(R.id.tv_departOtherCharge)
    TextView tv_departOtherCharge;
    @Bind(R.id.tv_remark)
    TextView tv_remark;
    @Bind(R.id.ll_dot_info)
    LinearLayout ll_dot_info;
    @Bind(R.id.ll_dot_cost)
    LinearLayout ll_dot_cost;
    @Bind(R.id.tv_error)
    TextView tv_error;

    /**
     * Created in bindData, so tv_error, onActivityResult and the handler all rely on bindData
     * having run first.
     */
    private LoadingDialog dialog;
    /**
     * Stays null until the first reply with code 200; modify checks it before use.
     */
    private QueryLoadDetailEntity entity;
    private LayoutInflater inflater;

    @Override
    public int initView() {
        return R.layout.fragment_start_load_info;
    }

    @Override
    protected void bindData() {
        dialog = new LoadingDialog(context, "加载中");
        inflater = LayoutInflater.from(context);
        // tv_error is made visible first and is hidden only by a successful reply. With an empty
        // or missing id extra, no request is sent and it stays shown.
        tv_error.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
            dialog.show();
            WayBillManager.getInstance().httpQueryLoadInfo(getActivity().getIntent().getStringExtra("id"), handler);
        }
    }

    /**
     * Both containers are emptied first because this runs on every successful reply, including
     * reloads after editing; without it, rows would pile up. For three branches, setDotInfo gets
     * (start, end) of (true, false), (false, false), (false, true), giving three timeline rows and
     * two cost rows.
     */
    private void setData() {
        ll_dot_cost.removeAllViews();
        ll_dot_info.removeAllViews();
        for (int i = 0; i < entity.unloadBranchs.size(); i++) {
            setDotInfo(i == 0, i + 1 == entity.unloadBranchs.size(), entity.unloadBranchs.get(i));
        }
        tv_loadNo.setText("装车编号：" + entity.loadNo);
        tv_loadStatus.setText(entity.loadStatusName);
        tv_driver_info.setText(entity.realname + " " + entity.phoneNumber);
        tv_plateNumber.setText(entity.plateNumber);
        tv_totalNumber.setText(entity.waybillsSum.waybillNum + "单");
        tv_totalCost.setText("总运费" + entity.waybillsSum.totalCost + "元");
        // Joins three values with unit suffixes: weight 12, volume 30 and count 5 give
        // "12吨/30方/5".
        tv_totalWeightAndtotalVolume.setText(entity.totalWeight + "吨/" + entity.totalVolume + "方/" + entity.totalNumber);
        tv_collectionCharge.setText("代收货款" + entity.waybillsSum.collectionCharge + "元");
        tv_totalFreight.setText(entity.totalFreight + "元");
        tv_spotPayment.setText(entity.spotPayment + "元");
        tv_spotOilCardMoney.setText(entity.spotOilCardMoney + "元");
        tv_arrivalPayment.setText(entity.arrivalPayment + "元");
        tv_backPayment.setText(entity.backPayment + "元");
        tv_backOilCardMoney.setText(entity.backOilCardMoney + "元");
        tv_arrearagePayment.setText(entity.arrearagePayment + "元");
        tv_selfReceive.setText(entity.selfReceive + "元");
        tv_insuranceCharge.setText(entity.insuranceCharge + "元");
        tv_departLoadingCharge.setText(entity.departLoadingCharge + "元");
        tv_departOtherCharge.setText(entity.departOtherCharge + "元");
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the placeholder
        // text.
        tv_remark.setText(TextUtils.isEmpty(entity.remark) ? "未填写" : entity.remark);

    }

    @Override
    protected void bindEvents() {

    }

    /**
     * Retries with the same intent id; tv_error stays visible until a reply with code 200 hides
     * it.
     */
    @OnClick(R.id.tv_error)
    public void tv_error() {
        dialog.show();
        WayBillManager.getInstance().httpQueryLoadInfo(getActivity().getIntent().getStringExtra("id"), handler);
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the fragment,
     * and handleMessage runs there. arg1 carries a status code. obj carries either the detail
     * entity, on 200, or an error text to which a retry prompt is appended.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            if (msg.arg1 == 200) {
                tv_error.setVisibility(View.GONE);
                entity = (QueryLoadDetailEntity) msg.obj;
                setData();
            } else {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText((String) msg.obj + ",点击重试!");
            }
        }
    };

    /**
     * Forwards the tap to the activity's view with id view, so the activity's own click handling
     * reacts.
     */
    @OnClick({R.id.iv_arrow, R.id.tv_msg_info})
    public void info() {
        getActivity().findViewById(R.id.view).performClick();
    }

    @OnClick({R.id.tv_modify, R.id.iv_arrow1})
    public void modify() {
        // Without a loaded record there is no id to pass, so taps before the first successful
        // reply do nothing.
        if (entity == null) return;
        // Started from the activity, so the result for request code 10053 reaches the activity's
        // onActivityResult first.
        getActivity().startActivityForResult(new Intent(getActivity(), ModifyLoadingInfoActivity.class).putExtra("loadId", entity.id).putExtra("isHttpModify", true), 10053);
    }

    /**
     * Adds one timeline row per branch and, for every branch except the first, one cost row
     * showing that branch's arrival payment. Inflating with a null parent skips the row root's own
     * layout parameters, so addView applies the container's defaults.
     */
    private void setDotInfo(boolean start, boolean end, UnloadBranchsEntity item) {
        View dot_info = inflater.inflate(R.layout.item_start_load_info, null, false);
        TextView tv_time = (TextView) dot_info.findViewById(R.id.tv_time);
        ImageView iv_icon = (ImageView) dot_info.findViewById(R.id.iv_icon);
        View v_top = dot_info.findViewById(R.id.v_top);
        View v_buttom = dot_info.findViewById(R.id.v_buttom);
        TextView tv_name = (TextView) dot_info.findViewById(R.id.tv_name);
        // The end icon is the default, and only the first row switches to the start icon. Because
        // end is checked in an else branch, a single branch that is both first and last keeps its
        // bottom connector visible.
        iv_icon.setImageResource(R.mipmap.start_load_end);
        if (start) {
            iv_icon.setImageResource(R.mipmap.start_load_start);
            v_top.setVisibility(View.INVISIBLE);
        } else if (end) {
            v_buttom.setVisibility(View.INVISIBLE);
        }
        // A time of zero or less leaves the label invisible, which still keeps its space in the
        // row.
        if (item.arrivalTime <= 0L)
            tv_time.setVisibility(View.INVISIBLE);
        else {
            // Swapping the single space for a newline puts the date on one line and the hour and
            // minute below it.
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.arrivalTime.longValue())).replace(" ", "\n"));
        }

        tv_name.setText(item.branchName);
        ll_dot_info.addView(dot_info);

        if (!start) {
            View dot_cost = inflater.inflate(R.layout.item_dot_cost, null, false);
            TextView tv_dot_cost_name = (TextView) dot_cost.findViewById(R.id.tv_name);
            TextView tv_dot_cost = (TextView) dot_cost.findViewById(R.id.tv_cost);
            tv_dot_cost_name.setText("大车到付(" + item.branchName + ")");
            tv_dot_cost.setText(item.arrivalPayment + "元");
            ll_dot_cost.addView(dot_cost);
        }
    }

    /**
     * Reloads the record on any return, whatever the request or result code, so a cancelled edit
     * also sends a request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dialog.show();
        WayBillManager.getInstance().httpQueryLoadInfo(getActivity().getIntent().getStringExtra("id"), handler);
    }
}
