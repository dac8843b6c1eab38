/*
 * Presents a full-width popup for picking a region at province, city or area level, with one grid
 * per level, all backed by a single RegionAdapter. It also gives pop_layout the car_lenth_popu
 * image as its background. Callers switch levels through setProvince, setCity and setArea, each of
 * which reveals one grid and one back control, wires the caller's listeners and reloads the shared
 * adapter. The popup closes on a tap of the region or confirm label or on a release below
 * pop_layout, and each close sends message 9991 to the handler passed in when it is not null.
 */
package com.velrevex.special_route.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.view.adapter.RegionAdapter;

import java.util.List;

public class FindGoodsEndAddressPopu extends PopupWindow implements View.OnTouchListener
{
    private Activity activity = null;
    /**
     * pop_layout, kept so initData can set its background.
     */
    public LinearLayout popu;
    public View mMenuView;	//菜单Popu
    public TextView tv_region;//地区
    public TextView tv_confirm;//确定
    public GridView province_grid_view;
    public GridView city_grid_view;
    public GridView area_grid_view;
    public TextView back_out;
    public TextView back_province;
    public TextView back_city;

    public RegionAdapter adapter;
    private List<AreaInfo> regionList;//区域List

    public AdapterView.OnItemClickListener itemsOnClick;
    public AdapterView.OnItemClickListener cityItemsOnClick;
    public AdapterView.OnItemClickListener areaItemsOnClick;
    private Handler handler = null;
    /**
     * Casting the context to Activity means any other Context fails here, and a null handler only
     * skips the close message.
     */
    public FindGoodsEndAddressPopu(Context context, Handler handler){
        super(context);
        this.activity = (Activity)context;
        this.handler = handler;
        init();
    }

    /**
     * initModule must run first, because initData and addListener work on the views it finds.
     */
    private void init(){
        initModule();
        initData();
        addListener();
    }

    /**
     * Province level, where the item listener comes before the back listener, the reverse of
     * setCity and setArea.
     */
    public void setProvince(List<AreaInfo> regionList, AdapterView.OnItemClickListener itemsOnClick, View.OnClickListener back){
        this.back_out.setVisibility(View.VISIBLE);
        this.back_province.setVisibility(View.GONE);
        this.back_city.setVisibility(View.GONE);

        this.province_grid_view.setVisibility(View.VISIBLE);
        this.city_grid_view.setVisibility(View.GONE);
        this.area_grid_view.setVisibility(View.GONE);

        this.regionList = regionList;
        this.itemsOnClick = itemsOnClick;
        this.back_out.setOnClickListener(back);
        this.province_grid_view.setOnItemClickListener(itemsOnClick);
        // All three grids use this adapter, so the reload shows up in whichever one is visible.
        adapter.update(this.regionList);
    }

    public void setCity(List<AreaInfo> regionList, View.OnClickListener back, AdapterView.OnItemClickListener itemsOnClick){
        this.back_out.setVisibility(View.GONE);
        this.back_province.setVisibility(View.VISIBLE);
        this.back_city.setVisibility(View.GONE);

        this.province_grid_view.setVisibility(View.GONE);
        this.city_grid_view.setVisibility(View.VISIBLE);
        this.area_grid_view.setVisibility(View.GONE);

        this.regionList = regionList;
        this.cityItemsOnClick = itemsOnClick;
        this.back_province.setOnClickListener(back);
        this.city_grid_view.setOnItemClickListener(this.cityItemsOnClick);
        adapter.update(this.regionList);
    }

    /**
     * Area level shows only back_city and area_grid_view, and back_city gets the caller's back
     * listener.
     */
    public void setArea(List<AreaInfo> regionList, View.OnClickListener back, AdapterView.OnItemClickListener itemsOnClick){
        this.back_out.setVisibility(View.GONE);
        this.back_province.setVisibility(View.GONE);
        this.back_city.setVisibility(View.VISIBLE);

        this.province_grid_view.setVisibility(View.GONE);
        this.city_grid_view.setVisibility(View.GONE);
        this.area_grid_view.setVisibility(View.VISIBLE);

        this.regionList = regionList;
        this.areaItemsOnClick = itemsOnClick;
        this.back_city.setOnClickListener(back);
        this.area_grid_view.setOnItemClickListener(areaItemsOnClick);
        adapter.update(this.regionList);
    }

    private void initModule(){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.activity_end_address_popu_layout, null);//加载菜单布局
        popu = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        tv_region = (TextView)mMenuView.findViewById(R.id.tv_region);
        tv_confirm = (TextView)mMenuView.findViewById(R.id.tv_confirm);
        back_out = (TextView)mMenuView.findViewById(R.id.back_out);
        back_province = (TextView)mMenuView.findViewById(R.id.back_province);
        back_city = (TextView)mMenuView.findViewById(R.id.back_city);
        province_grid_view = (GridView)mMenuView.findViewById(R.id.province_grid_view);
        city_grid_view = (GridView)mMenuView.findViewById(R.id.city_grid_view);
        area_grid_view = (GridView)mMenuView.findViewById(R.id.area_grid_view);
    }

    private void initData(){
        popu .setBackgroundResource(R.mipmap.car_lenth_popu);
        // regionList is still unset when this runs, so data arrives only through a later set*
        // call.
        adapter = new RegionAdapter(regionList);
        province_grid_view.setAdapter(adapter);
        city_grid_view.setAdapter(adapter);
        area_grid_view.setAdapter(adapter);
        adapter.update(regionList);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // On older Android versions PopupWindow handles outside touches and the back key only when
        // it has a background, so one is always set, and being focusable lets the popup receive
        // key input.
        this.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addListener(){
        mMenuView.setOnTouchListener(this);

        tv_region.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Dismisses when the finger lifts below pop_layout: with pop_layout 350 pixels tall, a
        // release at y = 420 closes the popup and one at y = 200 does not. Returning true consumes
        // all touches on the root.
        int height = mMenuView.findViewById(R.id.pop_layout).getHeight();
        int y = (int) event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(y > height)
            {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        // The close message is sent after the window is gone, for every path that calls this
        // method, such as the label listeners.
        super.dismiss();

        if (handler != null) {
            handler.sendEmptyMessage(9991);
        }
    }
}
