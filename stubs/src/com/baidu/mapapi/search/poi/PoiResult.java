// Stand-in for the Baidu search SDK's PoiResult (not served by any registry): the places a POI search found
// (null lists when nothing was found).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;
    private List<PoiInfo> allAddr;

    public PoiResult() {
    }

    public PoiResult(ERRORNO error, List<PoiInfo> allPoi, List<PoiInfo> allAddr) {
        super(error);
        this.allPoi = allPoi;
        this.allAddr = allAddr;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public List<PoiInfo> getAllAddr() {
        return allAddr;
    }
}
