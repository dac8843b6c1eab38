/*
 * Wraps the special-line backend API. Most request methods build a parameter map, add the
 * logged-in user's identity from UserBizManager, resolve an endpoint through ApiAddrConfig, and
 * send an HttpUtil GET or POST whose JsonResponseHttpHandler decodes the JSON body into a typed
 * entity. Results come back in up to three ways: lists go into a Pagin through setItemData or
 * setError, Message objects go to an Android Handler, and the waybill detail query also reports to
 * a listener. Handler replies use 200 for success and 400 for failure; queued messages carry the
 * code in what, and messages passed straight to handleMessage carry it in arg1 or carry no code.
 * The singleton also holds a truck-track cache that the detail and location queries fill and that
 * map screens read back.
 */
package com.velrevex.special_route.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.config.ParametersConfig;
import com.velrevex.special_route.config.QueryWaybillConfig;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.CalculateLoadCharge;
import com.velrevex.special_route.entity.NewWaybillQueryEntity;
import com.velrevex.special_route.entity.QueryLoadDetailEntity;
import com.velrevex.special_route.entity.QueryLoadEntity;
import com.velrevex.special_route.entity.QueryLoadedWaybill;
import com.velrevex.special_route.entity.QueryOrderEntity;
import com.velrevex.special_route.entity.QueryUnloadBranchsAndCharge;
import com.velrevex.special_route.entity.QueryWaybillTransferBranchs;
import com.velrevex.special_route.entity.StationStockTwoEntity;
import com.velrevex.special_route.entity.TruckTrackInfo;
import com.velrevex.special_route.entity.WayBillQueryEntity;
import com.velrevex.special_route.entity.WaybillInfoEntity;
import com.velrevex.special_route.entity.WaybillsAndUpdataTime;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**货单
 */

public class WayBillManager extends MCache{
    /**
     * Holds the single instance handed out by getInstance, so every caller that goes through
     * getInstance shares the same request methods and the same truck-track cache state.
     */
    private static WayBillManager wayBill;
    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * nothing here ever clears or replaces it.
     */
    public static WayBillManager getInstance(){
        if(wayBill==null){
            wayBill=new WayBillManager();
        }
        return wayBill;
    }
    /**货单模块请求
     * 仓库待计划货单
     * type：1待计划货单；2已配载货单；3已配载提货；4待开单；5已开单；6已计费；7已签收；8配送中
     * */
    public void httpQueryWaybills(String type,final Pagin pagin){
        // This overload always asks for page 1 with a page size of 10 and never passes its map to
        // the Pagin, unlike the filtered overloads below. The Pagin therefore gets only this first
        // page of results and none of the query parameters.
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);
        // The caller's type string goes out unchanged as the status selector described in the
        // Javadoc; for example "2" asks for waybills that are already loaded. No null default is
        // applied here, unlike the filter fields in the overload below.
        map.put("type",type);
        map.put("page","1");
        map.put("pageSize","10");
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryWaybills");
        // The body is decoded directly as a JSON array of WayBillQueryEntity. The filtered
        // overload on the same endpoint instead expects an object that wraps the list together
        // with a total, so the two overloads cannot share a decoder.
        HttpUtil.get(url, map, new JsonResponseHttpHandler<List<WayBillQueryEntity>>(new TypeReference<List<WayBillQueryEntity>>(){
        }) {
            @Override
            public void onSuccess(List<WayBillQueryEntity> item, String msg) {
                // A null pagin is allowed here. The request still runs, but its result and any
                // failure are dropped.
                if(pagin!=null){
                    pagin.setItemData(item);
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                if(pagin!=null){
                    pagin.setError();
                }
            }

        });
    }

    /**
     * 按条件获取货单
     * @param companyBranchId 起始网点id
     * @param transferBranchId 中转网点id
     * @param waybillNo
     * @param shipper
     * @param consignee
     * @param goodsName
     * @param consigneeAddress
     * @param startTime
     * @param endTime
     * @param staet 0创建/已配载；1开单；2签收；3转走
     * @param pagin
     */
    public void httpQueryWaybills(String companyBranchId,String transferBranchId,String waybillNo,String shipper,String consignee
            ,String  goodsName,String consigneeAddress, String startTime,String endTime, String staet, final Pagin pagin, final Handler handler ){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        // companyBranchId is always the logged-in user's own branch. The caller's companyBranchId
        // argument is sent separately as startBranchId a few lines below, so the server receives
        // both values.
        map.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);

        // Each filter falls back to an empty string when the argument is null, so the server
        // always gets the full set of keys. For example, a call that gives only waybillNo "W1"
        // still sends shipper="", consignee="", goodsName="" and waybillStatus="".
        map.put("startTime",startTime!=null?startTime:"");
        map.put("endTime",endTime!=null?endTime:"");

        map.put("startBranchId", companyBranchId!=null?companyBranchId:"");
        map.put("transferBranchId",transferBranchId!=null?transferBranchId:"");
        map.put("waybillNo",waybillNo!=null?waybillNo:"");
        map.put("shipper",shipper!=null?shipper:"");
        map.put("consignee",consignee!=null?consignee:"");
        //选择状态
        map.put("waybillStatus",staet!=null?staet:"");
        map.put("goodsName",goodsName!=null?goodsName:"");
        map.put("consigneeAddress",consigneeAddress!=null?consigneeAddress:"");
        // pagin must be non-null at this point because it is dereferenced before the request goes
        // out. It receives the map only after every filter has been added, so the map it holds is
        // the complete query.
        pagin.setPaginParams(map);
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryWaybills");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<NewWaybillQueryEntity>(new TypeReference<NewWaybillQueryEntity>(){
        }) {
            @Override
            public void onSuccess(NewWaybillQueryEntity item, String msg) {
                if(pagin!=null){
                    // The waybill list goes to the Pagin, and the total waybillsSum goes to the
                    // handler as the message obj with what left at 0. The handler is reached only
                    // when pagin is also non-null. Because handleMessage is called directly, it
                    // runs synchronously on the callback's thread instead of through the Handler's
                    // message queue.
                    pagin.setItemData(item.waybills);
                    if(handler!=null) {
                        Message message = new Message();
                        message.obj = item.waybillsSum;
                        handler.handleMessage(message);
                    }
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                // On failure only the Pagin is told through setError; the handler gets no message,
                // so a total shown from an earlier success stays on screen.
                if(pagin!=null){
                    pagin.setError();
                }
            }

        });
    }



    /**
     * 已签收未确认
     * @param companyBranchId 签收网点
     * @param startTime
     * @param endTime
     * @param staet 0创建/已配载；1开单；2签收；3转走
     * @param pagin
     */
    public void httpQuerySign(String waybillNo,String companyBranchId,String startTime,String endTime, String staet, final Pagin pagin){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);

        // Time bounds default to empty strings. The caller's companyBranchId becomes
        // startBranchId, while the companyBranchId key keeps the user's own branch, the same split
        // as in the filtered waybill query.
        map.put("startTime",startTime!=null?startTime:"");
        map.put("endTime",endTime!=null?endTime:"");

        map.put("startBranchId", companyBranchId!=null?companyBranchId:"");

        //选择状态
        map.put("isSign",staet );
        map.put("waybillNo",waybillNo);
        // pagin must be non-null here, since it is used before the request; the null checks in the
        // callbacks only matter if this line is changed.
        pagin.setPaginParams(map);
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryWaybills");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<NewWaybillQueryEntity>(new TypeReference<NewWaybillQueryEntity>(){
        }) {
            @Override
            public void onSuccess(NewWaybillQueryEntity item, String msg) {
                if(pagin!=null){
                    // Only the list is delivered. This method takes no handler, so the response's
                    // total is not passed on.
                    pagin.setItemData(item.waybills);
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                if(pagin!=null){
                    pagin.setError();
                }
            }

        });
    }


    /**
     * 分公司：查询未卸车货单
     * @param companyBranchId 查询条件（起始网点）
     * @param startTime
     * @param endTime
     * @param pagin
     */
    public void httpQueryUnLoadWaybills(BranchsPermission companyBranchId, String startTime, String endTime, final Pagin pagin, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("startTime",startTime!=null?startTime:"");//时间段
        map.put("endTime",endTime!=null?endTime:"");//时间段
        // Only the branchId of the BranchsPermission is sent. A null permission means an empty
        // startBranchId, so results are not limited to one start branch.
        map.put("startBranchId",companyBranchId!=null?companyBranchId.branchId:"");//子网点
        pagin.setPaginParams(map);
        // httpToDoWaybill uses this same endpoint with the same parameters. The two differ only in
        // the class that decodes the reply: StationStockTwoEntity here and QueryLoadedWaybill
        // there. Both expose unLoadWaybills and unLoadWaybillsSum.
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryUnLoadWaybills");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<StationStockTwoEntity>(new TypeReference<StationStockTwoEntity>(){
        }) {
            @Override
            public void onSuccess(StationStockTwoEntity item, String msg) {
                if(pagin!=null){
                    // The list goes to the Pagin, and unLoadWaybillsSum goes to the handler
                    // synchronously through a direct handleMessage call with what left at 0. The
                    // handler is skipped when pagin is null.
                    pagin.setItemData(item.unLoadWaybills);
                    if(handler!=null) {
                        Message message = new Message();
                        message.obj = item.unLoadWaybillsSum;
                        handler.handleMessage(message);
                    }
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                if(pagin!=null){
                    pagin.setError();
                }
            }
        });
    }
    /**
     * 网点：查询未卸车货单
     *
     * @param companyBranchId 查询条件（起始网点、公司货单）
     * @param startTime
     * @param endTime
     * @param pagin
     */
    public void httpToDoWaybill(BranchsPermission companyBranchId, String startTime, String endTime, final Pagin pagin, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);

        map.put("startTime",startTime!=null?startTime:"");//时间段
        map.put("endTime",endTime!=null?endTime:"");//时间段
        // As in httpQueryUnLoadWaybills, a null BranchsPermission sends an empty startBranchId,
        // while companyBranchId stays the user's own branch.
        map.put("startBranchId",companyBranchId!=null?companyBranchId.branchId:"");//子网点
        pagin.setPaginParams(map);
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryUnLoadWaybills");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryLoadedWaybill>(new TypeReference<QueryLoadedWaybill>(){
        }) {
            @Override
            public void onSuccess(QueryLoadedWaybill item, String msg) {
                if(pagin!=null){
                    // Reads the unLoadWaybills list and the unLoadWaybillsSum total from
                    // QueryLoadedWaybill. httpQueryLoadedWaybills uses the same class but reads
                    // its waybills and waybillsSum fields instead.
                    pagin.setItemData(item.unLoadWaybills);
                    if(handler!=null) {
                        Message message = new Message();
                        message.obj = item.unLoadWaybillsSum;
                        handler.handleMessage(message);
                    }
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                if(pagin!=null){
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 车单配载 查询车单
     * @param loadNo
     * @param companyBranchId
     * @param startTime 卸车时间开始
     * @param endTime 卸车时间结束
     * @param loadStatus 0配载货单待发货；1配载货单已发货
     * @param pagin
     * @param handler
     */
    public void httpQueryLoads(String loadNo,BranchsPermission companyBranchId, String startTime, String endTime, String loadStatus, final Pagin pagin, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        // loadNo and loadStatus are stored as given, null included. Only the time bounds and the
        // start branch fall back to empty strings.
        map.put("loadNo",loadNo);
        map.put("loadStatus",loadStatus);

        map.put("startTime",startTime!=null?startTime:"");//时间段
        map.put("endTime",endTime!=null?endTime:"");//时间段
        map.put("startBranchId",companyBranchId!=null?companyBranchId.branchId:"");//子网点
        pagin.setPaginParams(map);
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryLoads");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryLoadEntity>(new TypeReference<QueryLoadEntity>(){
        }) {
            @Override
            public void onSuccess(QueryLoadEntity item, String msg) {
                if(pagin!=null){
                    // The loads list goes to the Pagin, and the loadsSum total goes to the handler
                    // through a direct, synchronous handleMessage call with what left at 0.
                    pagin.setItemData(item.loads);
                    if(handler!=null) {
                        Message message = new Message();
                        message.obj = item.loadsSum;
                        handler.handleMessage(message);
                    }
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                if(pagin!=null){
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 车单配载 新建车辆
     * @param truckId 修改不为空，新增为空
     * @param driverId 提交车辆信息中输入的司机id,或者选择的司机
     * @param plateType 车牌类型
     * @param plateColor 车牌颜色
     * @param optCertNo 运输证号码
     * @param fullLoadWeight 车辆载重(吨)
     * @param taxpayerIdNo  纳税人识别号
     * @param plateNumber 车牌号码
     * @param owner 所有人
     * @param truckType  车辆类型
     * @param truckOwnType 车辆所属(0外部车;1本公司车辆;2专线车辆;)
     * @param length 车长
     * @param remark 备注
     * @param handler
     */
    public void httpSaveCompanyTruck(Context context,String truckId,String driverId,String plateType,String plateColor,String optCertNo,String fullLoadWeight,String taxpayerIdNo,String plateNumber,String owner,String truckType,String truckOwnType,String length,String loadWeight,String remark,String startBranchId,final Handler handler){
        // Every truck and driver field is stored exactly as passed, null included. Whether the
        // server creates or updates is decided by truckId and driverId, not by any check made
        // here.
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("truckId",truckId);
        // startBranchId records which branch the truck belongs to. It is sent next to the user's
        // own companyBranchId and can differ from it.
        map.put("startBranchId",startBranchId);//车辆归属网点
        //车辆信息
        map.put("plateNumber",plateNumber);
        map.put("owner",owner);
        map.put("plateType",plateType);
        map.put("plateColor",plateColor);
        map.put("fullLoadWeight",fullLoadWeight);
        map.put("optCertNo",optCertNo);
        map.put("taxpayerIdNo",taxpayerIdNo);
        map.put("truckType",truckType);
        map.put("truckOwnType",truckOwnType);
        map.put("length",length);
        map.put("loadWeight",loadWeight);
        map.put("remark",remark);
        //驾驶员信息
        map.put("driverId",driverId);//(选择好的为空，手动输入后操作后有值)
        String url=ApiAddrConfig.getUrl("/services/specialLine/saveCompanyTruck");
        // Posts with the caller's Context. The base handler's own onSuccess or onFailure runs
        // first. Then a message is queued with sendToTarget, so the handler code runs on the
        // Handler's looper: what=200 with no payload on success, or what=400 with failSource in
        // obj on failure.
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**
     * 车单配载 填写订单信息
     * @param orderId 已存在时为更新，不存在时为insert
     * @param number 订单信息（件数量货总量）
     * @param weight
     * @param volume
     */
    public void httpSavePlatformOrder(Context context,String orderId,String number,String weight,String volume, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);

        //订单ID
        map.put("orderId",orderId);
        //订单信息
        map.put("goodsNumber",number);
        // The caller's parameter names differ from the keys sent: number goes out as goodsNumber,
        // weight as goodsWeight and volume as totalVolume, all as raw strings.
        map.put("goodsWeight",weight);
        map.put("totalVolume",volume);
        String url=ApiAddrConfig.getUrl("/services/specialLine/savePlatformOrder");
        // Uses the same reply scheme as the truck save: a queued what=200 with no data, or a
        // queued what=400 carrying the failure text in obj.
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**
     * 派车
     * @param loadId 车单id
     * @param handler
     */
    public void httpPushLoad(Context context,String loadId, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);

        //派车
        map.put("loadId",loadId);
        // Apart from the identity fields, the only input is loadId. Success and failure are
        // reported with the same queued 200/400 messages used by the other save calls.
        String url=ApiAddrConfig.getUrl("/services/specialLine/pushLoad");
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 未卸车辆 车辆详情
     * @param loadId
     * @param handler
     */
    public void httpQueryLoadDetail(String loadId, final Handler handler) {
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("loadId", loadId);//车单id
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryLoadDetail");
        // Decodes the reply as QueryLoadDetailEntity. The entity is passed whole to the handler,
        // and the handler must pick out the fields it needs.
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryLoadDetailEntity>(new TypeReference<QueryLoadDetailEntity>() {
        }) {
            @Override
            public void onSuccess(QueryLoadDetailEntity data, String msg) {
                super.onSuccess(data, msg);
                // Here the status code is in arg1 rather than what: on success obj is the entity
                // and arg1 is 200; on failure obj is the error text and arg1 is 400. Both are
                // delivered by a direct handleMessage call, so the handler runs synchronously on
                // the callback's thread.
                if(handler != null) {
                    Message message = new Message();
                    message.obj = data;
                    message.arg1 = 200;
                    handler.handleMessage(message);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if(handler != null) {
                    Message message = new Message();
                    message.obj = failSource;
                    message.arg1 = 400;
                    handler.handleMessage(message);
                }
            }

        });
    }

    /**
     * 车辆详情
     * @param loadId
     * @param handler
     */
    public void httpQueryLoadInfo(String loadId, final Handler handler) {
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("loadId", loadId);//车单id
        // Same request and reply handling as httpQueryLoadDetail except for the queryLoadInfo
        // endpoint. Both decode QueryLoadDetailEntity, so one handler can serve either call by
        // reading arg1 and obj.
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryLoadInfo");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryLoadDetailEntity>(new TypeReference<QueryLoadDetailEntity>() {
        }) {
            @Override
            public void onSuccess(QueryLoadDetailEntity data, String msg) {
                super.onSuccess(data, msg);
                if(handler != null) {
                    Message message = new Message();
                    message.obj = data;
                    message.arg1 = 200;
                    handler.handleMessage(message);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if(handler != null) {
                    Message message = new Message();
                    message.obj = failSource;
                    message.arg1 = 400;
                    handler.handleMessage(message);
                }
            }

        });
    }

    /**
     * 查询车单下的货单
     * @param loadId
     * @param handler
     */
    public void httpQueryLoadWaybills(String loadId, final Handler handler) {
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("loadId", loadId);//车单id
        // The third call that decodes QueryLoadDetailEntity; only the queryLoadWaybills endpoint
        // differs. Success and failure again arrive synchronously with the code in arg1.
        String url = ApiAddrConfig.getUrl("/services/specialLine/queryLoadWaybills");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryLoadDetailEntity>(new TypeReference<QueryLoadDetailEntity>() {
        }) {
            @Override
            public void onSuccess(QueryLoadDetailEntity data, String msg) {
                super.onSuccess(data, msg);
                if(handler != null) {
                    Message message = new Message();
                    message.obj = data;
                    message.arg1 = 200;
                    handler.handleMessage(message);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if(handler != null) {
                    Message message = new Message();
                    message.obj = failSource;
                    message.arg1 = 400;
                    handler.handleMessage(message);
                }
            }

        });
    }

    /**
     *
     * @param context
     * @param isAddWaybills 新建车单为null ；添加货单填图loadId
     * @param loadId 添加货单时赋值
     * @param startBranchId 车单的发车网点(添加货单时，不需要传此参数)
     * @param truckId  车辆id
     * @param driverId  司机id
     * @param loadChargeInfo 里程费用信息
     * @param waybills  货单
     * @param handler
     */
    public void httpSaveLoad(Context context,String isAddWaybills,String loadId,String startBranchId,String truckId,String driverId,CalculateLoadCharge loadChargeInfo
            ,List<WaybillsAndUpdataTime> waybills, final Handler handler){
        // An Object-valued map is needed because the waybills list and the unloadBranchs
        // collection are sent as nested values alongside the plain strings.
        Map<String, Object> map=new HashMap<String,Object>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);

        map.put("loadId", loadId);
        // loadId and startBranchId are stored even when null. When waybills are added to an
        // existing load, loadId identifies that load and isAddWaybills, set below, selects that
        // mode.
        map.put("startBranchId", startBranchId);
        //车辆信息
        map.put("truckId",truckId);//选择好的车辆为空，手动输入后操作后有值
        map.put("driverId",driverId);//(选择好的为空，手动输入后操作后有值)

        //是否添加货单
        map.put("isAddWaybills", isAddWaybills);

        //费用信息
        map.put("totalFreight", loadChargeInfo ==null?"0":loadChargeInfo.totalFreight);//总运费金额（元）
        // When loadChargeInfo is null, every amount falls back to the string "0", remark to "",
        // unloadBranchs to an empty int array and loadTime to the current time. A load can
        // therefore be saved before any charges have been calculated.
        map.put("spotPayment",loadChargeInfo ==null?"0": loadChargeInfo.spotPayment);//现场收（元）
        map.put("spotPaymentOilCardMoney", loadChargeInfo ==null?"0":loadChargeInfo.spotPaymentOilCardMoney);//现场收时使用油卡金额（元）
        map.put("arrivalPayment", loadChargeInfo ==null?"0":loadChargeInfo.arrivalPayment);//到付（元）
        map.put("backPayment", loadChargeInfo ==null?"0":loadChargeInfo.backPayment);//回付（元）
        map.put("backPaymentOilCardMoney",loadChargeInfo ==null?"0":loadChargeInfo.backPaymentOilCardMoney);//回收时油卡消费金额（元）
        map.put("selfReceive", loadChargeInfo ==null?"0":loadChargeInfo.selfReceive);//到站自提（元）
        map.put("arrearagePayment", loadChargeInfo ==null?"0":loadChargeInfo.arrearagePayment);//欠付（元）

        map.put("departLoadingCharge", loadChargeInfo ==null?"0":loadChargeInfo.departLoadingCharge);
        map.put("departOtherCharge", loadChargeInfo ==null?"0":loadChargeInfo.departOtherCharge);
        map.put("remark", loadChargeInfo ==null?"" :loadChargeInfo.remark);
        map.put("waybills",  waybills);
        map.put("unloadBranchs", loadChargeInfo ==null?new int[0]:loadChargeInfo.unloadBranchs);
        // The fallback loadTime uses a 24-hour pattern such as 14:05:09 for the time part, in the
        // device's default time zone. The long millisecond value is accepted because
        // DateFormat.format treats a Number as epoch milliseconds.
        map.put("loadTime", loadChargeInfo ==null? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime()):loadChargeInfo.loadTime);//发车时间
        String url=ApiAddrConfig.getUrl("/services/specialLine/saveLoad");
        // The reply is decoded as a Map of strings. On success it is queued to the handler as obj
        // of a what=200 message; on failure, what=400 carries the failure text.
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<Map<String,String>>(new TypeReference<Map<String,String>>(){}) {
            @Override
            public void onSuccess(Map<String,String> data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.obj = data;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**
     * 选择货车和司机,并创建车辆
     * @param driverId 司机ID
     * @param handler
     */
    public void httpupdateLoadInfo(Context context,String loadId,String truckId,String driverId,final Handler handler){
        Map<String, Object> map=new HashMap<String,Object>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);

        // Sends only the load, truck and driver ids besides the identity fields. The reply map is
        // handed back in obj of a queued what=200 message.
        map.put("loadId", loadId);
        map.put("truckId", truckId);
        map.put("driverId",driverId);
        String url=ApiAddrConfig.getUrl("/services/specialLine/updateLoadInfo");
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<Map<String,String>>(new TypeReference<Map<String,String>>(){}) {
            @Override
            public void onSuccess(Map<String,String> data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.obj = data;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**
     *
     * @param driverId 司机ID(选择已存的填写)
     * @param truckId 车辆ID
     * @param realname 姓名
     * @param phoneNumber 电话号码
     * @param sex 性别
     * @param qualificationCertNo 资格证号
     * @param driverLicenseNo 驾照号
     * @param remark 备注
     * @param startBranchId 司机归属网点
     * @param handler
     */
    public void httpSaveCompanyDriver(Context context,String driverId,String truckId,String realname,String phoneNumber,String sex,String qualificationCertNo,String driverLicenseNo,String remark
            ,String startBranchId,
                                        final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);

        map.put("driverId", driverId);//(新建为空，编辑更新)
        // The caller's startBranchId goes out under the key branchId. This is separate from
        // companyBranchId, which is always the logged-in user's branch.
        map.put("branchId",startBranchId);//司机归属网点
        //往车辆中添加司机
        map.put("realname",realname);
        map.put("sex",sex);
        map.put("phoneNumber",phoneNumber);
        map.put("qualificationCertNo",qualificationCertNo);
        map.put("driverLicenseNo",driverLicenseNo);
        map.put("remark",remark);
        map.put("type","1");//1专线司机
        //往司机中添加车辆
        map.put("truckId",truckId);//选择好的车辆为空，手动输入后操作后有值
        String url=ApiAddrConfig.getUrl("/services/specialLine/saveCompanyDriver");
        // On success a queued what=200 with no payload is sent; on failure a queued what=400
        // carries failSource. This matches the truck save, so a single handler can serve both
        // forms.
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 更新货单信息
     * @param type 成功时作为消息的arg2返回
     * @param waybillId 货单id
     * @param deliveryWay 配送方式 0自提 1送货上门 2上门揽货
     * @param transferBranchId 目的网点
     * @param handler
     */
    public void httpUpdateWaybillDeliveryWayOrTransfer(Context context,final int type, String waybillId, String deliveryWay, String transferBranchId,
                                                       final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("username", UserBizManager.getInstance().getmUserInfo().username);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId", UserBizManager.getInstance().getmUserInfo().branchId);
        //货单id
        map.put("waybillId", waybillId);
        map.put("deliveryWay",deliveryWay);
        // deliveryWay and transferBranchId are both sent as given. The Javadoc's codes, for
        // example 0 for self pickup, pass through unchanged, and the server decides which field to
        // apply.
        map.put("transferBranchId",transferBranchId);
        String url=ApiAddrConfig.getUrl("/services/specialLine/updateWaybillDeliveryWayOrTransfer");
        HttpUtil.post(context,url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                // Success and failure arrive in different ways. Success calls handleMessage
                // directly, with arg1=200, arg2 echoing the caller's type and what left at 0.
                // Failure is queued with what=400. For example, type 3 succeeds as arg1=200,
                // arg2=3, so a handler must check arg1 for success and what for failure.
                if (handler != null) {
                    Message msg = new Message();
                    msg.arg1=200;
                    msg.arg2=type;
                    handler.handleMessage(msg);
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**查询转运信息
     * @param waybillIds 货单id
     * @param handler  网点信息、送货费信息
     * */
    public void httpQueryWaybillTransferBranchs(String waybillIds,final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        //货单ids
        map.put("waybillIds",waybillIds);
        String url=ApiAddrConfig.getUrl("/services/specialLine/queryUnloadBranchsByWaybillIds");
        // The endpoint is queryUnloadBranchsByWaybillIds. The decoded QueryWaybillTransferBranchs
        // is returned in obj of a queued what=200 message, and failures are queued as what=400
        // with the text.
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryWaybillTransferBranchs>(new TypeReference<QueryWaybillTransferBranchs>(){}) {
            @Override
            public void onSuccess(QueryWaybillTransferBranchs data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.obj = data;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 车辆卸车时 查询运费信息
     * @param loadId
     * @param handler
     */
    public void httpQueryUnloadBranchsAndCharge(String loadId,final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        // Sends only companyCode and loadId. The user id, username and branch are not included for
        // this lookup.
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("loadId",loadId);
        String url=ApiAddrConfig.getUrl("/services/specialLine/queryUnloadBranchsAndCharge");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryUnloadBranchsAndCharge>(new TypeReference<QueryUnloadBranchsAndCharge>(){}) {
            @Override
            public void onSuccess(QueryUnloadBranchsAndCharge data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.obj = data;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**
     * 计算费用
     * @param data
     */
    public void httpCalculateLoadCharge(CalculateLoadCharge data,final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        // data must be non-null, because its fields are read at once. Each amount is copied as a
        // raw string, so null fields become null map values.
        map.put("totalFreight",data.totalFreight);//总金额
        map.put("spotPayment",data.spotPayment);//现
        map.put("spotPaymentOilCardMoney",data.spotPaymentOilCardMoney);//现（油卡）
        map.put("arrivalPayment",data.arrivalPayment);//到
        map.put("backPayment",data.backPayment);//回
        map.put("backPaymentOilCardMoney",data.backPaymentOilCardMoney);//回（油卡）
        map.put("arrearagePayment",data.arrearagePayment);//欠
        //自提
        map.put("selfReceive",data.selfReceive);
        map.put("departLoadingCharge",data.departLoadingCharge);//送（社会车）
        map.put("departOtherCharge",data.departOtherCharge);//送(专车)

        String url=ApiAddrConfig.getUrl("/services/specialLine/calculateLoadCharge");

        // Inside onSuccess the parameter data hides the method argument. There it is the newly
        // decoded CalculateLoadCharge from the server, and that object is what reaches the handler
        // in obj with what=200.
        HttpUtil.get(url, map, new JsonResponseHttpHandler<CalculateLoadCharge>(new TypeReference<CalculateLoadCharge>(){}) {
            @Override
            public void onSuccess(CalculateLoadCharge data, String message) {
                super.onSuccess(data, message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.obj = data;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }
        });

    }

    /**
     * 查看货单详情
     * @param waybillId 货单id
     * @param handler 货单信息、车辆信息
     */
    public void httpQueryWaybillDetail(String waybillId,final Handler handler,
                                       final WaybillDetailsActivity.OnWaybillDetaisListener listener,
                                       final Pagin pagin){
        // Despite its name, this map carries the waybillId and the company fields as well as the
        // user identity.
        Map<String, String> user = new HashMap<String, String>();
        user.put("userId", UserBizManager.getInstance().getUserId());
        user.put("username", UserBizManager.getInstance().getmUserInfo().username);
        user.put("waybillId",waybillId);
        user.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);//公司CODE
        user.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);//公司网点

        String url = ApiAddrConfig.getUrl("/services/specialLine/queryWaybillDetail");
        HttpUtil.get(url, user, new JsonResponseHttpHandler<WaybillInfoEntity>(new TypeReference<WaybillInfoEntity>() {
        }) {
            @Override
            public void onSuccess(WaybillInfoEntity response, String message) {
                // A missing truck list is replaced with an empty ArrayList, so the Pagin later
                // gets a list rather than null.
                if(response!=null && response.waybillTrucks==null){
                    response.waybillTrucks=new ArrayList<>();
                }

                /*保存详情中的车辆实时轨迹坐标*/
                ArrayList<TruckTrackInfo> data=response!=null?(ArrayList<TruckTrackInfo >) response.waybillLocations:null;
                WayBillManager.this.setTruckLocationInfo(data);
                // The listener gets the response once whether or not a handler is present. With a
                // handler, 200 is queued after the listener returns. With no listener, the handler
                // still receives 200.
                if (handler!=null) {
                    if (listener != null) listener.onSuccess(response);
                    Message msg = handler.obtainMessage(200);
                    handler.sendMessage(msg);
                }
                if(listener != null&& handler==null){
                    listener.onSuccess(response);
                }
                // The truck list reaches the Pagin only after the listener and the handler have
                // been notified, and only when the response itself is non-null.
                if (pagin != null && response != null) {
                    pagin.setItemData(response.waybillTrucks);
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                // The failure message keeps 400 in what, the numeric failCode in arg1 and the text
                // in obj. The listener is not called on failure, and the Pagin gets setError.
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = failCode;
                    msg.obj = failSource;
                    handler.sendMessage(msg);
                }
                if (pagin != null ) {
                    pagin.setError();
                }
            }

        });
    }

    /**
     * 获取车辆坐标
     * @param waybillId 货单id
     * @param handler 坐标点列表
     */
    public void httpGetTruckLocation(String waybillId, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("waybillId",waybillId);
        // Only waybillId is sent, to an endpoint under the shipper/user path rather than the
        // specialLine path used by most other calls here.
        String url=ApiAddrConfig.getUrl("/services/shipper/user/queryTruckTrack");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<ArrayList<TruckTrackInfo>>(new TypeReference<ArrayList<TruckTrackInfo>>(){}) {
            @Override
            public void onSuccess(ArrayList<TruckTrackInfo> data, String message) {
                super.onSuccess(data, message);
                // A null body is routed to onFailure(-1, ...), so the handler receives 400, not
                // 200.
                if (data != null) {
                    //保存地图中的车辆坐标点
                    WayBillManager.this.setTruckLocationInfo(data);
                    if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    // arg2 is set to 2 on both the success and the failure message, so a handler
                    // that receives replies from several requests can tell this one apart. Neither
                    // message carries a payload, so the coordinates must be read back through
                    // getTruckLocationInfo.
                    msg.arg2 = 2;
                    msg.sendToTarget();
                    }
                }else{
                    // Calling onFailure here runs this class's own override, so the base handler's
                    // onFailure also runs before the handler is sent 400 with arg2 set to 2.
                    onFailure(-1,"数据为空");
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.arg2 = 2;
                    msg.sendToTarget();
                }
            }
        });
    }
    /**
     * 客户端：已签收
     * @param type 2已签收0待开单
     * @param pagin
     */
    public void queryOrdersByType(String type, final Pagin pagin){
        Map<String, String> map=new HashMap<String, String>();
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("type",type);
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);
        // pagin must be non-null, since it gets the parameter map before the request. The map has
        // no username field, unlike the waybill queries.
        pagin.setPaginParams(map);
        String url=ApiAddrConfig.getUrl("/services/shipper/user/queryOrders");
        // The shipper-side queryOrders endpoint returns a bare JSON array, which is decoded
        // straight into a list of QueryOrderEntity and given to the Pagin unchanged.
        HttpUtil.get(url, map, new JsonResponseHttpHandler<ArrayList<QueryOrderEntity>>(new TypeReference<ArrayList<QueryOrderEntity>>(){}) {
            @Override
            public void onSuccess(ArrayList<QueryOrderEntity> queryOrderEntities, String message) {
                super.onSuccess(queryOrderEntities, message);
                if (pagin != null) {
                    pagin.setItemData(queryOrderEntities);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (pagin != null) {
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 已配载货单 卸车
     * @param loadId
     * @param pagin
     * @param handler
     */
    public void httpQueryLoadedWaybills(String loadId, final Pagin pagin, final Handler handler){
        Map<String, String> map=new HashMap<String, String>();
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("loadId",loadId);
        map.put("companyCode",UserBizManager.getInstance().getmUserInfo().companyCode);
        map.put("companyBranchId",UserBizManager.getInstance().getmUserInfo().branchId);
        // pagin must be non-null for the same reason as in the other paged queries: setPaginParams
        // is called before the request goes out.
        pagin.setPaginParams(map);
        String url=ApiAddrConfig.getUrl("/services/specialLine/queryLoadedWaybills");
        HttpUtil.get(url, map, new JsonResponseHttpHandler<QueryLoadedWaybill>(new TypeReference<QueryLoadedWaybill>(){}) {
            @Override
            public void onSuccess(QueryLoadedWaybill queryOrderEntities, String message) {
                super.onSuccess(queryOrderEntities, message);
                if (pagin != null) {
                    // The parameter queryOrderEntities actually holds a QueryLoadedWaybill. Its
                    // waybills list goes to the Pagin, and waybillsSum goes to the handler through
                    // a direct, synchronous handleMessage call. This happens even when pagin is
                    // null, unlike the other queries that report a total.
                    pagin.setItemData(queryOrderEntities.waybills);
                }
                if (handler != null) {
                    Message msg=new Message();
                    msg.obj=queryOrderEntities.waybillsSum;
                    handler.handleMessage(msg);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                // Only the Pagin is told about the failure; the handler gets no message here.
                super.onFailure(failCode, failSource);
                if (pagin != null) {
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 更新配载单
     * @param context
     * @param loadId
     * @param data
     * @param handler
     */
    public void httpUpdateLoadCharge(Context context,String loadId,CalculateLoadCharge data,final Handler handler){
        Map<String, Object> map=new HashMap<String, Object>();
        // Identity is sent as branchId and userId only, with no companyCode or username, and data
        // must be non-null. Every charge field is passed as given, so optional amounts left null
        // are sent as null values rather than the "0" defaults used by httpSaveLoad.
        map.put("branchId",UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("loadId",loadId);
        //里程费用信息
        map.put("loadTime",data.loadTime);//发车时间
        map.put("totalFreight",data.totalFreight);//总运费金额（元） 必填
        map.put("spotPayment",data.spotPayment);//现场收（元） 非必填
        map.put("spotPaymentOilCardMoney",data.spotPaymentOilCardMoney);//现场收时使用油卡金额（元） 非必填
        map.put("arrivalPayment",data.arrivalPayment);//到付（元） 非必填
        map.put("backPayment",data.backPayment);//回付（元） 非必填
        map.put("backPaymentOilCardMoney",data.backPaymentOilCardMoney);//回收时油卡消费金额（元） 非必填
        map.put("selfReceive",data.selfReceive);//到站自提（元） 非必填
        map.put("arrearagePayment",data.arrearagePayment);//欠付（元） 非必填
        map.put("departLoadingCharge",data.departLoadingCharge);//起始网点搬运费（元） 非必填
        map.put("departOtherCharge",data.departOtherCharge);
        map.put("remark",data.remark);
        map.put("unloadBranchs",data.unloadBranchs);

        String url=ApiAddrConfig.getUrl("/services/specialLine/updateLoadCharge");

        HttpUtil.post(context,url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String response, String message) {
                // Neither callback calls super, so only the handler reacts: a queued what=200 with
                // no data, or what=400 with the failure text.
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.sendToTarget();
                }
            }
            @Override
            public void onFailure(int failCode, String failSource) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }

        });
    }


    /**
     * 签收公共模块
     */
    //签收
    public void sign(Context context,String waybillId,String signTime,String receiptPhotos,String signIdcardNo,String signPerson,String actualFreight
            ,String actualGoodsMoney,final Handler handler){
        // A what=201 message is queued before the parameters are even built. Because 200 and 400
        // are also queued to the same handler later, 201 always comes first in that handler's
        // queue.
        if (handler != null) {
            Message msg = handler.obtainMessage(201);
            msg.sendToTarget();
        }
        Map<String, String> map=new HashMap<String, String>();
        // The company code is read from ParametersConfig under the key "commany_code", not from
        // the user info as in the other methods. If that entry is absent, the default empty string
        // is sent.
        String companyCode = ParametersConfig.getInstance().getString("commany_code", "");
        map.put("companyCode",companyCode);
        map.put("branchId",UserBizManager.getInstance().getmUserInfo().branchId);
        map.put("userId",UserBizManager.getInstance().getUserId());
        map.put("waybillId",waybillId); //签收货单
        map.put("signTime",signTime);  //签收时间
        map.put("receiptPhotos",receiptPhotos);
        map.put("signIdcardNo",signIdcardNo);
        map.put("signPerson",signPerson);
        map.put("actualFreight",actualFreight);
        map.put("actualGoodsMoney",actualGoodsMoney);
        LogUtil.i("---请求数据："+ JsonUtil.toJson(map));
        String url= ApiAddrConfig.getUrl("/services/specialLine/saveWaybillSign");
        HttpUtil.post(context, url, map, new JsonResponseHttpHandler<String>(new TypeReference<String>(){}) {

            @Override
            public void onSuccess(String response, String message) {
                // The callbacks log the outcome and then notify the handler without calling super:
                // 200 with no payload, or 400 with failSource in obj.
                LogUtil.i("签收成功："+message);
                if (handler != null) {
                    Message msg = handler.obtainMessage(200);
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("签收失败："+failCode+",原因："+failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.obj = failSource;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 缓存，在地图加载完前查询完车辆轨迹
     * 地图界面缓存查看货单详情中的中车辆坐标点
     */
    public void setTruckLocationInfo(ArrayList<TruckTrackInfo> truckTrackInfo) {
        // A null list is replaced with an empty one, so the value stored is never null. It is
        // written both to the inherited MCacheMap and to the QueryWaybillConfig cache under the
        // same "TruckTrackInfo" key.
        if (truckTrackInfo == null) {
            truckTrackInfo = new ArrayList<>();
        }
        MCacheMap.put("TruckTrackInfo",truckTrackInfo);
        QueryWaybillConfig.saveEntityInCache("TruckTrackInfo",truckTrackInfo);
    }
    public ArrayList<TruckTrackInfo> getTruckLocationInfo() {
        // Looks in the in-memory map first and falls back to the QueryWaybillConfig cache only on
        // a miss. The fallback value is not copied back into memory, and whatever the fallback
        // returns, null included, goes to the caller.
        ArrayList<TruckTrackInfo> truckTrackInfo = (ArrayList<TruckTrackInfo>) MCacheMap.get("TruckTrackInfo");
        if(truckTrackInfo==null){
            truckTrackInfo=(ArrayList<TruckTrackInfo>)QueryWaybillConfig.getEntityInCache("TruckTrackInfo");
        }
        return truckTrackInfo;
    }

}
