/*
 * Screen for editing the charges of one loading/unloading record. On start it takes the record id
 * from the intent and asks WayBillManager for the record. transferBranchshandler then fills the
 * fields and adds one editable row per unload branch; the branch amounts are summed into
 * et_to_pay. Pressing search or Enter in an amount field sends the current values for
 * recalculation, and handler writes the computed fees back. The save button collects every field
 * into data with setData and sends an update; moidifyHandler returns the result and closes the
 * screen.
 */
package com.velrevex.special_route.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.pickerview.TimePickerView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.CalculateLoadCharge;
import com.velrevex.special_route.entity.QueryUnloadBranchsAndCharge;
import com.velrevex.special_route.entity.UnloadBranchsPayment;
import com.velrevex.special_route.entity.WaybillTransferBranchs;
import com.velrevex.special_route.utils.ChangeViewHelp;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.EditInputFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Title ModifyLoadingInfoActivity.java
 * @Description 修改支付方式
 */
public class ModifyLoadingInfoActivity extends BaseActivity {
    /**
     * Branch amount editors, one per unload branch, kept in the same order as data.unloadBranchs
     * so the two lists can be paired by index.
     */
    private List<EditText> etLayout = new ArrayList<EditText>();
    private EditText clickEdittext;// 当前获得焦点的编辑框
    private ChangeViewHelp viewHelp;// 修改界面里面的控件属性
    private CalculateLoadCharge data;// 装卸车单的详情
    /**
     * Load time as "yyyy-MM-dd HH:mm:ss" for sending; stays null when the time row is hidden and
     * no time was picked, so setData then sends a null loadTime.
     */
    private String time; // 出/卸车时间
    private InputFilter[] filters;
    /**
     * Read from the intent; when true the time row is hidden and success returns no data extra.
     */
    private boolean isHttpModify = false;// 判断是否需要从服务器修改
    private LoadingDialog loadingDialog;
    private String loadId;// 装卸车单id

    /**
     * 选择时间的控件
     */
    TimePickerView timePickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadinginfo);
        // viewHelp must exist before bindData, which uses it on its first line.
        viewHelp = new ChangeViewHelp(this);
        // bindData must run before bindEvents, because bindEvents registers a listener on
        // timePickerView, which bindData creates.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        viewHelp.setVisibility("ll_more", View.GONE);
        isHttpModify = getIntent().getBooleanExtra("isHttpModify", false);
        if (isHttpModify) {
            viewHelp.setVisibility("rl_time", View.GONE);
        }
        // Starts empty; setUnloadBranchs appends its branch payment entries and setData fills the
        // rest.
        data = new CalculateLoadCharge();
        // One filter array is shared by the amount fields here and by every branch row.
        filters = new EditInputFilter[]{new EditInputFilter()};

        viewHelp.setFilters("et_total_amount", filters);
        viewHelp.setFilters("et_vehicle_weight", filters);
        viewHelp.setFilters("et_pay_back", filters);
        viewHelp.setFilters("et_owed", filters);
        viewHelp.setFilters("et_self_closing", filters);
        viewHelp.setFilters("et_stevedoring", filters);
        viewHelp.setVisibility("rl_stevedoring", View.VISIBLE);
        viewHelp.setVisibility("rl_other", View.VISIBLE);

        // 时间选择器
        timePickerView = new TimePickerView(context, TimePickerView.Type.ALL);


        // Fires on the IME search action or on any Enter key event, and asks the server to
        // recalculate from the current values.
        onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    setData();
                    // The recalculated fees arrive in handler.
                    WayBillManager.getInstance().httpCalculateLoadCharge(data, handler);
                    return true;
                } else {
                    return false;
                }
            }
        };

        // 监听网点文本框的内容变化
        branchsTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or "." editors count as 0 through edittextToStr; e.g. branches "120", ""
                // and "30.5" give 150.5.
                double branchsToPay = 0;
                for (int i = 0; i < etLayout.size(); i++) {
                    branchsToPay += Double.parseDouble(edittextToStr(etLayout.get(i)));
                }
                // String concatenation of a double always keeps a decimal part, so a sum of 150
                // shows as "150.0"; any manual edit to et_to_pay is overwritten whenever a branch
                // field changes.
                viewHelp.setEdittextText("et_to_pay", "" + branchsToPay);
            }
        };

        loadingDialog = new LoadingDialog(context, "查询中...");
        viewHelp.setVisibility("tv_error", View.VISIBLE);
        // The dialog shown next stays up until transferBranchshandler dismisses it.
        loadId = getIntent().getStringExtra("loadId");
        loadingDialog.show();
        WayBillManager.getInstance().httpQueryUnloadBranchsAndCharge(loadId,
                transferBranchshandler);
        viewHelp.setOnEditorActionListener("et_total_amount", onEditorActionListener);
        viewHelp.setOnEditorActionListener("et_pay_back", onEditorActionListener);
    }

    @Override
    protected void bindEvents() {
        viewHelp.setOnFocusChangeListener("et_total_amount", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_vehicle_weight", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_pay_back", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_owed", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_self_closing", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_stevedoring", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_other", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_remark", clickEdittextlistener);
        viewHelp.setOnFocusChangeListener("et_total_amount", clickEdittextlistener);
        viewHelp.setOnClickListener("rl_time", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果键盘正打开，则关闭。
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so it does not cover the picker.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
            }
        });
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The stored value keeps seconds for sending, while the label shows only minutes.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                viewHelp.setText("tv_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }
        });
        viewHelp.setOnClickListener("btn_preservation", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run first so data reflects what is on screen at the time of saving.
                setData();
                loadingDialog.setText("修改中...");
                loadingDialog.show();
                WayBillManager.getInstance().httpUpdateLoadCharge(context, loadId, data, moidifyHandler);
            }
        });
    }

    /**
     * When an editor gains focus for the first time in a row and holds text, it moves the cursor
     * to the end after a 1 ms delay. The delay lets the touch set its own cursor position first.
     * Comparing with clickEdittext keeps a second tap on the same field from moving the cursor
     * again.
     */
    private View.OnFocusChangeListener clickEdittextlistener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                EditText e_v = (EditText) v;
                if (clickEdittext != e_v) {
                    clickEdittext = e_v;
                    if (!TextUtils.isEmpty(clickEdittext.getText().toString())) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickEdittext.getSelectionStart() == 0) {// 点击一次editText的时候文本的起始坐标是0，再次点击文本后起始坐标会改变
                                    clickEdittext.setSelection(clickEdittext.getText().toString().length());
                                }
                            }
                        }, 1);
                    }
                }
            }
        }
    };


    /**
     * 填充网点详情的信息
     *
     * @param item
     */
    private void setUnloadBranchs(WaybillTransferBranchs item) {
        // Each branch row inflates its own layout through a separate helper, then attaches it to
        // ll_branch.
        ChangeViewHelp help = new ChangeViewHelp(context,
                R.layout.item_loadintinfo);
        // Must be paired with the etLayout.add below so that index i in both lists refers to the
        // same branch.
        data.unloadBranchs.add(new UnloadBranchsPayment(item.id, item.unloadBranchId,
                item.branchName));
        help.setText("tv_branchs", item.branchName);
        // The text is set before the watcher is attached, so the initial values do not trigger the
        // sum into et_to_pay.
        help.setEdittextText("et_branchs", item.arrivalPayment);
        help.setFilters("et_branchs", filters);
        help.addTextChangedListener("et_branchs", branchsTextWatcher);
        help.setOnEditorActionListener("et_branchs", onEditorActionListener);
        help.setOnFocusChangeListener("et_branchs", clickEdittextlistener);
        etLayout.add(help.getEditText(R.id.et_branchs));
        viewHelp.addView("ll_branch", help.getRootView());
    }

    /**
     * 收集修改完装卸车信息的数据
     */
    private void setData() {
        // Copies each field into data on every call and overwrites the previous values, so
        // repeated calls before saving are harmless.
        data.loadTime = time;
        data.remark = viewHelp.getEditTextText("et_remark");
        data.totalFreight = edittextToStr(viewHelp.getEditText(R.id.et_total_amount));
        data.spotPayment = edittextToStr(viewHelp.getEditText(R.id.et_vehicle_weight));
        // The oil card amounts come from plain labels, which only the recalculation handler fills.
        data.spotPaymentOilCardMoney = edittextToStr(viewHelp.getTextView(R.id.tv_spot_payment));
        data.arrivalPayment = edittextToStr(viewHelp.getEditText(R.id.et_to_pay));
        data.backPayment = edittextToStr(viewHelp.getEditText(R.id.et_pay_back));
        data.backPaymentOilCardMoney = edittextToStr(viewHelp.getTextView(R.id.tv_pay_back_oil_card));
        data.arrearagePayment = edittextToStr(viewHelp.getEditText(R.id.et_owed));
        data.selfReceive = edittextToStr(viewHelp.getEditText(R.id.et_self_closing));
        data.departLoadingCharge = edittextToStr(viewHelp.getEditText(R.id.et_stevedoring));
        data.departOtherCharge = edittextToStr(viewHelp.getEditText(R.id.et_other));
        // Assumes etLayout and data.unloadBranchs have the same length, which setUnloadBranchs
        // maintains by adding to both.
        for (int i = 0; i < etLayout.size(); i++) {
            data.unloadBranchs.get(i).arrivalPayment = edittextToStr(etLayout.get(i));
        }
    }

    /**
     * 把EditText里面的文本转换成double，并转换成String类型，空字符串和"."的都转换成0
     *
     * @param t
     * @return
     */
    private String edittextToStr(TextView t) {
        String str = t.getText().toString();
        // Normalises through Double: "12" gives "12.0", "3." gives "3.0", and both "" and "." give
        // "0"; any other non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(str) ? "0" : str.equals(".") ? "0" : "" + Double.parseDouble(str);
    }


    /**
     * 把String转换成double，空字符串和"."的都转换成0
     *
     * @param str
     * @return
     */
    private Double stringToDouble(String str) {
        // Same mapping, returned as a number: "2.50" gives 2.5, while "" or "." gives 0.
        return TextUtils.isEmpty(str) ? 0 : str.equals(".") ? 0 : Double.parseDouble(str);
    }


    /**
     * what 200 means the update succeeded; any other code carries an error message in obj, which
     * is shown while the screen stays open.
     */
    private Handler moidifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if (msg.what == 200) {
                Intent intent = new Intent();
                if (!isHttpModify) {
                    // In local mode the collected data goes back to the caller as the "data" extra
                    // instead of being saved on the server.
                    intent.putExtra("data", data);
                    ToastUtils.toastShort("填写成功");
                } else {
                    ToastUtils.toastShort("修改成功");
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };

    /**
     * Handles the initial query: it dismisses the dialog, then either fills the form or shows the
     * error text in tv_error, which was made visible before the request.
     */
    private Handler transferBranchshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if (msg.what == 200) {
                viewHelp.setVisibility("tv_error", View.GONE);
                QueryUnloadBranchsAndCharge item = (QueryUnloadBranchsAndCharge) msg.obj;
                // The time is only filled while the time row is shown, that is, when isHttpModify
                // is false.
                if (viewHelp.getVisibility("rl_time") == View.VISIBLE) {
                    // loadTime is parsed as epoch milliseconds; when it is null the current time
                    // is used, so the row never shows an empty time.
                    time = item.loadTime == null ? new Date().getTime() + "" : item.loadTime;
                    Date loadDate = new Date(Long.parseLong(time));
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(loadDate);
                    viewHelp.setText("tv_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(loadDate));
                }
                viewHelp.setEdittextText("et_remark", item.remark);
                viewHelp.setEdittextText("et_total_amount", item.totalFreight);
                viewHelp.setEdittextText("et_vehicle_weight", item.spotPayment);
                viewHelp.setEdittextText("et_pay_back", item.backPayment);
                viewHelp.setEdittextText("et_to_pay", item.arrivalPayment);
                viewHelp.setEdittextText("et_owed", item.arrearagePayment);
                viewHelp.setEdittextText("et_self_closing", item.selfReceive);
                viewHelp.setEdittextText("et_stevedoring", item.departLoadingCharge);
                viewHelp.setEdittextText("et_other", item.departOtherCharge);

                // Each response appends rows, and only the single request made in bindData leads
                // here, so the rows appear once.
                for (int i = 0; i < item.unloadBranchs.size(); i++) {
                    setUnloadBranchs(item.unloadBranchs.get(i));
                }
            } else {
                viewHelp.setText("tv_error", (String) msg.obj);
            }
        }
    };

    /**
     * Applies recalculated fees on what 200 and ignores other codes without a message; the focus
     * listener also uses it to post its cursor task on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {// 填充计算后的各项费用
                CalculateLoadCharge item = (CalculateLoadCharge) msg.obj;
                viewHelp.setEdittextText("et_pay_back", item.backPayment);
                viewHelp.setEdittextText("et_vehicle_weight", item.spotPayment);
                viewHelp.setText("tv_spot_payment", item.spotPaymentOilCardMoney);
                viewHelp.setEdittextText("et_to_pay", item.arrivalPayment);
                viewHelp.setText("tv_pay_back_oil_card", item.backPaymentOilCardMoney);
                viewHelp.setEdittextText("et_owed", item.arrearagePayment);
                viewHelp.setEdittextText("et_self_closing", item.selfReceive);
                viewHelp.setEdittextText("et_stevedoring", item.departLoadingCharge);
                viewHelp.setEdittextText("et_other", item.departOtherCharge);
            }
        }
    };

    /**
     * 监听网点文本框的内容变化
     */
    private TextWatcher branchsTextWatcher;
    /**
     * Assigned in bindData before the query is sent, so it is set by the time setUnloadBranchs
     * attaches it to branch rows.
     */
    private TextView.OnEditorActionListener onEditorActionListener;
}
