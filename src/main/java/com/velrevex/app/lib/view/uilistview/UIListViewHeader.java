/*
 * Implements a pull-to-refresh header: a bottom-gravity wrapper holds an inflated container whose
 * height the caller drives, and a PercentHeaderView inside it shows hint text and progress.
 * Callers move it through STATE_NORMAL, STATE_READY and STATE_REFRESHING with setState, which
 * changes the text only on a real transition. After a refresh they call setComplete, and
 * collapsing the height to 0 with setVisiableHeight(height) triggers reset.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrevex.app.lib.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 刷新头
 */
public class UIListViewHeader extends LinearLayout {

    /**
     * State codes accepted by setState; mState starts at STATE_NORMAL, so an initial
     * setState(STATE_NORMAL) does nothing.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private int mState = STATE_NORMAL;

    private PercentHeaderView mPercentHeaderView;
    private String lastFreshDateTimeStr = UIListViewHeader.dateToString(new Date(), "MEDIUM");

    public UIListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public UIListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The container starts at height 0, so the header stays hidden until setVisiableHeight
        // grows it, and bottom gravity keeps its content on the lower edge as it opens.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.w_listview_pull_refresh_header_temp, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        mPercentHeaderView = (PercentHeaderView) findViewById(R.id.header_view);
        mPercentHeaderView.recovery();
    }

    /**
     * 状态变更
     *
     * @param state
     */
    public void setState(int state) {
        // A call with the current state returns early, so text is set only on a change. mState is
        // written after the switch so the branches still see the old state. A code outside the
        // three constants sets no text but is still stored.
        if (state == mState) return;

        switch (state) {
            case STATE_NORMAL:
                if (mState == STATE_READY) {
                }
                if (mState == STATE_REFRESHING) {
                }
                mPercentHeaderView.setText(getResources().getString(R.string.xlistview_header_hint_normal));
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mPercentHeaderView.setText(getResources().getString(R.string.xlistview_header_hint_ready));
                }
                break;
            // Entering refresh also records the current date as the string that dateToString(new
            // Date(), "MEDIUM") gives.
            case STATE_REFRESHING:
                mPercentHeaderView.setText(getResources().getString(R.string.xlistview_header_hint_loading));
                mPercentHeaderView.setRotate(true);
                lastFreshDateTimeStr = dateToString(new Date(), "MEDIUM");
                break;
        }

        mState = state;
    }

    /**
     * 控制下拉回调动画
     */
    public void setComplete() {
        mPercentHeaderView.setText("加载完成");
        mPercentHeaderView.setComplete(true);
    }

    /**
     * 控制下拉回调动画
     */
    public void reset() {
        mPercentHeaderView.recovery();
    }

    public void setVisiableHeight(int height, int progress) {
        // Negative heights are clamped, e.g. -15 becomes 0; progress goes to the header view
        // unchanged.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        mPercentHeaderView.setProgress(progress);
    }

    public void setVisiableHeight(int height) {
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        // Only a full collapse to 0 calls reset, so the header view is recovered only when it is
        // fully hidden.
        if (height == 0) {
            reset();
        }
    }

    public int getVisiableHeight() {
        // Reads the laid-out height, which may not reflect a setVisiableHeight call until the next
        // layout pass.
        return mContainer.getHeight();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors only the inflated container, not this wrapper.
        mContainer.setBackgroundColor(color);
    }

    /**
     * Formats only the date part, in the default locale. The type must be "SHORT", "MEDIUM" or
     * "FULL": any other value returns null, and a null type throws on equals.
     */
    public static String dateToString(Date date, String type) {
        String str = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        if (type.equals("SHORT")) {
            str = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        } else if (type.equals("MEDIUM")) {
            str = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        } else if (type.equals("FULL")) {
            str = DateFormat.getDateInstance(DateFormat.FULL).format(date);
        }
        return str;
    }
}
