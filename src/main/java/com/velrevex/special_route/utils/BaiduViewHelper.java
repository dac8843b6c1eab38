/*
 * Wraps a Baidu MapView so that map taps, one-shot location fixes, forward geocoding, district
 * lookups and city keyword searches each end in a marker on the map and, when
 * onSelectPointAdressEvent is set, an AreaInfo reported to it. Map taps and incomplete location
 * fixes feed searchAreaByLatlng, whose result arrives in onGetReverseGeoCodeResult. Reported
 * points get city and district codes from AreaDataManager and fall back to
 * GaodeView.searchAreaInfoByLaLng when the district code is "0". Their coordinates pass through
 * BaiduUtils.jc2bdLatLng before being reported. All handlers share mBaiduMap, which most of them
 * clear before redrawing, plus mSelectedMarker and currentZoom, so the three-argument constructor
 * (which runs init) must come before taps, location or geocoding are used. drwaTrail separately
 * draws a truck track as markers and polylines.
 */
package com.velrevex.special_route.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.AreaDataManager;
import com.velrevex.special_route.entity.AreaInfo;
import com.velrevex.special_route.entity.TruckTrackInfo;
import com.velrevex.special_route.view.widget.MapInfoWindow;
import com.velrevex.special_route.view.widget.MapMakerView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing the geocoder listener lets searchArea and searchAreaByLatlng register this object
 * on mSearch, so forward results land in onGetGeoCodeResult and reverse results in
 * onGetReverseGeoCodeResult.
 */
public class BaiduViewHelper implements OnGetGeoCoderResultListener {
    /**
     * Key under which searchAreaInfo puts the district's city name in the map handed to
     * OnAreaSearchListener.
     */
    public static final String KEY_CITY_NAME = "city_name";

    public MapView mBdMapView;
    public BaiduMap mBaiduMap;
    private Activity activity;
    /**
     * One marker options object reused by map taps, reverse-geocode results, location fixes and
     * setCurrentPositionMaker. Each use sets a new icon and position and adds it again. It is
     * created only in init, so these paths need the three-argument constructor.
     */
    private MarkerOptions mSelectedMarker;
    /**
     * Supplied only by the three-argument constructor; searchArea and searchAreaByLatlng send
     * their requests through it.
     */
    private GeoCoder mSearch;
    /**
     * setDistrictSearchEvent destroys any previous instance before creating a new one, so at most
     * one district search is held here.
     */
    private DistrictSearch mDistrictSearch;
    /**
     * setDistrictSearchEvent and searchPOIByKeywords both destroy and replace this, so a later
     * call from either method drops the listener of an earlier pending search.
     */
    private PoiSearch mPoiSearch;
    public LocationClient mLocationClient;

    private String mCity;
    private String mDistrict;
    private String mKeywords;
    private Context mContext;
    /**
     * Starts at 16 and is overwritten whenever a map gesture or animation finishes. Every recenter
     * except the fixed zoom 10 in drwaTrail reuses it, so the user's last zoom is kept.
     */
    float currentZoom = 16;
    /**
     * Only init sets this to true. With the two-argument constructor it stays false, and the
     * geocode result handlers then neither draw nor report anything.
     */
    private boolean positionFlag = false;                        // 判断是否手动点击定位
    private MyLocationListenner myLocationListenner;

    /**
     * 显示轨迹信息
     */
    private InfoWindow mInfoWindow = null;
    /**
     * Receives every AreaInfo this class produces. When null, the handlers still draw markers and
     * recenter but report nothing.
     */
    private GaodeView.OnSelectPointAdressEvent onSelectPointAdressEvent;

    /**
     * This constructor does not run init, so it registers no map listeners and creates no marker,
     * location listener or GeoCoder. It is enough for drwaTrail, set2NormalMap,
     * setDistrictSearchEvent and searchPOIByKeywords.
     */
    public BaiduViewHelper(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mBdMapView = mapView;
        this.mBaiduMap = mBdMapView.getMap();
        // The application context is used only for the info-window views in drwaTrail. Marker
        // views, toasts and resources use the activity.
        mContext = activity.getApplicationContext();
    }

    /**
     * The caller creates and owns the GeoCoder. init runs last because setMapEvents needs
     * mBaiduMap to be assigned already.
     */
    public BaiduViewHelper(Activity activity, MapView mapView, GeoCoder searchGeo) {
        this.activity = activity;
        this.mBdMapView = mapView;
        this.mSearch = searchGeo;
        this.mBaiduMap = mBdMapView.getMap();
        mContext = activity.getApplicationContext();
        init();
    }

    /**
     * 选择地址事件回调
     *
     * @param onSelectPointAdressEvent
     */
    public void setOnSelectPointAdressEvent(GaodeView.OnSelectPointAdressEvent onSelectPointAdressEvent) {
        this.onSelectPointAdressEvent = onSelectPointAdressEvent;
    }


    /**
     * Calls SDKInitializer with the given context and uses no instance state.
     */
    public void initSDK(Context context) {
        SDKInitializer.initialize(context);
    }


    /**
     * Prepares the shared tap marker, creates the location listener and registers the map
     * listeners. Only the three-argument constructor calls it.
     */
    private void init() {
        mBdMapView.showZoomControls(false);
        positionFlag = true;
        mSelectedMarker = new MarkerOptions();
        // The start icon is only the initial look of the marker. Reverse-geocode results and
        // location fixes replace it with a MapMakerView icon that shows the address.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_start_icon);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
        mSelectedMarker.icon(bitmapDescriptor);
        mSelectedMarker.draggable(true);

        // Created here but registered on a LocationClient only in enableLocationMap, which
        // therefore has to run after init.
        myLocationListenner = new MyLocationListenner();
        setMapEvents();
    }

    /**
     * 显示普通地图
     */
    public void set2NormalMap() {
        if (mBaiduMap != null) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);   // 普通地图
        }
    }

    /**
     * Registers both map listeners on mBaiduMap, replacing any that were registered before.
     */
    public void setMapEvents() {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i("BaiduViewHelper", "onMapClick->latitude=" + latLng.latitude + ",longitude=" + latLng.longitude);

                // Drops a marker at the tapped point at once and recenters at currentZoom. When
                // the reverse-geocode result arrives, onGetReverseGeoCodeResult clears this marker
                // and redraws it with the address label.
                if (positionFlag) {
                    mSelectedMarker.position(latLng);
                    mBaiduMap.clear();
                    mBaiduMap.addOverlay(mSelectedMarker);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoom));
                }
                // Starts the reverse geocode even when positionFlag is false. The result handler
                // then ignores a successful result but still shows a toast on failure.
                searchAreaByLatlng(latLng);    // 通过经纬度 返回地址

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled here, so a tap on a map POI produces
                // no marker or address lookup.
                return false;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            /**
             * 地图状态改变开始
             */
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Log.d("BaiduViewHelper", "onMapStatusChangeStart ->zoom=" + mapStatus.zoom);
            }

            /**
             * 地图状态变化中
             */
            public void onMapStatusChange(MapStatus mapStatus) {
                Log.d("BaiduViewHelper", "mapStatus ->zoom=" + mapStatus.zoom);
            }

            /**
             * 地图状态改变结束
             */
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a gesture updates the zoom. Intermediate changes are just
                // logged.
                currentZoom = mapStatus.zoom;
                Log.d("BaiduViewHelper", "onMapStatusChangeFinish ->currentZoom=" + currentZoom);
            }
        });
    }

    /**
     * Reuses the given client when there is one, otherwise builds a new client from the activity.
     * Either way the client receives this helper's listener and options and is started.
     */
    public void enableLocationMap(LocationClient locationClient) {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //百度SDK定位实现
        if (locationClient != null) {
            mLocationClient = locationClient;
        } else {
            mLocationClient = new LocationClient(activity);
        }
        // myLocationListenner exists only after init, so this call needs the three-argument
        // constructor.
        mLocationClient.registerLocationListener(myLocationListenner);    //注册监听
        LocationClientOption option = new LocationClientOption();
        // Requests gcj02 coordinates. MyLocationListenner passes the fix through
        // BaiduUtils.jc2bdLatLng before reporting it, but draws its marker at the unconverted fix.
        option.setCoorType("gcj02");
        option.setScanSpan(0);// 设置仅单次定位
        mLocationClient.setLocOption(option);
        // The fix arrives asynchronously in MyLocationListenner.onReceiveLocation.
        mLocationClient.start();

    }

    /**
     * Forward-geocodes the city name followed by the address. For example, city "A" and address
     * "B" send the address "AB" with city "A", and the result arrives in onGetGeoCodeResult.
     */
    public void searchArea(String city, String dis, String address) {
        mCity = city;
        mDistrict = dis;
        mKeywords = address;
        // The listener is set on every call because the GeoCoder belongs to the caller and its
        // listener may have been replaced in the meantime.
        mSearch.setOnGetGeoCodeResultListener(this);
        mSearch.geocode(new GeoCodeOption().city(city).address(city + address));
    }


    /**
     * On success, puts the district's city name under KEY_CITY_NAME and reverse-geocodes the
     * district center. On a search error, runs a keyword POI search using the district name. The
     * listener is called in both cases, with an empty map on error. A null result calls nothing.
     */
    public void searchAreaInfo(DistrictSearch districtSearch, final String city, final String districtName, final OnAreaSearchListener listener) {
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                // Clears the map before either branch, so old markers go away even though the new
                // marker comes from a later callback.
                mBaiduMap.clear();
                if (null != districtResult) {
                    Map<String, String> resultMap = new HashMap<>();
                    if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        LogUtil.d("disCity=" + districtResult.getCityName());
                        resultMap.put(KEY_CITY_NAME, districtResult.getCityName());
                        LatLng centerLatlng = districtResult.getCenterPt();    // 获取经纬度
                        searchAreaByLatlng(centerLatlng);
                    } else {
                        // The district name is passed both as district and as keyword, so the
                        // first POI matching that name in the city becomes the reported point.
                        searchPOIByKeywords(city, districtName, districtName);
                    }
                    listener.onAreaSearch(resultMap);
                }
            }
        });
        // 异步请求数据
        districtSearch.searchDistrict(new DistrictSearchOption().cityName(city).districtName(districtName));
    }


    /**
     * 点击地图时位置返回
     *
     * @param latlng
     */

    public void searchAreaByLatlng(LatLng latlng) {
        // The listener is re-registered before each request for the same reason as in searchArea.
        mSearch.setOnGetGeoCodeResultListener(this);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }


    /**
     * Looks up the district first. With no keywords, the map only recenters on the district. With
     * keywords, the district result starts a city POI search and the first hit is reported through
     * onMapDistrictSearched rather than onMapPointSelected.
     */
    public void setDistrictSearchEvent(final String city, final String district, final String keywords) {
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
        final DistrictSearch districtSearch = DistrictSearch.newInstance();
        mDistrictSearch = districtSearch;
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                if (null != districtResult) {
                    // With no keywords the map only recenters on the district. If a named district
                    // has no center point, the search is repeated once for the city alone, with
                    // empty district and keywords.
                    if (TextUtils.isEmpty(keywords)) {
                        mBaiduMap.clear();
                        LatLng centerLatlng = districtResult.getCenterPt();        //获得中心点坐标
                        if (centerLatlng != null) {
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatlng, currentZoom));
                        } else if (!TextUtils.isEmpty(district)) {
                            setDistrictSearchEvent(city, "", "");
                        }
                    } else {
                        // The POI listener is set inside the district callback so it can read
                        // districtResult. The city name and the fallback center both come from
                        // there.
                        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                            @Override
                            public void onGetPoiResult(PoiResult poiResult) {
                                if (null != poiResult) {
                                    List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                                    poiResult.getAllAddr();
                                    if (poiInfoList != null && poiInfoList.size() != 0) {
                                        mBaiduMap.clear();
                                        // Only the first POI is used. This path recenters the map
                                        // but adds no marker.
                                        PoiInfo poiInfo = poiInfoList.get(0);
                                        LatLng latLng = poiInfo.location;
                                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoom));
                                        if (onSelectPointAdressEvent != null) {
                                            AreaInfo areaInfo = new AreaInfo();
                                            areaInfo.city = getSimpleCityName(districtResult.getCityName());
                                            areaInfo.latitube = poiInfo.location.latitude;
                                            areaInfo.longitude = poiInfo.location.longitude;
                                            // The province is looked up from the local area data
                                            // by city name. The city code is looked up with an
                                            // empty province.
                                            areaInfo.province = AreaDataManager.getInstance().findProvinceByCityName(areaInfo.city).getName();
                                            areaInfo.district = getSimpleDistrictName(district);
                                            areaInfo.detailAddress = poiInfo.city + poiInfo.address;
                                            areaInfo.cityCode = AreaDataManager.getInstance().findCityCodeByName("", poiInfo.city);
                                            areaInfo.adCode = AreaDataManager.getInstance().findDisCodeByDistrictName(poiInfo.city, district);
                                            // The point is converted through
                                            // BaiduUtils.jc2bdLatLng after the lookups, so the
                                            // listener receives converted coordinates.
                                            LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                                            areaInfo.latitube = bdLatLng.latitude;
                                            areaInfo.longitude = bdLatLng.longitude;
                                            onSelectPointAdressEvent.onMapDistrictSearched(areaInfo);
                                        }
                                    } else {
                                        ToastUtils.toastShort("没有搜索到相关信息");
                                    }
                                } else {
                                    // A null POI result falls back to the district's center point.
                                    LatLng centerLatlng = districtResult.getCenterPt();        //获得中心点坐标
                                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatlng, currentZoom));
                                }
                            }

                            @Override
                            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                                LogUtil.i("---onGetPoiDetailResult---");
                            }

                            @Override
                            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                                LogUtil.i("---onGetPoiIndoorResult---");
                            }
                        });
                        // Asks for page 0 only, which is why only the first page of hits can ever
                        // be considered.
                        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keywords).pageNum(0));
                    }
                }
            }
        });
        // Asynchronous. Nothing on the map changes until the district callback runs.
        districtSearch.searchDistrict(new DistrictSearchOption().districtName(district).cityName(city));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {    // 正向检索回调
        // On success with positionFlag set, draws the start icon at the geocoded point, recenters
        // and hands the point to GaodeView for area details. Failure only shows a toast.
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //回调获取经纬度信息
            if (positionFlag) {
                LatLng latLonPoint = geoCodeResult.getLocation();
                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions().position(latLonPoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start_icon)));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLonPoint, currentZoom));
                if (latLonPoint != null) {
                    // Only the coordinates of this AreaInfo are passed on. The object that gets
                    // reported is the one GaodeView returns, after jc2bdLatLng, and its fields
                    // replace everything set here.
                    if (onSelectPointAdressEvent != null) {    // 当前没有地址信息，但是可以用geocodeSearch获取信息
                        AreaInfo areaInfo = new AreaInfo();
                        areaInfo.city = "";
                        areaInfo.latitube = latLonPoint.latitude;
                        areaInfo.longitude = latLonPoint.longitude;
                        areaInfo.province = "";
                        areaInfo.district = "";
                        areaInfo.detailAddress = geoCodeResult.getAddress();
                        GaodeView gaodeView = new GaodeView(activity);
                        // 查看区域代码
                        gaodeView.searchAreaInfoByLaLng(activity, areaInfo.latitube , areaInfo.longitude, new GaodeView.OnGaodeGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(AreaInfo areaInfo) {
                                // A null area from GaodeView ends the flow silently, and the
                                // marker drawn above stays on the map.
                                if (areaInfo == null) {
                                    return;
                                }
                                LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                                areaInfo.latitube = bdLatLng.latitude;
                                areaInfo.longitude = bdLatLng.longitude;
                                onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                            }
                        });
                    }
                } else {
                    Toast.makeText(activity, "未搜索到该地址", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(activity, "抱歉，未能找到相关结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {    // 逆向检索回调
        // A successful result with positionFlag set is turned into an AreaInfo with codes from
        // AreaDataManager. The map is then redrawn with an address-labelled marker at the result
        // location and recentered at currentZoom.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取逆编码地址信息
            if (positionFlag) {    // 点击地图时
                // Removes the provisional tap marker from onMapClick before the labelled one is
                // added below.
                mBaiduMap.clear();               //清除原来主题
                ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();// 获取逆地址编码信息
                if (onSelectPointAdressEvent != null) {
                    AreaInfo areaInfo = new AreaInfo();
                    areaInfo.city = getSimpleCityName(addressComponent.city);
                    areaInfo.cityCode = AreaDataManager.getInstance().findCityCodeByName(addressComponent.province, addressComponent.city);
                    areaInfo.latitube = reverseGeoCodeResult.getLocation().latitude;    // 经纬度的存储为对面的坐标体系，需要转换后存储为百度地图
                    areaInfo.longitude = reverseGeoCodeResult.getLocation().longitude;
                    areaInfo.province = addressComponent.province;
                    areaInfo.district = getSimpleDistrictName(addressComponent.district);
                    areaInfo.detailAddress = reverseGeoCodeResult.getAddress();
                    // The district code is looked up by simple city name and raw district name. A
                    // result of "0" sends the point to GaodeView, whose AreaInfo then replaces
                    // this one entirely.
                    areaInfo.adCode = AreaDataManager.getInstance().findDisCodeByDistrictName(areaInfo.city, addressComponent.district);
                    if (TextUtils.equals("0", areaInfo.adCode)) {    //没有该地级市信息
                        GaodeView gaodeView = new GaodeView(activity);
                        gaodeView.searchAreaInfoByLaLng(activity, areaInfo.latitube, areaInfo.longitude, new GaodeView.OnGaodeGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(AreaInfo areaInfo) {
                                if (areaInfo == null) {
                                    return;
                                }
                                LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                                areaInfo.latitube = bdLatLng.latitude;
                                areaInfo.longitude = bdLatLng.longitude;
                                onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                            }
                        });
                    } else {
                        // Both branches convert through BaiduUtils.jc2bdLatLng just before
                        // reporting, so the listener always receives converted coordinates.
                        LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                        areaInfo.latitube = bdLatLng.latitude;
                        areaInfo.longitude = bdLatLng.longitude;
                        onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                    }
                }

                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_start_icon);
                // 绘制自定义图标
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity, reverseGeoCodeResult.getAddress(), ""));
                // The marker uses the unconverted result location. Only the reported AreaInfo is
                // converted.
                mSelectedMarker.icon(bitmapDescriptor);
                mSelectedMarker.position(reverseGeoCodeResult.getLocation());    // 设置mark点的经纬度
                mBaiduMap.addOverlay(mSelectedMarker);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(reverseGeoCodeResult.getLocation(), currentZoom));
            }
        } else {
            Toast.makeText(activity, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 绘制自定义Marker图标
     *
     * @param areaInfo
     */
    public void setCurrentPositionMaker(AreaInfo areaInfo) {
        // Draws the address-labelled "当前位置" marker at the AreaInfo coordinates as given, without
        // clearing the map, so earlier overlays stay. It needs mSelectedMarker from init.
        LatLng latLng = new LatLng(areaInfo.latitube, areaInfo.longitude);
        // 绘制自定义图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity, areaInfo.detailAddress, "当前位置"));
        mSelectedMarker.icon(bitmapDescriptor);
        mSelectedMarker.position(latLng);    // 设置mark点的经纬度
        mBaiduMap.addOverlay(mSelectedMarker);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoom));
    }

    /**
     * 通过中文关键字搜索位置
     *
     * @param city
     * @param distict
     * @param keywords
     */
    public void searchPOIByKeywords(final String city, final String distict, final String keywords) {
        // The previous POI search is destroyed first, so a pending result from it is no longer
        // delivered here.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Any exception in this handler is logged and swallowed. In that case no toast is
                // shown and no point is reported.
                try {
                    mBaiduMap.clear();
                    List<PoiInfo> poiInfoList = poiResult != null ? poiResult.getAllPoi() : null;   // 获取poi信息列表
                    if (null != poiInfoList && !poiInfoList.isEmpty()) {

                        LogUtil.i("poiInfoList.size=" + poiInfoList.size());
                        // Only the first hit is used. Its address becomes the marker title and its
                        // city plus address becomes detailAddress.
                        PoiInfo poiInfo = poiInfoList.get(0);                //返回获取到的第一个
                        LatLng latLng = poiInfo.location;
                        if (latLng != null) {
                            mBaiduMap.addOverlay(new MarkerOptions().position(latLng).title(poiInfo.address).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start_icon)));
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoom));
                            if (onSelectPointAdressEvent != null) {
                                AreaInfo areaInfo = new AreaInfo();
                                areaInfo.city = getSimpleCityName(poiInfo.city);
                                areaInfo.latitube = poiInfo.location.latitude;
                                areaInfo.longitude = poiInfo.location.longitude;
                                areaInfo.province = AreaDataManager.getInstance().findProvinceByCityName(areaInfo.city).getName();
                                // The district argument is stored and used in the code lookup as
                                // passed in.
                                areaInfo.district = distict;
                                areaInfo.detailAddress = poiInfo.city + poiInfo.address;
                                areaInfo.cityCode = AreaDataManager.getInstance().findCityCodeByName("", poiInfo.city);
                                areaInfo.adCode = AreaDataManager.getInstance().findDisCodeByDistrictName(poiInfo.city, distict);
                                // The same "0" fallback to GaodeView as in the reverse-geocode
                                // path.
                                if (TextUtils.equals("0", areaInfo.adCode)) {    //没有该地级市信息
                                    GaodeView gaodeView = new GaodeView(activity);
                                    gaodeView.searchAreaInfoByLaLng(activity, areaInfo.latitube, areaInfo.longitude, new GaodeView.OnGaodeGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(AreaInfo areaInfo) {
                                            if (areaInfo == null) {
                                                return;
                                            }
                                            LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                                            areaInfo.latitube = bdLatLng.latitude;
                                            areaInfo.longitude = bdLatLng.longitude;
                                            onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                                        }
                                    });
                                } else {
                                    LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                                    areaInfo.latitube = bdLatLng.latitude;
                                    areaInfo.longitude = bdLatLng.longitude;
                                    onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                                }
                            }
                        } else {
                            Toast.makeText(activity, "未搜索到该地址", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, "未搜索到该地址", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("searchPOIByKeywords", "onGetPoiResult", e);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Requests page 0 of the city search. The result arrives in onGetPoiResult above.
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keywords).pageNum(0));
    }

    /**
     * Draws a "起点" marker, "轨迹" markers for the middle points, an end marker with an open info
     * window, and a polyline. When isSign is false, the last segment is dashed.
     */
    public void drwaTrail(List<TruckTrackInfo> list, boolean isSign) {
        // An empty list only logs. The map is not cleared.
        if (list.size() == 0) {
            LogUtil.w("暂无位置信息");
            return;
        }
        // locationTime is read as epoch milliseconds in decimal text and formatted to minutes.
        // Text that is not numeric throws NumberFormatException out of this method.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<AreaInfo> polyListLatlng = new ArrayList<>();
        List<TruckTrackInfo> trackInfoList = new ArrayList<>();
        TruckTrackInfo startTruckInfo = null;
        TruckTrackInfo endTruckInfo = null;
        int size = list.size();
        if (size > 0) {
            // The sender and receiver for the start and end titles come from the raw list's first
            // and last entries, even if those entries have no coordinates.
            startTruckInfo = list.get(0);
            endTruckInfo = list.get(size - 1);
            for (TruckTrackInfo info : list) {
                AreaInfo areaInfo = new AreaInfo();
                // A point is kept only when both latitude and longitude are non-empty.
                // trackInfoList grows in step with polyListLatlng, so the same index in each
                // refers to one point, which the middle markers rely on.
                if (!TextUtils.isEmpty(info.latitude)) {
                    areaInfo.latitube = Double.parseDouble(info.latitude);
                    if (!TextUtils.isEmpty(info.longitude)) {
                        areaInfo.longitude = Double.parseDouble(info.longitude);
                        areaInfo.detailAddress = info.address;
                        if (!TextUtils.isEmpty(info.locationTime)) {
                            areaInfo.time = dateFormat.format(new Date(Long.parseLong(info.locationTime)));
                        }
                        polyListLatlng.add(areaInfo);
                        trackInfoList.add(info);

                    }
                }
            }
        }
        LogUtil.d("坐标数目：" + polyListLatlng.size() + ",currentZoom=" + currentZoom);

        LatLng startLatlng;
        LatLng endLatlng;
        mBaiduMap.clear();
        List<LatLng> latLngList = new ArrayList<>();
        int areaCount = polyListLatlng.size();
        // When no entry had coordinates, nothing is drawn, but the map has already been cleared.
        if (areaCount > 0) {
            AreaInfo sai = polyListLatlng.get(0);
            AreaInfo eai = polyListLatlng.get(areaCount - 1);
            startLatlng = new LatLng(sai.latitube, sai.longitude);
            LatLng lastLatlng = new LatLng(eai.latitube, eai.longitude);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity, "", "起点"));

            MarkerOptions startMaker = new MarkerOptions();
            startMaker.icon(bitmapDescriptor);
            startMaker.position(startLatlng);
            startMaker.title(formatMakerInfo(sai.detailAddress, sai.time, "", ""));
            Marker startMakerView = (Marker) mBaiduMap.addOverlay(startMaker);
            // The marker title is what the click listener below shows in an info window. For the
            // start marker it adds the "发货人:" name and phone.
            startMakerView.setTitle(formatMakerInfo(sai.detailAddress, sai.time, "发货人:" + startTruckInfo.realname, startTruckInfo.mobilePhone));
            List<Marker> makerList = new ArrayList<>();
            makerList.add(startMakerView);
            int index = 0;
            for (AreaInfo areaInfo : polyListLatlng) {
                LatLng myLatlng = new LatLng(areaInfo.latitube, areaInfo.longitude);
                latLngList.add(myLatlng);
                // Only inner indexes get markers. For example, five points give markers at indexes
                // 1, 2 and 3, and two points give none.
                if (index > 0 && index < polyListLatlng.size() - 1) {
                    BitmapDescriptor centerBd = BitmapDescriptorFactory.fromView(new MapMakerView(activity, formatMakerInfo(areaInfo.detailAddress, areaInfo.time, trackInfoList.get(index).realname, trackInfoList.get(index).mobilePhone), "轨迹"));
                    MarkerOptions centerMaker = new MarkerOptions();
                    centerMaker.icon(centerBd);
                    centerMaker.position(new LatLng(areaInfo.latitube, areaInfo.longitude));
                    Marker makerView = (Marker) mBaiduMap.addOverlay(centerMaker);
                    makerView.setTitle(formatMakerInfo(areaInfo.detailAddress, areaInfo.time, "", ""));
                    makerList.add(makerView);
                    if (centerBd != null) {
                        // Each descriptor is recycled right after its overlay is added, so every
                        // middle marker builds its own.
                        centerBd.recycle();
                    }
                }
                index++;
            }
            // This checks the raw list size, not the filtered count. A single-entry list therefore
            // gets no end marker or info window.
            if (size != 1) {    // 2个点以上才有终点
                BitmapDescriptor curBd = BitmapDescriptorFactory.fromView(new MapMakerView(activity, formatMakerInfo(eai.detailAddress, eai.time, "", ""), ""));
                MarkerOptions currentMaker = new MarkerOptions();
                currentMaker.icon(curBd);
                currentMaker.position(lastLatlng);
                Marker lastMarker = (Marker) mBaiduMap.addOverlay(currentMaker);
                lastMarker.setTitle(formatMakerInfo(eai.detailAddress, eai.time, "收货人:" + endTruckInfo.realname, endTruckInfo.mobilePhone));
                endLatlng = lastMarker.getPosition();

                // 每次绘制时按终点创建
                MapInfoWindow lastInfo = new MapInfoWindow(mContext, lastMarker.getTitle(), "");
                // The end point's info window opens with a y offset of -110, and tapping the
                // window hides it.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(lastInfo), endLatlng, -110, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);    // 默认情况下弹出最后一个位置的信息窗口
                makerList.add(lastMarker);
                curBd.recycle();
            }

            // Replaces any earlier marker-click listener. Tapping any marker opens a window built
            // from that marker's title, and returning false leaves the event to the map's default
            // handling as well.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    };
                    LatLng ll = marker.getPosition();
                    MapInfoWindow view = new MapInfoWindow(mContext, marker.getTitle(), "");
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -110, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    return false;
                }
            });


            // Recenters on the last valid point at a fixed zoom of 10, not currentZoom.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngList.get(polyListLatlng.size() - 1), 10));    // 结束点作为定位点

            // A single valid point draws no line.
            if (latLngList.size() > 1) {
                if (isSign) {    // 已签收：整条轨迹画实线
                    OverlayOptions ooPolyline = new PolylineOptions().width(8).color(activity.getResources().getColor(R.color.alightgreen)).points(latLngList).dottedLine(false);
                    mBaiduMap.addOverlay(ooPolyline);
                } else {
                    // 未签收：最后一段画虚线
                    List<LatLng> curlineList = new ArrayList<>();
                    // The last two points are copied before the removal below. For example, with
                    // points p0 to p3, a solid line runs p0-p1-p2 and a dashed line runs p3-p2.
                    // With two points, only the dashed segment is drawn.
                    LatLng l1 = latLngList.get(latLngList.size() - 1);
                    LatLng l2 = latLngList.get(latLngList.size() - 2);
                    curlineList.add(l1);
                    curlineList.add(l2);
                    if (latLngList.size() > 2) {
                        // Removing the last point means the solid line stops at the second-to-last
                        // point, where the dashed segment begins.
                        latLngList.remove(latLngList.size() - 1);
                        OverlayOptions ooPolyline = new PolylineOptions().width(8).color(activity.getResources().getColor(R.color.alightgreen)).points(latLngList).dottedLine(false);
                        mBaiduMap.addOverlay(ooPolyline);
                    }
                    OverlayOptions ooPolyline2 = new PolylineOptions().width(8).color(activity.getResources().getColor(R.color.alightgreen)).points(curlineList).dottedLine(true);
                    mBaiduMap.addOverlay(ooPolyline2);
                }
            }
        }
    }

    /**
     * Builds a multi-line label and skips empty parts. An address longer than 16 characters is
     * split at character 16; for example, a 20-character address becomes 16 characters, a newline,
     * then 4 characters. The phone line comes last with no trailing newline.
     */
    private String formatMakerInfo(String address, String time, String name, String mobile) {
        StringBuilder info = new StringBuilder("");
        if (!TextUtils.isEmpty(address)) {
            info.append("定位地址:");
            if (address.length() > 16) {
                info.append(address.substring(0, 16) + "\n");
                info.append(address.substring(16, address.length()) + "\n");
            } else {
                info.append(address + "\n");
            }
        }
        if (!TextUtils.isEmpty(time)) {
            info.append("定位时间:" + time + "\n");
        }
        if (!TextUtils.isEmpty(name)) {
            info.append(name + "\n");
        }
        if (!TextUtils.isEmpty(mobile)) {
            info.append("联系电话:" + mobile);
        }
        return info.toString();
    }

    /**
     * Returns the name unchanged, so every city name is used exactly as the search or location
     * returned it.
     */
    private String getSimpleCityName(String city) {
        return city;
    }

    /**
     * Returns the argument unchanged on every path, including empty and null.
     */
    private String getSimpleDistrictName(String district) {
        if (!TextUtils.isEmpty(district)) {

        } else {
            return district;
        }
        return district;
    }


    /**
     * Implemented by callers of searchAreaInfo. The map holds KEY_CITY_NAME on success and is
     * empty when the district search failed.
     */
    public interface OnAreaSearchListener {
        void onAreaSearch(Map<String, String> areaDataMap);
    }


    /**
     * Handles the single fix requested in enableLocationMap. A complete address is reported
     * directly, otherwise the fix is reverse-geocoded. In both cases a labelled marker is drawn at
     * the fix.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a missing map view leaves the map untouched.
            if (location != null && mBdMapView != null) {
                mBaiduMap.clear();

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (onSelectPointAdressEvent != null) {
                    // When the address, province or city is missing, the fix goes to
                    // searchAreaByLatlng instead. The return skips the marker below, so
                    // onGetReverseGeoCodeResult draws it instead.
                    if (TextUtils.isEmpty(location.getAddrStr()) || TextUtils.isEmpty(location.getProvince())
                            || TextUtils.isEmpty(location.getCity())) {
                        searchAreaByLatlng(latLng);
                        return;
                    }
                    AreaInfo areaInfo = new AreaInfo();
                    areaInfo.city = getSimpleCityName(location.getCity());
                    areaInfo.cityCode = AreaDataManager.getInstance().findCityCodeByName(location.getProvince(), location.getCity());
                    areaInfo.latitube = location.getLatitude();    // 经纬度的存储为对面的坐标体系，需要转换后存储为百度地图
                    areaInfo.longitude = location.getLongitude();
                    areaInfo.province = location.getProvince();
                    areaInfo.district = getSimpleDistrictName(location.getDistrict());
                    areaInfo.detailAddress = location.getAddrStr();
                    // Looked up by the city and district as the location SDK returned them. "0"
                    // triggers the same GaodeView fallback as the other paths.
                    areaInfo.adCode = AreaDataManager.getInstance().findDisCodeByDistrictName(location.getCity(), location.getDistrict());
                    if (TextUtils.equals("0", areaInfo.adCode)) {    //没有该地级市信息
                        GaodeView gaodeView = new GaodeView(activity);
                        gaodeView.searchAreaInfoByLaLng(activity, areaInfo.latitube, areaInfo.longitude, new GaodeView.OnGaodeGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(AreaInfo areaInfo) {
                                if (areaInfo == null) {
                                    return;
                                }
                                LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                                areaInfo.latitube = bdLatLng.latitude;
                                areaInfo.longitude = bdLatLng.longitude;
                                onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                            }
                        });
                    } else {
                        LatLng bdLatLng = BaiduUtils.jc2bdLatLng(new LatLng(areaInfo.latitube, areaInfo.longitude));
                        areaInfo.latitube = bdLatLng.latitude;
                        areaInfo.longitude = bdLatLng.longitude;
                        onSelectPointAdressEvent.onMapPointSelected(areaInfo);
                    }
                }

                // 绘制自定义图标
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(new MapMakerView(activity, location.getAddrStr(), ""));
                mSelectedMarker.icon(bitmapDescriptor);
                mSelectedMarker.position(latLng);    // 设置mark点的经纬度
                mBaiduMap.addOverlay(mSelectedMarker);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoom));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

}
