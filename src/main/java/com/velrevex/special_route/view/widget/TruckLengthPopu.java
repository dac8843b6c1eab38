/*
 * Shows a popup with one grid of Dictionary entries displayed through CarLengthAdapter. The
 * constructor runs init, which inflates the layout and finds the grid, then builds the adapter and
 * window settings, then installs the touch listener; the later steps depend on the grid found
 * first. Callers load data with setTruckLength, and the popup closes when a touch is released
 * below pop_layout or dismiss is called, after which the handler, if any, receives message 9991.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.view.adapter.CarLengthAdapter;

import java.util.List;

/**
 * 功能:长度popu
 */
public class TruckLengthPopu extends PopupWindow implements
        View.OnTouchListener {
    /**
     * Built once and refreshed by setTruckLength through update; the grid keeps this same adapter.
     */
    public CarLengthAdapter adapter;
    /**
     * Comes from casting the constructor's Context, so a non-Activity Context fails with
     * ClassCastException.
     */
    private Activity activity = null;
    public GridView car_length_grid_view;
    public View mMenuView;
    private List<Dictionary> carInfoList;
    public AdapterView.OnItemClickListener itemsOnClick;

    public TruckLengthPopu(Context context, Handler handler) {
        super(context);
        this.activity = (Activity) context;
        // The handler field's null initializer, declared lower in the class, runs before this
        // line, so this assignment is not undone.
        this.handler = handler;
        init();
    }

    private void init() {
        // 初始化控件
        initModule();
        // 初始化数据
        initData();
        // 初始化监听
        addListener();

    }

    /**
     * 加载车长列表
     *
     * @param carInfoList
     * @param itemsOnClick
     */
    public void setTruckLength(List<Dictionary> carInfoList,
                               AdapterView.OnItemClickListener itemsOnClick) {
        // Forces the grid visible on every load, whatever visibility the layout starts it with.
        this.car_length_grid_view.setVisibility(View.VISIBLE);
        this.carInfoList = carInfoList;
        this.itemsOnClick = itemsOnClick;
        this.car_length_grid_view.setOnItemClickListener(this.itemsOnClick);
        this.adapter.update(this.carInfoList);
    }

    private void initModule() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_ attributes are ignored and initData
        // sets full width and wrapped height.
        mMenuView = inflater.inflate(R.layout.activity_car_lenth_popu_layout,
                null);
        car_length_grid_view = (GridView) mMenuView
                .findViewById(R.id.car_length_grid_view);

    }

    private void initData() {
        // carInfoList is still null here during construction, so the adapter begins with null
        // until setTruckLength runs.
        adapter = new CarLengthAdapter(this.carInfoList);
        car_length_grid_view.setAdapter(this.adapter);
        this.adapter.update(this.carInfoList);
        // 设置弹出窗口的View
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗口的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    /**
     * Only the touch listener is installed; this popup has no cancel or confirm views of its own.
     */
    private void addListener() {
        // 选项界面监听,布局外
        mMenuView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Compares the release point, relative to mMenuView, with pop_layout's height: with a
        // height of 480, an ACTION_UP at y=500 closes the popup and one at y=300 leaves it open.
        int height = mMenuView.findViewById(R.id.pop_layout).getHeight();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        // Every touch on mMenuView is consumed, so nothing beneath it receives these events.
        return true;
    }

    private Handler handler = null;

    @Override
    public void dismiss() {
        // The popup is closed first, then message 9991 goes to the handler only when one was
        // passed in.
        super.dismiss();
        if (handler != null) {
            handler.sendEmptyMessage(9991);
        }
    }
}
