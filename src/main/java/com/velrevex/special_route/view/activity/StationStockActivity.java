/*
 * Lists the waybills still to be loaded for one branch and date range, lets the user select some
 * of them, and hands that selection to VehicleLoadedActivity. A Pagin bound to uil_content calls
 * OnNetWorkRequest, which passes the current companyBranchId, startTime and endTime to
 * WayBillManager. Rows come back through onAllData into the main adapter, and the totals come back
 * as a message to handler. The filter panel changes those three fields and restarts paging.
 * Selection mode is switched on from the title's right text and off by the left icon or back, and
 * any RESULT_OK from a started activity reloads the list.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.StationStockEntity;
import com.velrevex.special_route.entity.WaybillsSumEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.StationStockAdapter;
import com.velrevex.special_route.view.adapter.StationStockMainAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.SharePopup;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/* 站点装车 */
public class StationStockActivity extends BaseActivity {

    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.lv_screen)
    ListView lv_screen;
    @Bind(R.id.rl_screen)
    RelativeLayout rl_screen;
    @Bind(R.id.ll_screen)
    LinearLayout ll_screen;
    @Bind(R.id.iv_dot)
    ImageView iv_dot;
    @Bind(R.id.iv_time)
    ImageView iv_time;
    @Bind(R.id.tv_dot)
    TextView tv_dot;
    @Bind(R.id.tv_time)
    TextView tv_time;

    //条目属性底部合计
    @Bind(R.id.tv_waybillNum)
    TextView tv_waybillNum;
    @Bind(R.id.tv_totalWeight)
    TextView tv_totalWeight;
    @Bind(R.id.tv_totalVolume)
    TextView tv_totalVolume;
    @Bind(R.id.tv_totacost)
    TextView tv_totacost;
    //全选
    @Bind(R.id.iv_select_all)
    ImageView iv_select_all;
    @Bind(R.id.rl_select_all)
    RelativeLayout rl_select_all;
    @Bind(R.id.tv_select_all)
    TextView tv_select_all;
    @Bind(R.id.btn_entrucking)
    Button btn_entrucking;

    /**
     * adpater holds the waybill rows and the selection state, while stationStockAdapter feeds the
     * filter list lv_screen and reports the branch or time the user picks.
     */
    private StationStockMainAdapter adpater;
    private StationStockAdapter stationStockAdapter;
    /**
     * Created in bindData; the restore path, the filter callbacks and onActivityResult all call
     * start on it, so bindData must run before any of them.
     */
    private Pagin<StationStockEntity> pagin;
    /**
     * Both bounds start as today's date in yyyyMMdd form, so the first query covers a single day
     * until a time filter replaces them.
     */
    private String startTime = DateTimeUtils.dateToString(new Date(),DateTimeUtils.EnumDateFmt.yyyyMMdd);
    private String endTime = DateTimeUtils.dateToString(new Date(),DateTimeUtils.EnumDateFmt.yyyyMMdd);;


    //默认权限里面的第一个
    private BranchsPermission companyBranchId = UserBizManager.getInstance().getmBranchsPermission() != null ? (BranchsPermission) UserBizManager.getInstance().getmBranchsPermission().get(0) : null;

    //要装车运单ID
    private String selectIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before bindData and bindEvents use them, and the
        // adapters created in bindData must exist before bindEvents attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_stock);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
        // bindData has already called pagin.start() with the default filters, so after the saved
        // branch, labels and dates are restored, paging starts again to use them.
        if (savedInstanceState != null) {
            tv_dot.setText(savedInstanceState.getString("tv_dot"));
            companyBranchId = (BranchsPermission) savedInstanceState.getSerializable("companyBranchId");
            tv_time.setText(savedInstanceState.getString("tv_time"));
            startTime = savedInstanceState.getString("startTime");
            endTime = savedInstanceState.getString("endTime");
            pagin.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two filter labels and the three filter values that onCreate restores;
        // companyBranchId goes in as a Serializable.
        outState.putString("tv_dot", tv_dot.getText().toString());
        outState.putSerializable("companyBranchId", companyBranchId);
        outState.putString("tv_time", tv_time.getText().toString());
        outState.putString("startTime", startTime);
        outState.putString("endTime", endTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void bindData() {
        // The screen opens outside selection mode, with the select-all bar hidden and the right
        // title action off until onAllData finds rows.
        titleView.setShowTvRight(false);
        rl_select_all.setVisibility(View.GONE);
        // With no branch permission the label shows the placeholder 网点, and btn_entrucking later
        // refuses to proceed.
        tv_dot.setText(companyBranchId != null?companyBranchId.branchName:"网点");
        adpater = new StationStockMainAdapter(this, uil_content);
        stationStockAdapter = new StationStockAdapter(this);
        lv_screen.setAdapter(stationStockAdapter);
        uil_content.setAdapter(adpater);
        pagin = new Pagin<StationStockEntity>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<StationStockEntity>() {
            @Override
            public void OnNetWorkRequest() {
                // Reads the fields at call time, so a filter callback only needs to update
                // companyBranchId or the dates and then call pagin.start().
                WayBillManager.getInstance().httpQueryUnLoadWaybills(companyBranchId, startTime, endTime, pagin, handler);
            }

            @Override
            public void onAllData(List<StationStockEntity> allData) {
                adpater.updata(allData);
                // A result of 10 or fewer rows, for example 7, resets the label to 全选 and clears
                // any selection; with 11 or more rows the current selection is kept.
                if (allData.size() <= 10) {
                    tv_select_all.setText("全选");
                    adpater.isSelectAll(false);
                }
                if (allData.size() == 0){
                    rl_select_all.setVisibility(View.GONE);
                    titleView.setShowTvRight(false);
                }
                // The right title action appears only when there are rows and selection mode is
                // off; in selection mode the left icon is used to leave instead.
                if(allData.size() != 0 && !adpater.getIsShowSelect()){
                    titleView.setShowTvRight(true);
                }
            }
        });
        pagin.start();
    }

    @Override
    protected void bindEvents() {
        // Enters selection mode: it shows the select-all bar, turns on the adapter's checkboxes,
        // swaps the back icon for a clear icon and hides the action itself.
        titleView.setOnTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_select_all.setVisibility(View.VISIBLE);
                adpater.setIsShowSelect(true);
                titleView.setLeftImage(R.drawable.abc_ic_clear_material);
                titleView.setShowTvRight(false);
            }
        });
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon has two roles: in selection mode it undoes every step of the
                // right-action handler and clears the selection, otherwise it closes the screen.
                if(adpater.getIsShowSelect()){
                    titleView.setShowTvRight(true);
                    adpater.setIsShowSelect(false);
                    titleView.setLeftImage(R.mipmap.button_back_nor);
                    adpater.isSelectAll(false);
                    rl_select_all.setVisibility(View.GONE);
                }else {
                    StationStockActivity.this.finish();
                }
            }
        });

        stationStockAdapter.setOnWaybillChangListener(new StationStockAdapter.OnWaybillChangListener() {
            @Override
            public void WaybillDotChangListener(BranchsPermission waybillDot) {
                tv_dot.setText(waybillDot.branchName);
                companyBranchId = waybillDot;
                // Closes the filter panel before reloading, so the list refreshes with the new
                // branch once the panel slides away.
                setScreenImageView(0);
                pagin.start();
            }

            @Override
            public void WaybillTimeChangListener(String seleteTime, String startTime, String endTime) {
                tv_time.setText(seleteTime);
                // The parameters shadow the fields, so the fields are set through
                // StationStockActivity.this; both are then read by the next OnNetWorkRequest.
                StationStockActivity.this.startTime = startTime;
                StationStockActivity.this.endTime = endTime;
                setScreenImageView(0);
                pagin.start();
            }
        });
        adpater.setOnClickShareListener(new StationStockMainAdapter.OnClickShareListener() {
            @Override
            public void onClickShare(final String shareContent) {
                new SharePopup(StationStockActivity.this, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 and 1 send the text to a fixed app package through a
                        // chooser; any other position falls through to sendSMS.
                        if (position < 2) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            if (position == 0) {
                                intent.setPackage("com.tencent.mobileqq");
                            } else if (position == 1) {
                                intent.setPackage("com.tencent.mm");
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                            intent.putExtra(Intent.EXTRA_TITLE, "标题");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(Intent.createChooser(intent, "请选择"), 10022);
                        } else {
                            sendSMS(shareContent);
                        }
                    }
                }).showWindow();
            }

            @Override
            public void onSeleteAll(boolean isSelect) {
                // Recomputes the id string on each selection change; an empty result sets the
                // disabled color on the loading button and makes it unclickable, any id makes it
                // clickable.
                selectIds = adpater.getSelect();
                if(TextUtils.isEmpty(selectIds)){
                    btn_entrucking.setBackgroundColor(Color.parseColor("#B9B9B9"));
                    btn_entrucking.setClickable(false);
                }else {
                    btn_entrucking.setBackgroundColor(Color.parseColor("#FF631E"));
                    btn_entrucking.setClickable(true);
                }
                // The label set here is what select_all later compares against, so it must stay in
                // step with the adapter's real select-all state.
                if (isSelect){
                    iv_select_all.setImageResource(R.mipmap.pay_true);
                    tv_select_all.setText("取消全选");
                }else {
                    iv_select_all.setImageResource(R.mipmap.pay_false);
                    tv_select_all.setText("全选");
                }
            }
        });

        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open their details only outside selection mode; in selection mode a tap is
                // left to the adapter.
                if(!adpater.getIsShowSelect()) {
                    startActivity(new Intent(context, WaybillDetailsActivity.class).putExtra("id", adpater.getItem(position).id));
                }
            }
        });
    }

    @OnClick({R.id.iv_select_all, R.id.tv_select_all})
    public void select_all() {
        // Chooses the action from the current label text: 取消全选 means everything is selected, so
        // clear it; any other text selects all.
        if (TextUtils.equals("取消全选",tv_select_all.getText().toString())){
            adpater.isSelectAll(false);
        }else {
            adpater.isSelectAll(true);
        }
    }

    //装车
    @OnClick(R.id.btn_entrucking)
    public void btn_entrucking(){
        // Without a branch there is no startBranchId to send, so the tap does nothing.
        if (companyBranchId == null) {
            return;
        }
        // Sends the comma-free id string built by the adapter, the branch id and the selected
        // rows; a RESULT_OK from this screen reloads the list through onActivityResult.
        startActivityForResult(new Intent(context, VehicleLoadedActivity.class)
                .putExtra("ids",selectIds)
                .putExtra("startBranchId", companyBranchId.branchId)
                .putCharSequenceArrayListExtra("waybills", (ArrayList) adpater.getSelectList()),10056);
    }

    @OnClick({R.id.rl_dot, R.id.rl_time, R.id.v_screen})
    public void screen(View view) {
        // Each tab toggles: tapping the open tab closes the panel, tapping the other tab switches
        // the adapter to its state and keeps the panel open; v_screen always closes it.
        switch (view.getId()) {
            case R.id.rl_time:
                if (stationStockAdapter.getState() != StationStockAdapter.SCREEN_TIME) {
                    setScreenImageView(3);
                    stationStockAdapter.changeState(StationStockAdapter.SCREEN_TIME);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_dot:
                if (stationStockAdapter.getState() != StationStockAdapter.SCREEN_DOT) {
                    setScreenImageView(1);
                    stationStockAdapter.changeState(StationStockAdapter.SCREEN_DOT);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.v_screen:
                setScreenImageView(0);
                break;
        }
    }

    /**
     * Opens the messaging app with an empty recipient and the share text passed in the sms_body
     * extra.
     */
    private void sendSMS(String shareContent) {
        String smsBody = shareContent;
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);
        intent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(intent, 10022);
    }

    public void setDownAnimation() {
        // The visible frame's top is used as the status bar height; subtracting it from the
        // display height gives the travel distance for the panel.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int height = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(this, 85);
        // Slides ll_screen from topHeight - height up to its place at 0; for example, with height
        // 1860 and topHeight 255 it starts 1605 px above and decelerates down over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, topHeight - height,
                Animation.ABSOLUTE, 0);
        animation.setDuration(300);// 设置动画持续时间
        animation.setRepeatCount(0);// 设置重复次数
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(animation);
    }

    public void setTopAnimation() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int height = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(this, 85);
        // The reverse of setDownAnimation: the panel moves from 0 to topHeight - height and speeds
        // up as it leaves, taking the same 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, topHeight - height);
        animation.setDuration(300);// 设置动画持续时间
        animation.setRepeatCount(0);// 设置重复次数
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(animation);
    }

    /**
     * Receives the totals that httpQueryUnLoadWaybills posts and writes the waybill count, weight,
     * volume and freight into the footer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message reaching this handler is treated as carrying a WaybillsSumEntity in
            // obj.
            WaybillsSumEntity waybillsSum = (WaybillsSumEntity) msg.obj;
            tv_waybillNum.setText("总计:" + waybillsSum.waybillNum + "票");
            tv_totalWeight.setText("重量:" + waybillsSum.totalWeight + "吨");
            tv_totalVolume.setText("体积:" + waybillsSum.totalVolume + "方");
            tv_totacost.setText("总运费:" + waybillsSum.totalFreight + " 元");
        }
    };

    // 1: branch filter open, 3: time filter open, anything else closes the filter panel
    public void setScreenImageView(int selectType) {
        // Both arrows are reset first so that at most one points up after the switch.
        iv_dot.setImageResource(R.mipmap.drop_down);
        iv_time.setImageResource(R.mipmap.drop_down);
        switch (selectType) {
            case 1:
                iv_dot.setImageResource(R.mipmap.drop_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_time.setImageResource(R.mipmap.drop_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            default:
                setTopAnimation();
                // The 300 ms delay matches setTopAnimation's duration, so the panel is hidden and
                // the adapter state is cleared only after the slide-out finishes.
                rl_screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stationStockAdapter.changeState(-1);
                        rl_screen.setVisibility(View.GONE);
                    }
                },300);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: first an open filter panel, then selection mode with
        // its selection cleared, and only then the normal back behavior.
        if(rl_screen.getVisibility() == View.VISIBLE){
            setScreenImageView(0);
        }else if(adpater.getIsShowSelect()){
            titleView.setShowTvRight(true);
            titleView.setLeftImage(R.mipmap.button_back_nor);
            adpater.setIsShowSelect(false);
            adpater.isSelectAll(false);
            rl_select_all.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so a RESULT_OK from any activity started here, whether
        // the loading screen or a share target, reloads the list.
        if (resultCode == RESULT_OK) {
            pagin.start();
        }
    }
}
