/*
 * Drives a loading form where the user picks a vehicle, a driver, loading charge details and
 * waybills, then saves. bindData seeds state from the launching intent, and each row click opens a
 * picker with startActivityForResult. onActivityResult stores the returned object, marks that row
 * done and recomputes whether the save button is enabled. vehicleInfo, driverInfo, loadChargeInfo,
 * loadId and waybillNum are the shared state every step reads. Saving either creates a new load or
 * updates the existing loadId through WayBillManager, which reports back through handler.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.CalculateLoadCharge;
import com.velrevex.special_route.entity.DriverResponse;
import com.velrevex.special_route.entity.TruckResponse;
import com.velrevex.special_route.view.base.BaseActivity;

import java.util.List;

/**
 * 车辆装车 信息填写的界面
 */

public class VehicleLoadedActivity extends BaseActivity {

    @Bind(R.id.v_vehicle) View v_vehicle;       //车辆line
    @Bind(R.id.iv_vehicle) ImageView iv_vehicle;    //车辆imageView
    @Bind(R.id.tv_vehicle) TextView tv_vehicle;     //车辆textInfo

    @Bind(R.id.v_driver) View v_driver;       //司机line
    @Bind(R.id.iv_driver) ImageView iv_driver;    //司机imageView
    @Bind(R.id.tv_driver) TextView tv_driver;     //司机textInfo

    @Bind(R.id.tv_waybill) TextView     tv_waybill;                          //已装运单数

    @Bind(R.id.v_info) View v_info;       //line
    @Bind(R.id.iv_info) ImageView iv_info;    //装车费用
    @Bind(R.id.tv_info) TextView  tv_info;    //装车费用填写提示

    @Bind(R.id.btn_preservation) Button btn_preservation;       //保存

    @Bind(R.id.v_waybill) View v_waybill;       //运单line
    @Bind(R.id.iv_waybill) ImageView iv_waybill;    //运单

    @Bind(R.id.iv_one_5) ImageView     iv_one_5;                     //1/5

    /**
     * The request codes are distinct so onActivityResult can tell which picker a result came from.
     */
    private static final int START_SELECT_VEHICLE  = 10066;
    private static final int START_SELECT_DRIVER   = 10067;
    private static final int START_SELECT_INFO     = 10068;
    private static final int START_SELECT_WAYBILL  = 10069;

    private DriverResponse driverInfo;          //司机信息
    private TruckResponse  vehicleInfo;         //车辆信息
    private String startBranchId;               //始发网点id
    private String driverId;                //司机ID
    private String truckId;                 //车辆ID
    private String loadId;                  //已经存在的装载数据Id
    private String ids;
    private LoadingDialog dialog;               //提示框
    private CalculateLoadCharge loadChargeInfo; //装车信息
    /**
     * Used only by countStr, where it holds the running count across recursive calls.
     */
    private int counter = 0;                    //子串出现次数计数器
    /**
     * bindData replaces this with the intent's waybillNum extra, which may leave it null, and
     * picker results replace it later; onActivityResult compares it with the returned count to
     * detect newly loaded waybills.
     */
    private String waybillNum = "0";                    // 已装运单数
    /**
     * Read from the "isSelectWaybill" extra. When true, the waybill row is selectable, iv_one_5 is
     * shown, and the info row edits an existing load instead of opening the plain charge form.
     */
    private  boolean isNoSelectWaybill = false;        //是否可选择运单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_loaded);
        // Binding must run before bindData, since the views are null until bound. Binding also
        // sets click listeners, which makes the views clickable, so bindData's later
        // setbtn_preservation call has to come after it.
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        startBranchId = getIntent().getStringExtra("startBranchId");
        loadId  =getIntent().getStringExtra("loadId");
        isNoSelectWaybill = getIntent().getBooleanExtra("isSelectWaybill", false);
        // Without an existing load the charge row starts greyed out, and in waybill-selecting mode
        // the waybill row and its count are reset as well.
        if (TextUtils.isEmpty(loadId)) {
            v_info.setBackgroundColor(Color.parseColor("#C8C8C8"));
            iv_info.setImageResource(R.mipmap.vehicle_loaded_false);
            if (isNoSelectWaybill){
                tv_waybill.setText("");
                v_waybill.setBackgroundColor(Color.parseColor("#C8C8C8"));
                iv_waybill.setImageResource(R.mipmap.vehicle_loaded_false);
            }
        }

        //设置的司机数据
        driverId = getIntent().getStringExtra("driverId");
        if (!TextUtils.isEmpty(driverId)) {
            // The driver is rebuilt from only the id and name passed in, so only those two fields
            // are set on it.
            driverInfo = new DriverResponse(driverId, getIntent().getStringExtra("realname"));
            setIvAndLineBg(v_driver, iv_driver);
            tv_driver.setText(driverInfo.realname);
        }

        //设置车辆数据
        truckId = getIntent().getStringExtra("truckId");
        if (!TextUtils.isEmpty(truckId)) {
            vehicleInfo = new TruckResponse(truckId, getIntent().getStringExtra("plateNumber"));
            setIvAndLineBg(v_vehicle, iv_vehicle);
            tv_vehicle.setText(vehicleInfo.plateNumber);
            // A preset truck also marks the charge row done and clears its hint text.
            tv_info.setText("");
            setIvAndLineBg(v_info, iv_info);
            btn_preservation.setClickable(true);
            btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_true);
        }

        dialog = new LoadingDialog(this, "装车中...");

        // The save button starts in the state setbtn_preservation gives it, which also runs after
        // every OK result.
        setbtn_preservation();
        if (isNoSelectWaybill){
            iv_one_5.setVisibility(View.VISIBLE);
        }

        waybillNum = getIntent().getStringExtra("waybillNum");
        // A passed count wins. Otherwise the count comes from the comma-separated ids: "a,b,c" has
        // two commas, so countStr returns 2, and 2 + 1 is added as ints before the text is
        // appended, showing "3单".
        if (TextUtils.isEmpty(waybillNum)){
            ids = getIntent().getStringExtra("ids");
            if (!TextUtils.isEmpty(ids)) {
                tv_waybill.setText(countStr(ids, ",") + 1 + "单");
            }
        }else {
            tv_waybill.setText(waybillNum+ "单");
        }
    }

    @Override
    protected void bindEvents() {

    }

    /**
     * 选择车辆
     */
    @OnClick(R.id.rl_vehicle)
    public void rl_vehicle() {
        // The current driver id, or an empty string if none is chosen, goes along with the branch
        // so the vehicle picker gets both; rl_driver does the same the other way round.
        startActivityForResult(new Intent(context, SelectVehicleActivity.class)
                .putExtra("startBranchId", startBranchId)
                .putExtra("driverId", driverInfo == null ? "" : driverInfo.id),
                START_SELECT_VEHICLE);
    }

    /**
     * 选择司机
     */
    @OnClick(R.id.rl_driver)
    public void rl_driver() {
        startActivityForResult(new Intent(context, SelectDriverActivity.class)
                .putExtra("startBranchId", startBranchId)
                .putExtra("truckId", vehicleInfo == null ? "" : vehicleInfo.id),
                START_SELECT_DRIVER);

    }

    /**
     * 装车信息
     */
    @OnClick(R.id.rl_info)
    public void rl_info() {
        // Outside waybill-selecting mode the charge form gets the ids and any charge info already
        // filled in, which may be null the first time.
        if (!isNoSelectWaybill) {
            //装车信息界面。
            startActivityForResult(new Intent(context, LoadingInfoActivity.class)
                    .putExtra("ids", ids)
                    .putExtra("data",loadChargeInfo), //装车信息
                    START_SELECT_INFO);
        }else {
            if (!TextUtils.isEmpty(loadId)) {
                // This branch reads vehicleInfo.id and driverInfo.id, so both must be set whenever
                // loadId is non-empty here. They are set after a waybill pick, because rl_waybill
                // requires both before it opens the waybill screen.
                startActivityForResult(new Intent(context, ModifyLoadingInfoActivity.class)
                        .putExtra("loadId", loadId)
                        .putExtra("vehicleInfo", vehicleInfo.id)
                        .putExtra("driverInfo", driverInfo.id)
                        .putExtra("data", loadChargeInfo), //装车信息
                        START_SELECT_INFO);
            }else {
                ToastUtils.toastShort("请先选择装载运单");
            }
        }
    }

    /**
     * 装车运单
     */
    @OnClick(R.id.rl_waybill)
    public void rl_waybill() {
        // Does nothing outside waybill-selecting mode. Otherwise it forces vehicle selection and
        // then driver selection, opening that picker and showing a toast, before the waybill
        // screen can open.
        if (isNoSelectWaybill) {
            if (vehicleInfo == null) {
                rl_vehicle();
                ToastUtils.toastShort("请先选择车辆");
            } else if (driverInfo == null) {
                rl_driver();
                ToastUtils.toastShort("请先选择司机");
            } else {
                // The current loadId and waybillNum are sent so that onActivityResult can compare
                // the result against them.
                startActivityForResult(new Intent(context, LoadWaybillActivity.class)
                        .putExtra("loadId", loadId)
                        .putExtra("Branch", getIntent().getSerializableExtra("Branch"))
                        .putExtra("driverId", driverInfo.id)
                        .putExtra("truckId", vehicleInfo.id)
                        .putExtra("waybillNum", waybillNum),
                        START_SELECT_WAYBILL);
            }
        }
    }

    //统计子串出现的次数
    public int countStr(String fullStr, String str) {
        // Each call finds the first separator, bumps counter and recurses on the text after it.
        // "a,b,c" with "," gives calls on "a,b,c", "b,c" and "c", and counter ends at 2. A string
        // without the separator returns 0 directly, and the value returned is the counter field,
        // not the inner call's result.
        if (fullStr.indexOf(str) != -1 && fullStr.indexOf(str) != -1) {
            counter++;
            String content = fullStr.substring(fullStr.indexOf(str) + str.length());
            countStr(content, str);
            return counter;
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing, not even the save button state; on OK, each case reads
        // its extras from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择车辆
                case START_SELECT_VEHICLE:
                    vehicleInfo = (TruckResponse) data.getSerializableExtra("data");
                    setIvAndLineBg(v_vehicle, iv_vehicle);
                    tv_vehicle.setText(vehicleInfo.plateNumber);
                    break;

                //选择司机
                case START_SELECT_DRIVER:
                    driverInfo = (DriverResponse) data.getSerializableExtra("data");
                    setIvAndLineBg(v_driver, iv_driver);
                    tv_driver.setText(driverInfo.realname);
                    break;

                //装车信息
                case START_SELECT_INFO:
                    loadChargeInfo = (CalculateLoadCharge) data.getSerializableExtra("data");
                    tv_info.setTextColor(Color.parseColor("#A1A1A1"));
                    tv_info.setText("已填写");
                    setIvAndLineBg(v_info, iv_info);
                    break;

                //选取运单
                case START_SELECT_WAYBILL:
                    // An empty loadId coming back means no load exists, so any charge info is
                    // dropped and the row reads "未填写". A different loadId or count also drops it,
                    // but shows a red prompt to re-confirm the charges.
                    if (TextUtils.isEmpty(data.getStringExtra("loadId"))){
                        loadChargeInfo = null;
                        tv_info.setText("未填写");
                        tv_info.setTextColor(Color.parseColor("#A1A1A1"));
                        v_info.setBackgroundColor(Color.parseColor("#C8C8C8"));
                        iv_info.setImageResource(R.mipmap.vehicle_loaded_false);
                    }else if (!TextUtils.equals(loadId, data.getStringExtra("loadId")) || !TextUtils.equals(waybillNum, data.getStringExtra("waybillNum"))){
                        loadChargeInfo = null;
                        tv_info.setText("已新装运单,请确认");
                        tv_info.setTextColor(Color.parseColor("#ff0000"));
                        v_info.setBackgroundColor(Color.parseColor("#C8C8C8"));
                        iv_info.setImageResource(R.mipmap.vehicle_loaded_false);
                    }

                    // This comparison must still see the old loadId and waybillNum, so they are
                    // overwritten only inside it. Example: old "A" with "3", returned "A" with "5"
                    // — the block above clears charges and shows the red prompt, then this block
                    // stores "5" and shows "5单".
                    if (!TextUtils.equals(loadId, data.getStringExtra("loadId")) || !TextUtils.equals(waybillNum, data.getStringExtra("waybillNum"))) {
                        loadId = data.getStringExtra("loadId");
                        waybillNum = data.getStringExtra("waybillNum");
                        if (TextUtils.isEmpty(loadId)) {
                            tv_waybill.setText("");
                            tv_info.setTextColor(Color.parseColor("#A1A1A1"));
                            v_waybill.setBackgroundColor(Color.parseColor("#C8C8C8"));
                            iv_waybill.setImageResource(R.mipmap.vehicle_loaded_false);
                        } else {
                            setIvAndLineBg(v_waybill, iv_waybill);
                            // A null count shows as "0单".
                            tv_waybill.setText((waybillNum == null ? 0 : waybillNum) + "单");
                        }
                    }
                    break;

                default:
                    break;
            }
            // Runs after every OK result, so clearing loadChargeInfo above disables saving unless
            // a non-empty loadId remains.
            setbtn_preservation();
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.btn_preservation)
    public void btn_preservation() {
        // An empty loadId creates a new load with the branch, truck, driver, charges and the
        // intent's "waybills" list. Otherwise the existing load is updated with only the truck and
        // driver. Both paths read vehicleInfo and driverInfo, and setbtn_preservation keeps the
        // button unclickable while either is missing.
        dialog.show();
        if (TextUtils.isEmpty(loadId)) {
            WayBillManager.getInstance().httpSaveLoad(context, null, loadId, getIntent().getStringExtra("startBranchId"), vehicleInfo.id, driverInfo.id, loadChargeInfo, (List) getIntent().getCharSequenceArrayListExtra("waybills"), handler);
        } else {
            WayBillManager.getInstance().httpupdateLoadInfo(context, loadId , vehicleInfo.id, driverInfo.id, handler);
        }
    }

    private void setbtn_preservation() {
        // Saving needs both a vehicle and a driver, plus either filled charges or an existing
        // load. For example, with vehicle and driver set, loadChargeInfo null but loadId "A" still
        // enables saving.
        if (vehicleInfo != null && driverInfo != null && (loadChargeInfo != null || !TextUtils.isEmpty(loadId))) {
            btn_preservation.setClickable(true);
            btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_true);
        } else {
            btn_preservation.setClickable(false);
            btn_preservation.setBackgroundResource(R.drawable.btn_vehicle_loaded_false);
        }
    }

    private void setIvAndLineBg(View v, ImageView iv) {
        // Marks a row as done with the blue line and the filled icon; rows are reset elsewhere
        // with grey "#C8C8C8" and the false icon.
        v.setBackgroundColor(Color.parseColor("#1B9FFF"));
        iv.setImageResource(R.mipmap.vehicle_loaded_true);
    }

    /**
     * Created with no looper argument, so messages arrive on the looper of the thread that
     * constructs the activity. A what of 200 means the save worked, and the screen closes with
     * RESULT_OK. Any other value shows obj as a toast and keeps the form open, with the dialog
     * dismissed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            if (msg.what == 200) {
                setResult(RESULT_OK);
                ToastUtils.toastShort("装车成功");
                finish();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };
}
