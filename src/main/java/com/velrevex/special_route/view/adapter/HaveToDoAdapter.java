/*
 * Backs a list of pending waybills where each row can be ticked for transfer and, when editing is
 * allowed, can have its delivery way or transfer branch changed through an action sheet. Ticks are
 * kept in selectData and reported to a SelectAllDataListener as either all rows selected or not,
 * and getSelectData turns them into id and update-time pairs. A change goes from a row click that
 * stores the row in pos, to a sheet choice that stores the list index in pos1 and starts the
 * request, to the handler. The handler reads both fields back to patch that row and refresh the
 * list. The delivery way and branch lists are read once, when the adapter is built.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrevex.app.lib.update.ActionSheetDialog;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.DictionaryInfo;
import com.velrevex.special_route.entity.QueryLoadedWaybills;
import com.velrevex.special_route.entity.WaybillsAndUpdataTime;
import com.velrevex.special_route.utils.ChangeViewHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  待办运单适配器
 */
public class HaveToDoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by setData; getCount, getView and the handler all index into it.
     */
    private List<QueryLoadedWaybills> data;
    /**
     * Must be set before setData, a tick or setSelectAllData runs, because each of them calls it
     * directly.
     */
    private SelectAllDataListener listener;
    private Activity activity;

    //已选择的需要转单的运单
    private List<QueryLoadedWaybills> selectData = new ArrayList<>();
    //是否能修改派送方式和转件网点
    private boolean isModify = true;
    /**
     * Shown when a sheet item is picked and dismissed by the handler on any reply, success or not.
     */
    private LoadingDialog loadingDialog;

    //获取派送方式
    private List<DictionaryInfo> deliveryWay = LocalDataManager.getInstance().getDictionaryList("delivery_way");

    //获取权限的转件网点
    private List<BranchsPermission> BranchsPermission = UserBizManager.getInstance().getmBranchs();

    /**
     * Row whose delivery way or branch is being changed; set on the row click and read again when
     * the reply arrives.
     */
    private int pos;
    /**
     * Index into deliveryWay or BranchsPermission of the chosen sheet item.
     */
    private int pos1;

    /**
     * A fresh sheet is built on each click from the lists read at construction.
     */
    private ActionSheetDialog dialog;
    private ActionSheetDialog.OnSheetItemClickListener onDeliveryWayListener;//派送方式
    private ActionSheetDialog.OnSheetItemClickListener onBranchsPermissionListener;//转件网点

    public HaveToDoAdapter(final Activity activity, boolean isModify) {
        this.activity = activity;
        this.isModify = isModify;
        inflater = LayoutInflater.from(activity);
        data = new ArrayList<>();
        loadingDialog = new LoadingDialog(activity, "修改中");

        onDeliveryWayListener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                loadingDialog.show();
                // Sheet choices are shifted down by one to index the list, so which 1 picks entry
                // 0; type 1 asks the request to change the delivery way.
                pos1 = which -1;
                WayBillManager.getInstance().httpUpdateWaybillDeliveryWayOrTransfer(activity, 1,
                        data.get(pos).id, deliveryWay.get(pos1).getValue(), null, handler);
            }
        };

        onBranchsPermissionListener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                loadingDialog.show();

                // Same shift as above; type 2 asks for a transfer branch change and passes the
                // branch id in place of a delivery value.
                pos1 = which -1;
                WayBillManager.getInstance().httpUpdateWaybillDeliveryWayOrTransfer(activity, 2,
                        data.get(pos).id, null, BranchsPermission.get(pos1).branchId, handler);
            }
        };
    }

    /**
     * Receives the update reply: arg1 200 counts as success, and only then is the row patched
     * locally, using pos and pos1 as they stand when the reply arrives; otherwise obj is shown as
     * the error text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            loadingDialog.dismiss();

            if (msg.arg1 == 200) {

                // arg2 1 patches the delivery way name; any other value patches the transfer
                // branch name.
                if (msg.arg2 == 1) {

                    //方式
                    data.get(pos).deliveryWayName = deliveryWay.get(pos1).getText();
                }else {

                    //转件
                    data.get(pos).transferBranchName = BranchsPermission.get(pos1).branchName;
                }

                ToastUtils.toastShort("修改成功");
                notifyDataSetChanged();

            }else {

                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };

    public interface SelectAllDataListener {
        void onSelectAllDataListener(boolean isAll);
    }

    public void setData(List<QueryLoadedWaybills> data) {
        this.data = data;

        // The selection is kept across reloads; if the new list size differs from the selected
        // count the listener is told not all are selected, while equal sizes leave the last
        // reported state.
        if(data.size() != selectData.size()){
            listener.onSelectAllDataListener(false);
        }

        notifyDataSetChanged();
    }

    //获取已选择的需要转单的数据
    public List<WaybillsAndUpdataTime> getSelectData(){

        // Builds a new list in selection order carrying only id and updateTime; it is empty when
        // nothing is ticked.
        List<WaybillsAndUpdataTime> select = new ArrayList<>();

        for (int i = 0; i < selectData.size(); i ++){

            select.add(new WaybillsAndUpdataTime(selectData.get(i).id, selectData.get(i).updateTime));
        }

        return select;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QueryLoadedWaybills getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectAllDataListener(SelectAllDataListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QueryLoadedWaybills item = getItem(position);
        // A new helper is made per call; for a recycled row it takes the root and looked-up views
        // from the tag, and it is stored back as the tag before returning.
        final ChangeViewHelp viewHelp = new ChangeViewHelp();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_station_stock, null, false);
            viewHelp.setRootView(convertView);
        } else {
            viewHelp.setRootViewAndViews(((ChangeViewHelp) convertView.getTag()).getRootView(),
                    ((ChangeViewHelp) convertView.getTag()).getViews());
        }

        viewHelp.setText("tv_waybill_no", "运单号: " + item.waybillNo);
        // createTime must be a numeric millisecond string, or parseLong throws.
        viewHelp.setText("tv_time", new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(item.createTime)));
        viewHelp.setText("tv_startBranchName", item.startBranchName);
        viewHelp.setText("tv_transferBranchName", item.transferBranchName);
        viewHelp.setText("tv_totalFreight", "总运费: " + item.totalFreight + "(" + item.paymentTypeName + ")");
        // Names longer than six characters are cut to five plus an ellipsis: a seven-character
        // name keeps its first five, while a six-character one is shown whole.
        viewHelp.setText("tv_detailed", (item.goodsName.length() > 6 ? item.goodsName.substring(0, 5) + "..." :
                item.goodsName) + "," + item.totalWeight + "吨," + item.totalVolume + "方");
        viewHelp.setText("tv_deliveryWayName", item.deliveryWayName);

        // The tick is redrawn from selectData on every bind, since the view may be recycled from
        // another row.
        if (isIdentical(item)) {

            viewHelp.setImageResource("iv_select", R.mipmap.pay_true);
        } else {

            viewHelp.setImageResource("iv_select", R.mipmap.pay_false);
        }

        // A tap toggles membership by equality; adding reports true only when the selected count
        // reaches the list size, for example 3 of 3, and removing reports false.
        viewHelp.setOnClickListener("iv_select", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isIdentical(item)) {

                    viewHelp.setImageResource("iv_select", R.mipmap.pay_false);

                    selectData.remove(item);
                    listener.onSelectAllDataListener(false);
                } else {

                    viewHelp.setImageResource("iv_select", R.mipmap.pay_true);

                    selectData.add(item);

                    if (selectData.size() == data.size()) {

                        listener.onSelectAllDataListener(true);
                    } else {

                        listener.onSelectAllDataListener(false);
                    }
                }
            }
        });

        // 是否可操作 派送方式和转件网点
        if (isModify) {

            // Styling and both click handlers are applied only when editing is allowed.
            viewHelp.setTextColor("tv_transferBranchName", "#1B9FFF");
            viewHelp.setBackgroundResource("rl_deliveryWayName", R.drawable.btn_have_to_do_waybill_bg);
            viewHelp.setTextColor("tv_deliveryWayName", "#ffffff");

            //修改派送方式
            viewHelp.setOnClickListener("rl_deliveryWayName", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember the row so the sheet listener and the handler know which waybill to
                    // update.
                    pos = position;

                    dialog = new ActionSheetDialog(activity).builder();
                    for (int i = 0; i < deliveryWay.size(); i ++)
                        dialog.addSheetItem(deliveryWay.get(i).getText(), ActionSheetDialog.SheetItemColor.Blue,
                                onDeliveryWayListener);

                    dialog.show();
                }
            });
            //修改转件网点
            viewHelp.setOnClickListener("tv_transferBranchName", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    dialog = new ActionSheetDialog(activity).builder();
                    for (int i = 0; i < BranchsPermission.size(); i ++)
                        dialog.addSheetItem(BranchsPermission.get(i).branchName, ActionSheetDialog.SheetItemColor.Blue,
                                onBranchsPermissionListener);

                    dialog.show();
                }
            });
        }

        convertView.setTag(viewHelp);

        return convertView;
    }

    /**
     * Replaces the selection with either every current row or none, reports that state, and
     * redraws all ticks.
     */
    public void setSelectAllData(boolean isAll) {

        selectData.clear();

        if (isAll) {
            selectData.addAll(data);
            listener.onSelectAllDataListener(true);
        } else {

            listener.onSelectAllDataListener(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Matches by equals through indexOf, a linear scan over the selection.
     */
    private boolean isIdentical(QueryLoadedWaybills item) {

        return selectData.indexOf(item) != -1;
    }
}
