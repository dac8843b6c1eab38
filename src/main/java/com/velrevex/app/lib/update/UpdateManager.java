/*
 * Entry point for update checks, keeping its settings in static fields that the update service
 * reads. checkUpdate stores the page, the result handler and the app type, then starts
 * UpDateAppService with the query URL. setContext and setHandler replace the target page or
 * handler while an update is running.
 */
package com.velrevex.app.lib.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 版本更新入口：记下检查参数后启动UpDateAppService，由它请求最新版本并弹框、下载、安装
 */
public class UpdateManager {

    /** 已是最新版本 */
    public static final int CHECK_UPDARE_NEWEST = 0x1001;
    /** 本次更新流程结束（取消、安装或下载失败），检查按钮可再点击 */
    public static final int CHECK_UPDATE_IS_CLICK = 0x1002;

    /** 为"2019"时请求参数用app_type/client_type，否则用老版本的appType/clientType */
    public static String proVersion;
    /**
     * Set by checkUpdate and overwritten on each call.
     */
    public static String appType;
    public static String clientType = "android";
    /** 弹出更新提示框的页面 */
    public static Context context;
    /** 接收CHECK_UPDARE_NEWEST、CHECK_UPDATE_IS_CLICK，可为null */
    public static Handler mHander;

    /**
     * @param activity 弹出更新提示框的页面
     * @param type     应用类型
     * @param url      查询最新版本的接口地址
     * @param handler  接收检查结果，可为null
     */
    public static void checkUpdate(Activity activity, String type, String url, Handler handler) {
        // The fields are assigned before startService, so the service finds them when it runs.
        context = activity;
        mHander = handler;
        appType = type;
        activity.startService(new Intent(activity, UpDateAppService.class)
                .putExtra(UpDateAppService.EXTRA_URL, url));
    }

    /**
     * 更新进行中换了页面时，改由该页面弹框
     */
    public static void setContext(Context context) {
        UpdateManager.context = context;
    }

    public static void setHandler(Handler handler) {
        mHander = handler;
    }
}
