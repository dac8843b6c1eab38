/*
 * Shows a full-screen popup where the user picks a province, then a city, then, unless "all" is
 * chosen at the city level, a district. Each level has its own grid, and only one grid is shown at
 * a time. A grid item click loads the next level from AreaDataManager into the next adapter and
 * records the chosen name in a shared map. When the selection ends, the names are joined with
 * spaces, passed to the listener if one is set, and the popup closes. currentIndex tracks the
 * visible grid and gates tab navigation, and any dismissal empties the map and resets to the
 * province page.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.AreaDataManager;
import com.velrevex.special_route.entity.City;
import com.velrevex.special_route.entity.District;
import com.velrevex.special_route.entity.Province;
import com.velrevex.special_route.view.adapter.AreaGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省市区多级选择公用自定义控件
 */

public class AreaSelectPopup extends PopupWindow {
    static final String TAG = "AreaSelectPopup";
    @Bind(R.id.province_grid_view)
    GridView mProvinceGv;
    @Bind(R.id.city_grid_view)
    GridView mCityGv;
    @Bind(R.id.area_grid_view)
    GridView mDistrictGv;
    @Bind(R.id.tab1)
    LinearLayout tab1;
    @Bind(R.id.tab2)
    LinearLayout tab2;
    @Bind(R.id.tab3)
    LinearLayout tab3;
    @Bind(R.id.top1)
    View top;
    @Bind(R.id.bottom1)
    View bottom;
    View view;

    Context context;

    private AreaGridAdapter mProvinceAdapter;
    private AreaGridAdapter mCityAdapter;
    private AreaGridAdapter mDistrictAdapter;

    private List<Province> provinceList = new ArrayList<>();
    private List<City> cityList = new ArrayList<>();
    private List<District> districtList = new ArrayList<>();
    private OnAreaSelectListener onAreaSelectListener;

    /**
     * Holds the chosen names under the keys province, city and district. clearData seeds all three
     * with empty strings, so the joined result never contains the text null for a level that was
     * not chosen.
     */
    HashMap<String, String> data = new HashMap<>();

    /**
     * 1 means the province grid is shown, 2 the city grid and 3 the district grid; only
     * showGridViewByIndex and the dismiss listener change it.
     */
    private int currentIndex = 1;//当前显示页

    public interface OnAreaSelectListener {
        void onAreaSelected(String status);
    }

    public AreaSelectPopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * initLayout has to run first, because binding fills the grid fields that initData gives
     * adapters to.
     */
    private void init() {
        this.initLayout();
        initData();
        clearData();
        setItemSelectListener();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_select_area, null);
        ButterKnife.bind(this, view);
    }

    private void initData() {
        provinceList = AreaDataManager.getInstance().getAllProvinces();
        // The adapters wrap these list instances; the city and district lists start empty and are
        // replaced through update once a parent is picked.
        mProvinceAdapter = new AreaGridAdapter(context, Province.class, provinceList);
        mCityAdapter = new AreaGridAdapter(context, City.class, cityList);
        mDistrictAdapter = new AreaGridAdapter(context, District.class, districtList);
        mProvinceGv.setAdapter(mProvinceAdapter);
        mCityGv.setAdapter(mCityAdapter);
        mDistrictGv.setAdapter(mDistrictAdapter);
        showGridViewByIndex(1);
        this.setContentView(view);
        // The popup fills the window, and the top1 and bottom1 views in the layout dismiss it when
        // tapped.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Toast);
        final BitmapDrawable bmpDw = new BitmapDrawable();
        this.setBackgroundDrawable(bmpDw);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every dismissal, whether from a finished selection, a top or bottom tap or showWindow,
        // clears the chosen names and returns to the province step.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                clearData();
                currentIndex = 1;//进入当前选择页面
            }
        });
    }

    private void clearData() {
        data.put("province", "");
        data.put("city", "");
        data.put("district", "");
    }

    private void setItemSelectListener() {
        mProvinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Province province = provinceList.get(position);
                Log.i("test", "province=>" + province.getName());
                showGridViewByIndex(2);
                // cityList is reassigned rather than edited, and the city listener reads this
                // field, so positions clicked there index the same list the adapter was just
                // given.
                cityList = AreaDataManager.getInstance().findCitiesByPcode(province.getCode());
                mCityAdapter.update(cityList);
                data.put("province", province.getName());
            }
        });

        mCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = cityList.get(position);
                // Choosing the 全部 ("all") city ends the selection without recording a city or
                // opening the district grid. For province P, the listener receives "P" followed by
                // two spaces, because city and district are still empty.
                if (!"全部".equals(city.getName())) {
                    data.put("city", city.getName());
                    showGridViewByIndex(3);
                    districtList = AreaDataManager.getInstance().findDistrictsByCode(city.getCode());
                    mDistrictAdapter.update(districtList);
                } else {
                    // The listener is called before dismiss, because the dismiss listener empties
                    // the map.
                    if (onAreaSelectListener != null) {
                        String str = data.get("province") + " " + data.get("city") + " " + data.get("district");
                        onAreaSelectListener.onAreaSelected(str);
                    }
                    dismiss();
                }
            }
        });

        mDistrictGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //区一级选择"全部"时不记录区名
                if (!"全部".equals(districtList.get(position).getName()))
                    data.put("district", districtList.get(position).getName());
                // Under province P and city C, district D yields "P C D", while 全部 yields "P C "
                // with a trailing space.
                if (onAreaSelectListener != null) {
                    String str = data.get("province") + " " + data.get("city") + " " + data.get("district");
                    onAreaSelectListener.onAreaSelected(str);
                }
                dismiss();
            }
        });
    }

    /**
     * Makes exactly one grid visible, highlights the matching tab and stores index in
     * currentIndex; values other than 1, 2 and 3 change nothing. Only the province step reloads
     * its data here, each time it is shown, because cities and districts are loaded by the item
     * click that leads to them.
     */
    private void showGridViewByIndex(int index) {
        switch (index) {
            case 1:
                //显示省网格视图
                mProvinceGv.setVisibility(View.VISIBLE);
                mCityGv.setVisibility(View.GONE);
                mDistrictGv.setVisibility(View.GONE);
                mProvinceAdapter.update(AreaDataManager.getInstance().getAllProvinces());
                currentIndex = 1;//进入当前选择页面
                tab1.setBackgroundResource(R.drawable.area_tab_bg_selected);
                tab2.setBackgroundResource(R.drawable.area_tab_bg_not_selected);
                tab3.setBackgroundResource(R.drawable.area_tab_bg_not_selected);
                break;
            case 2:
                //显示市网格视图
                mProvinceGv.setVisibility(View.GONE);
                mCityGv.setVisibility(View.VISIBLE);
                mDistrictGv.setVisibility(View.GONE);
                currentIndex = 2;//进入市选择页面
                tab2.setBackgroundResource(R.drawable.area_tab_bg_selected);
                tab1.setBackgroundResource(R.drawable.area_tab_bg_not_selected);
                tab3.setBackgroundResource(R.drawable.area_tab_bg_not_selected);
                break;
            case 3:
                //显示区网格视图
                mProvinceGv.setVisibility(View.GONE);
                mCityGv.setVisibility(View.GONE);
                mDistrictGv.setVisibility(View.VISIBLE);
                currentIndex = 3;//进入区选择页面
                tab3.setBackgroundResource(R.drawable.area_tab_bg_selected);
                tab1.setBackgroundResource(R.drawable.area_tab_bg_not_selected);
                tab2.setBackgroundResource(R.drawable.area_tab_bg_not_selected);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tab1)
    void onProvinceTagClick(View v) {
        showGridViewByIndex(1);
    }

    @OnClick(R.id.tab2)
    void onCityTagClick(View v) {
        // Going back to cities is allowed only from the district grid, so this tab cannot jump
        // forward before a province has been picked.
        if (currentIndex == 3) showGridViewByIndex(2);
    }

    @OnClick(R.id.tab3)
    void onDistrictTagClick(View v) {

    }

    @OnClick(R.id.top1)
    void onTopViewClick() {
        dismiss();
    }

    @OnClick(R.id.bottom1)
    void onBottomViewClick() {
        dismiss();
    }

    /**
     * Toggles the popup: a call while it is showing dismisses it. Otherwise the popup is shown at
     * the bottom of the window, anchored on its own content view, and reset to the province grid.
     */
    public void showWindow() {
        if (!isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            showGridViewByIndex(1);
        } else {
            this.dismiss();
        }
    }

    /**
     * A null listener is allowed; a finished selection then just closes the popup.
     */
    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        onAreaSelectListener = listener;
    }
}
