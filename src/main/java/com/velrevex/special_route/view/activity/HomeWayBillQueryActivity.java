/*
 * Shows a paged waybill search whose query is the search box text plus filter fields held in this
 * activity. bindData fills the box from the "waybillNo" extra and wires a Pagin to the list. The
 * Pagin's request callback reads the current fields, its data callback feeds the adapter, and
 * bindData then starts the first load. bindEvents reloads on every text edit, opens a share popup
 * from list rows and sends the filters to OrderFilterActivity. The filter results come back in
 * onActivityResult, replace the fields and trigger a reload.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.NewWaybillQueryAdapter;
import com.velrevex.special_route.view.adapter.WaybillQueryAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.SharePopup;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.List;

public class HomeWayBillQueryActivity extends BaseActivity {
    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.et_search)
    EditText et_search;

    private WaybillQueryAdapter adapter;
    private NewWaybillQueryAdapter newAdapter;
    private Pagin<WaybillsQueryEntity> pagin;

    private String waybillNo;
    /**
     * This filter state is set only from the filter screen's result. A null branch is sent to the
     * query as "" and to the filter screen as null.
     */
    private BranchsPermission companyBranchId, transferBranchId;
    private String shipper, consignee, goodsName, consigneeAddress;
    private String startTime = null, endTime = null;

    /**
     * Request code for OrderFilterActivity. onActivityResult acts only on this code, so share and
     * SMS results under 10022 pass through with no action.
     */
    private static final int SCREEN = 10013;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homewaybillquery);
        ButterKnife.bind(this);
        // bindData must run before bindEvents, because the share listener is set on newAdapter and
        // the watcher calls pagin.start(), and both are created in bindData. The first setText
        // also happens before the watcher exists, so it starts no extra load.
        bindData();
        bindEvents();

    }

    @Override
    protected void bindData() {
        // Keeps the keyboard hidden on entry even though the box is already filled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        waybillNo = getIntent().getStringExtra("waybillNo");
        et_search.setText(waybillNo);
        // Moves the cursor to the end of the text that was filled in.
        et_search.setSelection(et_search.getText().toString().length());

        newAdapter = new NewWaybillQueryAdapter(this, uil_content);
        uil_content.setAdapter(newAdapter);
        pagin = new Pagin<>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<WaybillsQueryEntity>() {
            @Override
            public void OnNetWorkRequest() {
                // The query reads et_search each time instead of waybillNo, so typed edits are
                // what get searched. A null branch is sent as "".
                WayBillManager.getInstance().httpQueryWaybills(companyBranchId == null ? "" : companyBranchId.branchId, transferBranchId == null ? "" : transferBranchId.branchId,
                        et_search.getText().toString(), shipper, consignee, goodsName, consigneeAddress, startTime, endTime, "", pagin, null);
            }

            @Override
            public void onAllData(List<WaybillsQueryEntity> allData) {
                newAdapter.updata(allData);
            }
        });
        pagin.start();
    }

    @Override
    protected void bindEvents() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, restarts paging with the new text.
                pagin.start();
            }
        });
        newAdapter.setOnClickShareListener(new NewWaybillQueryAdapter.OnClickShareListener() {
            @Override
            public void onClickShare(final String shareContent) {
                new SharePopup(HomeWayBillQueryActivity.this, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String Content = shareContent;
                        // Positions 0 and 1 send the text as a plain-text ACTION_SEND, limited to
                        // one fixed package each and shown through a chooser. Any other position
                        // goes to sendSMS.
                        if (position < 2) {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            if (position == 0) {
                                intent.setPackage("com.tencent.mobileqq");
                            } else if (position == 1) {
                                intent.setPackage("com.tencent.mm");
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            intent.putExtra(Intent.EXTRA_TEXT, Content);
                            intent.putExtra(Intent.EXTRA_TITLE, "标题");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(Intent.createChooser(intent, "请选择"), 10022);
                        } else {
                            sendSMS(Content);
                        }
                    }
                }).showWindow();
            }
        });
        titleView.setOnTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every current filter to the filter screen, with the branches as JSON
                // strings; they come back in onActivityResult under the same keys.
                Intent intent = new Intent(context, OrderFilterActivity.class);
                intent.putExtra("start_time", HomeWayBillQueryActivity.this.startTime);
                intent.putExtra("end_time", HomeWayBillQueryActivity.this.endTime);
                intent.putExtra("waybillNo", HomeWayBillQueryActivity.this.et_search.getText().toString());
                intent.putExtra("shipper", HomeWayBillQueryActivity.this.shipper);
                intent.putExtra("consignee", HomeWayBillQueryActivity.this.consignee);
                intent.putExtra("goodsName", HomeWayBillQueryActivity.this.goodsName);
                intent.putExtra("consigneeAddress", HomeWayBillQueryActivity.this.consigneeAddress);
                intent.putExtra(OrderFilterActivity.KEY_COMPANY_BRANCH_ID, companyBranchId == null ? null : JsonUtil.toJson(companyBranchId));
                intent.putExtra(OrderFilterActivity.KEY_TRANSFER_BRANCH_ID, transferBranchId == null ? null : JsonUtil.toJson(transferBranchId));
                intent.putExtra("isShowTime", true);
                startActivityForResult(intent, SCREEN);
            }
        });
    }

    /**
     * Opens messaging with shareContent in the "sms_body" extra and no recipient.
     */
    private void sendSMS(String shareContent) {
        String smsBody = shareContent;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 10022);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result changes nothing and starts no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCREEN:
                    if (data != null) {
                        startTime = data.getStringExtra("start_time");
                        endTime = data.getStringExtra("end_time");
                        waybillNo = data.getStringExtra("waybillNo");
                        shipper = data.getStringExtra("shipper");
                        consignee = data.getStringExtra("consignee");
                        goodsName = data.getStringExtra("goodsName");
                        consigneeAddress = data.getStringExtra("consigneeAddress");
                        // The branches come back as the JSON sent when the filter screen was
                        // opened, and are parsed back into BranchsPermission objects.
                        companyBranchId = JsonUtil.parseObject(data.getStringExtra(OrderFilterActivity.KEY_COMPANY_BRANCH_ID), BranchsPermission.class);
                        transferBranchId = JsonUtil.parseObject(data.getStringExtra(OrderFilterActivity.KEY_TRANSFER_BRANCH_ID), BranchsPermission.class);
                        // setText also fires the watcher from bindEvents, which calls
                        // pagin.start() before the call below.
                        et_search.setText(waybillNo);
                        et_search.setSelection(et_search.getText().toString().length());
                    }
                    // This runs even when data is null, reloading with the unchanged fields.
                    pagin.start();
                    break;
            }
        }

    }
}
