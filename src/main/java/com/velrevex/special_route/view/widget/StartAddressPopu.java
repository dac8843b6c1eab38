/*
 * Shows a popup for stepping through three levels of AreaInfo regions, with its own grid and back
 * control per level. setProvince, setCity and setArea each make exactly one grid and one back view
 * visible, store the given list and listener, and refresh a single RegionAdapter shared by all
 * three grids; the caller's listeners decide when to move between levels. Closing through the two
 * header views, a release below pop_layout or a direct call all run the dismiss override, which
 * then posts message 9991 to the handler given at construction, if there is one.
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
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.view.adapter.RegionAdapter;

import java.util.List;

/**
 * 功能:选择系统地区（省市区）popu
 */
public class StartAddressPopu extends PopupWindow implements
        View.OnTouchListener {
    /**
     * One instance serves all three grids, so the list from the latest setter call is what every
     * grid would show; going back a level means calling the earlier setter again with that level's
     * list.
     */
    public RegionAdapter adapter;
    /**
     * Filled by casting the constructor's Context, so the popup must be built with an Activity;
     * any other Context fails the cast with ClassCastException.
     */
    private Activity activity = null;
    public TextView tv_confirm;
    public TextView tv_region;
    public TextView back_province;
    public TextView back_city;
    public TextView back_out;
    public View mMenuView;

    public GridView province_grid_view;
    public GridView city_grid_view;
    public GridView area_grid_view;
    /**
     * Only the list from the most recent setter call is kept; lists from earlier levels are not
     * remembered here.
     */
    private List<AreaInfo> regionList;
    /**
     * Each of these three listener fields is also installed on its own grid, so replacing a field
     * alone has no effect on taps.
     */
    public AdapterView.OnItemClickListener areaItemsOnClick; // 区点击监听

    public AdapterView.OnItemClickListener cityItemsOnClick; // 市点击监听

    public AdapterView.OnItemClickListener itemsOnClick; // 省点击监听

    public StartAddressPopu(Context context, Handler handler) {
        super(context);
        this.activity = (Activity) context;
        // The handler field is declared near the end of the class, but its null initializer runs
        // before this constructor body, so the value assigned here is kept.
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
     * 设置省 区列表
     *
     * @param regionList
     * @param itemsOnClick
     * @param backToOut
     */
    public void setProvince(List<AreaInfo> regionList,
                            AdapterView.OnItemClickListener itemsOnClick, View.OnClickListener backToOut) {
        // Province level: only the out control and the province grid are visible, and backToOut
        // becomes the out control's click handler.
        back_out.setVisibility(View.VISIBLE);
        back_province.setVisibility(View.GONE);
        back_city.setVisibility(View.GONE);
        province_grid_view.setVisibility(View.VISIBLE);
        city_grid_view.setVisibility(View.GONE);
        area_grid_view.setVisibility(View.GONE);
        this.regionList = regionList;
        this.itemsOnClick = itemsOnClick;
        back_out.setOnClickListener(backToOut);
        this.province_grid_view.setOnItemClickListener(this.itemsOnClick);
        this.adapter.update(this.regionList);
    }

    /**
     * 设置市 区列表
     *
     * @param regionList
     * @param cityItemsOnClick
     */
    public void setCity(List<AreaInfo> regionList, View.OnClickListener
                        backToProvince, AdapterView.OnItemClickListener cityItemsOnClick) {
        // City level: only the back-to-province control and the city grid are visible;
        // backToProvince handles that control.
        back_out.setVisibility(View.GONE);
        back_province.setVisibility(View.VISIBLE);
        back_city.setVisibility(View.GONE);
        province_grid_view.setVisibility(View.GONE);
        city_grid_view.setVisibility(View.VISIBLE);
        area_grid_view.setVisibility(View.GONE);
        this.regionList = regionList;
        this.cityItemsOnClick = cityItemsOnClick;
        back_province.setOnClickListener(backToProvince);
        this.city_grid_view.setOnItemClickListener(cityItemsOnClick);
        this.adapter.update(this.regionList);
    }

    /**
     * 设置区 区列表
     *
     * @param regionList
     * @param areaItemsOnClick
     */
    public void setArea(List<AreaInfo> regionList, View.OnClickListener
            backToCity, AdapterView.OnItemClickListener areaItemsOnClick) {
        // Area level: only the back-to-city control and the area grid are visible; backToCity
        // handles that control.
        back_out.setVisibility(View.GONE);
        back_province.setVisibility(View.GONE);
        back_city.setVisibility(View.VISIBLE);
        province_grid_view.setVisibility(View.GONE);
        city_grid_view.setVisibility(View.GONE);
        area_grid_view.setVisibility(View.VISIBLE);
        this.regionList = regionList;
        this.areaItemsOnClick = areaItemsOnClick;
        back_city.setOnClickListener(backToCity);
        this.area_grid_view.setOnItemClickListener(areaItemsOnClick);
        this.adapter.update(this.regionList);
    }

    private void initModule() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so root layout_ attributes are ignored; full width and
        // wrapped height come from initData.
        mMenuView = inflater.inflate(R.layout.activity_choose_popu_layout, null);
        tv_region = (TextView) mMenuView.findViewById(R.id.tv_region);
        tv_confirm = (TextView) mMenuView.findViewById(R.id.tv_confirm);
        back_out = (TextView) mMenuView.findViewById(R.id.back_out);
        back_province = (TextView) mMenuView.findViewById(R.id.back_province);
        back_city = (TextView) mMenuView.findViewById(R.id.back_city);
        province_grid_view = (GridView) mMenuView
                .findViewById(R.id.province_grid_view);
        city_grid_view = (GridView) mMenuView
                .findViewById(R.id.city_grid_view);

        area_grid_view = (GridView) mMenuView
                .findViewById(R.id.area_grid_view);

    }

    private void initData() {
        // regionList is still null at construction, so the shared adapter starts with null until a
        // setter supplies a list.
        adapter = new RegionAdapter(this.regionList);
        province_grid_view.setAdapter(this.adapter);
        city_grid_view.setAdapter(this.adapter);
        area_grid_view.setAdapter(this.adapter);
        this.adapter.update(this.regionList);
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
     * Both header views only close the popup; the chosen region reaches the caller solely through
     * the item-click listeners passed to the setters.
     */
    private void addListener() {
        // 选项界面监听,布局外
        mMenuView.setOnTouchListener(this);
        // 取消、确定按钮
        tv_region.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 销毁弹出框
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // y is measured relative to mMenuView and compared with the height of pop_layout inside
        // it. On ACTION_UP with a pop_layout 600 pixels tall, a release at y=750 closes the popup
        // while one at y=400 does not.
        int height = mMenuView.findViewById(R.id.pop_layout).getHeight();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        // Returning true consumes every touch on mMenuView, including down and move events,
        // whether or not the popup closes.
        return true;
    }

    private Handler handler = null;

    @Override
    public void dismiss() {
        // The window closes before the handler is told, so the receiver of the message sees the
        // popup already gone; without a handler the message is skipped.
        super.dismiss();
        if (handler != null) {
            handler.sendEmptyMessage(9991);
        }
    }
}
