// Stand-in for the handmark PullToRefresh library's PullToRefreshListView (the app used a modified copy
// that no registry serves): a ListView that refreshes by pulling. Like the library it puts a refresh
// indicator row in front of the rows (so list positions are one ahead of adapter indexes) and one after
// them. gotoRefresh(boolean) is the app's own addition: start a refresh from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private static final int INDICATOR_DP = 50;

    private TextView header;
    private TextView footer;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list takes the layout's list attributes (divider, selector...), but not its id or padding.
        ListView list = attrs == null ? new ListView(context) : new ListView(context, attrs);
        list.setId(android.R.id.list);
        list.setPadding(0, 0, 0, 0);
        header = indicator(context);
        footer = indicator(context);
        FrameLayout headerFrame = new FrameLayout(context);
        headerFrame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout footerFrame = new FrameLayout(context);
        footerFrame.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        list.addHeaderView(headerFrame, null, false);
        list.addFooterView(footerFrame, null, false);
        return list;
    }

    private TextView indicator(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(dp(INDICATOR_DP));
        v.setVisibility(View.GONE);
        return v;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void onPull(Mode direction, int distance, boolean releaseWillRefresh) {
        TextView v = direction == Mode.PULL_FROM_END ? footer : header;
        if (distance <= 0) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        v.setHeight(Math.max(dp(INDICATOR_DP), distance));
        if (direction == Mode.PULL_FROM_END) {
            v.setText(releaseWillRefresh ? "松开加载更多" : "上拉加载更多");
        } else {
            v.setText(releaseWillRefresh ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    protected void onRefreshStarted(Mode direction) {
        TextView v = direction == Mode.PULL_FROM_END ? footer : header;
        (v == header ? footer : header).setVisibility(View.GONE);
        v.setHeight(dp(INDICATOR_DP));
        v.setText(direction == Mode.PULL_FROM_END ? "正在加载..." : "正在刷新...");
        v.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefreshFinished() {
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    /**
     * Starts a refresh from code: true = from the top (onPullDownToRefresh, the list goes back to its
     * first row), false = more at the end (onPullUpToRefresh). The listener is called on the next turn of
     * the main loop.
     */
    public void gotoRefresh(boolean pullDown) {
        if (pullDown) {
            getRefreshableView().setSelection(0);
        }
        startRefresh(pullDown ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
