/*
 * Adds a new company driver, or edits an existing one when a DriverResponse comes in the "data"
 * extra. A shared TextWatcher enables the save button only while name, phone, licence and
 * qualification number are all filled. Saving copies the fields into strings and shows a loading
 * dialog. It then sends the fields with the truckId and startBranchId extras through
 * WayBillManager. The reply arrives at handler, which closes the dialog and either finishes the
 * screen or shows the error.
 */
package com.velrevex.special_route.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.DriverResponse;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

/**
 * 编辑司机信息
 */
public class AddDriverActivity extends BaseActivity {
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.et_driver_name)
    EditText et_driver_name;
    @Bind(R.id.et_driver_number)
    EditText et_driver_number;
    @Bind(R.id.et_driver_license)
    EditText et_driver_license;
    @Bind(R.id.et_id)
    EditText et_qualificationCertNo;
    @Bind(R.id.et_remark)
    EditText et_remark;
    @Bind(R.id.btn_preservation)
    Button btn_preservation;
    @Bind(R.id.iv_male)
    public ImageView iv_male;
    @Bind(R.id.iv_female)
    public ImageView iv_female;
    /**
     * sex holds "1" for male and "2" for female, starting as male; id stays null for a new driver
     * and is set only in edit mode.
     */
    private String id, realname, sex = "1", phoneNumber, qualificationCertNo, driverLicenseNo;
    private DriverResponse data;
    private String remark;
    private LoadingDialog dialog;
    private View.OnFocusChangeListener clickEdittextlistener;
    private EditText clickEdittext;
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        // Installed only in edit mode, where fields start filled; it moves the caret to the end
        // when a filled field gains focus.
        clickEdittextlistener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText e_v = (EditText) v;
                    // clickEdittext remembers the last focused field, so focusing the same field
                    // again leaves the caret where the user put it.
                    if (clickEdittext != e_v) {
                        clickEdittext = e_v;
                        if (!TextUtils.isEmpty(clickEdittext.getText().toString())) {
                            // Posted with a 1 ms delay instead of run inline, so the caret is
                            // checked after the focus change has finished; it moves only if it
                            // still sits at position 0.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (clickEdittext.getSelectionStart() == 0)
                                        clickEdittext.setSelection(clickEdittext.getText().toString().length());
                                }
                            }, 1);

                        }
                    }
                }
            }
        };
        dialog = new LoadingDialog(this, "添加中...");
        // A present "data" extra switches the screen into edit mode further down.
        data = (DriverResponse) getIntent().getSerializableExtra("data");
        // The button starts disabled, and only textWatcher or edit mode enables it.
        btn_preservation.setClickable(false);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remark field is optional and not checked; for example, a filled name with an
                // empty licence keeps the button disabled and shows the false background.
                if (!TextUtils.isEmpty(et_qualificationCertNo.getText().toString())
                        && !TextUtils.isEmpty(et_driver_license.getText().toString())
                        && !TextUtils.isEmpty(et_driver_number.getText().toString())
                        && !TextUtils.isEmpty(et_driver_name.getText().toString())) {
                    btn_preservation.setClickable(true);
                    btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_true);
                } else {
                    btn_preservation.setClickable(false);
                    btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_false);
                }
            }
        };
        et_driver_name.addTextChangedListener(textWatcher);
        et_driver_number.addTextChangedListener(textWatcher);
        et_qualificationCertNo.addTextChangedListener(textWatcher);
        et_driver_license.addTextChangedListener(textWatcher);
        // With no "data" extra the screen stays in add mode, with its default title and the
        // "adding" dialog text.
        if (data != null) {
            setModifyUI();
        }
    }

    @Override
    protected void bindEvents() {
    }

    @OnClick({R.id.iv_male, R.id.iv_female, R.id.tv_male, R.id.tv_female})
    public void setSex(View v) {
        // The icon and the label of each option both select that option: iv_male or tv_male
        // highlights iv_male, and every other id highlights iv_female.
        setSex(v.getId() == R.id.iv_male || v.getId() == R.id.tv_male ? iv_male : iv_female);
        switch (v.getId()) {
            case R.id.iv_male:
            case R.id.tv_male:
                sex = "1";
                break;
            case R.id.iv_female:
            case R.id.tv_female:
                sex = "2";

                break;
        }

    }


    /**
     * Both icons are reset before one is highlighted, so exactly one option shows as chosen.
     */
    private void setSex(ImageView v) {
        iv_male.setImageResource(R.mipmap.add_vehicle_false);
        iv_female.setImageResource(R.mipmap.add_vehicle_false);
        v.setImageResource(R.mipmap.add_vehicle_true);
    }

    private void setModifyUI() {//设置焦点监听
        et_driver_name.setOnFocusChangeListener(clickEdittextlistener);
        et_driver_number.setOnFocusChangeListener(clickEdittextlistener);
        et_driver_license.setOnFocusChangeListener(clickEdittextlistener);
        et_qualificationCertNo.setOnFocusChangeListener(clickEdittextlistener);
        et_remark.setOnFocusChangeListener(clickEdittextlistener);
        titleView.setTitleContent("修改司机");
        dialog.setText("修改中...");
        id = data.id;
        et_driver_name.setText(data.realname);
        et_driver_number.setText(data.phoneNumber);
        et_driver_license.setText(data.driverLicenseNo);
        et_qualificationCertNo.setText(data.qualificationCertNo);
        et_remark.setText(data.remark);
        // Enabling here is provisional: the afterTextChanged call below disables the button again
        // if a required field came in empty.
        btn_preservation.setClickable(true);
        // A missing or empty sex in the loaded record is treated as male; any value other than "1"
        // is treated as female.
        if (TextUtils.isEmpty(data.sex) || TextUtils.equals("1", data.sex)) {
            sex = "1";
            setSex(iv_male);
        } else {
            sex = "2";
            setSex(iv_female);
        }
        // The argument is not used by the watcher; the call re-checks all four required fields
        // after they have been filled.
        textWatcher.afterTextChanged(et_driver_name.getText());
    }


    @OnClick(R.id.btn_preservation)
    public void preservation() {
        // The field values must be copied before the request, because the request reads the copied
        // strings, not the views.
        setData();
        dialog.show();
        // id is null when adding, which is how the request is sent as a new driver rather than an
        // update.
        WayBillManager.getInstance().httpSaveCompanyDriver(context,
                id,
                getIntent().getStringExtra("truckId"),
                realname,
                phoneNumber,
                sex,
                qualificationCertNo,
                driverLicenseNo,
                remark,
                getIntent().getStringExtra("startBranchId"),
                handler);
    }

    private void setData() {
        realname = et_driver_name.getText().toString();
        phoneNumber = et_driver_number.getText().toString();
        qualificationCertNo = et_qualificationCertNo.getText().toString();
        driverLicenseNo = et_driver_license.getText().toString();
        remark = et_remark.getText().toString();
    }

    /**
     * Any reply closes the loading dialog first, whether the save worked or failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            // A what of 200 means success; any other reply is expected to carry an error message
            // String in obj.
            if (msg.what == 200) {
                String str = "添加成功";
                // A non-empty id means an edit, so only edits report RESULT_OK to the caller and
                // say "modified"; adding just shows "added" and finishes.
                if (!TextUtils.isEmpty(id)) {
                    setResult(RESULT_OK);
                    str = "修改成功";
                }
                ToastUtils.toastShort(str);
                finish();
            } else
                ToastUtils.toastShort((String) msg.obj);
        }
    };
}
