/*
 * Shows a paged list of waybills returned by WayBillManager.httpQuerySign and lets the user narrow
 * it in two ways: a filter bar with three drop-down tabs (branch, state, time range) or a keyword
 * search bar that replaces it. The current filter lives in fields (companyBranchId, staet,
 * startTime, endTime, keywords); every change updates a field and calls pagin.start, whose request
 * callback reads those fields. Which query runs is chosen from whether the search bar is visible.
 * The drop-down panel rl_screen slides in and out, and signScreenAdapter's state records which
 * tab, if any, is open.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.velrevex.special_route.entity.WaybillStatusName;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.adapter.SignQueryAdapter;
import com.velrevex.special_route.view.adapter.SignScreenAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.Date;
import java.util.List;

/**
 * 签收 Activity
 */
public class SignActivity extends BaseActivity {

    /**
     * These fields are package-private so SignActivity$$ViewBinder can assign them directly;
     * making them private would break that binder.
     */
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

    /**
     * Fills the drop-down list for whichever tab is open; its state is compared with SCREEN_DOT,
     * SCREEN_STATE and SCREEN_TIME to decide whether a tab click opens or closes the panel, and -1
     * is written to it when the panel closes.
     */
    private SignScreenAdapter signScreenAdapter;
    private SignQueryAdapter newAdapter;
    /**
     * Handed to each httpQuerySign call so the results come back through it; its onAllData
     * callback then refreshes newAdapter.
     */
    private Pagin<WaybillsQueryEntity> pagin;
    /**
     * The default time filter spans seven days back from today up to today, both formatted as
     * yyyyMMdd strings.
     */
    private String startTime = DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-7), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    private String endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    /**
     * The first entry of the user's branch permissions is the initial branch filter.
     */
    private BranchsPermission companyBranchId = UserBizManager.getInstance().getmBranchsPermission().get(0);
    /**
     * State value sent with filter queries until the state tab picks another WaybillStatusName
     * value.
     */
    private String staet = "1";
    /**
     * Kept in step with et_search by the text watcher in bindEvents.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Binding must follow setContentView, because the binder looks up views in the layout just
        // set, and must precede bindData and bindEvents, which use the bound fields.
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        titleView.setRightImage(R.mipmap.white_search);
        ll_search.setVisibility(View.GONE);
        // Shows the first branch's name, or the fixed fallback text when there is no branch.
        tv_dot.setText(companyBranchId != null ? companyBranchId.branchName : "全部状态");
        signScreenAdapter = new SignScreenAdapter(this);
        lv_screen.setAdapter(signScreenAdapter);
        newAdapter = new SignQueryAdapter(this, uil_content);
        uil_content.setAdapter(newAdapter);

        // The pager is created on the content list and given its request callback before start is
        // called, so the first load already uses the default filters.
        pagin = new Pagin<>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<WaybillsQueryEntity>() {
            @Override
            public void OnNetWorkRequest() {
                // Search mode with text runs a keyword-only query with blank branch and dates and
                // the fixed state "3"; with search mode closed, or with the search bar open but
                // empty, the filter query runs and includes keywords, which is then normally
                // empty.
                if (ll_search.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(keywords)) {
                    WayBillManager.getInstance().httpQuerySign(keywords, "", "", "", "3", pagin);
                } else {
                    WayBillManager.getInstance().httpQuerySign(keywords, companyBranchId.branchId, startTime, endTime, staet, pagin);
                }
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
        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the clicked position supplies the waybill id passed under
                // the "id" extra to the details screen.
                SignActivity.this.startActivity(new Intent(context, WaybillDetailsActivity.class)
                        .putExtra("id", newAdapter.getItem(position).id));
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
                // Keywords are trimmed, so text of only spaces counts as empty and starts no
                // search.
                keywords = et_search.getText().toString().trim();
                // Typing in search mode reloads on every edit; emptying the box does not reload,
                // so the list keeps the last search until tv_cancel runs.
                if (!TextUtils.isEmpty(keywords) && ll_search.getVisibility() == View.VISIBLE) {
                    pagin.start();
                }
            }
        });
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                finish();
            }
        });

        titleView.setOnIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode first closes the drop-down panel at once, without the
                // slide-up animation, and resets the adapter's open tab.
                iv_dot.setImageResource(R.mipmap.drop_down);
                iv_state.setImageResource(R.mipmap.drop_down);
                iv_time.setImageResource(R.mipmap.drop_down);
                rl_screen.setVisibility(View.GONE);
                signScreenAdapter.changeState(-1);
                titleView.setShowIvRight(false);
                ll_select.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                // keywords is normally empty at this point, so this reload still runs the filter
                // query until text is typed.
                pagin.start();
            }
        });

        // Each selection follows the same order: show the new label, store the filter field that
        // the request callback reads, close the panel, then reload.
        signScreenAdapter.setOnWaybillChangListener(new SignScreenAdapter.OnWaybillChangListener() {
            @Override
            public void WaybillDotChangListener(BranchsPermission dot) {
                tv_dot.setText(dot.branchName);
                companyBranchId = dot;
                // The list adapter is also told the chosen branch id, in addition to the query
                // filter.
                newAdapter.setTransferBranchId(dot.branchId);
                setScreenImageView(0);
                pagin.start();
            }

            @Override
            public void WaybillStateChangListener(WaybillStatusName stateName) {
                tv_state.setText(stateName.text);
                staet = stateName.value;
                setScreenImageView(0);
                pagin.start();
            }

            @Override
            public void WaybillTimeChangListener(String seleteTime, String startTime, String endTime) {
                tv_time.setText(seleteTime);
                SignActivity.this.startTime = startTime;
                SignActivity.this.endTime = endTime;
                setScreenImageView(0);
                pagin.start();
            }
        });
    }

    /**
     * Clicking the tab that is already open closes the panel; clicking another tab switches the
     * arrow and the list contents; v_screen only closes it.
     */
    @OnClick({R.id.rl_dot, R.id.rl_state, R.id.rl_time, R.id.v_screen})
    public void screen(View view) {
        switch (view.getId()) {
            case R.id.rl_dot:
                if (signScreenAdapter.getState() != SignScreenAdapter.SCREEN_DOT) {
                    setScreenImageView(1);
                    signScreenAdapter.changeState(SignScreenAdapter.SCREEN_DOT);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_state:
                if (signScreenAdapter.getState() != SignScreenAdapter.SCREEN_STATE) {
                    setScreenImageView(2);
                    signScreenAdapter.changeState(SignScreenAdapter.SCREEN_STATE);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.rl_time:
                if (signScreenAdapter.getState() != SignScreenAdapter.SCREEN_TIME) {
                    setScreenImageView(3);
                    signScreenAdapter.changeState(SignScreenAdapter.SCREEN_TIME);
                } else {
                    setScreenImageView(0);
                }
                break;
            case R.id.v_screen:
                setScreenImageView(0);
                break;
        }
    }

    @OnClick(R.id.tv_cancel)
    public void tv_cancel() {
        // Cancel hides the keyboard and the search bar before clearing the text, so the watcher
        // sees search mode closed and starts no search; the explicit start then reloads with the
        // filter query.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        titleView.setShowIvRight(true);
        ll_select.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        pagin.start();
    }

    /**
     * Slides ll_screen down from above into place. Example: with a 1920 px display, a 60 px status
     * bar and 85 dp taken as 255 px, windowHeight is 1860 and the start offset is 255 − 1860 =
     * −1605 px.
     */
    public void setDownAnimation() {
        Rect outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int statusBarHeight = outRect1.top;
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(this, 85);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0, topHeight - windowHeight, 0);
        translateAnimation.setDuration(300); //设置动画时间
        translateAnimation.setRepeatCount(0);  //设置重复次数
        translateAnimation.setInterpolator(new DecelerateInterpolator());//设置插值器
        translateAnimation.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(translateAnimation); //给该控件添加动画效果
    }

    /**
     * Mirror of setDownAnimation: moves ll_screen from its place up by windowHeight − topHeight
     * over 300 ms, speeding up as it goes.
     */
    public void setTopAnimation() {
        Rect outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int statusBarHeight = outRect1.top;
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        int topHeight = DensityUtil.dip2px(this, 85);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0, 0, topHeight - windowHeight);
        translateAnimation.setDuration(300); //设置动画时间
        translateAnimation.setRepeatCount(0);  //设置重复次数
        translateAnimation.setInterpolator(new AccelerateInterpolator());//设置插值器
        translateAnimation.setRepeatMode(Animation.RESTART);
        ll_screen.startAnimation(translateAnimation); //给该控件添加动画效果
    }

    /**
     * state 1, 2 and 3 open the panel with the dot, state or time arrow turned up; any other value
     * closes it. All three arrows are reset first, so at most one points up.
     */
    public void setScreenImageView(int state) {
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
                // The panel is hidden and the adapter reset only after 300 ms, the slide-up
                // duration, so the panel stays visible while it animates out.
                rl_screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        signScreenAdapter.changeState(-1);
                        rl_screen.setVisibility(View.GONE);
                    }
                }, 300);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drop-down panel instead of leaving the screen.
        if (rl_screen.getVisibility() == View.VISIBLE) {
            setScreenImageView(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned screen reporting RESULT_OK reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            pagin.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
