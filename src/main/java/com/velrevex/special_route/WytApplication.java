/*
 * Sets up shared services when the app process starts. onCreate stores the singleton and the
 * settings object, then configures crash reporting with the channel, version and package name. It
 * then starts the map SDK and the image loader, prepares the home grid configuration, copies the
 * bundled city database into place, and registers the login endpoint and activity to use when a
 * session token fails. The channel lookup reads both the singleton and the settings object, so
 * those two are assigned first.
 */
package com.velrevex.special_route;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.net.HttpConfig;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.config.HomeGridViewConfig;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.db.ExternalDataBaseHelper;
import com.velrevex.special_route.utils.FileUtils;

public class WytApplication extends BaseApplication implements
        Thread.UncaughtExceptionHandler {
    private final static String TAG = WytApplication.class.getSimpleName();

    private static WytApplication instance = null;
    public static Context applicationContext = null;



    private SettingsConfig mPreferenceConfig;

    public boolean isLogin = false;// 登录标志
    public boolean m_bKeyRight = true;
    private HomeGridViewConfig config = null;


    /**
     * Returns null, after logging an error, when called before onCreate has assigned the instance.
     */
    public static WytApplication getInstance() {
        if (instance == null) {
            Log.e(TAG, "instance is  null");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getAppChannelName below, which reaches the package manager through this
        // static field.
        instance = this;

        // Created before the crash-report setup because getAppChannelName reads and writes the
        // channel through it.
        mPreferenceConfig = new SettingsConfig(this);
        applicationContext = getApplicationContext();
        HttpConfig.ENABLE_SIGIN = false;
        CrashReport.UserStrategy appContext = new CrashReport.UserStrategy(this.appContext);
        appContext.setAppChannel(getAppChannelName());
        appContext.setAppVersion(ApkUtils.getVersionName(this));
        appContext.setAppPackageName(getPackageName());
        CrashReport.initCrashReport(getApplicationContext(), "900053453", false,appContext);
        // 初始化百度地图
        SDKInitializer.initialize(this);
        ImageLoaderHelper.initImageLoader(this);
        config = new HomeGridViewConfig(this);
        config.initialization();
        // 初始化城市列表
        initCityData();
        //配置登录回话失败的接口名称和登录页面class路径
        setTokenAction(ApiAddrConfig.getUrl("/services/specialLine/authenticate"), "com.velrevex.special_route.view.activity.LoginActivity");
    }

    private void initCityData(){
        // Copies the bundled raw database to the path the external database helper opens; a false
        // result is only logged, so startup carries on without the copy.
        boolean success = FileUtils.copyDatabaseFromRaw(this, ExternalDataBaseHelper.DB_PATH, R.raw.wyt_shipper);
        Log.d("WytApplication", "initCityData->success=" + success);
        if (success) {
            LogUtil.i("----备用数据转移成功---");
        }
    }

    public boolean checkAllAppFileDir() {
        return true;
    }

    @Override
    public void uncaughtException(Thread throwable, Throwable tb) {
    }

    /**
     * Uses the BUGLY_CHANNEL manifest meta-data value when it is set; when it is empty, the last
     * saved channel is used, and whichever value is chosen is saved back to settings.
     */
    private String getAppChannelName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = instance.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        String channel = applicationInfo.metaData.getString("BUGLY_CHANNEL");

        LogUtil.d("---Channel = " + channel);
        if (TextUtils.isEmpty(channel)) {
            channel = mPreferenceConfig.getChannelName();
        }
        // Saving the fallback too means a later launch with no meta-data value reuses the same
        // channel.
        mPreferenceConfig.setChannelName(channel);
        return channel;
    }

}
