/*
 * Shows a paged list of loads for one branch with a row of totals, and lets the user narrow it
 * through either a filter panel or a free-text search. Choosing a branch, state or time range in
 * the panel updates companyBranchId, staet, startTime or endTime and calls pagin.start(). The
 * request callback set in bindData reads those fields and calls WayBillManager.httpQueryLoads,
 * passing pagin and handler. The search bar and the filter row are never shown together, and
 * ll_search's visibility decides which form of query is sent. setScreenImageView opens and closes
 * the panel, sets the arrow icons and keeps the panel adapter's open tab in step.
 */
package com.velrevex.special_route.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.velrevex.special_route.entity.DictionaryInfo;
import com.velrevex.special_route.entity.LoadsSumEntity;
import com.velrevex.special_route.entity.QueryLoadsEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.StartLoadQueryAdapter;
import com.velrevex.special_route.view.adapter.StartLoadScreenAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.Date;
import java.util.List;

public class StartLoadActivity extends BaseActivity {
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
    @Bind(R.id.ll_search)
    LinearLayout ll_search;
    @Bind(R.id.ll_select)
    LinearLayout ll_select;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.iv_select)
    ImageView iv_select;
    @Bind(R.id.tv_loadTotalFreight)
    TextView tv_loadTotalFreight;
    @Bind(R.id.tv_arrivalPayment)
    TextView tv_arrivalPayment;
    @Bind(R.id.tv_waybillKickback)
    TextView tv_waybillKickback;
    @Bind(R.id.tv_loadProfit)
    TextView tv_loadProfit;
    @Bind(R.id.tv_waybillTotalCost)
    TextView tv_waybillTotalCost;


    /**
     * The adapter's state (SCREEN_DOT, SCREEN_STATE, SCREEN_TIME or -1) records which filter tab
     * is open; screen() compares against it to decide whether a tap opens or closes the panel.
     */
    private StartLoadScreenAdapter startLoadScreenAdapter;
    private StartLoadQueryAdapter newAdapter;
    /**
     * Paging helper tied to uil_content. Every filter or mode change reloads through start(), and
     * the callback installed in bindData supplies the query it runs.
     */
    private Pagin<QueryLoadsEntity> pagin;
    /**
     * The default range runs from seven days ago to today, both formatted yyyyMMdd. Only the
     * filter-mode query sends these dates.
     */
    private String startTime = (DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-7), DateTimeUtils.EnumDateFmt.yyyyMMdd));
    private String endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    /**
     * The initial branch is the first entry of the user's branch permissions. The filter query,
     * the search query and iv_plus all read it.
     */
    private BranchsPermission companyBranchId = UserBizManager.getInstance().getmBranchsPermission().get(0);
    /**
     * Starts empty and is replaced by the value of the state the user picks; only the filter-mode
     * query sends it.
     */
    private String staet = "";
    /**
     * Receives the totals for the current query, and msg.obj must be a LoadsSumEntity or the cast
     * throws. The no-argument Handler binds to the looper of the thread that constructs the
     * activity, which is the main thread, so these text updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadsSumEntity sumEntity = (LoadsSumEntity) msg.obj;
            tv_loadTotalFreight.setText("大车运费 : " + sumEntity.loadTotalFreight);
            tv_arrivalPayment.setText("大车到付 : " + sumEntity.loadArrivalPayment);
            tv_waybillKickback.setText("总毛利 : " + sumEntity.loadProfit);
            tv_loadProfit.setText("总回扣: " + sumEntity.waybillKickback);
            tv_waybillTotalCost.setText("总托运费 : " + sumEntity.waybillTotalCost);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_load);
        ButterKnife.bind(this);
        // bindData must run before bindEvents, because bindEvents attaches listeners to
        // startLoadScreenAdapter and newAdapter, which bindData creates.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        // The screen starts in filter mode. The request callback checks this visibility, so the
        // first load uses branch, dates and state.
        ll_search.setVisibility(View.GONE);
        // Shows the given fallback label when there is no branch.
        tv_dot.setText(companyBranchId != null ? companyBranchId.branchName : "全部状态");
        startLoadScreenAdapter = new StartLoadScreenAdapter(this);
        lv_screen.setAdapter(startLoadScreenAdapter);
        newAdapter = new StartLoadQueryAdapter(this, uil_content);
        uil_content.setAdapter(newAdapter);
        pagin = new Pagin<>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<QueryLoadsEntity>() {
            @Override
            public void OnNetWorkRequest() {
                // Search mode sends only the typed text and the branch, with empty dates and
                // state, so the panel's date range does not apply to a text search.
                if (ll_search.getVisibility() == View.VISIBLE) {
                    WayBillManager.getInstance().httpQueryLoads(et_search.getText().toString(), companyBranchId, "", "", "", pagin, handler);
                } else {
                    WayBillManager.getInstance().httpQueryLoads("", companyBranchId, startTime, endTime, staet, pagin, handler);
                }
            }

            @Override
            public void onAllData(List<QueryLoadsEntity> allData) {
                newAdapter.updata(allData);
            }
        });
        // The first load starts only after the request callback is installed.
        pagin.start();
    }


    @Override
    protected void bindEvents() {
        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen is opened with request code 10055. onActivityResult reloads
                // the list on RESULT_OK whatever the request code.
                startActivityForResult(new Intent(context, StartLoadInfoActivity.class)
                        .putExtra("id", newAdapter.getItem(position).id), 10055);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only search mode queries on each edit. tv_cancel hides ll_search before clearing
                // the text, so that clear does not send a query from here.
                if (ll_search.getVisibility() == View.VISIBLE) {
                    WayBillManager.getInstance().httpQueryLoads(et_search.getText().toString(), companyBranchId, "", "", "", pagin, handler);
                }
            }
        });
        startLoadScreenAdapter.setOnWaybillChangListener(new StartLoadScreenAdapter.OnWaybillChangListener() {
            @Override
            public void WaybillDotChangListener(BranchsPermission dot) {
                tv_dot.setText(dot.branchName);
                companyBranchId = dot;
                // Closing the panel before the reload means the list refreshes with the panel
                // already sliding shut.
                setScreenImageView(0);
                pagin.start();

            }

            @Override
            public void WaybillStateChangListener(DictionaryInfo state) {

                tv_state.setText(state.getText());
                staet = state.getValue();
                setScreenImageView(0);
                pagin.start();

            }

            @Override
            public void WaybillTimeChangListener(String seleteTime, String startTime, String endTime) {
                tv_time.setText(seleteTime);
                // The outer class is named explicitly because the callback's parameters hide the
                // fields of the same names.
                StartLoadActivity.this.startTime = startTime;
                StartLoadActivity.this.endTime = endTime;
                setScreenImageView(0);
                pagin.start();
            }
        });
    }

    @OnClick(R.id.iv_plus)
    public void iv_plus() {
        // Passes both the branch object and its branchId, so companyBranchId must be non-null by
        // this point.
        startActivity(new Intent(context, VehicleLoadedActivity.class)
                .putExtra("isSelectWaybill", true)
                .putExtra("Branch", companyBranchId)
                .putExtra("startBranchId", companyBranchId.branchId));
    }

    @OnClick({R.id.rl_time, R.id.rl_state, R.id.rl_dot, R.id.v_screen})
    public void screen(View v) {
        // Each tab toggles the panel. For example, with SCREEN_DOT open, tapping rl_dot closes the
        // panel, while tapping rl_state sets arrow 2 and switches the adapter to SCREEN_STATE.
        switch (v.getId()) {
            case R.id.rl_dot:
                if (startLoadScreenAdapter.getState() != StartLoadScreenAdapter.SCREEN_DOT) {
                    setScreenImageView(1);
                    startLoadScreenAdapter.changeState(StartLoadScreenAdapter.SCREEN_DOT);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_state:
                if (startLoadScreenAdapter.getState() != StartLoadScreenAdapter.SCREEN_STATE) {
                    setScreenImageView(2);
                    startLoadScreenAdapter.changeState(StartLoadScreenAdapter.SCREEN_STATE);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_time:
                if (startLoadScreenAdapter.getState() != StartLoadScreenAdapter.SCREEN_TIME) {
                    setScreenImageView(3);
                    startLoadScreenAdapter.changeState(StartLoadScreenAdapter.SCREEN_TIME);
                } else {
                    setScreenImageView(0);
                }
                break;
            // Tapping the v_screen area always closes the panel, whatever tab is open.
            case R.id.v_screen:
                setScreenImageView(0);
                break;
        }
    }

    @OnClick(R.id.iv_select)
    public void iv_select() {
        iv_dot.setImageResource(R.mipmap.drop_down);
        iv_state.setImageResource(R.mipmap.drop_down);
        iv_time.setImageResource(R.mipmap.drop_down);
        // Panel is hidden at once without the close animation, and the adapter state is reset to
        // no tab open.
        rl_screen.setVisibility(View.GONE);
        // -1 means no tab is open, so the next tab tap reopens the panel instead of closing it.
        startLoadScreenAdapter.changeState(-1);
        iv_select.setVisibility(View.GONE);
        ll_select.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        // Reloads in search mode; with et_search still empty, the callback sends empty text.
        pagin.start();
    }

    @OnClick(R.id.tv_cancel)
    public void tv_cancel() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        iv_select.setVisibility(View.VISIBLE);
        ll_select.setVisibility(View.VISIBLE);
        // ll_search is hidden before et_search is cleared, so the text watcher skips the clear and
        // pagin.start() alone reloads in filter mode.
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        pagin.start();
    }

    /**
     * 下降动画
     */
    public void setDownAnimation() {
        // The top of the visible frame gives the status bar height. height is the display height
        // without that bar, and h = 85 dp in pixels minus height, which is negative. For example,
        // a 1920 px display with a 72 px status bar, and 85 dp coming to 255 px, gives h = 255 -
        // 1848 = -1593. The panel then starts 1593 px above its place and slides down into it.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;//状态栏高度
        int height = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(this, 85);
        int h = topHeight - height;
        TranslateAnimation translateDown = new TranslateAnimation(0, 0, h, 0);
        translateDown.setDuration(300);//设置动画持续时间
        translateDown.setRepeatCount(0);//设置重复次数
        translateDown.setInterpolator(new DecelerateInterpolator());
        translateDown.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(translateDown);
    }

    /**
     * 上升动画
     */
    public void setTopAnimation() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;//状态栏高度
        int height = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(this, 85);
        int h = topHeight - height;
        // Uses the same h in reverse: the panel slides from its place up by -h over 300 ms while
        // accelerating.
        TranslateAnimation translateDown = new TranslateAnimation(0, 0, 0, h);
        translateDown.setDuration(300);//设置动画持续时间
        translateDown.setRepeatCount(0);//设置重复次数
        translateDown.setInterpolator(new AccelerateInterpolator());
        translateDown.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(translateDown);
    }

    /**
     * 设置筛选箭头
     *
     * @param state 1/2/3
     */

    public void setScreenImageView(int state) {
        // All three arrows are reset first, so at most one points up after the switch.
        iv_dot.setImageResource(R.mipmap.drop_down);
        iv_state.setImageResource(R.mipmap.drop_down);
        iv_time.setImageResource(R.mipmap.drop_down);
        switch (state) {
            case 1:
                iv_dot.setImageResource(R.mipmap.drop_top);
                setDownAnimation();
                rl_screen.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_state.setImageResource(R.mipmap.drop_top);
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
                // The 300 ms delay matches the slide-out animation, so the panel is hidden only
                // once it has moved away. The adapter keeps its old tab until that moment, so a
                // tap within those 300 ms still sees the old state.
                rl_screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLoadScreenAdapter.changeState(-1);
                        rl_screen.setVisibility(View.GONE);
                    }
                }, 300);
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void iv_back() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first and leaves the screen only when the panel is
        // hidden.
        if (rl_screen.getVisibility() == View.VISIBLE) {
            setScreenImageView(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a screen opened for a result triggers a reload when it is RESULT_OK.
        if (resultCode == RESULT_OK) {
            pagin.start();
        }
    }
}
