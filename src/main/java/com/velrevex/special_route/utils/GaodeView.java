/*
 * Wraps an AMap 2D MapView so a screen can pick a point by tapping, search by address or by
 * district keyword, and draw location markers and trails. Constructors that take a MapView call
 * init, which builds the shared selected-marker options, creates the POI helper and the geocode
 * search through setUpMap, and then registers camera and click listeners. The four-argument
 * constructor sets positionFlag. In that mode a tap moves the marker and starts an asynchronous
 * reverse geocode; its callback stores a selected-point PoiItem, reports an AreaInfo and redraws
 * the marker with an address view. currentZoom, updated after each finished camera move, is reused
 * by later camera moves.
 */
package com.velrevex.special_route.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.widget.Adapter;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velrevex.app.lib.utils.ScreenUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.AreaInfo;
import com.velrevex.special_route.view.widget.MapMakerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the map's location source in setUpMap, so AMap calls activate and deactivate on
 * this object.
 */
public class GaodeView implements LocationSource {
    private AMap aMap;
    private MapView mv_gaode;
    private Activity activity;
    private GaodeLocation gaodeLocation = null;
    private GaodePoi gaodePoi = null;
    private GeocodeSearch geocoderSearch = null;
    /**
     * Set by activate and cleared by deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * One MarkerOptions reused by map taps, reverse-geocode results and setCurrentPositionMaker;
     * each overwrites its position or icon. It stays null under the one-argument constructor,
     * which never calls init.
     */
    private MarkerOptions mSelectedMarker;//当前的选中点
    /**
     * Starts at 16 to match the zoomTo in setUpMap, then takes the zoom of each finished camera
     * move, so taps and setCurrentPositionMaker keep the user's zoom.
     */
    float currentZoom = 16;
    /**
     * True only with the four-argument constructor; it enables tap selection, the reverse-geocode
     * redraw and the start-icon marker on the first POI result.
     */
    private boolean positionFlag = false;
    BitmapDescriptor bitmapDescriptor;
    /**
     * Replaced by each reverse-geocode result in selection mode and prepended to every later POI
     * list; null until the first such result.
     */
    PoiItem mFirstSelectedPoint;
    private DistrictSearch mDistrictSearch;
    private OnSelectPointAdressEvent onSelectPointAdressEvent;
    private Adapter mListAdapter;
    GaodePoi.OnListPoiItem onListPoiItem;

    /**
     * 地理位置解析回调
     */
    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        /**
         * 逆向解析 Type=autonavi
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // Failed or empty reverse-geocode answers end here, so nothing is reported, prepended
            // or redrawn for them.
            if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                return;
            }
            Log.i("GaodeView","onRegeocodeSearched->getRegeocodeAddress="+regeocodeResult.getRegeocodeAddress().getPois());
            // The coordinate comes from the query, so it is the exact tapped point, not the
            // resolved address position.
            LatLonPoint latLng = regeocodeResult.getRegeocodeQuery().getPoint();
            Log.d("GaodeView","aMap.getMaxZoomLevel()="+aMap.getMaxZoomLevel()+",zoom="+aMap.getCameraPosition().zoom);
            RegeocodeAddress radress = regeocodeResult.getRegeocodeAddress();
            List<PoiItem> poiItemList = radress.getPois();
            if(poiItemList.size()>0){
                Log.i("GaodeView","PoiItem getParkingType="+poiItemList.get(0).getParkingType());
            }

            if(positionFlag){

                // Each result replaces the earlier selected point; the POI callback in setUpMap
                // prepends this same item to later result lists.
                mFirstSelectedPoint = new PoiItem(radress.getFormatAddress(),latLng,"[选中位置]"+radress.getFormatAddress(),radress.getTownship());
                mFirstSelectedPoint.setCityCode(radress.getCityCode());
                mFirstSelectedPoint.setCityName(radress.getCity());
                mFirstSelectedPoint.setAdCode(radress.getAdCode());
                mFirstSelectedPoint.setProvinceName(radress.getProvince());

                // The listener gets city, codes, province, district and formatted address together
                // with the tapped coordinate.
                if(onSelectPointAdressEvent!=null){
                    //地址信息
                    AreaInfo ai = new AreaInfo();
                    ai.city = radress.getCity();
                    ai.cityCode = radress.getCityCode();
                    ai.adCode = radress.getAdCode();
                    ai.latitube = latLng.getLatitude();
                    ai.longitude = latLng.getLongitude();
                    ai.province = radress.getProvince();
                    ai.district = radress.getDistrict();
                    ai.detailAddress = radress.getFormatAddress();

                    onSelectPointAdressEvent.onMapPointSelected(ai);
                }

                // Inserts into the list returned by getPois, putting the tapped point ahead of the
                // nearby POIs.
                poiItemList.add(0,mFirstSelectedPoint);//添加到第一个位置

                // Clears all overlays first, so only the freshly iconed selected marker is left on
                // the map.
                aMap.clear();

                //设置自定义视图
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_start_icon);
                // Swaps the plain start-icon bitmap set in init for a MapMakerView showing the
                // formatted address and township; the marker's position was already set by the
                // click handler.
                bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity, radress.getFormatAddress(), radress.getTownship()));
                mSelectedMarker.icon(bitmapDescriptor);
                aMap.addMarker(mSelectedMarker);

            }

        }

        /**
         * 地理编码查询
         * @param geocodeResult
         * @param rCode
         */
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            // Only the first geocode match is used; a null or empty result shows the not-found
            // toast instead.
            if(geocodeResult!=null&&geocodeResult.getGeocodeAddressList()!=null&&geocodeResult.getGeocodeAddressList().size()>0){
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint lp = geocodeAddress.getLatLonPoint();
                LatLng mLatng = new LatLng(lp.getLatitude(),lp.getLongitude());

                // cityCode and adCode are not filled on this path, unlike the reverse-geocode
                // report.
                if(onSelectPointAdressEvent!=null){
                    //地址信息
                    AreaInfo ai = new AreaInfo();
                    ai.city = geocodeAddress.getCity();
                    ai.latitube = lp.getLatitude();
                    ai.longitude = lp.getLongitude();
                    ai.province = geocodeAddress.getProvince();
                    ai.district = geocodeAddress.getDistrict();
                    ai.detailAddress = geocodeAddress.getFormatAddress();
                    onSelectPointAdressEvent.onMapDistrictSearched(ai);
                }

                //按当前可视范围半径搜索周边
                gaodePoi.seartPoi(false, getRadius(), lp);
                // The zoom is fixed at 16 here, not currentZoom; the POI search above took its
                // radius from the scale before this camera move.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatng,16));

            }else{
                Toast.makeText(activity,"未搜索到该地址",Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Leaves aMap, geocoderSearch, gaodePoi and mSelectedMarker unset. Among the public methods,
     * only searchAreaInfoByLaLng, the listener setter and getaMap (which returns null) work
     * without them.
     */
    public GaodeView(Activity activity){
        this.activity = activity;
    }
    /**
     * @param activity
     * @param mv_gaode
     */
    public GaodeView(Activity activity, MapView mv_gaode){
        this.activity = activity;
        this.mv_gaode = mv_gaode;
        // Passes null, so POI results are drawn but not forwarded, and positionFlag stays false,
        // so taps are only logged.
        init(null);
    }
    public GaodeView(Activity activity, MapView mv_gaode,GaodePoi.OnListPoiItem list,Adapter adapter){
        // Turns on selection mode. list receives each POI result list, headed by the selected
        // point once one exists.
        positionFlag = true;
        this.activity = activity;
        this.mv_gaode = mv_gaode;
        this.onListPoiItem = list;
        mListAdapter = adapter;
        init(list);
    }

    /**
     * @param list 数据回调
     */
    private void init(GaodePoi.OnListPoiItem list) {
        // The map is fetched only when aMap is still null.
        if (aMap == null) {
            aMap = mv_gaode.getMap();
        }
        // The default marker uses the start icon and is draggable; taps later move it, and
        // reverse-geocode results replace its icon.
        mSelectedMarker = new MarkerOptions();
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_start_icon);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
        mSelectedMarker.icon(bitmapDescriptor);
        mSelectedMarker.draggable(true);

        // Created once here and given a new query and listener by each setDistrictSearchEvent
        // call.
        mDistrictSearch = new DistrictSearch(activity);
        // setUpMap creates gaodePoi and geocoderSearch, which the listeners registered by
        // bindEvents use when they fire.
        setUpMap(list);
        bindEvents();
    }

    private void bindEvents() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("GaodeView","onCameraChange ->zoom="+cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latlng = cameraPosition.target;
                Log.d("GaodeView","onCameraChangeFinish ->zoom="+cameraPosition.zoom);
                // Only finished moves update currentZoom; the zoom values seen in onCameraChange
                // during a move are only logged.
                currentZoom = cameraPosition.zoom;
            }
        });


        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                Log.i("GaodeView","onMapClick->latitude="+latLng.latitude+",longitude="+latLng.longitude);

                if(positionFlag){
                    //选址
                    mSelectedMarker.position(latLng);
                    aMap.clear();
                    aMap.addMarker(mSelectedMarker);
                    CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latLng, currentZoom);
                    // Starts a 500 ms animation, then applies moveCamera with the same update;
                    // both target the tapped point at currentZoom.
                    aMap.animateCamera(camera, 500, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    getaMap().moveCamera(camera);

                    //逆向地理编码，开启异步查询。
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 300, GeocodeSearch.AMAP);//AMAP
                    // The answer arrives in onGeocodeSearchListener.onRegeocodeSearched. The 300
                    // is the search radius in meters around the tap.
                    geocoderSearch.getFromLocationAsyn(query);
                }
            }
        });

    }

    /**
     * 选点标记
     */
    private void refresh() {
        // Converts the camera target from the SOSOMAP coordinate type, then searches nearby POIs
        // within the visible radius. The first seartPoi argument is true only when the camera is
        // exactly at the maximum zoom level.
        LatLng mTarget =  aMap.getCameraPosition().target;

        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.SOSOMAP);
        converter.coord(mTarget);
        LatLng desLatLng = converter.convert();

        //zoom
        if(aMap.getMaxZoomLevel()==aMap.getCameraPosition().zoom){
            gaodePoi.seartPoi(true,getRadius(),new LatLonPoint(desLatLng.latitude,desLatLng.longitude));
        }else{
            gaodePoi.seartPoi(false,getRadius(),new LatLonPoint(desLatLng.latitude,desLatLng.longitude));
        }



    }

    /**
     * Sets up the my-location layer with this object as its source, with both UI buttons hidden
     * and zoom 16. It then creates gaodePoi, whose callback redraws and forwards results, and
     * geocoderSearch, bound to the shared listener.
     */
    private void setUpMap(GaodePoi.OnListPoiItem list) {

        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker());//默认

        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 191, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听

        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，
// 默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        gaodePoi = new GaodePoi(activity, new GaodePoi.OnListPoiItem() {
            @Override
            public void onListPoiItem(List<PoiItem> data) {

                // Every POI result clears the map first, which also removes the selected marker.
                aMap.clear();

                // The marker goes on the first search result, before mFirstSelectedPoint is
                // prepended, so it marks that result and not the tapped point.
                if(positionFlag&&data!=null&&data.size()>0){//标记第一个（选择位置）

                    PoiItem poiItem = data.get(0);
                    LatLonPoint lp = poiItem.getLatLonPoint();
                    LatLng latlng = new LatLng(lp.getLatitude(),lp.getLongitude());

                    //设置点
                    MarkerOptions dmo = new MarkerOptions().position(latlng)
                    .zIndex(0)
                    .title(poiItem.getTitle())
                            .snippet(poiItem.getSnippet());

                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_start_icon);//地图标记图片
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
                    dmo.icon(bitmapDescriptor);

                    aMap.addMarker(dmo);
                }

                // The list passed in is changed in place; a null list stays null and is forwarded
                // as null.
                if(data!=null&&mFirstSelectedPoint!=null){
                    data.add(0,mFirstSelectedPoint);
                }

                // The result is forwarded only when init received a callback.
                if(list!=null){
                    list.onListPoiItem(data);
                }
            }
        });

        geocoderSearch = new GeocodeSearch(activity);
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
    }

    /**
     * 定位接口
     *
     * @param arg0
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener arg0) {
        mListener = arg0;
    }

    /**
     * 定位取消
     */
    @Override
    public void deactivate() {
        mListener = null;
        // gaodeLocation is destroyed only when it is non-null.
        if (gaodeLocation != null) {
            gaodeLocation.Destroy();
        }
    }

    /**
     * 获取显示区域半径/米
     *
     * @return
     */
    private int getRadius() {
        // Meters per pixel times screen width in pixels, truncated to int. For example, 2.5 m/px
        // on a 1080 px wide screen gives 2700 m. The width is the screen's, not the MapView's.
        float scalePerPixel = aMap.getScalePerPixel();
        int widthPixels = ScreenUtils.getScreenWidth(this.activity);
        return (int) (scalePerPixel * widthPixels);
    }

    /**
     * 地转编码
     *
     * @param name
     * @param city
     */
    public void start(String name, String city) {
        Log.i("GaodeView", "start-CITY=" + city+",name="+name);
        //地理编码查询,城市地址获取
        GeocodeQuery query = new GeocodeQuery(name, city);
        // The result goes to onGeocodeSearched, which reports an AreaInfo, searches POIs around
        // the match and moves the camera to zoom 16.
        geocoderSearch.getFromLocationNameAsyn(query);
        return;
    }


    /**
     *
     * 兴趣点搜索
     * @param keywords
     */
    @Deprecated
    public void startSearch(String keywords) {
        // Keyword POI search with a fixed area code and no result listener.
        gaodePoi.searchPoiByKeyword(keywords,"0510",null);
    }

    /**
     * 地区内搜索
     *
     * @param district
     * @param keywords
     */
    public void setDistrictSearchEvent(String district, final String keywords) {

        // Looks up the district name at district level with its boundary, then searches the
        // keywords inside the first district's adcode.
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(district);//传入关键字
        query.setKeywordsLevel(DistrictSearchQuery.KEYWORDS_DISTRICT);
        query.setShowBoundary(true);//边界
        mDistrictSearch.setQuery(query);
        // The shared DistrictSearch gets a new listener on each call, so a result that arrives
        // late is handled with the keywords of the latest call.
        mDistrictSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // Any exception, such as get(0) on an empty or null district list, ends in the
                // no-data toast.
                try {
                    Log.d("GaodeView","districtResult="+districtResult.getDistrict());
                    DistrictItem defDis = districtResult.getDistrict().get(0);//获取第一个
                    gaodePoi.searchPoiByKeyword(keywords, defDis.getAdcode(), new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult poiResult, int i) {
                            if (poiResult.getPois() == null || poiResult.getPois().size() == 0) {
                                ToastUtils.toastShort("没有搜索到相关信息");
                                return;
                            }

                            // Only the first POI is shown. The map is cleared, one marker is
                            // placed using the result code as its z-index, and the camera goes to
                            // zoom 18.
                            PoiItem poiItem = poiResult.getPois().get(0);
                            double latitube = poiItem.getLatLonPoint().getLatitude();
                            double longitude = poiItem.getLatLonPoint().getLongitude();
                            LatLng latlng = new LatLng(latitube, longitude);

                            aMap.clear();

                            aMap.addMarker(new MarkerOptions()
                                    .position(latlng)
                                    .zIndex(i)
                                    .snippet(poiItem.getTitle()));

                            //控制镜头拉伸距离
                            CameraUpdate up = CameraUpdateFactory.newLatLngZoom(latlng, 18);
                            //动画效果
                            aMap.animateCamera(up, 1000, new AMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            getaMap().moveCamera(up);

                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int i) {
                            double latitube = poiItem.getLatLonPoint().getLatitude();
                            double longitude = poiItem.getLatLonPoint().getLongitude();
                            LatLng mp = new LatLng(latitube, longitude);
                            // A single-item lookup only recenters the camera; changeLatLng keeps
                            // the current zoom.
                            CameraUpdate up = CameraUpdateFactory.changeLatLng(mp);
                            getaMap().moveCamera(up);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.toastShort("没有搜索到相关数据");
                }
            }
        });
        mDistrictSearch.searchDistrictAnsy();//异步搜索

    }

    /**
     * Set this before taps or start calls so their AreaInfo is delivered; with null, reporting is
     * skipped.
     */
    public void setOnSelectPointAdressEvent(OnSelectPointAdressEvent onSelectPointAdressEvent) {
        this.onSelectPointAdressEvent = onSelectPointAdressEvent;
    }

    /**
     * 选中点地图点
     */
    public interface OnSelectPointAdressEvent{

        /**
         * Called after a map tap in selection mode, once reverse geocoding succeeds.
         */
        void onMapPointSelected(AreaInfo areaInfo);

        /**
         * Called when a forward geocode started by start finds a match.
         */
        void onMapDistrictSearched(AreaInfo areaInfo);

    }

    public AMap getaMap() {
        return aMap;
    }

    /**
     * 设置当前选择位置
     * @param ai
     */
    public void setCurrentPositionMaker(AreaInfo ai){
        // Reuses mSelectedMarker, labelled '当前位置', without clearing the map, so earlier overlays
        // stay. Centering keeps currentZoom.
        LatLng mp = new LatLng(ai.latitube,ai.longitude);
        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_start_icon);
        bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity,ai.detailAddress,"当前位置"));
        mSelectedMarker.icon(bitmapDescriptor);
        mSelectedMarker.position(mp);
        aMap.addMarker(mSelectedMarker);
        CameraUpdate up = CameraUpdateFactory.newLatLngZoom(mp, currentZoom);
        aMap.animateCamera(up, 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onCancel() {
            }
        });
        getaMap().moveCamera(up);
    }

    /**
     * 绘制路径考勤
     * @param list
     */
    public void drwaTrail(List<AreaInfo> list) {
        // Draws a start marker, plain markers for inner points, a location-icon marker for the
        // last point and a dotted red polyline in list order. The map is not cleared first. With
        // one point, the start and last markers share a spot.
        List<LatLng> ls = new ArrayList<>();
        if(list.size()>0){
                AreaInfo startArea = list.get(0);//第一个位置
                AreaInfo lastArea = list.get(list.size()-1);//最后一个位置
                //开始位置
                LatLng mp = new LatLng(startArea.latitube, startArea.longitude);
                LatLng mplast = new LatLng(lastArea.latitube, lastArea.longitude);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity,"","起点"));
                //设置点
                MarkerOptions dmo = new MarkerOptions();
                dmo.icon(bitmapDescriptor);//第一个位置
                dmo.position(mp);
                dmo.title(startArea.detailAddress);
                dmo.snippet(startArea.time);
                aMap.addMarker(dmo);

                int index = 0;
                for(AreaInfo ai:list){
                    LatLng latlng = new LatLng(ai.latitube,ai.longitude);
                    ls.add(latlng);
                    // First and last points get their own icons. For example, with 4 points only
                    // indexes 1 and 2 get plain markers.
                    if(index>0&&index<list.size()-1){
                        //设置中间点
                        MarkerOptions marker = new MarkerOptions();
                        marker.position(new LatLng(ai.latitube, ai.longitude));
                        marker.title(ai.detailAddress);
                        marker.snippet(ai.time);
                        aMap.addMarker(marker);
                    }
                    index++;
                }

                //当前位置图标(最后一个位置)
                //设置点
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.location_icon);
                MarkerOptions marker = new MarkerOptions();
                marker.icon(bd);//最后一个位置
                marker.position(mplast);
                marker.title("[当前]"+lastArea.detailAddress);
                marker.snippet(lastArea.time);
                aMap.addMarker(marker);

                //画线
                getaMap().addPolyline(new PolylineOptions().
                        addAll(ls).
                        color(activity.getResources().getColor(R.color.red))).setDottedLine(true);
                //控制镜头拉伸距离
                CameraUpdate up = CameraUpdateFactory.newLatLngZoom(ls.get(list.size()-1), 15);
                // ls holds one LatLng per list element, so index list.size()-1 is the last point;
                // the camera centers there at zoom 15.
                aMap.animateCamera(up, 500, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                getaMap().moveCamera(up);

        }

        // Also runs for an empty list, which draws nothing.
        aMap.invalidate();
    }

    public void drawLocationMaker(AreaInfo area,String... time){
        // Only the first time argument is used, as the snippet; with none it stays empty. The
        // method then clears the map and centers at zoom 18.
        String t = "";
        if(time!=null&&time.length>0){
            t = time[0];
        }
        double latitube = area.latitube;
        double longitude = area.longitude;
        LatLng mp = new LatLng(latitube, longitude);
        aMap.clear();

        //当前位置图标
        //设置点
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.location_icon);
        MarkerOptions marker = new MarkerOptions();
        marker.icon(bd);
        marker.position(new LatLng(latitube, longitude));
        marker.title(area.detailAddress);
        marker.snippet(t);
        aMap.addMarker(marker);

        //控制镜头拉伸距离
        CameraUpdate up = CameraUpdateFactory.newLatLngZoom(mp, 18);
        //动画效果
        aMap.animateCamera(up, 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
        getaMap().moveCamera(up);
    }

    /**
     * 根据经纬度获取定位地址AreaInfo
     * @param context
     * @param latitube
     * @param longitude
     */
    public void searchAreaInfoByLaLng(Context context, final double latitube, final double longitude,OnGaodeGeocodeSearchListener listener){
        // This uses its own GeocodeSearch, so the shared geocoderSearch field and
        // onGeocodeSearchListener keep serving start() calls and map taps.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A null result or address still calls the listener, with null. Otherwise the
                // coordinates come from the arguments, not from the result.
                RegeocodeAddress regeocodeAddress = regeocodeResult != null ? regeocodeResult.getRegeocodeAddress() : null;
                AreaInfo areaInfo = null;
                if (regeocodeAddress != null) {
                    //地址信息
                    areaInfo = new AreaInfo();
                    areaInfo.cityCode = regeocodeAddress.getCityCode();
                    areaInfo.adCode = regeocodeAddress.getAdCode();
                    areaInfo.city = regeocodeAddress.getCity();
                    areaInfo.detailAddress = regeocodeAddress.getFormatAddress();
                    areaInfo.district = regeocodeAddress.getDistrict();
                    areaInfo.latitube = latitube;
                    areaInfo.longitude = longitude;
                    areaInfo.province = regeocodeAddress.getProvince();
                }
                listener.onRegeocodeSearched(areaInfo);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Reverse geocode within 200 m of the given point.
        LatLonPoint latlng = new LatLonPoint(latitube, longitude);
        //构造逆向地理编码请求，设置参数。
        RegeocodeQuery query = new RegeocodeQuery(latlng, 200, GeocodeSearch.AMAP);
        //逆向地理编码，开启异步查询。
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码结果回调
     */
    public interface OnGaodeGeocodeSearchListener {

        //获取AreaInfo
        void onRegeocodeSearched(AreaInfo areaInfo);
    }
}
