/*
 * Shows the waybills already loaded onto a truck, lets the user pick some or all of them, and
 * submits the picked ones to be removed from the load. bindData builds a paged list whose request
 * reads the load id from the hosting activity's intent, and the totals for that load arrive on
 * handler. The adapter's select-all listener drives both the submit button's enabled state and the
 * select-all label. Pressing the button posts the selection through httpSaveLoad; saveLoad stores
 * the returned load id back into the same intent before restarting paging, so the reload queries
 * the updated load.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.QueryLoadedWaybills;
import com.velrevex.special_route.entity.WaybillsSumLoadEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.adapter.HaveToDoAdapter;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.List;
import java.util.Map;

/**
 * <p/> 已经装车
 */
public class HaveToDoFragment extends BaseFragment {

    @Bind(R.id.uil_content) UILoadListView uil_content;
    @Bind(R.id.tv_waybillNum) TextView tv_waybillNum;
    @Bind(R.id.tv_totalWeight) TextView tv_totalWeight;
    @Bind(R.id.tv_totalVolume) TextView tv_totalVolume;
    @Bind(R.id.tv_totacost) TextView tv_totacost;
    @Bind(R.id.iv_select_all) ImageView iv_select_all;
    @Bind(R.id.tv_select_all) TextView tv_select_all;
    @Bind(R.id.btn_entrucking) Button btn_entrucking;

    private Pagin<QueryLoadedWaybills> pagin;//货运单
    /**
     * The hosting activity's intent, read once in bindData; it carries loadId, Branch, truckId and
     * driverId, and saveLoad writes new values back into it.
     */
    private Intent intent;
    private HaveToDoAdapter adapter;
    private LoadingDialog dialog;

    @Override public int initView() {
        return R.layout.fragment_have_todo;
    }

    /**
     * Sends the adapter's selected waybills with the load, branch, truck and driver ids taken from
     * the intent; the Branch extra must be a BranchsPermission or the cast fails. The dialog shown
     * here is dismissed only in saveLoad.
     */
    @OnClick(R.id.btn_entrucking) public void btn_entrucking() {
        dialog.show();
        WayBillManager.getInstance().httpSaveLoad(getActivity(), "2", intent.getStringExtra("loadId"), ((BranchsPermission) intent.getSerializableExtra("Branch")).branchId, intent.getStringExtra("truckId"), intent.getStringExtra("driverId"), null, adapter.getSelectData(), saveLoad);
    }

    @OnClick({ R.id.iv_select_all, R.id.tv_select_all }) public void selectall() {
        // The action is chosen from the label text, not from a flag: while the label reads 全选
        // everything is selected, otherwise everything is cleared. The select-all listener swaps
        // the label after each change.
        if (TextUtils.equals(tv_select_all.getText().toString(), "全选"))
            adapter.setSelectAllData(true);
        else
            adapter.setSelectAllData(false);
    }

    /**
     * 保存装车数据回调
     */
    private Handler saveLoad = new Handler() {
        @Override public void handleMessage(Message msg) {
            dialog.dismiss();
            // Only 200 counts as success; any other code is expected to carry a String message in
            // obj, which is toasted.
            if (msg.what == 200) {
                ToastUtils.toastShort("移除成功");
                Map<String, String> data = (Map<String, String>) msg.obj;
                // Writing into the activity's own intent matters because the paging request reads
                // loadId from getActivity().getIntent(), so the restart below lists the updated
                // load.
                intent.putExtra("loadId", data.get("loadId"));
                intent.putExtra("waybillNum", data.get("waybillNum"));
                pagin.start();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };

    @Override protected void bindData() {
        intent = getActivity().getIntent();
        dialog = new LoadingDialog(getActivity(), "装车中...");
        // The button starts grey and unclickable and is enabled only once the select-all listener
        // sees at least one selected item.
        btn_entrucking.setBackgroundColor(Color.parseColor("#8A8A8A"));
        btn_entrucking.setClickable(false);
        adapter = new HaveToDoAdapter(getActivity(), true);

        pagin = new Pagin<>(uil_content);
        uil_content.setAdapter(adapter);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<QueryLoadedWaybills>() {

            @Override public void OnNetWorkRequest() {
                WayBillManager.getInstance().httpQueryLoadedWaybills(getActivity().getIntent().getStringExtra("loadId"), pagin, handler);
            }

            @Override public void onAllData(List<QueryLoadedWaybills> allData) {
                // With ten or fewer rows the selection is cleared before the new data is set; for
                // example, 8 rows arrive with nothing selected.
                if (allData.size() <= 10)//数据不超过十条时取消全选
                    adapter.setSelectAllData(false);
                adapter.setData(allData);
            }

        });
        pagin.start();

        adapter.setSelectAllDataListener(new HaveToDoAdapter.SelectAllDataListener() {
            @Override public void onSelectAllDataListener(boolean isAll) {
                // An empty selection greys out and disables the submit button, and any selection
                // turns it orange and clickable, whatever isAll says.
                if (adapter.getSelectData().size() <= 0) {
                    btn_entrucking.setBackgroundColor(Color.parseColor("#8A8A8A"));
                    btn_entrucking.setClickable(false);
                } else {
                    btn_entrucking.setBackgroundColor(Color.parseColor("#FF631E"));
                    btn_entrucking.setClickable(true);
                }
                if (isAll) {
                    iv_select_all.setImageResource(R.mipmap.pay_true);
                    tv_select_all.setText("取消全选");
                } else {
                    iv_select_all.setImageResource(R.mipmap.pay_false);
                    tv_select_all.setText("全选");
                }
            }
        });
    }

    /**
     * 查询总计回调
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            // Every message on this handler is read as the totals summary for the current load and
            // written into the four footer labels.
            WaybillsSumLoadEntity item = (WaybillsSumLoadEntity) msg.obj;
            tv_waybillNum.setText("总计:" + item.waybillNum + "票");
            tv_totalWeight.setText("重量:" + item.totalWeight + "吨");
            tv_totalVolume.setText("体积:" + item.totalVolume + "方");
            tv_totacost.setText("总运费: " + item.totalCost + " 元");
        }
    };

    @Override protected void bindEvents() {
        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the waybill details for the tapped row, passing that item's id.
                startActivity(new Intent(context, WaybillDetailsActivity.class).putExtra("id", adapter.getItem(position).id));
            }
        });
    }
}
