/*
 * Shows the list's load-more footer: a loading row with hint text, or a single status line, chosen
 * by setState. The bottom margin of the inner load_more_footer view is the pull distance
 * UIListView grows while dragging and animates back to 0. hide and show change visibility but keep
 * the footer's space.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.special_route.R;

public class UIListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_COMPLETE = 3;
    private Context mContext;
    private View load_more_footer;// 加载更多
    private TextView load_complete;// 加载更多
    private TextView load_text;// 提示信息
    private View loading_more_layout;//显示正在加载中
    private String load_completeString = "";// 提示信息
    private String load_moreString = "";// 提示信息

    public UIListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public UIListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * READY and LOADING show the loading row with text, COMPLETE shows the complete message, and
     * any other value, including NORMAL, shows the load-more message.
     */
    public void setState(int state) {
        if (state == STATE_READY) {
            loading_more_layout.setVisibility(View.VISIBLE);
            load_text.setText(R.string.xlistview_footer_hint_normal);
            load_complete.setVisibility(View.GONE);
        } else if (state == STATE_LOADING) {
            loading_more_layout.setVisibility(View.VISIBLE);
            load_text.setText(R.string.xlistview_header_hint_loading);
            load_complete.setVisibility(View.GONE);
        } else if (state == STATE_COMPLETE) {
            loading_more_layout.setVisibility(View.GONE);
            load_complete.setText(load_completeString);
            load_complete.setVisibility(View.VISIBLE);
        } else {
            load_complete.setText(load_moreString);
            loading_more_layout.setVisibility(View.GONE);
            load_complete.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomMargin(int height) {
        // Negative margins are ignored, so the margin cannot go below 0.
        if (height < 0)
            return;
        // LayoutParams here is LinearLayout's, inherited by this class.
        LayoutParams lp = (LayoutParams) load_more_footer.getLayoutParams();
        lp.bottomMargin = height;
        load_more_footer.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) load_more_footer.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Shows the same thing as setState(STATE_LOADING).
     */
    public void loading() {
        loading_more_layout.setVisibility(View.VISIBLE);
        load_text.setText(R.string.xlistview_header_hint_loading);
        load_complete.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the footer's height in the list.
     */
    public void hide() {
        load_more_footer.setVisibility(View.INVISIBLE);
    }

    public void show() {
        load_more_footer.setVisibility(View.VISIBLE);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so layout params are set after adding the view.
        RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.w_listview_load_more_footer, null);
        addView(moreView);
        moreView.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        load_more_footer = moreView.findViewById(R.id.load_more_footer);
        loading_more_layout = moreView.findViewById(R.id.loading_more_layout);//正在加载中
        load_text = (TextView) moreView.findViewById(R.id.load_text);
        load_complete = (TextView) moreView.findViewById(R.id.load_complete);
        // Both status messages are loaded once here and reused by setState.
        load_completeString = mContext.getResources().getString(R.string.xlistview_footer_hint_complete);
        load_moreString = mContext.getResources().getString(R.string.xlistview_footer_hint_normal);
    }
}
