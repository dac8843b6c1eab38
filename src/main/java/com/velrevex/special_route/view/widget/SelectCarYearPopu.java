/*
 * Lets the user pick a vehicle year from a grid in a full-screen popup. The constructor inflates
 * activity_choose_car_year, binds one CarYearAdapter, applies window settings and hooks both
 * cancel views to dismiss, in that order because each step uses views found by the earlier one.
 * setCarYear then supplies the years and the item listener, which is the only route by which a
 * choice leaves this class.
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
import com.velrevex.special_route.view.adapter.CarYearAdapter;

import java.util.List;

public class SelectCarYearPopu extends PopupWindow {

    private Context			 context       = null;
    public View  			 mMenuView;
    public GridView 		 car_year_grid_view;
    public CarYearAdapter  adapter;
    private List<Dictionary> carInfoList;
    public AdapterView.OnItemClickListener itemsOnClick = null;
    private TextView cancle;
    
	private View layoutCancel;

    /**
     * Only the inflater lookup uses context, so any Context will do.
     */
    public SelectCarYearPopu(Context context){
        super(context);
        this.context = context;
        init();
    }

    private void init() {
         initModule();
         initData();
         addListener();
    }

    /**
     * 设置车辆年份列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setCarYear(List<Dictionary> list,
            AdapterView.OnItemClickListener itemsOnClick) {
         this.carInfoList = list;
         this.itemsOnClick = itemsOnClick;
         this.car_year_grid_view.setOnItemClickListener(itemsOnClick);
         // Updates the adapter already attached in initData, so the grid refreshes without a new
         // setAdapter call.
         adapter.update(carInfoList);
    }
    
    /**
     * 初始化子控件对象
     */
    private void initModule() {
         LayoutInflater inflater = (LayoutInflater) context
                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.mMenuView          = inflater.inflate(R.layout.activity_choose_car_year , null);
         // Unlike the length and type pickers, this grid uses its own id, car_year_grid_view, in
         // its own layout.
         this.car_year_grid_view = (GridView) this.mMenuView.findViewById(R.id.car_year_grid_view);
         this.cancle = (TextView) this.mMenuView.findViewById(R.id.textViewCancel);
         this.layoutCancel = mMenuView.findViewById(R.id.layoutCancel);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
    	
    	// carInfoList has not been assigned yet, so the adapter starts with null.
    	this.adapter = new CarYearAdapter(carInfoList);
        this.car_year_grid_view.setAdapter(adapter);
        this.adapter.update(carInfoList);
        
        /* 设置外部可点击 */

        // 设置弹出窗体的View
        this.setContentView(this.mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体可触摸及动画效果
        this.setTouchable(true);
        // With a background drawable set below, PopupWindow treats a touch outside the window as a
        // request to dismiss.
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Toast);

        // 实例化一个空的BitmapDrawable
        BitmapDrawable dw = new BitmapDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        //响应键盘事件
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置监听器
     */
    private void addListener() {
    	// 取消按钮
  	     this.cancle.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {// 销毁弹出框
	           dismiss();
	         }
	     });
  	     // Both views close the popup in the same way; neither posts a result.
  	     this.layoutCancel.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {// 销毁弹出框
	           dismiss();
	         }
	     });
    }
}
