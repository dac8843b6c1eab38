/*
 * Runs asynchronous AMap POI searches limited to the categories in type. A nearby search around a
 * point reports to this object, which forwards a successful result's POI list to the OnListPoiItem
 * callback given at construction. A keyword search in a city reports straight to a listener the
 * caller passes and skips that callback. The query field holds the last query built.
 */
package com.velrevex.special_route.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

public class GaodePoi implements PoiSearch.OnPoiSearchListener{
    private Context context;
    private OnListPoiItem onListPoiItem;
    private PoiSearch.Query query;
    public static final String type = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|楼|大厦|公司";
    public GaodePoi(Context context, OnListPoiItem onListPoiItem) {
        this.context = context;
        this.onListPoiItem = onListPoiItem;
    }

    public void seartPoi(boolean isSeartQuan, int radius, LatLonPoint latLonPoint){
        init(isSeartQuan, radius, latLonPoint);
    }

    public void searchPoiByKeyword(String keyword, String cityid, PoiSearch.OnPoiSearchListener onPoiSearchListener){
        query = new PoiSearch.Query(keyword, type, cityid);
        // 设置每页条数与查询页码
        query.setPageSize(10);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(context, query);

        poiSearch.setOnPoiSearchListener(onPoiSearchListener);

        // Results arrive later on the caller's listener, not through onPoiSearched here, so
        // onListPoiItem is not called.
        poiSearch.searchPOIAsyn();
    }

    private void init(boolean isSeartQuan, int radius, LatLonPoint latLonPoint){
        query = new PoiSearch.Query("", type);// 第二个参数表示POI搜索类型
        // Page size is 1000 when the flag is set, otherwise 20. Only page one is fetched, so
        // matches past that count are not reported.
        query.setPageSize(isSeartQuan ? 1000 : 20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(context, query);
        // Integer division truncates odd values, so a radius of 1001 gives a 500 m bound.
        PoiSearch.SearchBound sb = new PoiSearch.SearchBound(latLonPoint,radius/2);
        //range是m，sb的参数是半径，所以除2。
        Log.i("GaodePoi", "radius="+radius+",getShape="+sb.getShape()+",isDistanceSort="+sb.isDistanceSort());
        poiSearch.setBound(sb);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Failed searches are dropped. The POI list is passed on as returned.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            return;
        }
        onListPoiItem.onListPoiItem(poiResult.getPois());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public interface OnListPoiItem{
        void onListPoiItem(List<PoiItem> data);
    }
}
