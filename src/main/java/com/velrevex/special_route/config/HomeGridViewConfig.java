/*
 * Saves which home-grid entries are visible and restores that choice into the shared
 * Constants.homeData list. setData writes an id-to-visibility map as JSON under a single cached
 * key. initialization reads the map back and updates each entry of Constants.homeData in place, so
 * it must run after that list has been filled.
 */
package com.velrevex.special_route.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velrevex.app.lib.base.BaseConfig;
import com.velrevex.special_route.constants.Constants;
import com.velrevex.special_route.entity.HomeGridVeiwEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGridViewConfig extends BaseConfig {
    private String KEY = "HomeGridView";

    public HomeGridViewConfig(Context context) {
        super(context, "HomeGridViewConfig");
    }

    private void setKEY(String value) {
        setStringWithCache(KEY, value);
    }

    private String getKEY() {
        return getStringWithCache(KEY, "");
    }

    /**
     * Each id is turned into a string key. For example, ids 3 and 5 with flags true and false
     * store {"3":true,"5":false}; if an id repeats, its last flag wins.
     */
    public void setData(List<HomeGridVeiwEvent> data) {
        Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            map.put(data.get(i).getId() + "", data.get(i).isShow());
        }
        setKEY(JSON.toJSONString(map));
    }

    public void initialization() {
        String data = getKEY();
        // When nothing has been saved yet, every entry keeps the flag it already had.
        if (!TextUtils.isEmpty(data)) {
            Map<String, Boolean> map = (Map<String, Boolean>) JSON.parse(data);
            for (int i = 0; i < Constants.homeData.size(); i++) {
                if (map.get(Constants.homeData.get(i).getId() + "") != null) {
                    Constants.homeData.get(i).setIsShow(map.get(Constants.homeData.get(i).getId() + "")
                            .booleanValue());
                } else {
                    // An entry whose id is missing from the saved map is shown by default.
                    Constants.homeData.get(i).setIsShow(true);
                }

            }
        }
    }
}
