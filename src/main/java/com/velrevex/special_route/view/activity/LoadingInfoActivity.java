/*
 * Screen for entering the loading charges of a waybill, either new or being edited. In new mode it
 * queries transfer branches with the "ids" extra and builds one editable arrival-payment row per
 * branch. In edit mode it fills the form and rows from a CalculateLoadCharge passed as the "data"
 * extra. Branch rows feed a running total into et_to_pay, and search or Enter in certain fields
 * sends the form for recalculation and writes the reply back. Saving copies every field into the
 * same object and returns it as the result; bindData must run before bindEvents, which attaches
 * listeners and the picker that bindData creates.
 */
package com.velrevex.special_route.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.update.ActionSheetDialog;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.pickerview.TimePickerView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.CalculateLoadCharge;
import com.velrevex.special_route.entity.QueryWaybillTransferBranchs;
import com.velrevex.special_route.entity.UnloadBranchsPayment;
import com.velrevex.special_route.entity.WaybillTransferBranchs;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.EditInputFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadingInfoActivity extends BaseActivity {

    @Bind(R.id.ll_branch)
    LinearLayout ll_branch;
    @Bind(R.id.rl_spot_payment)
    RelativeLayout rl_spot_payment;
    @Bind(R.id.rl_pay_back_oil_card)
    RelativeLayout rl_pay_back_oil_card;
    @Bind(R.id.rl_stevedoring)
    RelativeLayout rl_stevedoring;
    @Bind(R.id.rl_other)
    RelativeLayout rl_other;
    @Bind(R.id.ll_more)
    LinearLayout ll_more;
    @Bind(R.id.tv_error)
    TextView tv_error;

    @Bind(R.id.et_total_amount)
    EditText et_total_amount;
    @Bind(R.id.et_vehicle_weight)
            EditText et_vehicle_weight;

    @Bind(R.id.et_pay_back)
    EditText et_pay_back;//回扣
    @Bind(R.id.et_owed)
    EditText et_owed;//欠款
    @Bind(R.id.et_self_closing)
    EditText et_self_closing;//客户自领
    @Bind(R.id.et_to_pay)
    EditText et_to_pay;//到付
    @Bind(R.id.tv_time)
    TextView tv_time;//装货时间
    @Bind(R.id.et_remark)
    EditText et_remark;//备注
    @Bind(R.id.tv_spot_payment)//现结：油卡+现金
            TextView tv_spot_payment;
    @Bind(R.id.tv_pay_back_oil_card)//回扣：油卡
            TextView tv_pay_back_oil_card;
    @Bind(R.id.et_stevedoring)//装卸费
            EditText et_stevedoring;
    @Bind(R.id.et_other)//其他费用
            EditText et_other;

    private TextWatcher branchsTextWatcher;
    private ActionSheetDialog.OnSheetItemClickListener onSheetItemClickListener;

    /**
     * Hidden optional fee rows offered in the current sheet, added in the same order as the sheet
     * items so that a sheet position maps to an index here.
     */
    private List<RelativeLayout> goneLayout;
    private LayoutInflater inflater;
    /**
     * Arrival-payment EditTexts of the branch rows, in the same order as data.unloadBranchs, which
     * setData relies on when it copies them by index.
     */
    private List<EditText> etLayout;

    private LoadingDialog dialog;

    /**
     * Form model: taken from the intent in edit mode or created empty, filled by setData and
     * returned on save.
     */
    private CalculateLoadCharge data;
    private QueryWaybillTransferBranchs transferBranchs;

    private ActionSheetDialog actionSheetDialog;
    /**
     * Load time with seconds, the value stored into data.loadTime; tv_time shows it only to the
     * minute.
     */
    private String time;

    TimePickerView timePickerView;

    /**
     * 设置 中转分支机构数据
     */
    private Handler transferBranchshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed on every reply. Code 200 stores the branch result,
            // hides the retry label and prefills to-pay and self-collected before building the
            // branch rows. Any other code puts the message in tv_error, which stays visible and
            // tappable to retry.
            dialog.dismiss();
            if (msg.what == 200) {
                transferBranchs = (QueryWaybillTransferBranchs) msg.obj;
                tv_error.setVisibility(View.GONE);

                et_to_pay.setText(transferBranchs.arrivalPayment);
                et_self_closing.setText(transferBranchs.selfReceive);

                setBranchsLayout(transferBranchs.unloadBranchs);
            } else {
                tv_error.setText((String) msg.obj);
            }
        }
    };

    /**
     * 刷新整个界面数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 is handled; other replies leave the form unchanged. Total amount,
            // remark and branch rows are not part of the reply and keep what the user typed. This
            // handler also runs the cursor Runnable posted by the focus listener.
            if (msg.what == 200) {
                CalculateLoadCharge item = (CalculateLoadCharge) msg.obj;
                et_pay_back.setText(item.backPayment);
                et_vehicle_weight.setText(item.spotPayment);
                tv_spot_payment.setText(item.spotPaymentOilCardMoney);

                et_to_pay.setText(item.arrivalPayment);
                tv_pay_back_oil_card.setText(item.backPaymentOilCardMoney);
                et_owed.setText(item.arrearagePayment);
                et_self_closing.setText(item.selfReceive);
                et_stevedoring.setText(item.departLoadingCharge);
                et_other.setText(item.departOtherCharge);

            }
        }
    };

    private View.OnFocusChangeListener clickEdittextlistener;
    /**
     * Last EditText that gained focus. The focus listener compares against it so the cursor
     * adjustment runs only when focus moves to a different field.
     */
    private EditText clickEdittext;
    private TextView.OnEditorActionListener onEditorActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadinginfo);
        // Views must be bound before bindData, which sets filters, listeners and text on them.
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindEvents() {
        // et_to_pay and tv_time get no focus listener; et_to_pay is filled from the branch-row
        // total and from the replies.
        et_total_amount.setOnFocusChangeListener(clickEdittextlistener);
        et_vehicle_weight.setOnFocusChangeListener(clickEdittextlistener);
        et_pay_back.setOnFocusChangeListener(clickEdittextlistener);
        et_owed.setOnFocusChangeListener(clickEdittextlistener);
        et_self_closing.setOnFocusChangeListener(clickEdittextlistener);
        et_stevedoring.setOnFocusChangeListener(clickEdittextlistener);
        et_other.setOnFocusChangeListener(clickEdittextlistener);
        et_remark.setOnFocusChangeListener(clickEdittextlistener);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Two formats from one date: a time of 14:05:30 is stored with seconds and shown
                // as 14:05.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }

        });
    }

    @Override
    protected void bindData() {
        clickEdittextlistener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus moves to a different non-empty field, a 1 ms post moves the cursor to
                // the end, but only if the cursor is still at position 0. The post runs the check
                // after the current focus handling returns. Refocusing the same field does
                // nothing.
                if (hasFocus) {
                    EditText e_v = (EditText) v;
                    if (clickEdittext != e_v) {
                        clickEdittext = e_v;
                        if (!TextUtils.isEmpty(clickEdittext.getText().toString())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (clickEdittext.getSelectionStart() == 0) {
                                        clickEdittext.setSelection(clickEdittext.getText().toString().length());
                                    }
                                }
                            }, 1);

                        }
                    }
                }
            }
        };
        // Only these six amount fields get the input filter here; et_remark and et_other get none.
        et_total_amount.setFilters(new EditInputFilter[]{new EditInputFilter()});
        et_vehicle_weight.setFilters(new EditInputFilter[]{new EditInputFilter()});
        et_pay_back.setFilters(new EditInputFilter[]{new EditInputFilter()});
        et_owed.setFilters(new EditInputFilter[]{new EditInputFilter()});
        et_self_closing.setFilters(new EditInputFilter[]{new EditInputFilter()});
        et_stevedoring.setFilters(new EditInputFilter[]{new EditInputFilter()});

        // These helpers must exist before the intent check below, because setModifyUi and the
        // branch query's reply use inflater, etLayout and dialog.
        inflater = LayoutInflater.from(this);
        etLayout = new ArrayList<>();
        dialog = new LoadingDialog(LoadingInfoActivity.this, "查询中...");
        goneLayout = new ArrayList<>();

        timePickerView = new TimePickerView(context, TimePickerView.Type.ALL);

        onSheetItemClickListener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The code treats sheet positions as starting at 1, so one is subtracted to index
                // goneLayout. With both rows hidden, goneLayout is [stevedoring, other], and
                // picking the second item gives 2 - 1 = 1, which is rl_other. When only one row
                // was hidden, revealing it leaves nothing to add, so the more row is hidden.
                which = which - 1;
                //  拓展时
                if (goneLayout.size() == 1) {
                    ll_more.setVisibility(View.GONE);
                }
                goneLayout.get(which).setVisibility(View.VISIBLE);
                actionSheetDialog = null;
            }
        };

        onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key event; event can be
                // null for IME actions. The request sends the current form, so setData must run
                // first, and the reply lands in handler. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    setData();
                    WayBillManager.getInstance().httpCalculateLoadCharge(data, handler);
                    return true;
                }
                return false;
            }
        };
        branchsTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the to-pay total from every branch row on each edit, with empty or
                // lone '.' rows counted as 0 via edittextToStr. Rows '12.5' and '' give 12.5, and
                // a single row '10' shows as '10.0' because the sum is a double.
                double branchsToPay = 0;
                for (int i = 0; i < etLayout.size(); i++) {
                    branchsToPay += Double.parseDouble(
                            edittextToStr(etLayout.get(i)));
                }
                et_to_pay.setText(branchsToPay + "");
            }
        };

        data = (CalculateLoadCharge) getIntent().getSerializableExtra("data");
        if (data != null) {
            setModifyUi();
        } else {
            data = new CalculateLoadCharge();
            // In new mode tv_error is shown before the query, so a failed reply leaves a retry
            // label; the reply handler dismisses the dialog shown below.
            tv_error.setVisibility(View.VISIBLE);

            Date date = new Date();
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));

            dialog.show();
            WayBillManager.getInstance().httpQueryWaybillTransferBranchs(getIntent().getStringExtra("ids"), transferBranchshandler);
        }
        // Among the fixed fields, only total amount and pay-back trigger recalculation. Branch
        // rows built in new mode also get this listener.
        et_total_amount.setOnEditorActionListener(onEditorActionListener);
        et_pay_back.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * 制作界面数据
     */
    private void setModifyUi() {
        time = data.loadTime;
        // loadTime is the "yyyy-MM-dd HH:mm:ss" text this screen stored; the label shows it to the
        // minute.
        tv_time.setText(time.substring(0, 16));
        // In edit mode both fee rows are shown directly, so more() later finds neither of them
        // hidden.
        rl_stevedoring.setVisibility(View.VISIBLE);// 装卸费
        rl_other.setVisibility(View.VISIBLE);// 其他费用
        // Rows are built from the saved payments, so etLayout and data.unloadBranchs share order
        // and length for setData.
        setModifyBranchsLayout(data.unloadBranchs);

        et_remark.setText(data.remark);
        et_total_amount.setText(data.totalFreight);
        et_vehicle_weight.setText(data.spotPayment);
        tv_spot_payment.setText(data.spotPaymentOilCardMoney);

        et_to_pay.setText(data.arrivalPayment);
        et_pay_back.setText(data.backPayment);
        tv_pay_back_oil_card.setText(data.backPaymentOilCardMoney);
        et_owed.setText(data.arrearagePayment);

        et_self_closing.setText(data.selfReceive);
        et_stevedoring.setText(data.departLoadingCharge);
        et_other.setText(data.departOtherCharge);
    }

    /**
     * 选择装货时间
     */
    @OnClick(R.id.rl_time)
    public void rl_time(View v) {
        // The keyboard is hidden first so it does not cover the picker.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        timePickerView.show();
    }

    /**
     * 请求中转分支
     */
    @OnClick(R.id.tv_error)
    public void tv_error() {
        // Retry path for the branch query. The reply handler dismisses the dialog shown here.
        dialog.show();
        WayBillManager.getInstance().httpQueryWaybillTransferBranchs(getIntent().getStringExtra("ids"), transferBranchshandler);
    }

    /**
     * 更多费用选框
     */
    @OnClick({R.id.tv_more, R.id.iv_more})
    public void more() {
        // The list and sheet are rebuilt on each open, so the list holds only the rows still
        // hidden, in sheet order. Only the loading and other fee rows add items.
        goneLayout.clear();
        actionSheetDialog = new ActionSheetDialog(LoadingInfoActivity.this).builder();
        if (rl_spot_payment.getVisibility() == View.GONE) {
        }
        if (rl_pay_back_oil_card.getVisibility() == View.GONE) {
        }
        if (rl_stevedoring.getVisibility() == View.GONE) {
            actionSheetDialog.addSheetItem("装卸费", ActionSheetDialog.SheetItemColor.Blue, onSheetItemClickListener);
            goneLayout.add(rl_stevedoring);
        }
        if (rl_other.getVisibility() == View.GONE) {
            actionSheetDialog.addSheetItem("其他费用", ActionSheetDialog.SheetItemColor.Blue, onSheetItemClickListener);
            goneLayout.add(rl_other);
        }
        actionSheetDialog.show();
    }

    /**
     * 制作 中转分支到付单据
     */
    private void setBranchsLayout(List<WaybillTransferBranchs> data) {
        // The parameter data is the branch list and shadows the field, hence this.data for the
        // model. Each branch adds a payment entry and a row together, which keeps
        // data.unloadBranchs and etLayout aligned index for index.
        for (int i = 0; i < data.size(); i++) {
            this.data.unloadBranchs.add(new UnloadBranchsPayment(data.get(i).id,
                            data.get(i).unloadBranchId,
                            data.get(i).branchName
                    )
            );

            // Inflated without a parent; ll_branch.addView below attaches it.
            View v = inflater.inflate(R.layout.item_loadintinfo, null, false);

            TextView textView = (TextView) v.findViewById(R.id.tv_branchs);
            textView.setText(data.get(i).branchName);
            EditText editText = (EditText) v.findViewById(R.id.et_branchs);
            // Text is set before the watcher is attached, so building rows does not recompute
            // et_to_pay, which the reply handler has already set from the server.
            editText.setText(data.get(i).arrivalPayment);

            editText.setFilters(new EditInputFilter[]{new EditInputFilter()});
            editText.addTextChangedListener(branchsTextWatcher);
            editText.setOnEditorActionListener(onEditorActionListener);
            editText.setOnFocusChangeListener(clickEdittextlistener);


            etLayout.add(editText);
            ll_branch.addView(v);
        }


    }

    private void setModifyBranchsLayout(List<UnloadBranchsPayment> data) {
        for (int i = 0; i < data.size(); i++) {
            View v = inflater.inflate(R.layout.item_loadintinfo, null, false);

            TextView textView = (TextView) v.findViewById(R.id.tv_branchs);
            textView.setText(data.get(i).name);
            EditText editText = (EditText) v.findViewById(R.id.et_branchs);
            // As in setBranchsLayout, text is set before the watcher, so loading saved rows keeps
            // the saved to-pay value.
            editText.setText(data.get(i).arrivalPayment);

            editText.setFilters(new EditInputFilter[]{new EditInputFilter()});
            editText.addTextChangedListener(branchsTextWatcher);

            etLayout.add(editText);
            ll_branch.addView(v);
        }

    }

    /**
     * 收集数据
     */
    private void setData() {

        // Copies every form value into data. Amounts pass through edittextToStr, so blanks become
        // "0" and numbers are re-rendered as doubles, while the remark is copied as typed.
        data.loadTime = time;
        data.remark = et_remark.getText().toString();
        data.totalFreight = edittextToStr(et_total_amount);
        data.spotPayment = edittextToStr(et_vehicle_weight);
        data.spotPaymentOilCardMoney = edittextToStr(tv_spot_payment);

        data.arrivalPayment = edittextToStr(et_to_pay);
        data.backPayment = edittextToStr(et_pay_back);
        data.backPaymentOilCardMoney = edittextToStr(tv_pay_back_oil_card);
        data.arrearagePayment = edittextToStr(et_owed);
        data.selfReceive = edittextToStr(et_self_closing);
        data.departLoadingCharge = edittextToStr(et_stevedoring);
        data.departOtherCharge = edittextToStr(et_other);

        // Needs data.unloadBranchs to hold at least as many entries as etLayout, with row i
        // matching entry i.
        for (int i = 0; i < etLayout.size(); i++) {
            data.unloadBranchs.get(i).arrivalPayment = edittextToStr(etLayout.get(i));
        }

    }
    @OnClick(R.id.btn_preservation)
    public void btn_preservation(){
        setData();
        // The same data object is returned under "data", the key onCreate reads for edit mode.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", data));
        finish();
    }

    private String edittextToStr(TextView t) {
        String str = t.getText().toString();
        // A blank field or a lone '.' gives "0". Anything else is parsed and rendered back, so '5'
        // becomes "5.0" and '3.' becomes "3.0". Text that is not a number makes parseDouble throw.
        return TextUtils.isEmpty(str) ? "0" : str.equals(".") ? "0" : "" + Double.parseDouble(str);
    }

    private Double stringToDouble(String str) {
        // Same rules as edittextToStr but returns the number: a blank string or '.' gives 0.
        return TextUtils.isEmpty(str) ? 0 : str.equals(".") ? 0 : Double.parseDouble(str);

    }
}
