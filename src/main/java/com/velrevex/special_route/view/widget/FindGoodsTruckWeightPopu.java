/*
 * Lists cargo weight options in a grid within a popup window, reusing the same layout file as the
 * truck-type popup. The constructor inflates the layout, hands its grid a GoodsWeightAdapter and
 * sets window options, then adds the touch check; setTruckWeight later supplies the data and the
 * item listener. Releasing a touch below the panel dismisses it, and dismissal sends message 9991
 * to the handler when one was given.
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
import com.velrevex.special_route.view.adapter.GoodsWeightAdapter;

import java.util.List;

public class FindGoodsTruckWeightPopu extends PopupWindow implements View.OnTouchListener {
	
	private Activity  activity = null;
	public View       mMenuView;
	private List<Dictionary> carInfoList;
	/**
	 * Holds the weight options; its id comes from the layout shared with the truck-type popup.
	 */
	public GridView   car_type_grid_view;
	public GoodsWeightAdapter adapter;
	private Handler handler;
	public AdapterView.OnItemClickListener itemsOnClick = null;

	public FindGoodsTruckWeightPopu(Context context, Handler handler) { 
        // 调用父类构造函数
		super(context);
		// Requires an Activity; any other Context makes this cast throw.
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
     * 设置货物吨位列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setTruckWeight(List<Dictionary> list,
            AdapterView.OnItemClickListener itemsOnClick) {
    	this.car_type_grid_view.setVisibility(View.VISIBLE); 
        this.carInfoList = list;
        this.itemsOnClick = itemsOnClick;
        this.car_type_grid_view.setOnItemClickListener(itemsOnClick);
        // Each call replaces the previous list and listener rather than adding to them.
        adapter.update(carInfoList);
	}

    /**
     * 初始化子控件对象
     */
    private void initModule() {
        LayoutInflater inflater = (LayoutInflater) activity
                                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMenuView  = inflater.inflate(R.layout.activity_car_type_popu_layout, null);
        this.car_type_grid_view = (GridView) this.mMenuView.findViewById    (R.id.car_type_grid_view);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
  
        
        // 设置货物吨位
        this.adapter = new GoodsWeightAdapter(carInfoList);
        this.car_type_grid_view.setAdapter(adapter);
        // carInfoList is null during construction; real weights come only from setTruckWeight.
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
		
        // No field keeps pop_layout here, so it is looked up in the inflated view on every touch;
        // with a panel 300 pixels high, a release at y=410 closes the popup.
        int height = this.mMenuView.findViewById(R.id.pop_layout).getHeight();
        int y      = (int) event.getY();
          
        if (event.getAction() == MotionEvent.ACTION_UP) {
              if (y > height) {
                  dismiss();
              }
        }
        return true;
	}

    @Override
    public void dismiss() {
        // The parent closes the window first, then the handler, if any, is told.
        super.dismiss();
        if (handler != null) {
        	handler.sendEmptyMessage(9991);
		}
    }

}
