/*
 * Shows truck lengths in a grid inside a popup window; the view tree is inflated once in the
 * constructor, and the data and item listener arrive later through setTruckLength. Setup runs
 * inflate, then adapter and window settings, then the touch listener, since each step uses views
 * made by the step before. Lifting a finger below the panel closes the popup, and each dismissal
 * posts message 9991 to the handler given at construction, when it is not null.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.view.adapter.CarLengthAdapter;

import java.util.List;

public class FindGoodsTruckLengthPopu extends PopupWindow implements View.OnTouchListener {

	private Activity activity = null;
	public View mMenuView;
	public LinearLayout popu;
	private List<Dictionary> carInfoList;
	public GridView car_length_grid_view;
	public CarLengthAdapter adapter;
	private android.os.Handler handler = null;
	public AdapterView.OnItemClickListener itemsOnClick = null;

	/**
	 * context must be an Activity or the cast throws ClassCastException; a null handler only means
	 * dismissal posts nothing.
	 */
	public FindGoodsTruckLengthPopu(Context context, android.os.Handler               handler) { 
        // 调用父类构造函数
		super(context);
		this.activity = (Activity) context;
		this.handler = handler;
        init(); 
    }

    private void init() {
         initModule();
         initData();
         addListener();
    }

    /**
     * 设置车长列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setTruckLength(List<Dictionary> list,
            AdapterView.OnItemClickListener itemsOnClick) {
        this.car_length_grid_view.setVisibility(View.VISIBLE); 
        this.carInfoList = list;
        this.itemsOnClick = itemsOnClick;
        // Only the latest listener is kept, so calling this again replaces both the list and the
        // click handling.
        this.car_length_grid_view.setOnItemClickListener(itemsOnClick);
        this.adapter.update(carInfoList);
    }

    /**
     * 初始化子控件对象
     */
    private void initModule() {
         LayoutInflater inflater = (LayoutInflater) activity
                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.mMenuView = inflater.inflate(R.layout.activity_car_lenth_popu_layout,
         null);
         this.popu = (LinearLayout) this.mMenuView.findViewById(R.id.pop_layout);
         this.car_length_grid_view = (GridView) this.mMenuView
                          .findViewById(R.id.car_length_grid_view);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {

         // 设置弹窗背景图
         this.popu.setBackgroundResource(R.mipmap.popu_bg_2);

         // 设置车长
         this.adapter = new CarLengthAdapter(carInfoList);
         // carInfoList is still null while the constructor runs, so the grid has no real data
         // until setTruckLength.
         this.car_length_grid_view
                          .setAdapter(adapter);
         this.adapter.update(carInfoList);

         this.setContentView(mMenuView);
         this.setWidth(LayoutParams.FILL_PARENT);
         this.setHeight(LayoutParams.WRAP_CONTENT);
         this.setFocusable(true);
         BitmapDrawable dw = new BitmapDrawable(null, "");
         this.setBackgroundDrawable(dw);
    }

    /**
     * 设置监听器
     */
    private void addListener() {
         // mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
         mMenuView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

         // Height is read on each touch because the panel is only measured after layout; with a
         // 400-pixel panel, lifting at y=520 dismisses and lifting at y=300 does not.
         int height = this.mMenuView.findViewById(R.id.pop_layout).getHeight();
         int y = (int) event.getY();

         if (event.getAction() == MotionEvent.ACTION_UP) {
                  if (y > height) {
                           dismiss();
                  }
         }
         // True consumes every event reaching mMenuView, including downs and moves that need no
         // action.
         return true;
    }

    @Override
    public void dismiss() {
         super.dismiss();
         // Runs after the window is already closed, on any path that calls dismiss().
         if (handler != null) {
             handler.sendEmptyMessage(9991);
         }
    }
}
