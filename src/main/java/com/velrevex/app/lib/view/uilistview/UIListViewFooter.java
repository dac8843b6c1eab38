/*
 * Footer row for the list's load-more feature: it inflates a layout and switches its loading
 * indicator and hint text by state. The list stretches the footer by changing the bottom margin of
 * the inner load_more_footer view and animates it back. The list also sets STATE_READY,
 * STATE_LOADING, STATE_COMPLETE or STATE_NORMAL as loads start and end. Both constructors call
 * initView first, because every other method uses the views it finds.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;

/**
 * 加载更多
 *
 */
public class UIListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_COMPLETE = 3;

    private Context mContext;
    private String load_completeString = "";
    private String load_moreString = "";
    private TextView load_text;
    private TextView load_complete;
    private View loading_more_layout;

    private View load_more_footer; //外层布局

    public UIListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public UIListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * READY and LOADING show the progress layout with load_text, and COMPLETE shows the completion
     * text. Any other value, including STATE_NORMAL, shows the normal hint in the load_complete
     * text view.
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

    //更新底部线性布局底外边距
    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the margin never drops below 0.
        if (height >= 0) {
            LayoutParams lp = (LayoutParams) load_more_footer
                    .getLayoutParams();
            lp.bottomMargin = height;
            load_more_footer.setLayoutParams(lp);
        }
    }

    //获得底部线性布局的bottomMargin
    public int getBottomMargin() {
        // The cast needs LinearLayout.LayoutParams on load_more_footer, which is the type initView
        // gives the inflated root.
        LayoutParams lp = (LayoutParams) load_more_footer
                .getLayoutParams();
        return lp.bottomMargin;
    }

    public void loading() {
        loading_more_layout.setVisibility(View.VISIBLE);
        load_text.setText(R.string.xlistview_header_hint_loading);
        load_complete.setVisibility(View.GONE);
    }

    public void hide() {
        // INVISIBLE keeps the footer's space in the list.
        load_more_footer.setVisibility(View.INVISIBLE);
    }

    public void show() {
        load_more_footer.setVisibility(View.VISIBLE);
    }

    private void initView(Context context) {
        mContext = context;
        //此处可设置定制参照UIListviewfooter的布局
        RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.w_listview_load_more_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        load_more_footer = moreView
                .findViewById(R.id.load_more_footer);
        loading_more_layout = moreView
                .findViewById(R.id.loading_more_layout);
        load_text = (TextView) moreView.findViewById(R.id.load_text);
        load_complete = (TextView) moreView
                .findViewById(R.id.load_complete);

        // These strings are read once here and reused by setState.
        load_completeString = mContext.getResources().getString(
                R.string.xlistview_footer_hint_complete);
        load_moreString = mContext.getResources().getString(
                R.string.xlistview_footer_hint_normal);
    }
}
