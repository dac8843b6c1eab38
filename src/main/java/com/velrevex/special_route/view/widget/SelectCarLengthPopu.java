/*
 * Offers truck lengths in a full-screen popup with a title prompt, a grid and two cancel targets.
 * The constructor inflates the layout, binds the grid to one CarLengthAdapter and configures the
 * window, then attaches the cancel handlers; setCarLength later fills the grid and sets what a tap
 * on an item does. Unlike the FindGoods popups, it accepts any Context and reports nothing when it
 * closes.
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
import com.velrevex.special_route.view.adapter.CarLengthAdapter;

import java.util.List;

public class SelectCarLengthPopu extends PopupWindow {

    private Context			 context       = null;
    public View  			 mMenuView;
    public GridView 		 car_type_grid_view;
    public CarLengthAdapter  adapter;
    private List<Dictionary> carInfoList;
    public AdapterView.OnItemClickListener itemsOnClick = null;
    private TextView textViewSelectValue;
    private TextView cancle;
    
	private View layoutCancel;

    /**
     * Any Context works here because it is only used to get the LayoutInflater.
     */
    public SelectCarLengthPopu(Context context){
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
     * 设置车长列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setCarLength(List<Dictionary> list,
            AdapterView.OnItemClickListener itemsOnClick) {
         this.carInfoList = list;
         this.itemsOnClick = itemsOnClick;
         // The item listener is the caller's only hook for the chosen length; this class never
         // reads the selection itself.
         this.car_type_grid_view.setOnItemClickListener(itemsOnClick);
         adapter.update(carInfoList);
    }
    
    /**
     * 初始化子控件对象
     */
    private void initModule() {
         LayoutInflater inflater = (LayoutInflater) context
                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.mMenuView          = inflater.inflate(R.layout.activity_choose_car_type , null);
         this.car_type_grid_view = (GridView) this.mMenuView.findViewById(R.id.car_type_grid_view);
         this.cancle = (TextView) this.mMenuView.findViewById(R.id.textViewCancel);
         this.textViewSelectValue = (TextView) this.mMenuView.findViewById(R.id.textViewSelectValue);
         this.layoutCancel = mMenuView.findViewById(R.id.layoutCancel);
         // SelectCarTypePopu inflates this same layout and leaves the title as the layout defines
         // it; only this class overwrites it.
         this.textViewSelectValue.setText("请选择需求车长");
    }

    /**
     * 初始化控件数据
     */
    private void initData() {

         // 设置车长
         this.adapter = new CarLengthAdapter(carInfoList);
         // carInfoList is null while the constructor runs, so the grid holds no real lengths until
         // setCarLength.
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
         // Together with INPUT_METHOD_NEEDED, this resizes the popup's content for the soft
         // keyboard instead of letting the keyboard cover it.
         this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * 设置监听器
     */
    private void addListener() {

 	    // 取消按钮
  	     this.cancle.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {  // 销毁弹出框
	          	 // Both cancel targets just dismiss; no listener is told, so callers see only a
	          	 // closed window.
	          	 dismiss();
	         }
	     });
  	     this.layoutCancel.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {  // 销毁弹出框
	          	 dismiss();
	         }
	     });     
    }

}
