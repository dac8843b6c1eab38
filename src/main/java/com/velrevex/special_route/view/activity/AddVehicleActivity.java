/*
 * Lets the user enter a new vehicle, or edit one passed in as a TruckResponse under "data", and
 * sends it to the server. Dictionary lists loaded at construction supply the default codes and the
 * choices shown in action sheets. The picker listeners and the ownership icons update the selected
 * code fields, while setData copies the text fields just before preservation calls
 * WayBillManager.httpSaveCompanyTruck. The result comes back through handler, which closes the
 * loading dialog and either finishes or shows the returned message. In edit mode setModifyUI
 * prefills the form and stores the vehicle's id.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.update.ActionSheetDialog;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.DictionaryInfo;
import com.velrevex.special_route.entity.TruckResponse;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.EditInputFilter;
import com.velrevex.special_route.view.widget.TitleView;

import java.util.List;

public class AddVehicleActivity extends BaseActivity {

    @Bind({R.id.titleView})
    TitleView titleView;
    @Bind({R.id.et_license_plate_number})
    EditText et_license_plate_number;
    @Bind({R.id.et_the_owner})
    EditText et_the_owner;
    @Bind({R.id.tv_vehicle_name})
    TextView tv_vehicle_name;
    @Bind({R.id.iv_have})
    ImageView iv_have;
    @Bind({R.id.iv_transfer})
    ImageView iv_transfer;
    @Bind({R.id.et_vehicle_lenght})
    EditText et_vehicle_lenght;
    @Bind({R.id.et_vehicle_weight})
    EditText et_vehicle_weight;
    @Bind({R.id.et_remark})
    EditText et_remark;
    @Bind({R.id.tv_have})
    TextView tv_have;
    @Bind({R.id.tv_transfer})
    TextView tv_transfer;
    @Bind({R.id.btn_preservation})
    Button btn_preservation;

    @Bind({R.id.tv_vehicle_license_plate_color})
    TextView tv_vehicle_license_plate_color;
    @Bind({R.id.tv_vehicle_license_plate_type})
    TextView tv_vehicle_license_plate_type;
    @Bind({R.id.et_vehicle_maximum_weight})
    TextView et_vehicle_maximum_weight;
    @Bind({R.id.et_optCertNo})
    EditText et_optCertNo;
    @Bind({R.id.et_taxpayerIdNo})
    EditText et_taxpayerIdNo;

    /**
     * Dictionary lists are read from LocalDataManager by key when the activity object is
     * constructed. Each entry's text is what the screen shows, and its value is the code that gets
     * sent.
     */
    private List<DictionaryInfo> truck_own_type = LocalDataManager.getInstance().getDictionaryList("truck_own_type");
    private List<DictionaryInfo> truck_type = LocalDataManager.getInstance().getDictionaryList("vehicle_classification_code");
    private List<DictionaryInfo> license_plate_type_code = LocalDataManager.getInstance().getDictionaryList("license_plate_type_code");
    private List<DictionaryInfo> vehicle_license_plate_color = LocalDataManager.getInstance().getDictionaryList("vehicle_license_plate_color");

    /**
     * Each selected code starts at the first dictionary entry, so every one of these lists must be
     * non-empty or constructing the activity throws. bindData also reads truck_own_type.get(1), so
     * that list needs two entries.
     */
    private String truckType = truck_type.get(0).getValue();

    private String truckOwnType = truck_own_type.get(0).getValue();

    private String plateColor = vehicle_license_plate_color.get(0).getValue();
    private String plateType = license_plate_type_code.get(0).getValue();

    /**
     * These hold the form text. Only setData fills them, right before preservation sends them.
     */
    private String plateNumber;
    private String owner;
    private String lenght;
    private String loadWeight;
    private String remark;
    /**
     * Stays null for a new vehicle and is copied from data in edit mode. The handler treats a
     * non-empty id as an edit.
     */
    private String id;
    private String fullLoadWeight;
    private String optCertNo;
    private String taxpayerIdNo;
    private TruckResponse data;
    private LoadingDialog dialog;

    private ActionSheetDialog actionSheetDialog;

    private ActionSheetDialog.OnSheetItemClickListener listener;
    private ActionSheetDialog.OnSheetItemClickListener license_plate_color_listener;
    private ActionSheetDialog.OnSheetItemClickListener plate_type_listener;

    /**
     * Receives the save result. A what of 200 means success. Any other value shows msg.obj as a
     * toast, so that object must be a String. Runnables posted by the focus listener run directly
     * and never reach handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            if (msg.what == 200) {
                String toast = "添加成功";
                // Only an edit reports RESULT_OK to the caller; adding finishes without setting a
                // result.
                if (!TextUtils.isEmpty(id)) {
                    setResult(RESULT_OK);
                    toast = "修改成功";
                }
                ToastUtils.toastShort(toast);
                finish();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindData must run before bindEvents because it creates clickEdittextlistener, which
        // bindEvents attaches. Reversed, the fields would receive a null listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        // When a field with text gains focus, move the cursor to the end of its text
        clickEdittextlistener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText e_v = (EditText) v;
                    // Acts only when focus lands on a different field than last time, so
                    // refocusing the same field leaves its cursor alone.
                    if (clickEdittext != e_v) {
                        clickEdittext = e_v;
                        if (!TextUtils.isEmpty(clickEdittext.getText().toString())) {
                            // The check is deferred by 1 ms to a later pass of the message loop.
                            // It moves the cursor only if it is still at position 0.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (clickEdittext.getSelectionStart() == 0) {
                                        clickEdittext.setSelection(clickEdittext.getText().toString().length());
                                    }
                                }
                            }, 1L);
                        }
                    }
                }
            }
        };

        et_vehicle_lenght.setFilters(new InputFilter[]{new EditInputFilter()});
        et_vehicle_weight.setFilters(new InputFilter[]{new EditInputFilter()});

        dialog = new LoadingDialog(this, "添加中...");
        Intent intent = getIntent();
        data = (TruckResponse) intent.getSerializableExtra("data");
        // Save starts disabled until the text watcher sees every required field filled, or until
        // setModifyUI enables it for an edit.
        btn_preservation.setClickable(false);
        tv_vehicle_name.setText(truck_type.get(0).getText());
        tv_vehicle_license_plate_color.setText(vehicle_license_plate_color.get(0).getText());
        tv_have.setText(truck_own_type.get(0).getText());
        tv_transfer.setText(truck_own_type.get(1).getText());
        // Sheet items are numbered from 1
        listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // For example, tapping the third item gives which = 3 and selects entry 2.
                int i = which - 1;
                // The finished sheet is dropped; each tap on a row builds a new one.
                actionSheetDialog = null;
                tv_vehicle_name.setText(truck_type.get(i).getText());
                truckType = truck_type.get(i).getValue();
            }
        };
        license_plate_color_listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                int i = which - 1;
                actionSheetDialog = null;
                tv_vehicle_license_plate_color.setText(vehicle_license_plate_color.get(i).getText());
                plateColor = vehicle_license_plate_color.get(i).getValue();
            }
        };
        plate_type_listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                int i = which - 1;
                actionSheetDialog = null;
                tv_vehicle_license_plate_type.setText(license_plate_type_code.get(i).getText());
                plateType = license_plate_type_code.get(i).getValue();
            }
        };
        // Runs last so the stored vehicle overwrites the defaults set above.
        if (data != null) {
            setModifyUI();
        }
    }

    /**
     * Plate type and colour codes are copied as they are. The truck type code is found by matching
     * the display name against truck_type; with no match, truckType keeps the first entry's value.
     */
    private void setModifyUI() {
        titleView.setTitleContent("修改车辆");
        dialog.setText("修改中...");
        id = data.id;
        et_taxpayerIdNo.setText(data.taxpayerIdNo);
        et_optCertNo.setText(data.optCertNo);
        et_vehicle_maximum_weight.setText(data.fullLoadWeight);
        et_license_plate_number.setText(data.plateNumber);
        et_the_owner.setText(data.owner);
        tv_vehicle_name.setText(data.truckTypeName);
        plateType = data.plateType;
        plateColor = data.plateColor;
        tv_vehicle_license_plate_color.setText(data.plateColorName);
        tv_vehicle_license_plate_type.setText(data.plateTypeName);
        for (int i = 0; i < truck_type.size(); i++) {
            if (truck_type.get(i).getText().equals(data.truckTypeName)) {
                truckType = truck_type.get(i).getValue();
                break;
            }
        }
        // Ownership switches to the second option only when the stored name equals its text;
        // otherwise the first option stays. Calling have_transfer updates both the icons and
        // truckOwnType.
        if (truck_own_type.get(1).getText().equals(data.truckOwnTypeName)) {
            have_transfer(iv_transfer);
        }
        et_vehicle_lenght.setText(data.length);
        et_vehicle_weight.setText(data.loadWeight);
        et_remark.setText(data.remark);

        // The text watchers are attached later, in bindEvents, so the setText calls above do not
        // update the button; it is enabled here directly.
        btn_preservation.setClickable(true);
        btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_true);
    }

    /**
     * Remembers the last field that gained focus, so the cursor move happens once per switch
     * between fields.
     */
    private EditText clickEdittext;
    private View.OnFocusChangeListener clickEdittextlistener;

    @Override
    protected void bindEvents() {
        // Only these five fields get the cursor behaviour; optCertNo, taxpayerIdNo and maximum
        // weight do not.
        et_license_plate_number.setOnFocusChangeListener(clickEdittextlistener);
        et_the_owner.setOnFocusChangeListener(clickEdittextlistener);
        et_vehicle_lenght.setOnFocusChangeListener(clickEdittextlistener);
        et_vehicle_weight.setOnFocusChangeListener(clickEdittextlistener);
        et_remark.setOnFocusChangeListener(clickEdittextlistener);
        // One watcher serves four fields and rechecks all four on every change, whichever field
        // changed. Owner, optCertNo, maximum weight and plate number are required; length, weight,
        // remark and taxpayerIdNo may stay empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_the_owner.getText().toString())
                        && !TextUtils.isEmpty(et_optCertNo.getText().toString())
                        && !TextUtils.isEmpty(et_vehicle_maximum_weight.getText().toString())
                        && !TextUtils.isEmpty(et_license_plate_number.getText().toString())) {
                    btn_preservation.setClickable(true);
                    btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_true);
                } else {
                    btn_preservation.setClickable(false);
                    btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_false);
                }
            }
        };
        et_the_owner.addTextChangedListener(textWatcher);
        et_optCertNo.addTextChangedListener(textWatcher);
        et_vehicle_maximum_weight.addTextChangedListener(textWatcher);
        et_license_plate_number.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.btn_preservation)
    public void preservation() {
        // setData must run first so the request carries the current text, and the dialog stays up
        // until handler gets the result. driverId and startBranchId come from the launching intent
        // and are null if it lacks them. All arguments are strings passed by position, so their
        // order must match httpSaveCompanyTruck's parameters; a swap would still compile.
        setData();
        dialog.show();
        WayBillManager.getInstance().httpSaveCompanyTruck(context, id,
                getIntent().getStringExtra("driverId"),
                plateType,
                plateColor,
                optCertNo,
                fullLoadWeight,
                taxpayerIdNo,
                plateNumber,
                owner,
                truckType,
                truckOwnType,
                lenght,
                loadWeight,
                remark,
                getIntent().getStringExtra("startBranchId"),
                handler);
    }

    @OnClick(R.id.rl_vehicle_type)
    public void rl_vehicle_type() {
        // A fresh sheet is built on each tap, with one item per entry in list order, so item n
        // maps back to entry n - 1 in the listener.
        actionSheetDialog = new ActionSheetDialog(this).builder();
        for (int i = 0; i < truck_type.size(); i++) {
            actionSheetDialog.addSheetItem(truck_type.get(i).getText(),
                    ActionSheetDialog.SheetItemColor.Blue, listener);
        }
        actionSheetDialog.show();
    }

    @OnClick(R.id.rl_vehicle_license_plate_color)
    public void rl_vehicle_license_plate_color() {
        // Same pattern as rl_vehicle_type, using the plate colour list and
        // license_plate_color_listener.
        actionSheetDialog = new ActionSheetDialog(this).builder();
        for (int i = 0; i < vehicle_license_plate_color.size(); i++) {
            actionSheetDialog.addSheetItem(vehicle_license_plate_color.get(i).getText(),
                    ActionSheetDialog.SheetItemColor.Blue, license_plate_color_listener);
        }
        actionSheetDialog.show();
    }

    @OnClick(R.id.rl_vehicle_license_plate_type)
    public void rl_vehicle_license_plate_type() {
        actionSheetDialog = new ActionSheetDialog(this).builder();
        for (int i = 0; i < license_plate_type_code.size(); i++) {
            actionSheetDialog.addSheetItem(license_plate_type_code.get(i).getText(),
                    ActionSheetDialog.SheetItemColor.Blue, plate_type_listener);
        }
        actionSheetDialog.show();
    }

    @OnClick({R.id.iv_have, R.id.iv_transfer})
    public void have_transfer(View view) {
        // Both icons are reset first and then only the tapped one is marked, so the pair acts like
        // two radio buttons. truckOwnType takes the first or second dictionary value to match. Any
        // other view id leaves both icons cleared and truckOwnType unchanged.
        iv_have.setImageResource(R.mipmap.add_vehicle_false);
        iv_transfer.setImageResource(R.mipmap.add_vehicle_false);
        switch (view.getId()) {
            case R.id.iv_have:
                iv_have.setImageResource(R.mipmap.add_vehicle_true);
                truckOwnType = truck_own_type.get(0).getValue();
                break;
            case R.id.iv_transfer:
                iv_transfer.setImageResource(R.mipmap.add_vehicle_true);
                truckOwnType = truck_own_type.get(1).getValue();
                break;
        }
    }

    private void setData() {
        // Empty fields become empty strings, not null, so the request carries a value for each of
        // them.
        plateNumber = et_license_plate_number.getText().toString();
        owner = et_the_owner.getText().toString();
        lenght = et_vehicle_lenght.getText().toString();
        loadWeight = et_vehicle_weight.getText().toString();
        remark = et_remark.getText().toString();
        fullLoadWeight = et_vehicle_maximum_weight.getText().toString();
        optCertNo = et_optCertNo.getText().toString();
        taxpayerIdNo = et_taxpayerIdNo.getText().toString();
    }
}
