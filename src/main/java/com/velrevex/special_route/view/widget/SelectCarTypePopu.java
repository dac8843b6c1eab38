/*
 * Presents truck types in a full-screen popup built from the same layout as the car-length picker.
 * Construction inflates the layout, attaches a single CarTypeAdapter to the grid, sets window
 * behaviour and wires the two cancel views; the list and item handling come later from setCarType.
 * Closing the popup notifies nobody, so the caller learns of a choice only through its item
 * listener.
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
import com.velrevex.special_route.view.adapter.CarTypeAdapter;

import java.util.List;

public class SelectCarTypePopu extends PopupWindow {

    private Context			 context       = null;
    public View  			 mMenuView;
    public GridView 		 car_type_grid_view;
    public CarTypeAdapter    adapter;
    private List<Dictionary> carInfoList;
    public AdapterView.OnItemClickListener itemsOnClick = null;
    private TextView cancle;
    
	private View layoutCancel;

    /**
     * The context serves only to obtain the LayoutInflater in initModule, so it need not be an
     * Activity.
     */
    public SelectCarTypePopu(Context context){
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
     * 设置车型列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setCarType(List<Dictionary> list,
            AdapterView.OnItemClickListener itemsOnClick) {
         this.carInfoList = list;
         this.itemsOnClick = itemsOnClick;
         this.car_type_grid_view.setOnItemClickListener(itemsOnClick);
         // Calling setCarType again swaps both the shown types and the tap handler, since a
         // GridView holds one item listener.
         adapter.update(carInfoList);
    }
    
    /**
     * 初始化子控件对象
     */
    private void initModule() {
         LayoutInflater inflater = (LayoutInflater) context
                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // No title text is set here, so the prompt shown is whatever the shared layout holds.
         this.mMenuView          = inflater.inflate(R.layout.activity_choose_car_type , null);
         this.car_type_grid_view = (GridView) this.mMenuView.findViewById(R.id.car_type_grid_view);
         this.cancle = (TextView) this.mMenuView.findViewById(R.id.textViewCancel);
         this.layoutCancel = mMenuView.findViewById(R.id.layoutCancel);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
    	
    	// Built while carInfoList is still null; real types arrive only via setCarType.
    	this.adapter = new CarTypeAdapter(carInfoList);
        this.car_type_grid_view.setAdapter(adapter);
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
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Toast);

        // 实例化一个空的BitmapDrawable
        BitmapDrawable dw = new BitmapDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        //响应键盘事件
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        // Paired with INPUT_METHOD_NEEDED, this makes the window resize for the soft keyboard
        // instead of being hidden under it.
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
  	     // layoutCancel gives a second tap target with the same effect as the cancel text.
  	     this.layoutCancel.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {// 销毁弹出框
	           dismiss();
	         }
	     });
    }
}
