/*
 * Collects a delivery address, made of an area picked in the province popup plus a typed detail
 * line, and submits it as type "end" for the cached user through GoodsManager. During
 * initialisation loadData also starts a Baidu GeoCoder lookup of a fixed city and street, and its
 * callbacks only toast the coordinates or a not-found message; onDestroy releases the coder. The
 * add button runs isValiator before it builds the column map. The handler reacts to the progress,
 * error and success messages that GoodsManager posts.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.listener.AreaBackOnClickListener;
import com.velrevex.special_route.listener.GridOnItemClickListener;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSongHuoAddressActivity extends BaseActivity {

    @ViewInject(R.id.tv_songhuo_address)
    private TextView tv_songhuo_address;
    @ViewInject(R.id.tv_songhuo_area)
    private TextView tv_songhuo_area;
    @ViewInject(R.id.btn_publish)
    private Button btnAdd;
    private SelectDirectionPopu directionPopu;
    /**
     * Created when the activity is built, not in addListener, so the click handlers below can rely
     * on them being there.
     */
    private GridOnItemClickListener areaGridOnClick = new GridOnItemClickListener();
    private AreaBackOnClickListener areaBack = new AreaBackOnClickListener();
    /**
     * Filled by the grid listener with the area picked in the popup; its code is sent as
     * area_code.
     */
    private AreaInfo ltl_start_area = new AreaInfo();
    public MyHandler handler = null;
    private ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_add_songhuo_address_layout);
    }

    @Override
    protected String getTAG() {
        return AddSongHuoAddressActivity.class.getSimpleName();
    }

    @Override
    protected void initModule() {
        handler = new MyHandler();
        actionbar_title.setText(getResources().getString(R.string.add_tihuo_address));
    }

    @Override
    protected void addListener() {
        // The show mode is set once, before any popup can be opened.
        areaGridOnClick.setShowMode(1);
        tv_songhuo_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh popup and rebinds the shared listeners to it and to
                // tv_songhuo_area.
                directionPopu = new SelectDirectionPopu(AddSongHuoAddressActivity.this);
                directionPopu.setProvince(initPovince(),areaGridOnClick,areaBack);
                directionPopu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
                areaBack.setAreaPopu(directionPopu);
                areaBack.setGridOnClick(areaGridOnClick);
                areaGridOnClick.setArea(ltl_start_area);
                areaGridOnClick.setAreaBack(areaBack);
                areaGridOnClick.setAreaPopu(directionPopu);
                areaGridOnClick.setTv_area(tv_songhuo_area);
            }
        });

        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless all checks pass; the failed check has already shown its
                // toast.
                if(isValiator()) {

                    Map<String, Object> cols = new HashMap<String, Object>();
                    cols.put("user_id", MCache.getUser().getId());
                    cols.put("area_code", ltl_start_area.getCode());
                    cols.put("address_detail", tv_songhuo_address.getText().toString().trim());
                    // Takes the part after the first '-' of the shown area text, so "A-B-C" gives
                    // "B"; isValiator has made sure the text contains a '-'.
                    cols.put("city_name",tv_songhuo_area.getText().toString().trim().split("-")[1]);
                    // Marks this saved address as type "end".
                    cols.put("type","end");

                    GoodsManager.getInstance().addMyGoodsAddress(handler, cols);
                }

            }
        });
    }

    /**
     * Returns true only when all three checks pass, and shows the toast for the first check that
     * fails.
     */
    private boolean isValiator() {
        boolean isValiator = false;
        String area_name = tv_songhuo_area.getText().toString().trim();
        if(TextUtils.isEmpty(tv_songhuo_area.getText().toString().trim())) {
            ToastUtils.toastShort("省市区不能为空！");
        }else if (!area_name.contains("-")) {
            ToastUtils.toastShort("至少选择到市级！");
        }else if(TextUtils.isEmpty(tv_songhuo_address.getText().toString().trim())) {
            ToastUtils.toastShort("详细地址不能为空！");
        }else {
            isValiator = true;
        }
        return isValiator;
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void loadData() {
        // This geocoder lookup is the screen's only loading step; it does not change what the form
        // submits.
        searchGeoCoder();
    }

    private List<AreaInfo> initPovince() {
        return CommonManager.getInstance().getAllProvince();
    }

    /**
     * 初始化地图坐标经纬度
     */
    private GeoCoder mSearch = null;
    private void searchGeoCoder() {
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            //地址转坐标
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null result or any error code other than NO_ERROR only shows the not-found
                // toast, and getLocation is never read.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(AddSongHuoAddressActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                double latitude = result.getLocation().latitude;//纬度
                double longitude = result.getLocation().longitude;//经度
                Toast.makeText(AddSongHuoAddressActivity.this, "latitude:"+latitude +"longitude"+longitude, Toast.LENGTH_SHORT)
                        .show();
            }
            //坐标转地址
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Reverse lookups, from coordinates to an address, are handled the same way and
                // show the location as a toast.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(AddSongHuoAddressActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                double latitude = result.getLocation().latitude;//纬度
                double longitude = result.getLocation().longitude;//经度
                Toast.makeText(AddSongHuoAddressActivity.this, "latitude:"+latitude +"longitude"+longitude, Toast.LENGTH_SHORT)
                        .show();
            }
        });

        // The lookup runs asynchronously with a fixed city and address, and its answer arrives in
        // onGetGeoCodeResult above.
        mSearch.geocode(new GeoCodeOption().city(
                "西安市").address("雁塔区科技三路"));
    }

    @Override
    protected void onDestroy() {
        // mSearch stays null until searchGeoCoder runs, so the check is needed before destroy is
        // called.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Works like the handler in AddRouteActivity: 1 and 2 open and close the progress dialog, -1
     * shows the error text in obj, and 1000 means the address was added.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 子类必须重写此函数，接收数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 此处可进行UI操作
            switch (msg.what) {
                case 1000: // success
                    // On success the screen closes without setting a result code or showing a
                    // toast.
                    finish();
                    break;
                case -1: // error
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1: // show begin
                    // The message in obj becomes the dialog text; a null or blank one falls back
                    // to the default loading text.
                    progress = ViewTools.initPorgress(AddSongHuoAddressActivity.this, false,
                            (String) msg.obj);
                    progress.show();
                    break;
                case 2: // cancle
                    // The check avoids a null dialog when no begin message came first, and skips
                    // cancelling one that is already gone.
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
            }
        }
    }
}
