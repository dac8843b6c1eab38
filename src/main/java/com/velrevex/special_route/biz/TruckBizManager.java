/*
 * Sends company truck and driver requests to the special-line service: two paged queries and two
 * deletions. Every request takes companyCode, and the queries also take branchId, from the current
 * user in UserBizManager. Query results go into the given Pagin, which also adds its paging
 * parameters to the request. Deletions report to a Handler with what 200 on success, or with what
 * 400 and the failure text in obj.
 */
package com.velrevex.special_route.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.cache.ACache;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.entity.DriverResponse;
import com.velrevex.special_route.entity.TruckResponse;
import com.velrevex.special_route.pagin.Pagin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TruckBizManager extends MCache {

    private static TruckBizManager instance;
    /**
     * Static cache, created from the application context on the first getInstance call that finds
     * it null.
     */
    private static ACache aCache;

    private TruckBizManager() {}

    /**
     * Creates the instance without a lock, so the first call should come from one thread; the
     * cache check runs separately, so a null cache is filled even when the instance already
     * exists.
     */
    public static TruckBizManager getInstance() {
        if(instance == null) {
            instance = new TruckBizManager();
        }
        if(aCache == null) {
            aCache = ACache.get(WytApplication.applicationContext);
        }
        return instance;
    }

    ///////////////////////////////////////车辆相关///////////////////////////////////////////
    /**
     * 网络查询车辆数据
     * @param pagin
     */
    public void httpGetTruckinfoList(String plateNumber, String driverId, final Pagin pagin) {
        // getmUserInfo must return a user here, because its fields are read directly.
        Map<String,String> params = new HashMap<String, String>();
        params.put("companyCode", UserBizManager.getInstance().getmUserInfo().companyCode);
        params.put("branchId", UserBizManager.getInstance().getmUserInfo().branchId);
        params.put("plateNumber", plateNumber);
        params.put("driverId", driverId);
        // pagin must be non-null, since setPaginParams is called on it here before the request is
        // sent.
        pagin.setPaginParams(params);
        // GET with the combined filter and paging params; the body is parsed as a list of
        // TruckResponse.
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/queryCompanyTrucks"), params,
                new JsonResponseHttpHandler<ArrayList<TruckResponse>>(new TypeReference<ArrayList<TruckResponse>>(){}){
                    @Override
                    public void onSuccess(ArrayList<TruckResponse> response) {
                        super.onSuccess(response);
                        if(pagin != null) {
                            pagin.setItemData(response);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        if(pagin != null) {
                            // On failure pagin is told of the error instead of getting data.
                            pagin.setError();
                        }
                    }
                });
    }

    /**
     * 网络删除车辆数据
     * @param context
     * @param id
     * @param handler
     */
    public void httpDelTruck(Context context, String id, final Handler handler) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("companyCode", UserBizManager.getInstance().getmUserInfo().companyCode);
        params.put("truckId", id);
        // The response body is parsed as a plain Object and not read; only success or failure
        // reaches the handler.
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/deleteCompanyTruck"), params,
                new JsonResponseHttpHandler<Object>(new TypeReference<Object>(){}) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        handler.sendEmptyMessage(200);
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        // The failure text goes in obj for the handler to read.
                        Message failMsg = handler.obtainMessage(400);
                        failMsg.obj = failSource;
                        failMsg.sendToTarget();
                    }
                });
    }

    /**
     *
     * @param driverInfo 司机姓名或者车牌号
     * @param truckId
     * @param pagin
     */
    public void httpGetDirvers(String driverInfo, String truckId, final Pagin pagin) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("companyCode", UserBizManager.getInstance().getmUserInfo().companyCode);
        params.put("branchId", UserBizManager.getInstance().getmUserInfo().branchId);
        // driverInfo fills the driver parameter, which its javadoc says may be a driver name or a
        // plate number.
        params.put("driver", driverInfo);
        params.put("truckId", truckId);
        // As in the truck query, pagin must be non-null because it is used here before the
        // request.
        pagin.setPaginParams(params);
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/queryCompanyDrivers"), params,
                new JsonResponseHttpHandler<ArrayList<DriverResponse>>(new TypeReference<ArrayList<DriverResponse>>(){}){
                    @Override
                    public void onSuccess(ArrayList<DriverResponse> response) {
                        super.onSuccess(response);
                        if(pagin != null) {
                            pagin.setItemData(response);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        if(pagin != null) {
                            pagin.setError();
                        }
                    }
                });
    }

    /**
     * 网络删除司机数据
     * @param context
     * @param id
     * @param handler
     */
    public void httpDelDriver(Context context, String id, final Handler handler) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("companyCode", UserBizManager.getInstance().getmUserInfo().companyCode);
        params.put("driverId", id);
        // Same as httpDelTruck but sends driverId to the driver deletion path, and the handler
        // gets the same 200 and 400 codes.
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/deleteCompanyDriver"), params,
                new JsonResponseHttpHandler<Object>(new TypeReference<Object>(){}) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        handler.sendEmptyMessage(200);
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        Message failMsg = handler.obtainMessage(400);
                        failMsg.obj = failSource;
                        failMsg.sendToTarget();
                    }
                });
    }
}
