/*
 * Shows a paged list of trucks for the driver named by the "driverId" intent extra, filtered by
 * the search text. Tapping a row returns that truck to the caller as the "data" extra with
 * RESULT_OK. Loading is driven by Pagin. Each start() call reaches OnNetWorkRequest, which asks
 * TruckBizManager for the page using the current search text, and onAllData swaps the result into
 * the shared list and the adapter. Deleting goes through mHandler: a DEL_CODE message with an id
 * shows the loading dialog and sends the request, and a later 200 or 400 reply hides the dialog
 * again.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.TruckBizManager;
import com.velrevex.special_route.entity.TruckResponse;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.SelectTruckBusListAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UIListView;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @info 选择车辆
 */
public class SelectVehicleActivity extends BaseActivity {

    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.uil_content)
    UILoadListView mListView;
    @Bind(R.id.et_search)
    EditText et_search;

    private SelectTruckBusListAdapter mListAdapter;
    private Pagin<TruckResponse> pagin;
    /**
     * This is the same list instance the adapter was given. onAllData clears and refills it in
     * place, so click positions always index the data currently shown.
     */
    private List<TruckResponse> mTruckList;
    LoadingDialog mLoadingDialog;

    public static final int DEL_CODE = 1001;//删除车辆
    public static final int NOTIFY_CODE = 1002;//刷新列表
    /**
     * Message codes: 200 finishes a delete in the adapter and 400 toasts the text in obj. DEL_CODE
     * expects a truck id in obj, and NOTIFY_CODE reloads the list from the start.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                mListAdapter.deleteCompleted();
            } else if (msg.what == 400) {
                ToastUtils.toastShort(context, msg.obj.toString());
            } else if (msg.what == DEL_CODE) {
                String id = msg.obj.toString();
                onDeleteTruck(id);
            } else if (msg.what == NOTIFY_CODE) {
                pagin.start();
            }
            // DEL_CODE is the message that opens the dialog in onDeleteTruck, so dismissing on it
            // would close the dialog at once. Every other code ends an operation and closes it if
            // it is open.
            if (msg.what != DEL_CODE && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vehicle);
        // bindData must run before bindEvents, because bindEvents registers callbacks on pagin and
        // reads mListView, which bindData prepares.
        bindData();
        bindEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void bindData() {
        mLoadingDialog = new LoadingDialog(context);
        mTruckList = new ArrayList<>();
        // The adapter receives the inner list view and the shared mTruckList.
        mListAdapter = new SelectTruckBusListAdapter(this, mListView.mListView, mTruckList);
        mListView.mListView.initSlideMode(UIListView.MOD_RIGHT);
        mListView.setAdapter(mListAdapter);
        // Pagin is given the load list view. Nothing is fetched until start() is called, which
        // first happens in onResume.
        pagin = new Pagin<TruckResponse>(mListView);
    }

    @Override
    protected void bindEvents() {
        titleView.setOnIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open slide menu before leaving. The driverId and startBranchId extras
                // this screen received are passed on unchanged.
                mListView.mListView.hideMenu();
                Intent intent = new Intent(context, AddVehicleActivity.class);
                intent.putExtra("driverId", getIntent().getStringExtra("driverId"));
                intent.putExtra("startBranchId", getIntent().getStringExtra("startBranchId"));
                startActivity(intent);
            }
        });
        mListView.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mTruckList directly. The cast needs TruckResponse to be
                // Serializable, or it throws ClassCastException.
                intent.putExtra("data", (Serializable) mTruckList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<TruckResponse>() {
            @Override
            public void OnNetWorkRequest() {
                // Trimmed search text. An empty field sends an empty string as the filter.
                String defNum = et_search.getText().toString().trim();
                TruckBizManager.getInstance().httpGetTruckinfoList(defNum, getIntent().getStringExtra("driverId"), pagin);
            }

            @Override
            public void onAllData(List<TruckResponse> allData) {
                mTruckList.clear();
                mTruckList.addAll(allData);
                // The adapter is refreshed with the same data just copied into mTruckList.
                mListAdapter.refreshAdapter(allData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, for example after AddVehicleActivity, so newly
        // added trucks appear.
        pagin.start();
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onSearchTruck(Editable editable) {
        mListView.mListView.hideMenu();
        pagin.start();
    }

    /**
     * The reply is delivered to mHandler, where a 200 or 400 closes the dialog opened here.
     */
    private void onDeleteTruck(String id) {
        mLoadingDialog.setText("正在删除...");
        mLoadingDialog.show();
        TruckBizManager.getInstance().httpDelTruck(context, id, mHandler);
    }
}
