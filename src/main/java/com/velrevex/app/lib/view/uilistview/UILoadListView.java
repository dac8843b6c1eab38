/*
 * Combines a UIListView and a UILoadingLayout, inflated from one layout, into a list screen with
 * pull-to-refresh, load-more, and full-area loading and error states. The constructor reads the
 * divider attributes, inflates the children, applies the divider and then wires listeners. List
 * events and status-view clicks go to one OnLoadEventListener, and item clicks go, shifted, to
 * OnItemClickListener. Data goes through either a CommonAdapter or a plain BaseAdapter, and each
 * status helper maps to one UILoadingLayout code.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.utils.DensityUtil;

import java.util.List;

public class UILoadListView<T> extends LinearLayout {
    public UIListView mListView;
    public UILoadingLayout mLoadingLayout;

    private CommonAdapter<T> mAdapter;
    private BaseAdapter baseAdapter;
    private Handler mHandler;

    private OnLoadEventListener onLoadEventListener = null;

    private int mDividerColor;//分割线颜色
    private int mDividerHeight;//分割线高度
    private int convertViewResID;
    private OnItemClickListener onItemClickListener;

    /**
     * Delegates to the attribute constructor with no attributes, so divider color and height stay
     * 0, then keeps the handler.
     */
    public UILoadListView(Handler handler, Context context) {
        this(context, null);
        mHandler = handler;
    }

    public UILoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UILoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before initView, which builds the divider from the values read here.
        initAttributes(context, attrs);

        // Attaching to this merges the layout under this view, so the returned view is this and
        // the lookups search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_test_listview, this, true);
        mListView = (UIListView) view.findViewById(R.id.test_lv);
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);
        mLoadingLayout = (UILoadingLayout) view.findViewById(R.id.uiloadingLayout);

        initView();

        initListener();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.UILoadListView);
        // getIndexCount covers only attributes actually set, so an unset divider color or height
        // is never visited and its field stays 0.
        final int count = types.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = types.getIndex(i);
            if (attr == R.styleable.UILoadListView_uil_divider) {
                mDividerColor = types.getColor(attr, 0);
            } else if (attr == R.styleable.UILoadListView_uil_dividerHeight) {
                mDividerHeight = types.getDimensionPixelSize(attr,
                        DensityUtil.dp2px(context, 1.0F));
            }
        }
        // Returns the TypedArray to the system; it must not be read after this.
        types.recycle();
    }

    private void initListener() {
        mListView.setCListViewListener(new UIListView.ICListViewListener() {
            @Override
            public void onRefresh() {
                // The listener field is read when each event fires, so setOnLoadEventListener may
                // be called after construction; with none set, events are dropped.
                if (onLoadEventListener != null)
                    onLoadEventListener.onListRefresh();
            }

            @Override
            public void onLoadMore() {//滚动到底部加载更多数据
                if (onLoadEventListener != null) {
                    onLoadEventListener.onListLoadMore();
                }
            }
        });

        mLoadingLayout.setRefreashListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadEventListener != null) {
                    onLoadEventListener.onLoadingRefresh();
                }
            }
        });

        mLoadingLayout.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadEventListener != null) {
                    onLoadEventListener.onNoButtonClickRefresh();
                }
            }
        });

        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (onItemClickListener != null) {
                    // Positions are reported one lower: a click on list position 3 reaches the
                    // listener as 2, and position 0 arrives as -1.
                    onItemClickListener.onItemClick(parent, view, position - 1, id);

                }
            }

        });
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view,
                         int position, long id);

    }

    /**
     * 用户操作接口
     */
    public interface OnLoadEventListener {
        void onListRefresh();

        void onListLoadMore();

        void onLoadingRefresh();

        void onNoButtonClickRefresh();
    }

    /**
     * 初始化listview
     */
    private void initView() {
        // A color of 0 gives a fully transparent divider, and a height of 0 makes the divider take
        // no space.
        ColorDrawable cd = new ColorDrawable(mDividerColor);
        mListView.setDivider(cd);
        mListView.setDividerHeight(mDividerHeight);

    }

    /**
     * 注册适配器
     *
     * @param adapter
     */
    public void setmAdapter(CommonAdapter<T> adapter) {
        // The CommonAdapter is checked first by updateData and notifyDataSetChanged, so it takes
        // precedence over any BaseAdapter set earlier.
        if (mListView != null) {
            this.mAdapter = adapter;
            mListView.setAdapter(adapter);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            // Clearing mAdapter makes later updates go to this BaseAdapter instead of an earlier
            // CommonAdapter.
            this.mAdapter = null;
            this.baseAdapter = adapter;
            mListView.setAdapter(adapter);
        }
    }

    /**
     * 更新数据
     *
     * @param targetList
     */
    public void updateData(List<T> targetList) {
        // A CommonAdapter receives the new list, while a BaseAdapter is only notified, so its
        // backing data must already hold the change. With neither set, nothing happens.
        if (mAdapter != null) {
            mAdapter.refreshAdapter(targetList);
        } else if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }


    public void setOnLoadEventListener(OnLoadEventListener onLoadEventListener) {
        this.onLoadEventListener = onLoadEventListener;
    }

    /**
     * 显示异常状态情况（Error，Loading 等等）
     */
    public void setStatus(int statusCode) {
        // statusCode is one of the UILoadingLayout constants and is passed on unchanged.
        if (mLoadingLayout != null)
            mLoadingLayout.showStatus(statusCode);
    }

    /**
     * 显示更多控件
     */
    public void showMoreView() {
        mListView.setEnableFooter(true);
    }

    /**
     * 隐藏更多控件
     */
    public void hideMoreView() {
        mListView.setEnableFooter(false);
    }

    public void enableRightMenu() {
        mListView.initSlideMode(UIListView.MOD_RIGHT);
    }

    /**
     * 隐藏的加载的loading框
     */
    public void hideLoadingLayout() {
        // S_ShowData removes any error view and hides the loading view.
        setStatus(UILoadingLayout.S_ShowData);
    }

    /**
     * 无网络
     */
    public void loadWarnNoNet() {
        setStatus(UILoadingLayout.S_Net_UnConnect);
    }

    /**
     * 连接网络
     */
    public void loadWarnNetLoading() {
        setStatus(UILoadingLayout.S_Net_Loading);
    }

    /**
     * 网络错误
     */
    public void loadWarnNetFail() {
        setStatus(UILoadingLayout.S_Net_Fail);
    }

    /**
     * 无数据
     */
    public void loadWarnNoResult() {
        // The whole no-data view is clickable and reaches onNoButtonClickRefresh, while its
        // refresh button, if the layout has one, reaches onLoadingRefresh.
        setStatus(UILoadingLayout.S_No_Data_Fail);
    }

    /**
     * 网络超时
     */
    public void loadWarnTimeout() {
        setStatus(UILoadingLayout.S_Net_TimeOut);
    }

    /**
     * 关闭上拉加载
     */
    public void isLoadCompleted() {
        mListView.LoadCompleted();
    }

    /**
     * 停止刷新
     */
    public void stopLvRefresh() {
        mListView.stopRefresh();
    }

    /**
     * 停止上拉加载更多
     */
    public void stopLvLoadMore() {
        mListView.stopLoadMore();
    }

    /**
     * 点击事件实现
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 触摸事件监听
     *
     * @param onTouchListener
     */
    public void setonTouchListener(View.OnTouchListener onTouchListener) {
        // Stores the listener in the list's public onTouchListener field instead of calling
        // setOnTouchListener.
        mListView.onTouchListener = onTouchListener;
    }
}
