/*
 * Lists a branch's waybills in pages, filtered by branch, status and date range, and lets the user
 * select rows and submit them as a truck load. bindData reads the host activity's Intent, builds
 * the list and filter adapters, and starts a Pagin whose request callback queries WayBillManager
 * with the current branch and dates. Totals for the query arrive through the handler. Tapping a
 * filter tab opens an animated drop-down panel. Choosing an entry in it stores the new value,
 * closes the panel and restarts paging. The load button is active only while rows are selected,
 * and a successful save writes the returned ids back into the Intent and reloads the list.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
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
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.QueryLoadedWaybills;
import com.velrevex.special_route.entity.WaybillStatusName;
import com.velrevex.special_route.entity.WaybillsSumLoadEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.adapter.HaveToDoAdapter;
import com.velrevex.special_route.view.adapter.ToDoWaybillScreenAdapter;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ToDoWaybillFragment extends BaseFragment {
    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    @Bind(R.id.lv_screen)
    ListView lv_screen;
    @Bind(R.id.rl_screen)
    RelativeLayout rl_screen;
    @Bind(R.id.ll_screen)
    LinearLayout ll_screen;
    @Bind(R.id.iv_dot)
    ImageView iv_dot;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.iv_time)
    ImageView iv_time;
    @Bind(R.id.tv_dot)
    TextView tv_dot;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_waybillNum)
    TextView tv_waybillNum;
    @Bind(R.id.tv_totalWeight)
    TextView tv_totalWeight;
    @Bind(R.id.tv_totalVolume)
    TextView tv_totalVolume;
    @Bind(R.id.tv_totacost)
    TextView tv_totacost;
    @Bind(R.id.iv_select_all)
    ImageView iv_select_all;
    @Bind(R.id.tv_select_all)
    TextView tv_select_all;
    @Bind(R.id.btn_entrucking)
    Button btn_entrucking;
    /**
     * Drives paged loading for uil_content. Each start() runs the request callback again with
     * whatever filter fields are current at that moment.
     */
    private Pagin<QueryLoadedWaybills> pagin;
    private HaveToDoAdapter newAdapter;

    private String waybillNo;
    private String staet;
    /**
     * The default range runs from seven days before today to today, both as yyyyMMdd strings. The
     * time filter overwrites both.
     */
    private String startTime = DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-7), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    private String endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    private ToDoWaybillScreenAdapter toDoWaybillScreenAdapter;
    //默认的起始位置
    private BranchsPermission companyBranchId;
    /**
     * This is the host activity's Intent itself, not a copy. It supplies Branch, loadId, truckId
     * and driverId, and saveLoad writes a new loadId into it so later submissions reuse that
     * value.
     */
    private Intent intent;

    private LoadingDialog dialog;

    @Override
    public int initView() {
        return R.layout.fragment_todowaybill;
    }

    @Override
    protected void bindData() {
        intent = getActivity().getIntent();
        // One dialog instance is shown by btn_entrucking() and dismissed by saveLoad, whatever the
        // result.
        dialog = new LoadingDialog(getActivity(), "装车中...");
        /**
         * 设置底部装车按钮背景色为灰色
         */
        btn_entrucking.setBackgroundColor(Color.parseColor("#8A8A8A"));
        // Keeps the button inert until the selection listener below sees at least one selected
        // row.
        btn_entrucking.setClickable(false);

        // The Branch extra must be present, because its branchName is read on the very next line.
        companyBranchId = (BranchsPermission) intent.getSerializableExtra("Branch");
        tv_dot.setText(companyBranchId.branchName);
        waybillNo = intent.getStringExtra("waybillNo");
        newAdapter = new HaveToDoAdapter(getActivity(), false);
        toDoWaybillScreenAdapter = new ToDoWaybillScreenAdapter(getActivity());
        lv_screen.setAdapter(toDoWaybillScreenAdapter);
        uil_content.setAdapter(newAdapter);
        pagin = new Pagin<>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<QueryLoadedWaybills>() {
            @Override
            public void OnNetWorkRequest() {
                // Reads companyBranchId, startTime and endTime at request time, so a filter change
                // followed by pagin.start() queries with the new values. The summary totals are
                // posted to handler.
                WayBillManager.getInstance().httpToDoWaybill(companyBranchId, startTime, endTime, pagin, handler);
            }

            @Override
            public void onAllData(List<QueryLoadedWaybills> allData) {
                // With ten or fewer rows, the adapter's select-all flag is cleared before the rows
                // are handed over.
                if (allData.size() <= 10) {
                    newAdapter.setSelectAllData(false);
                }
                newAdapter.setData(allData);
            }
        });
        pagin.start();

        // Runs on every selection change, so the button state and the select-all look always
        // follow the adapter's current selection.
        newAdapter.setSelectAllDataListener(new HaveToDoAdapter.SelectAllDataListener() {
            @Override
            public void onSelectAllDataListener(boolean isAll) {
                /**
                 * 动态设置选择数据按钮状态
                 */
                if (newAdapter.getSelectData().size() <= 0) {
                    btn_entrucking.setBackgroundColor(Color.parseColor("#8A8A8A"));
                    btn_entrucking.setClickable(false);
                } else {
                    btn_entrucking.setBackgroundColor(Color.parseColor("#FF631E"));
                    btn_entrucking.setClickable(true);
                }

                /**
                 * 动态设置全选外观
                 */
                if (isAll) {
                    iv_select_all.setImageResource(R.mipmap.pay_true);
                    tv_select_all.setText("取消全选");
                } else {
                    iv_select_all.setImageResource(R.mipmap.pay_false);
                    tv_select_all.setText("全选");
                }
            }
        });
    }


    @Override
    protected void bindEvents() {
        // Opens the detail screen for the tapped row, passing the id of that row's
        // QueryLoadedWaybills.
        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, WaybillDetailsActivity.class)
                        .putExtra("id", newAdapter.getItem(position).id));
            }
        });
        // Each filter callback updates its tab label, stores the new value, closes the panel with
        // setScreenImageView(0) and restarts paging.
        toDoWaybillScreenAdapter.setOnWaybillChangListener(new ToDoWaybillScreenAdapter.OnWaybillChangListener() {
            @Override
            public void WaybillDotChangListener(BranchsPermission dot) {  //切换开单网点
                tv_dot.setText(dot.branchName);
                companyBranchId = dot;
                setScreenImageView(0);
                pagin.start();
            }

            @Override
            public void WaybillStateChangListener(WaybillStatusName state) {
                tv_state.setText(state.text);
                staet = state.value;
                setScreenImageView(0);
                pagin.start();

            }

            @Override
            public void WaybillTimeChangListener(String seleteTime, String startTime, String endTime) {
                tv_time.setText(seleteTime);
                // The qualified form is needed here because the parameters shadow the fields of
                // the same names.
                ToDoWaybillFragment.this.startTime = startTime;
                ToDoWaybillFragment.this.endTime = endTime;
                setScreenImageView(0);
                pagin.start();
            }

        });

    }

    //数据总计回调
    private Handler handler = new Handler() {
        // Each message is cast to WaybillsSumLoadEntity without a check, and the four total labels
        // are filled from it.
        @Override
        public void handleMessage(Message msg) {
            WaybillsSumLoadEntity item = (WaybillsSumLoadEntity) msg.obj;
            tv_waybillNum.setText("总计:" + item.waybillNum + "票");
            tv_totalWeight.setText("重量:" + item.totalWeight + "吨");
            tv_totalVolume.setText("体积:" + item.totalVolume + "方");
            tv_totacost.setText("总运费:" + item.totalCost + " 元");
        }
    };

    @OnClick(R.id.btn_entrucking)
    public void btn_entrucking() {
        // The dialog is shown first and stays up until saveLoad gets the reply. The request sends
        // the loadId, truckId and driverId extras, the current branch id and the selected rows.
        dialog.show();
        /**
         * 运单ID---提数据
         */
        WayBillManager.getInstance().httpSaveLoad(getActivity(), "1", intent.getStringExtra("loadId"), companyBranchId.branchId, intent.getStringExtra("truckId"), intent.getStringExtra("driverId"), null, newAdapter.getSelectData(), saveLoad);

    }

    @OnClick({R.id.iv_select_all, R.id.tv_select_all})
    public void selectall() {
        // The label text acts as the toggle state. While it reads "全选", select everything;
        // otherwise clear. The selection listener then flips the label.
        if (TextUtils.equals(tv_select_all.getText().toString(), "全选")) {
            newAdapter.setSelectAllData(true);
        } else {
            newAdapter.setSelectAllData(false);
        }

    }


    @OnClick({R.id.rl_dot, R.id.rl_state, R.id.rl_time, R.id.v_screen})
    public void screen(View v) {

        // Tapping the tab that is already open closes the panel. Tapping any other tab points the
        // adapter at that filter and opens the panel. Tapping v_screen always closes it.
        switch (v.getId()) {
            case R.id.rl_dot:
                if (toDoWaybillScreenAdapter.getState() != ToDoWaybillScreenAdapter.SCREEN_DOT) {
                    setScreenImageView(1);
                    toDoWaybillScreenAdapter.changeState(ToDoWaybillScreenAdapter.SCREEN_DOT);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_state:
                if (toDoWaybillScreenAdapter.getState() != ToDoWaybillScreenAdapter.SCREEN_STATE) {
                    setScreenImageView(2);
                    toDoWaybillScreenAdapter.changeState(ToDoWaybillScreenAdapter.SCREEN_STATE);
                } else {
                    setScreenImageView(0);
                }
                break;

            case R.id.rl_time:
                if (toDoWaybillScreenAdapter.getState() != ToDoWaybillScreenAdapter.SCREEN_TIME) {
                    setScreenImageView(3);
                    toDoWaybillScreenAdapter.changeState(ToDoWaybillScreenAdapter.SCREEN_TIME);
                } else {
                    setScreenImageView(0);
                }
                break;

            case R.id.v_screen:
                setScreenImageView(0);
                break;

        }
    }

    //筛选区域从屏幕上方下移动画
    public void setDownAnimation() {
        // Slide distance is the window height minus the status bar minus an 85dp header. For
        // example, with a 1920px display, a 72px status bar and 85dp equal to 255px at density 3,
        // the distance is 1920 − 72 − 255 = 1593. The panel starts 1593px above its place and
        // decelerates to rest over 300ms.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(getActivity(), 85);
        TranslateAnimation textAnimation = new TranslateAnimation(0, 0, -(height - topHeight), 0);
        textAnimation.setDuration(300);
        textAnimation.setRepeatCount(0);
        textAnimation.setInterpolator(new DecelerateInterpolator());
        textAnimation.setRepeatMode(TranslateAnimation.RESTART);
        ll_screen.startAnimation(textAnimation);
    }

    //筛选区域从屏幕下方向上移动画
    public void setTopAnimation() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(getActivity(), 85);
        // This is the reverse path of setDownAnimation: it starts at rest and accelerates up by
        // the same distance over 300ms.
        TranslateAnimation textAnimation = new TranslateAnimation(0, 0, 0, -(height - topHeight));
        textAnimation.setDuration(300);
        textAnimation.setRepeatCount(0);
        textAnimation.setInterpolator(new AccelerateInterpolator());
        textAnimation.setRepeatMode(TranslateAnimation.RESTART);
        ll_screen.startAnimation(textAnimation);
    }

    /**
     * Resets all three arrows to "down". Values 1 to 3 then raise one tab's arrow and slide the
     * panel in. Any other value, 0 in every call here, slides the panel out instead.
     */
    public void setScreenImageView(int location) {
        iv_dot.setImageResource(R.mipmap.loadinginfo_down);
        iv_state.setImageResource(R.mipmap.loadinginfo_down);
        iv_time.setImageResource(R.mipmap.loadinginfo_down);
        switch (location) {
            default:
                setTopAnimation();
                // The 300ms delay matches the slide duration, so the panel is hidden and the
                // adapter's state is set to -1 only after it has moved off screen.
                rl_screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toDoWaybillScreenAdapter.changeState(-1);
                        rl_screen.setVisibility(View.GONE);
                    }
                }, 300);
                break;
            case 1:
                iv_dot.setImageResource(R.mipmap.loadinginfo_top);
                setDownAnimation();
                // The panel is made visible at once so the slide-down can be seen.
                rl_screen.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_state.setImageResource(R.mipmap.loadinginfo_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_time.setImageResource(R.mipmap.loadinginfo_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Returns true only when the filter panel was open and has now begun closing.
     */
    public boolean onBackPressed() {
        if (rl_screen.getVisibility() == View.VISIBLE) {
            setScreenImageView(0);
            return true;
        }
        return false;
    }

    /**
     * Handles the save-load reply. A code of 200 means success, and obj is then a map holding
     * loadId and waybillNum. Any other code carries an error message string in obj.
     */
    private Handler saveLoad = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            if (msg.what == 200) {
                ToastUtils.toastShort("装车成功");

                /**
                 * 装车成功,重取数据
                 */
                Map<String, String> data = (Map<String, String>) msg.obj;
                // Storing the returned loadId in the shared Intent makes the next btn_entrucking()
                // send it instead of the original extra.
                intent.putExtra("loadId", data.get("loadId"));
                intent.putExtra("waybillNum", data.get("waybillNum"));
                // Reloads the list so the rows just loaded are requested again with the current
                // filters.
                pagin.start();
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };

}
