/*
 * Sends order requests through HttpUtil to paths resolved by ApiAddrConfig, each carrying company
 * fields read from UserBizManager's current user info. Results come back through one of two
 * channels. The first is a Handler receiving what 200 on success or 400 on failure, with the
 * failure code in arg1 and the reason in obj. The second is a Pagin that receives the parsed list
 * or an error. Each method delivers its outcome from the response callbacks of a
 * JsonResponseHttpHandler typed with a TypeReference for the expected body.
 */
package com.velrevex.special_route.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.entity.QueryPlatformOrderDetail;
import com.velrevex.special_route.entity.QueryPlatformOrdersEntity;
import com.velrevex.special_route.pagin.Pagin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderManager {

    /**
     * Created on the first getInstance call and shared afterwards; the class keeps no other state.
     */
    private static OrderManager order = null;

    public static OrderManager getInstance() {
    	if (null == order) {
            order = new OrderManager();
        }
        return order;
    }
    /**
     * 更新订单
     */
    public void httpUpdateOrders(Context context, String orderIds, String pickTime, final Handler handler) {
        // getmUserInfo() must return non-null, since companyCode is read from it directly.
        // orderIds is sent as the single string passed in.
        Map<String, String> params = new HashMap<>();
        params.put("orderIds", orderIds);
        params.put("pickTime", pickTime);
        params.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/shipper/user/updateOrders"), params, new JsonResponseHttpHandler<Object>(new
                TypeReference<Object>(){}){
            @Override
            public void onSuccess(Object response, String jsonOriginal) {
                if (null != handler) {
                    Message ms = handler.obtainMessage(200);
                    // arg2 is 3 on both outcomes of this request, while
                    // httpQueryPlatformOrderDetail leaves arg2 unset, so a shared handler can tell
                    // them apart by it. The response body is not forwarded.
                    ms.arg2 = 3;
                    handler.sendMessage(ms);
                }
            }

            @Override
            public void onFailure(int failCode, String failReason) {
                if (null != handler) {
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = failCode;
                    msg.arg2 = 3;
                    msg.obj = failReason;
                    handler.sendMessage(msg);
                }
            }
        });
    }
/**
 *
 * 查询订单列表
 * ***/
    public void queryPlatformOrders(String startTime, String endTime, final Pagin pagin) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserBizManager.getInstance().getUserId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        params.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);
        // pagin must be non-null here, because setPaginParams is called on it before the request.
        // It receives the same map that is then sent as query parameters, so anything it puts
        // there goes out with the query.
        pagin.setPaginParams(params);
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/queryPlatformOrders"), params, new JsonResponseHttpHandler<ArrayList<QueryPlatformOrdersEntity>>(new TypeReference<ArrayList<QueryPlatformOrdersEntity>>() {
        }) {
            @Override
            public void onSuccess(ArrayList<QueryPlatformOrdersEntity> response, String jsonOriginal) {
                // The base handler's onSuccess runs before the list is passed to pagin.
                super.onSuccess(response, jsonOriginal);
                if(null != pagin){
                    pagin.setItemData(response);
                }
            }
            @Override
            public void onFailure(int failCode, String failReason) {
                super.onFailure(failCode, failReason);
                if (null != pagin) {
                    // The base onFailure runs first. pagin then learns only that an error
                    // occurred, not its code or reason.
                    pagin.setError();
                }
            }
        });
    }
    /**
     * 查询平台订单详情接口
     *
     */
    public void httpQueryPlatformOrderDetail(String orderId, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", UserBizManager.getInstance().getUserId());
        params.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        params.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/queryPlatformOrderDetail"), params, new JsonResponseHttpHandler<QueryPlatformOrderDetail>(new TypeReference<QueryPlatformOrderDetail>(){}){
            @Override
            public void onSuccess(QueryPlatformOrderDetail response, String jsonOriginal) {
                if (null != handler) {
                    Message ms = handler.obtainMessage(200);
                    // The parsed detail object travels in obj; arg1 and arg2 are not set on
                    // success.
                    ms.obj = response;
                    handler.sendMessage(ms);
                }
            }

            @Override
            public void onFailure(int failCode, String failReason) {
                if (null != handler) {
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = failCode;
                    msg.obj = failReason;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
