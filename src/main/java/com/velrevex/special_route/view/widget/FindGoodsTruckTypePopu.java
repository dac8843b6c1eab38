/*
 * Presents truck types in a grid inside a popup window built once in the constructor, with the
 * list and its item listener supplied afterwards by setTruckType. The constructor inflates the
 * layout, then wires the adapter and window settings to those views, then attaches the touch
 * check, so the three steps must keep that order. A finger lifted beneath the panel closes the
 * popup, and closing posts message 9991 to the handler from the constructor if it exists.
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
import com.velrevex.special_route.view.adapter.CarTypeAdapter;

import java.util.List;

public class FindGoodsTruckTypePopu extends PopupWindow implements View.OnTouchListener {
	
	private Activity  activity     = null;
	public View       mMenuView;
	public LinearLayout popu;
	private List<Dictionary> carInfoList;
	public GridView   car_type_grid_view;
	public CarTypeAdapter adapter;
	private Handler handler = null;
	public AdapterView.OnItemClickListener itemsOnClick = null;

	/**
	 * Casting to Activity means any other Context fails with ClassCastException at construction.
	 */
	public FindGoodsTruckTypePopu(Context context, Handler handler) { 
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
     * 设置车型列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setTruckType(List<Dictionary> list, AdapterView.OnItemClickListener itemsOnClick) {
        this.car_type_grid_view.setVisibility(View.VISIBLE); 
        this.carInfoList = list;
        this.itemsOnClick = itemsOnClick;
        this.car_type_grid_view.setOnItemClickListener(itemsOnClick);   
        // Replaces the adapter's data; the grid was already given this adapter in initData, so no
        // rebinding is needed.
        adapter.update(carInfoList);
	}

    /**
     * 初始化子控件对象
     */
    private void initModule() {
        LayoutInflater inflater = (LayoutInflater) activity
                                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMenuView  = inflater.inflate(R.layout.activity_car_type_popu_layout, null);
        this.popu       = (LinearLayout) this.mMenuView.findViewById(R.id.pop_layout);
        this.car_type_grid_view = (GridView) this.mMenuView.findViewById    (R.id.car_type_grid_view);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
  
        // 设置弹窗背景图
        this.popu.setBackgroundResource(R.mipmap.popu_bg);  
        
        // 设置车型
        this.adapter = new CarTypeAdapter(carInfoList);
        // At construction carInfoList is null, so the adapter begins without the real types.
        this.car_type_grid_view.setAdapter(adapter);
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
		
        // The panel's bottom edge is measured on each touch because getHeight returns zero until
        // the first layout pass; with a 350-pixel panel, a lift at y=351 dismisses and y=350 does
        // not.
        int height = this.mMenuView.findViewById(R.id.pop_layout).getHeight();
        int y      = (int) event.getY();
          
        if (event.getAction() == MotionEvent.ACTION_UP) {
              if (y > height) {
                  dismiss();
              }
        }
        // Only ACTION_UP acts, but downs and moves are still claimed by returning true.
        return true;
	}

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
        	// Sent only after super.dismiss() has removed the window.
        	handler.sendEmptyMessage(9991);
		}
    }

}
