/*
 * Lists the drivers of one truck so the user can pick one, with search, paging and
 * swipe-to-delete. A Pagin object drives loading: each start call asks TruckBizManager for drivers
 * matching the search text and the intent's truck id, and the full result replaces the list data.
 * Tapping a row returns that driver to the caller as the data extra with RESULT_OK. The handler
 * starts a delete on DEL_CODE, and every other message code closes the loading dialog.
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
import com.velrevex.special_route.entity.DriverResponse;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.SelectDriverListAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UIListView;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDriverActivity extends BaseActivity {
    @Bind(R.id.titleView)
    TitleView titleView;
    /**
     * 删除司机
     */
    public static final int DEL_CODE = 1001;
    /**
     * 刷新列表
     */
    public static final int NOTIFY_CODE = 1002;
    @Bind(R.id.uil_content)
    UILoadListView mListView;
    @Bind(R.id.et_search)
    EditText et_search;
    private List<DriverResponse> mDriverList;
    private SelectDriverListAdapter mListAdapter;
    LoadingDialog mLoadingDialog;
    private Pagin<DriverResponse> pagin;
    /**
     * obj is read with toString for DEL_CODE, where it holds the driver id, and for 400, where it
     * holds the message, so a null obj there throws.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                mListAdapter.deleteCompleted(); // 标记删除状态完成
            } else if (msg.what == 400) {
                // 删除失败，提示原因
                ToastUtils.toastShort(context, msg.obj.toString());
            } else if (msg.what == SelectDriverActivity.DEL_CODE) {
                String id = msg.obj.toString();
                onDeleteDriver(id);
            } else if (msg.what == SelectDriverActivity.NOTIFY_CODE) {
                pagin.start();
            }
            // DEL_CODE is skipped because onDeleteDriver has just shown the dialog for the delete
            // request.
            if (msg.what != SelectDriverActivity.DEL_CODE && mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_driver);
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
        mDriverList = new ArrayList<>();
        // The adapter gets the inner list view and shares mDriverList with this activity.
        mListAdapter = new SelectDriverListAdapter(this, mListView.mListView, mDriverList);
        mListView.mListView.initSlideMode(UIListView.MOD_RIGHT);
        mListView.setAdapter(mListAdapter);
        // Pagin is built on the load list view it pages through.
        pagin = new Pagin<>(mListView);
    }

    @Override
    protected void bindEvents() {
        titleView.setOnIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.mListView.hideMenu();
                Intent intent = new Intent(context, AddDriverActivity.class);
                intent.putExtra("truckId", getIntent().getStringExtra("truckId"));
                intent.putExtra("startBranchId", getIntent().getStringExtra("startBranchId"));
                startActivity(intent);
            }
        });
        mListView.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mDriverList, which onAllData keeps in step with the adapter;
                // the cast needs DriverResponse to be Serializable.
                intent.putExtra("data", (Serializable) mDriverList.get(position));
                SelectDriverActivity.this.setResult(RESULT_OK, intent);
                SelectDriverActivity.this.finish();
            }
        });
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<DriverResponse>() {
            @Override
            public void OnNetWorkRequest() {
                String driverInfo = et_search.getText().toString().trim();
                TruckBizManager.getInstance().httpGetDirvers(driverInfo, getIntent().getStringExtra("truckId"), pagin);
            }

            @Override
            public void onAllData(List<DriverResponse> allData) {
                // Clear then addAll replaces the list contents instead of appending, keeping the
                // adapter's list reference the same.
                mDriverList.clear();
                mDriverList.addAll(allData);
                mListAdapter.refreshAdapter(allData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so drivers added in AddDriverActivity appear on return.
        pagin.start();
    }

    @OnTextChanged(
            value = R.id.et_search,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
    )
    public void onSearchTruck(Editable editable) {
        // Any open swipe menu is closed before the list reloads for the new search text.
        mListView.mListView.hideMenu();
        pagin.start();
    }

    private void onDeleteDriver(String  id) {
        mLoadingDialog.setText("正在删除...");
        mLoadingDialog.show();
        // mHandler is passed so the request can report back to handleMessage.
        TruckBizManager.getInstance().httpDelDriver(context, id, mHandler);
    }

}
