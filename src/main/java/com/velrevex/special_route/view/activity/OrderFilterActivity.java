/*
 * Provides a filter form for an order list. It opens pre-filled from intent extras, and lets the
 * user pick a start and end date through one shared date picker and an origin and transfer branch
 * through one shared popup. On completion it returns every value in a result intent under the same
 * keys it reads. bindData must run before bindEvents, because it creates the picker and popup that
 * bindEvents attaches listeners to.
 */
package com.velrevex.special_route.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.pickerview.TimePickerView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.SelectBranchPop;

import java.util.Date;

public class OrderFilterActivity extends BaseActivity {

    /**
     * The KEY_ constants name the extras that bindData reads and onClickComplete writes, so an
     * intent built from a returned result reopens the form with the same filters.
     */
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    /**
     * Despite the name, the extra under this key carries a whole branch object as JSON, parsed in
     * bindData and serialized in onClickComplete; the transfer key below works the same way.
     */
    public static final String KEY_COMPANY_BRANCH_ID="companyBranchId";//始发网点
    public static final String KEY_TRANSFER_BRANCH_ID="transferBranchId";//中转网点


    public static final String KEY_WAYBILL_NO="waybillNo";//运单号
    public static final String KEY_GOODS_NAME="goodsName";//货物
    public static final String KEY_CONSIGNEE_ADDRESS="consigneeAddress";//收货人地址
    public static final String KEY_SHIPPER="shipper";//发货人
    public static final String KEY_CONSIGNEE="consignee";//收货人


    @Bind(R.id.layout_all)
    LinearLayout layout_all;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @Bind(R.id.ll_end_time)
    LinearLayout ll_end_time;

    @Bind(R.id.tv_start_time)
    TextView mStartTimeTv;
    @Bind(R.id.tv_end_time)
    TextView mEndTimeTv;

    @Bind(R.id.tv_company_branch)
    TextView tv_company_branch;
    @Bind(R.id.tv_transfer_branch)
    TextView tv_transfer_branch;

    @Bind(R.id.tv_waybill_no)
    EditText tv_waybill_no;
    @Bind(R.id.tv_goods_name)
    EditText tv_goods_name;
    @Bind(R.id.tv_consignee_address)
    EditText tv_consignee_address;
    @Bind(R.id.tv_shipper)
    EditText tv_shipper;
    @Bind(R.id.tv_consignee)
    EditText tv_consignee;

    TimePickerView mTimePickerView;

    private int height;

    /**
     * Stays true only while every incoming filter extra other than the times is empty; bindData
     * uses it to decide whether to fill in the default one-week range.
     */
    private boolean isDefault=true;

    /**
     * Parsed dates used to compare start against end and to preselect the picker; null means that
     * side has no date.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Formatted dates returned by onClickComplete; empty after a rejected pick or a reset, and
     * null if never set.
     */
    private String startTime;
    private String endTime;

    /**
     * 0 while the picker edits the start date and 1 for the end date; set when a time row is
     * tapped and read when a date is chosen.
     */
    private int currentClickIndex = 0;

    private SelectBranchPop selectBranchPop;

    private BranchsPermission startBranchsPermission;
    private BranchsPermission endBranchsPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderfilter);
        // Order matters: bindData creates mTimePickerView and selectBranchPop, which bindEvents
        // then dereferences.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        // The time rows are made visible only when the caller passes true under "isShowTime";
        // otherwise they keep the visibility set in the layout.
        boolean isshowTime=getIntent().getBooleanExtra("isShowTime",false);
        if (isshowTime){
            ll_start_time.setVisibility(View.VISIBLE);
            ll_end_time.setVisibility(View.VISIBLE);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent data = getIntent();
        if (data != null) {
            String startaTime = data.getStringExtra(KEY_START_TIME);
            String endTime = data.getStringExtra(KEY_END_TIME);
            String companyBranchId=data.getStringExtra(KEY_COMPANY_BRANCH_ID);
            if (!TextUtils.isEmpty(companyBranchId)){
                isDefault=false;
                startBranchsPermission=JsonUtil.parseObject(companyBranchId,BranchsPermission.class);
                tv_company_branch.setText(startBranchsPermission.branchName);
            }
            String transferBranchId=data.getStringExtra(KEY_TRANSFER_BRANCH_ID);
            if (!TextUtils.isEmpty(transferBranchId)){
                isDefault=false;
                endBranchsPermission=JsonUtil.parseObject(transferBranchId,BranchsPermission.class);
                tv_transfer_branch.setText(endBranchsPermission.branchName);
            }
            String waybillNo=data.getStringExtra(KEY_WAYBILL_NO);
            if (!TextUtils.isEmpty(waybillNo))
                isDefault=false;
            // A missing text extra shows as an empty field, but only a non-empty one counts as a
            // filter for isDefault.
            tv_waybill_no.setText(waybillNo==null?"":waybillNo);

            String shipper=data.getStringExtra(KEY_SHIPPER);
            if (!TextUtils.isEmpty(shipper))
                isDefault=false;
            tv_shipper.setText(shipper==null?"":shipper);

            String consignee=data.getStringExtra(KEY_CONSIGNEE);
            if (!TextUtils.isEmpty(consignee))
                isDefault=false;
            tv_consignee.setText(consignee==null?"":consignee);

            String goodsName=data.getStringExtra(KEY_GOODS_NAME);
            if (!TextUtils.isEmpty(goodsName))
                isDefault=false;
            tv_goods_name.setText(goodsName==null?"":goodsName);

            String consigneeAddress=data.getStringExtra(KEY_CONSIGNEE_ADDRESS);
            if (!TextUtils.isEmpty(consigneeAddress))
                isDefault=false;
            tv_consignee_address.setText(consigneeAddress==null?"":consigneeAddress);

            // The one-week default applies only on a clean open, with no start or end time and no
            // other filter given. If other filters are present but no times, both dates and both
            // time strings stay null.
            if (TextUtils.isEmpty(startaTime)&&TextUtils.isEmpty(endTime)&&isDefault){
                //默认一个星期的时间
                Date curDate=new Date();

                // The offset is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int, so
                // subtracting it gives the same clock time seven days back.
                startDate=new Date(curDate.getTime()-7*24*60*60*1000);
                startaTime=DateTimeUtils.dateToString(startDate, DateTimeUtils.EnumDateFmt.yyyyMMdd);
                mStartTimeTv.setText(startaTime);
                startTime=startaTime;

                endDate=curDate;
                endTime=DateTimeUtils.dateToString(endDate, DateTimeUtils.EnumDateFmt.yyyyMMdd);
                mEndTimeTv.setText(endTime);
                // The this qualifier is needed because the local endTime shadows the field; the
                // start side avoids the clash by using a differently named local.
                this.endTime=endTime;
            }else{
                if(!TextUtils.isEmpty(startaTime)){
                    mStartTimeTv.setText(startaTime);
                    startDate=DateTimeUtils.getStringDate(startaTime);
                    startTime = startaTime;
                }
                if (!TextUtils.isEmpty(endTime)) {
                    mEndTimeTv.setText(endTime);
                    this.endTime = endTime;
                    endDate=DateTimeUtils.getStringDate(endTime);
                }
            }

        }

        selectBranchPop=new SelectBranchPop(this);
        //时间选择器
        mTimePickerView = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setCancelable(true);

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_waybill_no.getWindowToken(),0);
    }

    /**
     * 绑定事件
     */
    @Override
    protected void bindEvents() {
        super.bindEvents();
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                String timeStr = DateTimeUtils.dateToString(date, DateTimeUtils.EnumDateFmt.yyyyMMdd);
                // The new date is stored, then checked against the other side, where a negative
                // difference means the end comes before the start. For example, with an end set
                // and a start chosen three days after it, def is -259,200,000 ms, so a toast is
                // shown and only the start side is cleared back to its prompt while the end is
                // kept. With no end date the pick is accepted unchecked.
                if (currentClickIndex == 0) {
                    startDate=date;
                    if (startDate!=null&&endDate!=null){
                        long def = endDate.getTime() - startDate.getTime();
                        if (def<0){
                            ToastUtils.toastShort(context, "开始时间不能早于结束时间");
                            startDate=null;
                            mStartTimeTv.setText(getString(R.string.fiter_select_start_time));
                            startTime = "";
                            return;
                        }
                    }
                    mStartTimeTv.setText(timeStr);
                    startTime = timeStr;
                } else if (currentClickIndex == 1) {
                    endDate=date;
                    if (startDate!=null&&endDate!=null){
                        long def=endDate.getTime()-startDate.getTime();
                        if (def<0){
                            ToastUtils.toastShort(context, "结束时间不能晚于开始时间");
                            endDate=null;
                            mEndTimeTv.setText(getString(R.string.fiter_select_end_time));
                            endTime = "";
                            return;
                        }
                    }
                    mEndTimeTv.setText(timeStr);
                    endTime = timeStr;
                }
            }
        });
    // A state of 1 matches the value selectBranch passes for the origin row and sets the start
    // branch; any other state, such as the 2 passed for the transfer row, sets the transfer
    // branch.
    selectBranchPop.setOnItemClickSelectBranchListener(new SelectBranchPop.OnItemClickSelectBranchListener() {
        @Override
        public void OnClick(int state, BranchsPermission branchsPermission) {
            if (state==1){
                tv_company_branch.setText(branchsPermission.branchName);
                startBranchsPermission=branchsPermission;
            }else{
                tv_transfer_branch.setText(branchsPermission.branchName);
                endBranchsPermission=branchsPermission;
            }
        }
    });}

    /**
     * 点击选择开始或结束时间
     */
    @OnClick({R.id.ll_start_time,R.id.ll_end_time})
    public void onClickViews(View view) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);

        switch (view.getId()) {
            case R.id.ll_start_time:
                // The picker is preselected with this side's current Date, which is null after a
                // reset or a rejected pick; currentClickIndex tells the next onTimeSelect which
                // side to write.
                mTimePickerView.setTime(startDate);
                mTimePickerView.show();
                currentClickIndex = 0;
                break;
            case R.id.ll_end_time:
                mTimePickerView.setTime(endDate);
                mTimePickerView.show();
                currentClickIndex = 1;
                break;
        }
    }

    @OnClick({R.id.ll_company_branch,R.id.ll_transfer_branch})
    public void selectBranch(View v){
        if(v.getId()==R.id.ll_company_branch){
            selectBranchPop.showWindow(1);
        }else{
            selectBranchPop.showWindow(2);
        }
    }

    @OnClick(R.id.btn_complete)
    public void onClickComplete(View v){
        // Values are sent as they stand: a time may be empty or null, and a branch may be null
        // after a reset before it goes through JsonUtil. The text fields always yield strings,
        // empty when cleared.
        Intent i = new Intent();
        i.putExtra(KEY_START_TIME, startTime);
        i.putExtra(KEY_END_TIME, endTime);
        i.putExtra(KEY_COMPANY_BRANCH_ID, JsonUtil.toJson(startBranchsPermission));
        i.putExtra(KEY_TRANSFER_BRANCH_ID, JsonUtil.toJson(endBranchsPermission));

        i.putExtra(KEY_WAYBILL_NO,tv_waybill_no.getText().toString());
        i.putExtra(KEY_SHIPPER,tv_shipper.getText().toString());
        i.putExtra(KEY_CONSIGNEE,tv_consignee.getText().toString());
        i.putExtra(KEY_GOODS_NAME,tv_goods_name.getText().toString());
        i.putExtra(KEY_CONSIGNEE_ADDRESS,tv_consignee_address.getText().toString());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @OnClick(R.id.btn_reset)
    public void onClickReset(View v){
        // Reset clears only this screen's state and does not finish, so the cleared values reach
        // the caller only if the user then presses complete; isDefault is left as it was.
        tv_company_branch.setText("请选择始发网点");
        tv_transfer_branch.setText("请选择中转网点");

        tv_consignee_address.setText("");
        tv_waybill_no.setText("");
        tv_goods_name.setText("");
        tv_shipper.setText("");
        tv_consignee.setText("");

        startTime="";
        startDate=null;
        endTime="";
        endDate=null;

        startBranchsPermission=null;
        endBranchsPermission=null;

        mStartTimeTv.setText(getString(R.string.fiter_select_start_time));
        mEndTimeTv.setText(getString(R.string.fiter_select_end_time));
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open date picker, and leaves the screen only when no picker is
        // showing.
        if (mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
