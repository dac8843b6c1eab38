/*
 * Handles taps in the area picker grids. A province tap loads that province's cities. A city tap
 * loads its districts and records the city. A district tap records the district and closes the
 * popup. Each choice goes into the tv_area label and is copied field by field into the AreaInfo
 * given to setArea, so whoever holds that object sees the selection. areaPopu, areaBack, tv_area
 * and area must all be set before the first tap.
 */
package com.velrevex.special_route.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import java.util.List;

/**
 * 区域Grid的ItemOnClick
 */
public class GridOnItemClickListener implements AdapterView.OnItemClickListener {

    private SelectDirectionPopu areaPopu = null;
    /**
     * Back listener handed to every grid this listener rebuilds, so back works at each level.
     */
    private View.OnClickListener areaBack = null;
    private TextView tv_area = null;
    /**
     * Caller-owned result object, changed in place and never replaced by onItemClick.
     */
    private AreaInfo area = null;
    /**
     * single shows only the area's name; multiStage shows the ancestor chain from
     * getMultistageArea, joined with "-".
     */
    private int showMode = single; // 显示模式
    public static final int single = 0;
    public static final int multiStage = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This local shadows the field; this.area below is the caller's result object.
        AreaInfo area = areaPopu.adapter.getItem(position);
        areaPopu.textViewSelectValue.setText(area.getName());
        // The grid's view id tells which level was tapped.
        switch (parent.getId()) {
            case R.id.province_grid_view:
                // Cities replace the grid while this listener and areaBack stay attached, so the
                // next tap arrives here as a city_grid_view tap.
                areaPopu.setCity(initCity(area.getCode()), areaBack, this);
                break;
            case R.id.city_grid_view:
                // The city is recorded at once, not only after a district is picked, so closing
                // the popup now still keeps the city as the result.
                areaPopu.setArea(initDistrict(area.getCode()), areaBack, this);
                if (showMode == single) {
                    tv_area.setText(CommonManager.getInstance().getArea(area.getCode()).getName());
                } else {
                    tv_area.setText(CommonManager.getInstance().getMultistageArea(area.getCode()));
                }
                this.area.setCode(area.getCode());
                this.area.setName(area.getName());
                this.area.setP_code(area.getP_code());
                break;
            // Tapping the leading 全部 entry from getAllDistrict selects the city itself. That entry
            // carries the city's code, so the label shows the city's name and both code and p_code
            // become the city code.
            case R.id.area_grid_view:
                if (showMode == single) {
                    tv_area.setText(CommonManager.getInstance().getArea(area.getCode()).getName());
                } else {
                    tv_area.setText(CommonManager.getInstance().getMultistageArea(area.getCode()));
                }
                this.area.setCode(area.getCode());
                this.area.setName(area.getName());
                this.area.setP_code(area.getP_code());
                // Only a district-level tap closes the popup; the upper levels keep it open for
                // the next choice.
                areaPopu.dismiss();
                break;
        }
    }

    /**
     * @return the areaPopu
     */
    public SelectDirectionPopu getAreaPopu() {
        return areaPopu;
    }

    /**
     * @param areaPopu the areaPopu to set
     */
    public void setAreaPopu(SelectDirectionPopu areaPopu) {
        this.areaPopu = areaPopu;
    }

    /**
     * @return the areaBack
     */
    public View.OnClickListener getAreaBack() {
        return areaBack;
    }

    /**
     * @param areaBack the areaBack to set
     */
    public void setAreaBack(View.OnClickListener areaBack) {
        this.areaBack = areaBack;
    }

    /**
     * @return the tv_area
     */
    public TextView getTv_area() {
        return tv_area;
    }

    /**
     * @param tv_area the tv_area to set
     */
    public void setTv_area(TextView tv_area) {
        this.tv_area = tv_area;
    }

    /**
     * @return the area
     */
    public AreaInfo getArea() {
        return area;
    }

    /**
     * @param area the area to set
     */
    public void setArea(AreaInfo area) {
        this.area = area;
    }

    /**
     * @return the showMode
     */
    public int getShowMode() {
        return showMode;
    }

    /**
     * @param showMode the showMode to set
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    /**
     * 初始化城市
     *
     * @param code
     * @return
     */
    private List<AreaInfo> initCity(String code) {
        return CommonManager.getInstance().getAllCity(code);
    }

    /**
     * 初始化区县
     *
     * @param code
     * @return
     */
    private List<AreaInfo> initDistrict(String code) {
        return CommonManager.getInstance().getAllDistrict(code);
    }
}
