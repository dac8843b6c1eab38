/*
 * Steps the area picker popup back one level. It reads the last entry of the popup's current grid,
 * climbs that entry's parent chain through CommonManager, then refills the popup with the level
 * above or closes it. setAreaPopu must be called before any click.
 */
package com.velrevex.special_route.listener;

import android.view.View;
import android.widget.AdapterView;

import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import java.util.List;

public class AreaBackOnClickListener implements View.OnClickListener {
    private SelectDirectionPopu areaPopu = null;
    /**
     * Item listener passed on to the grid that back rebuilds.
     */
    private AdapterView.OnItemClickListener gridOnClick = null;

    @Override
    public void onClick(View v) {
        // The last item's p_code names the parent shared by the whole grid, so it tells which
        // level is on screen.
        AreaInfo arena = areaPopu.adapter.getItem(areaPopu.adapter.getCount() - 1);
        // An empty p_code means the province grid is showing, so back just closes the popup.
        if (arena == null || StringUtils.isEmpty(arena.getP_code().trim())) {
            areaPopu.dismiss();
        } else {
            // Two lookups climb to the grandparent. Example: in a district grid the last p_code is
            // the city, whose p_code is the province, so that province's cities are shown again.
            arena = CommonManager.getInstance().getArea(arena.getP_code());
            arena = CommonManager.getInstance().getArea(arena.getP_code());
            // No grandparent means a city grid was showing, so the province list returns under the
            // 全国 title.
            if (arena == null) {
                areaPopu.textViewSelectValue.setText("全国");
                // setProvince takes the grid listener before this back listener, the reverse order
                // of setCity.
                areaPopu.setProvince(initPovince(), gridOnClick, this);
            } else {
                areaPopu.textViewSelectValue.setText(arena.getName());
                areaPopu.setCity(initCity(arena.getCode()), this, gridOnClick);
            }
        }
    }

    /**
     * @return the arenaPopu
     */
    public SelectDirectionPopu getArenaPopu() {
        return areaPopu;
    }

    /**
     * @param areaPopu the areaPopu to set
     */
    public void setAreaPopu(SelectDirectionPopu areaPopu) {
        this.areaPopu = areaPopu;
    }

    /**
     * @return the gridOnClick
     */
    public AdapterView.OnItemClickListener getGridOnClick() {
        return gridOnClick;
    }

    /**
     * @param gridOnClick the gridOnClick to set
     */
    public void setGridOnClick(AdapterView.OnItemClickListener gridOnClick) {
        this.gridOnClick = gridOnClick;
    }

    private List<AreaInfo> initPovince() {
        return CommonManager.getInstance().getAllProvince();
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
}
