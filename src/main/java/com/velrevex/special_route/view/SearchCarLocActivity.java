/*
 * Lets the user find special-route companies near a goods location on a Baidu map, plot them as
 * markers and push the goods to them. The map is centred on coordinates passed in the intent. If
 * the intent has none, a location client takes a first fix, stores it and uploads it. Both paths
 * then call searchSpecialRoute, which hands the request and MyHandler to GoodsManager. Handler
 * code 1000 stores the result list and plots it; a marker tap binds that marker's record into an
 * info window. The push button sends the ids from the same list, and code 1001 shows the success
 * dialog. The latitude/longitude strings, list and handler are shared by all of these steps.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DistanceUtil;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.widget.SelectDistancesPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCarLocActivity extends BaseActivity {

    @ViewInject(R.id.bmapView)
    private MapView mapView;
    @ViewInject(R.id.btn_key_push)
    private Button btnKeyPush;
    @ViewInject(R.id.select_distances)
    private Button selectDistances;

    private BaiduMap mBaidumap = null;
    private MapStatus mapStatus = null;
    private LocationClient mLocationClient = null;
    private MyLocationListener mMyLocationListener = null;
    private MyLocationConfiguration.LocationMode currentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Gates the location listener so only the first fix after initLocation centres the map,
     * uploads the position and runs the search. Later periodic fixes are ignored.
     */
    private volatile boolean isFirstLoc = true;
    private LocationClientOption option = null;
    private float currentAccracy;
    private String currentAddress;
    /**
     * Holds the intent extra at first and is overwritten by the first location fix. It is both the
     * search centre and the origin for the distance shown in the info window.
     */
    private String longitude;
    private String latitude;
    private String end_area;
    private String goods_id;
    private LatLng cenpt = null;
    private String from = null;//从哪个页面进入的查看物流企业
    private ProgressDialog progress;
    private MyHandler handler = null;
    /**
     * Result of the last successful search, set by handler code 1000. It stays null until then,
     * and btnKeyPush reads company ids from it.
     */
    private List<Map<String, Object>> list = null;
    private List<String> companys = null;
    @ViewInject(R.id.iv_downright)
    private ImageView mIv_right;
    private SelectDistancesPopWindow mDistancesWidow;


    /**
     * 点击marker点显示信息窗
     */
    BaiduMap.OnMarkerClickListener markerClick = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers added without a bundle, such as the position marker from initModule, return
            // false, leaving the click unhandled here.
            if (marker.getExtraInfo() == null) {
                return false;
            }
            // The record map bound to this marker by addInfosOverlay.
            Map<String, Object> data = (Map<String, Object>) marker.getExtraInfo().get("info");
            View mMarkerInfoLy = getLayoutInflater().inflate(R.layout.activity_marker_popu, null);
            LatLng latlng = marker.getPosition();
            Point p = mBaidumap.getProjection().toScreenLocation(latlng);
            // Lifts the anchor 27 screen pixels above the marker, then converts it back to a map
            // position, so the window is placed above the icon rather than on it.
            p.y -= 27;
            LatLng latlngInfo = mBaidumap.getProjection().fromScreenLocation(p);
            InfoWindow mInfoWindow = new InfoWindow(mMarkerInfoLy, latlngInfo, 0);
            mBaidumap.showInfoWindow(mInfoWindow);
            // The popup view is inflated fresh on every tap, so its tag is empty and popUpSetInfo
            // builds a new holder each time.
            popUpSetInfo(mMarkerInfoLy, data);
            return true;
        }
    };

    /**
     * Caches the four TextViews of the marker popup in the view's tag.
     */
    private class ViewHolder {
        public TextView tv_company_address;
        public TextView tv_company_name;
        public TextView tv_distance;
        private TextView tv_end_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.search_car_layout);
    }


    @Override
    protected String getTAG() {
        return SearchCarLocActivity.class.getSimpleName();
    }


    @Override
    protected void initModule() {
        actionbar_title.setText("查找专线");
        actionbar_right_textButton.setVisibility(View.VISIBLE);
        actionbar_right_textButton.setText("指定专线");
        actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
        handler = new MyHandler();
        longitude = this.getIntent().getStringExtra("longitude");
        latitude = this.getIntent().getStringExtra("latitude");
        end_area = this.getIntent().getStringExtra("end_area");
        goods_id = getIntent().getStringExtra("goods_id");
        from = getIntent().getStringExtra("from");

        mBaidumap = mapView.getMap();
        mapView.showZoomControls(false);
        //如果经纬度不为空则显示经纬度
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // Only emptiness is checked, so a non-numeric extra makes parseDouble throw
            // NumberFormatException.
            cenpt = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            mapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            BitmapDescriptor locationMarker = BitmapDescriptorFactory.fromResource(R.mipmap.myloc);
            MyLocationConfiguration config = new MyLocationConfiguration(currentMode, true, locationMarker);
            mBaidumap.setMyLocationConfigeration(config);
            OverlayOptions overlayOptions = new MarkerOptions().position(cenpt)
                    .icon(locationMarker).zIndex(5);
            // Also drops a plain marker with the same icon at the given point. addInfosOverlay
            // later clears it with the other overlays.
            mBaidumap.addOverlay(overlayOptions);
            mBaidumap.setMapStatus(mapStatusUpdate);
        }
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        // Resetting here makes the next fix count as the first one again.
        isFirstLoc = true;
        option = new LocationClientOption();
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        // The client is not started here. onStart starts it only if it is already non-null, so it
        // runs only when this method has been called before onStart.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.setLocOption(option);
        mMyLocationListener = new MyLocationListener();    //注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    /**
     * 给显示设置自定义信息
     *
     * @param convertView
     */
    private void popUpSetInfo(View convertView, Map<String, Object> data) {
        ViewHolder viewHolder;
        // The holder is stored in the view's tag so a view that already carries one skips the
        // findViewById lookups.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new SearchCarLocActivity.ViewHolder();
            viewHolder.tv_end_area = (TextView) convertView.findViewById(R.id.tv_end_area);
            viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.tv_company_address = (TextView) convertView.findViewById(R.id.tv_company_address);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchCarLocActivity.ViewHolder) convertView.getTag();
        }
        // 给layout填充数据
        bindData(viewHolder, data);
    }

    /**
     * 填充数据
     *
     * @param holder
     * @param recordInfo
     */
    private void bindData(ViewHolder holder, Map<String, Object> recordInfo) {
        if (recordInfo != null) {
            // end_area holds a code that CommonManager turns into city and district text; a
            // missing value leaves the field as laid out.
            if (recordInfo.get("end_area") != null) {
                holder.tv_end_area.setText(CommonManager.getInstance().getCityAndDistrict(String.valueOf(recordInfo.get("end_area"))));
            }
            // String concatenation shows the text "null" when the record has no name.
            holder.tv_company_name.setText("" + recordInfo.get("name"));
            holder.tv_company_address.setText(recordInfo.get("address_detail").toString());
            // Distance is shown only when both this screen's coordinates and the record's are
            // non-empty; otherwise tv_distance keeps its layout text.
            if (StringUtils.notEmpty(longitude) && StringUtils.notEmpty(latitude) && StringUtils.notEmpty(recordInfo.get("longitude")) && StringUtils.notEmpty(recordInfo.get("latitude"))) {
                // Arguments go longitude first, then latitude, for each point. The result is
                // divided by 1000 to match the kilometre label, e.g. 2350 becomes "2.35".
                String distance = String.valueOf(DistanceUtil.distanceByLngLat(Double.valueOf(longitude),
                        Double.valueOf(latitude), Double.valueOf(recordInfo.get("longitude").toString()), Double.valueOf(recordInfo.get("latitude").toString())) / 1000.0);
                holder.tv_distance.setText("距离我:" + distance + "公里");
            }
        }
    }

    @Override
    protected void addListener() {
        // Marker taps open the info window and plain map taps, set in initMapClickEvent, close it.
        mBaidumap.setOnMarkerClickListener(markerClick);
        initMapClickEvent();
    }

    @OnClick(R.id.actionbar_right_textButton)
    private void contactUs(View v) {
        // Forwards the same search parameters to TabSearchSpecialActivity. Request code 500 is not
        // checked on return; any RESULT_OK finishes this screen.
        Intent in = new Intent(this, TabSearchSpecialActivity.class);
        in.putExtra("longitude", longitude);
        in.putExtra("latitude", latitude);
        in.putExtra("end_area", end_area);
        in.putExtra("goods_id", goods_id);
        // from is forwarded only when this screen received one.
        if (from != null)
            in.putExtra("from", from);
        startActivityForResult(in, 500);
    }

    private void initMapClickEvent() {
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // Tapping empty map closes any open company popup.
                mBaidumap.hideInfoWindow();
            }
        });
    }

    public void addInfosOverlay(List<Map<String, Object>> list) {
        // Removes all earlier overlays, including the position marker from initModule, so each
        // search replaces the markers instead of adding to them.
        mBaidumap.clear();
        LatLng latLng = null;
        Marker marker = null;
        if (list != null && list.size() > 0) {
            for (Map<String, Object> info : list) {
                //如果经纬度不为0.0，则标记点
                if (!"0.0".equals(info.get("latitude").toString()) && !"0.0".equals(info.get("longitude").toString())) {
                    // 位置
                    latLng = new LatLng(Double.parseDouble(info.get("latitude").toString()),
                            Double.parseDouble(info.get("longitude").toString()));
                    // 图标
                    OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon)).zIndex(5);
                    // The overlay is cast to Marker so the record can be attached to it.
                    marker = (Marker) (mBaidumap.addOverlay(overlayOptions));

                    // 将信息和mark绑定
                    Bundle bundle = new Bundle();
                    // The cast needs each record map to be Serializable; otherwise it throws
                    // ClassCastException.
                    bundle.putSerializable("info", (Serializable) info);
                    marker.setExtraInfo(bundle);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.location_error), Toast.LENGTH_SHORT).show();
                }
            }
            // Centers on the last entry that passed the zero check, because latLng keeps the most
            // recent plotted position. Nothing is centered when no entry was plotted.
            if (latLng != null) {
                // Moves the centre without changing zoom.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaidumap.setMapStatus(u);
            }
        }
    }

    @Override
    protected void onStart() {
        // The my-location layer is on only while visible; onStop turns it off and stops the
        // client.
        mBaidumap.setMyLocationEnabled(true);
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                // isStarted keeps the client from being started twice when the activity becomes
                // visible again.
                mLocationClient.start();
            }
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        mBaidumap.setMyLocationEnabled(false);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("MapActivity", "onDestroy");
        // Called after super. mapView is then nulled, so the listener's null check drops any fix
        // that arrives after destruction.
        mapView.onDestroy();
        mapView = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed and paused together with the activity.
        mapView.onResume();
        Log.i("MapActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        Log.i("MapActivity", "onPause");
    }


    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void loadData() {
        // With coordinates from the intent the search runs at once. Without them it waits for the
        // first fix, whose handler sets the coordinates and calls searchSpecialRoute.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            searchSpecialRoute();
        } else {
            initLocation();
        }
    }

    private void searchSpecialRoute() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        // Radius defaults to "50" while the selector is empty. Otherwise "km" is stripped from its
        // label, e.g. "20km" becomes "20".
        String newStr = "50";
        if (!TextUtils.isEmpty(selectDistances.getText().toString())) {
            newStr = selectDistances.getText().toString().replaceAll("km", "");
        }
        map.put("radius", newStr);
        // Requires a cached user; its company id goes into the query.
        map.put("company_id", MCache.getUser().getCompany_id());
        map.put("end_area", end_area);

        // Results come back on handler: code 1000 carries the list, -1 a message, 1 and 2 show and
        // hide the progress dialog.
        GoodsManager.getInstance().searchSpecialRouteByLocation(handler, map);
    }

    @OnClick(R.id.btn_key_push)
    private void btnKeyPush(View v) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goods_id", goods_id);
        // Ids come from the last plotted result, and every record needs an "id" entry. With no
        // result, a toast is shown and no request is sent.
        if (list != null && list.size() > 0) {
            companys = new ArrayList<String>();
            for (Map<String, Object> info : list) {
                companys.add(info.get("id").toString());
            }
        } else {
            ToastUtils.toastShort("当前没有可推送的物流公司!");
            return;
        }
        // The id list is rebuilt on every press, so it always matches the current list.
        map.put("companys", companys);
        GoodsManager.getInstance().pushGoodsToSpecialRoute(handler, map);
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClickToDistances = new View.OnClickListener() {

        public void onClick(View v) {
            // The chosen button's label becomes the selector text, and searchSpecialRoute reads
            // the radius back from it. Each click therefore searches again with that radius.
            mDistancesWidow.dismiss();
            Button b = (Button) v;
            String str = b.getText().toString();
            selectDistances.setText(str);
            searchSpecialRoute();

        }
    };

    @OnClick(R.id.select_distances)
    private void selectDistances(View v) {

        // The popup is built once and reused; its width is reset to the selector's width on every
        // open.
        if (mDistancesWidow == null) {
            mDistancesWidow = new SelectDistancesPopWindow(SearchCarLocActivity.this,
                    itemsOnClickToDistances);
        }
        mDistancesWidow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mDistancesWidow.setWidth(selectDistances.getWidth());
        // 显示窗口
        mDistancesWidow.showAsDropDown(selectDistances, 0, 0);

    }

    /**
     * 发布货源成功后提示
     */

    private void afterPublishGoods() {
        // "zbz" picks the dialog whose negative button returns to the details screen. Both dialogs
        // cannot be cancelled, so the user must pick a button.
        if (from != null && from.equals("zbz")) {
            AlertDialog alert = new AlertDialog.Builder(this).setMessage("恭喜您，货源已推送成功，请耐心等待回应！")
                    .setTitle("推送成功")
                    .setNegativeButton("返回详情", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("继续推送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keeps this screen open so the goods can be pushed to more companies.
                            dialog.dismiss();
                        }
                    })
                    .create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        } else {
            AlertDialog alert = new AlertDialog.Builder(this).setMessage("恭喜您，货源已推送成功，请耐心等待回应！")
                    .setTitle("推送成功")
                    .setNegativeButton("继续发布", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("查看招标", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Broadcasts "goto_trade_center" with type "goods" before closing, so
                            // a receiver can switch to the goods trade tab.
                            Intent in = new Intent("goto_trade_center");
                            in.putExtra("type", "goods");
                            sendBroadcast(in);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        }

    }

    /**
     * 定位
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a destroyed map view ends the callback without touching state.
            if (location == null || mapView == null) {
                Log.e("test", "!!!!!!!!!!!!!!!!!location取不到值");
                return;
            }
            if (isFirstLoc) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                currentAccracy = location.getRadius();
                mBaidumap.setMyLocationData(locData);
                // Overwrites the shared coordinates so the search and the popup distance both use
                // this fix.
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                currentAddress = location.getAddrStr();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("longitude", longitude);
                map.put("latitude", latitude);
                map.put("start_area_detail", location.getAddrStr());
                // Uploads the fixed position and address as the start location of goods_id.
                GoodsManager.getInstance().updateMyGoodsLocation(map, goods_id);
                LogUtils.d("CityCode: " + location.getCityCode() + " City : " + location.getCity() + "地址:" + location.getAddrStr());
                if (StringUtils.notEmpty(location.getCity())) {
                    Log.d("location", "CityCode: " + location.getCityCode() + " City : " + location.getCity() + "地址:" + location.getAddrStr());
                }
                BitmapDescriptor locationMarker = BitmapDescriptorFactory.fromResource(R.mipmap.myloc);
                MyLocationConfiguration config = new MyLocationConfiguration(currentMode, true, locationMarker);
                mBaidumap.setMyLocationConfigeration(config);
                // Cleared before the search so the five-second follow-up fixes take no action.
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                mapStatus = new MapStatus.Builder().target(ll).zoom(16).build();
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mapStatus);
                // Animates to zoom 16 on the fix, unlike initModule, which jumps without
                // animation.
                mBaidumap.animateMapStatus(u);
                searchSpecialRoute();
            }
        }
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that creates it. initModule
     * creates it there, and the dialogs and overlays in handleMessage run on that thread.
     */
    class MyHandler extends Handler {


        public MyHandler() {

        }

        public MyHandler(Looper loop) {
            super(loop);
        }


        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 shows the message text, 1 and 2 open and close the progress dialog, 1000 delivers
            // search results and 1001 confirms a push. Other codes are ignored.
            switch (msg.what) {
                case -1: // 默认提示
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1: // 进度条
                    progress = ViewTools.initPorgress(SearchCarLocActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2: // 进度条消失
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case 1000: // 查找专线成功
                    // Stored before plotting so the push button sends exactly the companies shown
                    // on the map.
                    list = (List<Map<String, Object>>) msg.obj;
                    addInfosOverlay(list);
                    break;
                case 1001: // 推送货源成功
                    afterPublishGoods();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from any activity started for a result
        // finishes this one.
        switch (resultCode) {
            case Activity.RESULT_OK:
                finish();
                break;
            default:
                break;
        }

    }

}
