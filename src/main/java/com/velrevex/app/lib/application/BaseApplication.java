/*
 * Application subclass that publishes the application context through two identical static fields
 * once onCreate runs; before that they are null. setTokenAction stores the token update URL and
 * the login class name in statics, so they can be read without an instance.
 */
package com.velrevex.app.lib.application;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存全局上下文，以及token失效时使用的更新接口地址和登录页面类名
 */
public class BaseApplication extends Application {

    public static Context appContext;
    public static Context mAppContext;
    /** 登录页面的完整类名，token失效时跳转 */
    public static String loginActivity;
    /** 更新token的接口地址 */
    public static String updataTokenURL;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mAppContext = appContext;
    }

    /**
     * 配置更新token的接口地址和登录页面class路径
     */
    public void setTokenAction(String tokenUrl, String loginActivityClass) {
        updataTokenURL = tokenUrl;
        loginActivity = loginActivityClass;
    }
}
