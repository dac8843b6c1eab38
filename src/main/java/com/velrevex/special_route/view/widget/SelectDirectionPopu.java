/*
 * Drives a three-level region picker, province, then city, then area, inside one full-screen
 * popup. Three grids share a single RegionAdapter and only one is visible at a time; setProvince,
 * setCity and setArea each show their grid, hide the other two, swap the adapter's list and point
 * the back text at the caller's listener for going up a level. The class never moves between
 * levels by itself; the caller's item and back listeners must call these setters to do so. Cancel
 * and the layoutCancel area simply dismiss.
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
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.view.adapter.RegionAdapter;

import java.util.List;

public class SelectDirectionPopu extends PopupWindow {

    private Context	   	   context      = null;
    public TextView 	   textViewCancel;

	private View layoutCancel;
    public View  		   mMenuView;
    public GridView 	   province_grid_view;
    public GridView 	   city_grid_view;
    public GridView 	   area_grid_view;

    public RegionAdapter   adapter;
    private List<AreaInfo> regionList;
    public AdapterView.OnItemClickListener itemsOnClick = null;
    public AdapterView.OnItemClickListener cityItemsOnClick = null;
    public AdapterView.OnItemClickListener areaItemsOnClick = null;
    public TextView textViewSelectValue;
    public TextView textViewBack;
    /**
     * These three fields keep the back listener given to each level; textViewBack itself only
     * holds the most recent one.
     */
    private View.OnClickListener backToOut;
    private View.OnClickListener backToProvince;
    private View.OnClickListener backToCity;

    /**
     * Any Context works, as it is only used to obtain the LayoutInflater.
     */
    public SelectDirectionPopu(Context context){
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
     * 设置省份列表
     * 
     * @param list
     * @param itemsOnClick 弹出窗口里的Item的事件监听
     */
    public void setProvince(List<AreaInfo> list,
            AdapterView.OnItemClickListener itemsOnClick,View.OnClickListener backToOut) {
         this.province_grid_view.setVisibility(View.VISIBLE);
         this.city_grid_view.setVisibility(View.GONE);
         this.area_grid_view.setVisibility(View.GONE);
         this.regionList = list;
         this.itemsOnClick = itemsOnClick;
         this.backToOut = backToOut;
         // A new click listener replaces the previous one, so at the province level the back text
         // runs backToOut, not any earlier city or area handler.
         this.textViewBack.setOnClickListener(backToOut);
         this.province_grid_view.setOnItemClickListener(itemsOnClick);
         // Because the adapter is shared, this update also changes what the hidden city and area
         // grids would show; the visibility switch above keeps only the province grid on screen.
         adapter.update(regionList);
    }
    
    public void setCity(List<AreaInfo> list,View.OnClickListener backToProvince,
            AdapterView.OnItemClickListener itemClickListener) {
         this.province_grid_view.setVisibility(View.GONE);
         this.city_grid_view.setVisibility(View.VISIBLE);
         this.area_grid_view.setVisibility(View.GONE);
         this.regionList = list;
         this.backToProvince = backToProvince;
         this.cityItemsOnClick = itemClickListener;
         // At the city level the back text now runs backToProvince; returning a level happens only
         // if that listener calls setProvince.
         this.textViewBack.setOnClickListener(backToProvince);
         this.city_grid_view.setOnItemClickListener(itemClickListener);
         adapter.update(regionList);
    }
    
    public void setArea(List<AreaInfo> list,View.OnClickListener backToCity,
            AdapterView.OnItemClickListener itemClickListener) {
         this.province_grid_view.setVisibility(View.GONE);
         this.city_grid_view.setVisibility(View.GONE);
         this.area_grid_view.setVisibility(View.VISIBLE);
         this.regionList = list;
         this.backToCity = backToCity;
         this.areaItemsOnClick = itemClickListener;
         this.textViewBack.setOnClickListener(backToCity);
         this.area_grid_view.setOnItemClickListener(itemClickListener);
         // Example: after setArea with five districts, the area grid shows those five, while the
         // province and city grids are GONE but bound to the same five items.
         adapter.update(regionList);
    }
    
    /**
     * 初始化子控件对象
     */
    private void initModule() {
         LayoutInflater inflater = (LayoutInflater) context
                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // The layout must contain all three grids, both text views and layoutCancel, or the later
         // calls on the found views fail with a NullPointerException.
         this.mMenuView         = inflater.inflate(R.layout.activity_choose_direction , null);
         this.textViewSelectValue = (TextView) this.mMenuView.findViewById(R.id.textViewSelectValue);
         this.textViewBack = (TextView) this.mMenuView.findViewById(R.id.textViewBack);
         this.textViewCancel = (TextView) this.mMenuView.findViewById(R.id.textViewCancel);
         this.province_grid_view = (GridView) this.mMenuView.findViewById(R.id.province_grid_view);
         this.city_grid_view = (GridView) this.mMenuView.findViewById(R.id.city_grid_view);
         this.area_grid_view = (GridView) this.mMenuView.findViewById(R.id.area_grid_view);
         this.layoutCancel = mMenuView.findViewById(R.id.layoutCancel);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {

         // 设置地区，三个列表共用一个适配器
         this.adapter = new RegionAdapter(regionList);
         this.province_grid_view.setAdapter(adapter);
         this.city_grid_view.setAdapter(adapter);
         this.area_grid_view.setAdapter(adapter);
         // regionList is null at construction, so no level shows regions until setProvince,
         // setCity or setArea is called.
         this.adapter.update(regionList);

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
         // Lets the soft keyboard resize the popup's content rather than cover it.
         this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * 设置监听器
     */
    private void addListener() {
    	// 取消按钮
  	     this.textViewCancel.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {// 销毁弹出框
	           dismiss();
	         }
	     });
  	     // Cancelling from any level simply closes the popup; the current level and listeners stay
  	     // set until the next setter call.
  	     this.layoutCancel.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {// 销毁弹出框
	           dismiss();
	         }
	     });
    }
}
