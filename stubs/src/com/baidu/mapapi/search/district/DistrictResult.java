// Stand-in for the Baidu search SDK's DistrictResult (not served by any registry): a city or district with
// its centre point.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
    private String cityName;
    private LatLng centerPt;

    public DistrictResult() {
    }

    public DistrictResult(ERRORNO error, String cityName, LatLng centerPt) {
        super(error);
        this.cityName = cityName;
        this.centerPt = centerPt;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }
}
