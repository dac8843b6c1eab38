/*
 * Shows a full-screen popup with a grid of Dictionary entries displayed through
 * ProvinceShortAdapter, closed by either of two cancel views. The constructor runs init, which
 * finds the views, then builds the adapter and window settings, then attaches the cancel handlers;
 * the later steps rely on views found first, so that order must hold. Callers fill the grid
 * afterwards with setProvinceShort, which hands over the list and the item-click handler and
 * refreshes the one adapter.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.view.adapter.ProvinceShortAdapter;

import java.util.List;

public class SelectProvinceShortPopu extends PopupWindow {
    /**
     * Built once in initData and reused; later data goes in through update, never by replacing the
     * grid's adapter.
     */
    public ProvinceShortAdapter adapter;
    private Context context;
    public GridView province_short_grid_view;
    public View mMenuView;
    private TextView cancle;
    /**
     * Named carInfoList but holds whatever list setProvinceShort receives; it stays null until
     * that call.
     */
    private List<Dictionary> carInfoList;
    public AdapterView.OnItemClickListener itemsOnClick;
    private View layoutCancel;

    public SelectProvinceShortPopu(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        initModule();
        // 初始化数据
        initData();
        // 初始化监听
        addListener();

    }

    /**
     * Each call overwrites the stored list and the grid's click listener, so the most recent
     * caller's handler is the only one that fires.
     */
    public void setProvinceShort(List<Dictionary> carInfoList,
                                 AdapterView.OnItemClickListener itemsOnClick) {
        this.carInfoList = carInfoList;
        this.itemsOnClick = itemsOnClick;
        this.province_short_grid_view.setOnItemClickListener(this.itemsOnClick);
        this.adapter.update(this.carInfoList);
    }

    private void initModule() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so root layout_ attributes are ignored and the size set in
        // initData governs the window.
        mMenuView = inflater.inflate(R.layout.activity_choose_province_short, null);
        province_short_grid_view = (GridView) mMenuView
                .findViewById(R.id.province_short_grid_view);
        // Unlike the goods-type popup, no heading text is set in code, so the layout's own text is
        // what shows.
        cancle = (TextView) mMenuView.findViewById(R.id.textViewCancel);
        layoutCancel = mMenuView.findViewById(R.id.layoutCancel);

    }

    private void initData() {
        // At construction carInfoList is still null, so the adapter starts and is updated with
        // null until setProvinceShort supplies entries.
        adapter = new ProvinceShortAdapter(this.carInfoList);
        province_short_grid_view.setAdapter(this.adapter);
        this.adapter.update(this.carInfoList);
        // 设置弹出窗口的View
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗口的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
        // 设置触屏
        this.setTouchable(true);
        // 允许窗口外部触摸
        this.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Animation_Toast);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup is open, and resize
        // mode lets the window shrink to fit beside it.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * The cancel text and the layoutCancel view both just close the popup; no selection is
     * reported from either.
     */
    private void addListener() {
        // 取消按钮
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 销毁弹出框
                dismiss();
            }
        });
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

    }

}
