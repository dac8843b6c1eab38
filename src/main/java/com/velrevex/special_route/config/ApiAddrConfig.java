/*
 * Builds the full addresses the app calls on its servers. The compile-time CURRENT_MODE picks one
 * of three base addresses. getUrl then puts that base in front of one of the path constants in
 * Url. getFileServerUrl instead takes its base at call time from LocalDataManager, so it depends
 * on that value having been stored beforehand. Name holds short method-name strings kept next to
 * the paths.
 */
package com.velrevex.special_route.config;

import com.velrevex.special_route.biz.LocalDataManager;

/**
 * 接口地址配置
 */
public class ApiAddrConfig {
    /**
     * Distinct codes compared in the switches of getUrl and getFileServerUrl; if CURRENT_MODE held
     * any other value, both methods would return the empty string.
     */
    public static final int MODE_DEV = 1;
    public static final int MODE_TEST = 2;
    public static final int MODE_PRODUCTION = 3;
    //------------在这里选择模式-------------
    public static final int CURRENT_MODE = MODE_PRODUCTION;
    //-----------------------------------------------------
    //----------------------------------------------------------------------------------------------
    //地址配置信息,正式版。
    public static final String PRO_URL = "http://tms.app-server.example/tmsMobile";
    //测试版
    public static final String TEST_URL = "http://203.0.113.20:6200/tmsMobile";
    //开发版
    public static final String DEV_URL = "http://203.0.113.10/mobile";

    //----------------------------------------------------------------------------------------------
    public static final String FILE_PRODUCTION_URL = "http://tms.app-server.example/tmsReport";
    public static final String FILE_DEV_URL = "http://tms.app-server.example/report";

    /**
     * 配置所有接口地址
     */
    public interface Url {
        //----------------------------------------------------------------------------------------------
        //获取最新版本
        String UPDATA = "/services/specialLine/getLatestAppVersion";
        //----------------------------------------------------------------------------------------------
        //查询网点位置
        String ACTION_QUERYBRANCHPOSITION = "/services/shipper/user/queryBranchPosition";
        //下单
        String ACTION_SAVESHIPPERORDER = "/services/shipper/user/saveShipperOrder";
        //查询订单详情
        String ACTION_QUERYORDERDETAIL = "/services/shipper/user/queryOrderDetail";
        //查询未发运的订单
        String ACTION_QUERY_NO_SEND_ORDERS = "/services/shipper/user/queryOrders";
        // 预约时间
        String ACTION_SAVE_BOOK_TIME = "/services/shipper/user/saveBookTime";
        //查询支付
        String ACTION_QUERYPAYS = "/services/shipper/user/queryPays";
        //退款操作
        String ACTION_SAVEPAYBACK = "/services/shipper/user/savePayBack";
        //更改订单
        String ACTION_UPDATEORDERS = "/services/shipper/user/updateOrders";
        //修改运单交付方式或转运
        String ACTION_UPDATA_WAYBILL_DELIVERY_WAY_OR_TRANSFER = "/services/specialLine/updateWaybillDeliveryWayOrTransfer";
        //计算接送费
        String ACTION_CALCULATE_PICKCHARGE = "/services/shipper/user/savePickCharge";
        //删除订单
        String ACTION_DELETEORDER = "/services/shipper/user/deleteOrder";
        //获取轨迹
        String ACTION_GETTRACKLOCATION = "/services/shipper/user/queryTruckTrack";
        //修改客户地址
        String ACTION_MODIFY_CUSTOMER = "/services/shipper/user/modifyCustomerAddress";
        //上传头像
        String ACTION_UPLOADHEADPHOTO = "/services/fileUpload";
        //提交支付
        String ACTION_PUBLISHORDERS = "/services/shipper/user/saveOrdersPayment";
        //保存反馈
        String ACTION_SAVEFEEDBACK = "/services/specialLine/saveFeedback";
        //获取地址
        String ACTION_GET_CUSTOMERS = "/services/shipper/user/getCustomerAddress";
        //删除地址
        String ACTION_DEL_ADDRESS = "/services/shipper/user/deleteCustomerAddress";
        //计算货费
        String ACTION_CALCUIATEFREIGHT = "/services/shipper/user/calculateFreight";
        //保存评价
        String ACTION_SAVERVALUATE = "/services/shipper/user/saveEvaluate";
        // 保存评分
        String SAVEEVALUATE = "/services/shipper/user/saveEvaluate";
        //获取货物类型
        String ACTION_GET_GOODS_TYPE = "/services/shipper/user/queryCompanyGoodsCategorys";

        /**
         * Login path; like every entry here, it is only a suffix and becomes a usable address once
         * passed through getUrl.
         */
        String ACTION_LOGIN = "/services/specialLine/login";

        /**
         * Authentication path under the special-line service group, resolved through getUrl the
         * same way as login.
         */
        String ACTION_UPDATA_TOKEN = "/services/specialLine/authenticate";

        /**
         * Area query path; with the production mode selected, getUrl(ACTION_GET_AREA) gives
         * PRO_URL immediately followed by this string.
         */
        String ACTION_GET_AREA = "/services/specialLine/getAreas";
        //查询专线配置
        String ACTION_GET_CONFIG = "/services/specialLine/getClientConfig";
        //获取字典
        String ACTION_GET_DICT = "/services/specialLine/getDictionary";
        //---------------------------------------------------------------------------------
        String ACTION_PUSH_LOAD = "/services/specialLine/pushLoad";
        //查询运单
        String ACTION_QUERYWAYBILLS = "/services/specialLine/queryWaybills";
        //保存配载
        String ACTION_SAVE_LOAD = "/services/specialLine/saveLoad";
        //查询配载列表
        String ACTION_QUERY_LOADS = "/services/specialLine/queryLoads";
        //查询配载详情
        String ACTION_QUERY_LOADETAIL = "/services/specialLine/queryLoadDetail";
        //根据配载单查询运单列表
        String ACTION_QUERY_LOAD_WAYBILLS = "/services/specialLine/queryLoadWaybills";
        //查询配载详信息
        String ACTION_QUERY_LOAD_INFO = "/services/specialLine/queryLoadInfo";
        //修改配载信息
        String ACTION_UPDATA_LOAD_INFO = "/services/specialLine/updateLoadInfo";
        //修改用户头像
        String ACTION_MODIFY_HEAD_PHOTO = "/services/specialLine/updateHeadPhoto";
        //未到站发运
        String ACTION_QUERY_UN_LOAD_WAYBILLS = "/services/specialLine/queryUnLoadWaybills";
        //已到站发运
        String ACTION_QUERY_LOADED_WAYBILLS = "/services/specialLine/queryLoadedWaybills";
        //查询平台订单
        String ACTION_QUERY_PLATFORM_ORDERY = "/services/specialLine/queryPlatformOrders";
        //保存签收
        String ACTION_SIGNWAYBILL = "/services/specialLine/saveWaybillSign";
        //查询运单详情
        String ACTION_QUERYWAYBILLDETAIL = "/services/specialLine/queryWaybillDetail";
        // 运单转运
        String ACTION_QUERY_WAYBILL_TRANNSFER_BRACHS = "/services/specialLine/queryUnloadBranchsByWaybillIds";
        // 配载转运
        String ACTION_QUERY_UNLOAD_BRANCHS_AND_CHARGE = "/services/specialLine/queryUnloadBranchsAndCharge";
        // 修改配载费用
        String ACTION_UPDATE_LOAD_CHARGE = "/services/specialLine/updateLoadCharge";
        // 计算配载费用
        String ACTION_CALCULATE_LOAD_CHARGE = "/services/specialLine/calculateLoadCharge";
        // 保存平台订单
        String ACTION_SAVE_PLATFORM_ORDER = "/services/specialLine/savePlatformOrder";
        /**
         * Platform order detail path, paired with the save path above it.
         */
        String ACTION_QUERY_PLATFORM_ORDER_DETAIL = "/services/specialLine/queryPlatformOrderDetail";
        //获取消息数量
        String ACTION_GET_MESSAGE_COUNT = "/services/specialLine/querySpecialMessageSum";
        // 司机增删改
        String ACTION_SAVE_COMPANY_DRIVER = "/services/specialLine/saveCompanyDriver";
        /**
         * Driver listing path; saving and deleting drivers use the neighbouring constants.
         */
        String ACTION_QUERY_DRIVERS = "/services/specialLine/queryCompanyDrivers";
        /**
         * Driver deletion path, resolved through getUrl like the others.
         */
        String ACTION_DELETE_DRIVER = "/services/specialLine/deleteCompanyDriver";
        //车辆增删改查
        String ACTION_SAVE_COMPANY_TRUCK = "/services/specialLine/saveCompanyTruck";
        /**
         * Truck listing path; saving and deleting trucks use the neighbouring constants.
         */
        String ACTION_QUERYTRUCKS = "/services/specialLine/queryCompanyTrucks";
        /**
         * Truck deletion path, resolved through getUrl like the others.
         */
        String ACTION_DELETE_TRUCK = "/services/specialLine/deleteCompanyTruck";
        //-----------------------------首页广告条--------------------------------------------
        String ACTION_GET_HOME_IMAGES = "/services/specialLine/getAdBanner";
        //----------------------获取验证码---------------------------
        String sendSms = "/services/specialLine/sendSms";
        //----------------------更改密码---------------------------
        String updatePassword = "/services/specialLine/modifyPassword";
        //----------------------忘记密码---------------------------
        String forgetPassword = "/services/specialLine/resetPassword";
    }

    /**
     * Plain method-name strings rather than paths; getUrl does not use them, so callers pass them
     * as they stand.
     */
    public interface Name {
        /**
         * Name used for fetching the current user's messages.
         */
        String get_my_messages = "getMyMessages";
        /**
         * Name used for clearing all of the user's messages on the server.
         */
        String delete_my_all_msg_from_server = "deleteMyAllMsgs";
        /**
         * Name used when submitting feedback.
         */
        String save_feedback = "saveFeedBack";
    }

    /**
     * 获取服务器地址
     *
     * @param UrlType 地址类型，比如说，/user/get....
     * @return 地址
     */
    public static String getUrl(String UrlType) {
        // Starts as the empty string so that an unmatched mode returns "" and never null.
        String baseUrl = "";
        // CURRENT_MODE is a compile-time constant, so the same branch is taken on every call.
        switch (CURRENT_MODE) {
            case MODE_DEV:
                // Plain concatenation with no separator added, so each path must begin with "/"
                // and the base must not end with one. For example, the development base followed
                // by "/services/specialLine/login".
                baseUrl = DEV_URL + UrlType;
                break;
            case MODE_TEST:
                baseUrl = TEST_URL + UrlType;
                break;
            case MODE_PRODUCTION:
                // Production branch. With CURRENT_MODE set to MODE_PRODUCTION,
                // getUrl(Url.ACTION_LOGIN) returns PRO_URL + "/services/specialLine/login".
                baseUrl = PRO_URL + UrlType;
                break;
        }
        // Returns the joined address, or "" when no case matched.
        return baseUrl;
    }

    /**
     * 获取文件服务器地址
     */
    public static String getFileServerUrl(String UrlType) {
        // Same empty-string fallback as getUrl for an unmatched mode.
        String baseUrl = "";
        switch (CURRENT_MODE) {
            case MODE_DEV:
                // All three branches use the same stored upload base, so the mode does not change
                // the result. Only the value held by LocalDataManager at call time does.
                baseUrl = LocalDataManager.getInstance().getUploadUrlStr() + UrlType;
                break;
            case MODE_TEST:
                baseUrl = LocalDataManager.getInstance().getUploadUrlStr() + UrlType;
                break;
            case MODE_PRODUCTION:
                baseUrl = LocalDataManager.getInstance().getUploadUrlStr() + UrlType;
                break;
        }
        // Returns the upload base followed by the given path.
        return baseUrl;
    }
}
