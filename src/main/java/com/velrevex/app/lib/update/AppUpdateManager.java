/*
 * Checks a server for a newer app build and walks the user through updating it.
 * checkUpdate(Context, String) stores a context and URL in static fields, creates a
 * DownloadAndInstaller wired to the static handler, then requests update info. The response is
 * compared with the installed version. If the server build is newer and a prompt is due, a dialog
 * offers to install an already downloaded matching APK, start a download, or report low storage.
 * Download progress arrives at the handler as message codes and is shown on the dialog held in the
 * static msg field, which each dialog step replaces. All state is static, so overlapping checks
 * share one context, installer and dialog.
 */
package com.velrevex.app.lib.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.net.HttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUpdateManager {

    private static String url = "";
    private static Context mContext;
    private static IOSDialog msg;
    /**
     * Whether a non-forced update dialog may be shown; it is set from isUpDate() before the next
     * check time is pushed forward.
     */
    private static boolean isDis = true;
    private static DownloadAndInstaller dApp;//下载安装
    /**
     * Bound to the looper of the thread that first loads this class; it receives a download
     * percentage as msg.what and forwards it to the current dialog's progress bar.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AppUpdateManager.msg != null) {
                AppUpdateManager.msg.setProgressBar(msg.what);
                // Only the installer sends 100, after it launches package installation, because
                // progress updates are capped at 99; reaching it ends the process, but only while
                // a dialog exists.
                if (msg.what == 100) {
                    System.exit(0);
                }
            }
        }
    };

    /**
     * Each call replaces the shared context, installer and URL before the request is sent, so the
     * latest caller's context is used for every dialog.
     */
    public static void checkUpdate(Context context, String Url) {
        init(context);
        url = Url;
        start();
    }

    /**
     * Picks the given context, else the current activity, else the application context, and builds
     * a fresh installer bound to the shared handler.
     */
    private static void init(Context context) {
        if (context == null) {
            context = ActivityUtil.getInstance().currentActivity();
            if (context == null) {
                context = BaseApplication.appContext;
            }
        }
        mContext = context;
        dApp = new DownloadAndInstaller(context);
        dApp.setHandler(handler);
    }

    private static void start() {
        checkUpdate();
    }

    /**
     * Sends the GET and lets the callback choose between up to date, prompt now, and not yet due;
     * mContext is normally already set by init, and the fallback here only matters if every source
     * was null.
     */
    private static void checkUpdate() {
        if (mContext == null) {
            mContext = ActivityUtil.getInstance().currentActivity();
            if (mContext == null) {
                mContext = BaseApplication.mAppContext;
            }
        }
        RequestParams params = new RequestParams();
        params.put("version", ApkUtils.getVersionName(mContext));
        Map<String, String> map = new HashMap<>();
        // Only the exact string "2019" selects snake_case keys; any other value, including null,
        // sends the camelCase keys.
        if(TextUtils.equals(UpdateManager.proVersion,"2019")){
            map.put("app_type", UpdateManager.appType);
            map.put("client_type", UpdateManager.clientType);
        }else{
            //兼容老的版本
            map.put("appType", UpdateManager.appType);
            map.put("clientType", UpdateManager.clientType);
        }
        HttpUtil.get(url, map, new HttpResponseHandler<UpdateInfo>(new TypeReference<UpdateInfo>() {
        }) {
            @Override
            public void onSuccess(final UpdateInfo updateInfo, String response) {
                // A null parse result ends the check silently, leaving the installer running.
                if (updateInfo == null) {
                    return;
                }
                int updateInfoVersionCode = updateInfo.getVersionCode();
                int curApkVersionCode = ApkUtils.getVersionCode(mContext);
                String updateVN = updateInfo.getVersionName();
                String apkVN = ApkUtils.getVersionName(mContext);
                LogUtil.d("updateInfoVersionCode=" + updateInfoVersionCode + ",curApkVersionCode=" + curApkVersionCode + ",updateVN=" + updateVN + ",apkVN=" + apkVN);
                // Counts as up to date when the version names match exactly or the installed code
                // is higher; e.g. installed name 1.2.0 with code 12 against server name 1.2.1 with
                // code 11 still counts as newest.
                if (TextUtils.equals(updateVN, apkVN) || curApkVersionCode > updateInfoVersionCode) {
                    if (UpdateManager.mHander != null) {
                        UpdateManager.mHander.sendEmptyMessage(UpdateManager.CHECK_UPDARE_NEWEST);
                    }
                    dApp.stopService();
                } else if (mContext != null && (new Date().getTime() >= new DownloadAppConfig(mContext).getNetUpDateTime() || updateInfo.isForceUpdate())) {

                    // isDis must be read before the next check time moves forward, so it compares
                    // against the old schedule; at exactly the stored instant it is false and a
                    // non-forced dialog is skipped.
                    isDis = isUpDate();
                    // The next prompt is allowed after the server's interval, added to now in
                    // milliseconds; e.g. an interval of 86400000 delays it by one day.
                    new DownloadAppConfig(mContext).setNetUpDateTime(new Date().getTime() + updateInfo.getIntervalTime());

                    msg = new IOSDialog(mContext).builder()
                            .setTitle("更新到" + updateInfo.getVersionName())
                            .setDisP(3)
                            .setMsg(getUpdateContent(updateInfo.getUpdateTips()))
                            .setPositiveButton("下载更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A downloaded APK whose archive versionName matches the
                                    // offered one is installed directly instead of being
                                    // downloaded again.
                                    File file = checkApkVersionName(updateInfo.getVersionName());
                                    if (file != null) {//已经存在应用
                                        UpDateAppService.installApk(file, mContext);
                                        dApp.stopService();
                                    } else if (updateInfo.getApkSize() < ApkUtils.getSDFreeSize()) {
                                        dApp.setUrl(updateInfo.getApkUrl());
                                        dApp.startDownLoad();
                                        setUpDateProgress(updateInfo.isForceUpdate());
                                    } else {
                                        msg = new IOSDialog(mContext).builder()
                                                .setTitle("提示")
                                                .setDisP(3)
                                                .setMsg("内存空间不足")
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A forced update leaves only exiting the process;
                                                        // otherwise the dialog closes and the installer
                                                        // stops.
                                                        if (updateInfo.isForceUpdate()) {
                                                            System.exit(0);
                                                        } else {
                                                            msg.dismiss();
                                                            dApp.stopService();
                                                        }

                                                    }
                                                });
                                        if (updateInfo.isForceUpdate()) {
                                            msg.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
                                            msg.setCancelable(false);
                                        }
                                        msg.show();

                                    }

                                }
                            });
                    // Only optional updates get a cancel button, which stops the installer and
                    // notifies UpdateManager.
                    if (!updateInfo.isForceUpdate()) {
                        msg.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dApp.stopService();
                                if (UpdateManager.mHander != null) {
                                    UpdateManager.mHander.sendEmptyMessage(UpdateManager.CHECK_UPDATE_IS_CLICK);
                                }
                            }
                        });
                    }

                    msg.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
                    msg.setCancelable(false);
                    // The dialog is shown when the old schedule allowed it or the update is
                    // forced; otherwise it is built but not shown.
                    if (isDis == true || updateInfo.isForceUpdate()) {
                        msg.show();
                    } else {
                        dApp.stopService();
                    }
                } else {
                    // A newer build exists but the prompt is not yet due, so UpdateManager's
                    // context is cleared and the installer stops.
                    UpdateManager.context = null;
                    dApp.stopService();
                }

            }

            @Override
            public void onFailure(int failCode, String failSource) {
                // A failed request only stops the installer; no retry is scheduled here.
                dApp.stopService();
            }
        });
    }

    /**
     * Replaces the current dialog with a progress dialog starting at 0, which the handler updates;
     * back and outside touches cannot close it, and a forced update gets no cancel button.
     */
    private static void setUpDateProgress(boolean forceUpdate) {
        msg = new IOSDialog(mContext).builder()
                .setTitle("进度")
                .setProgressBar(0)
                .setDisP(3);
        if (!forceUpdate) {
            msg.setPositiveButton("后台下载", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            msg.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UpdateManager.mHander != null) {
                        UpdateManager.mHander.sendEmptyMessage(UpdateManager.CHECK_UPDATE_IS_CLICK);
                    }
                    // Cancelling removes the DownloadManager entry and resets the stored download
                    // id.
                    dApp.setStopDown();
                }
            });
        } else {
            msg.setPositiveButton("  ", false, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

        }
        msg.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        msg.setCancelable(false);
        msg.show();
    }

    /**
     * Builds numbered notes from a map keyed "0", "1", and so on; e.g. {"0":"Fix A","1":"Fix B"}
     * gives "1.Fix A\n2.Fix B" with no trailing newline. A null or empty map yields the default
     * prompt.
     */
    private static String getUpdateContent(Map<String, String> map) {
        String tip = "";
        if (map == null) {
            tip = "发现新版本，确认立即更新 ？";
        } else {
            for (int i = 0; i < map.size(); i++) {
                if (i != map.size() - 1) {
                    tip = tip + (i + 1) + "." + map.get(i + "") + "\n";
                } else {
                    tip += (i + 1) + "." + map.get(i + "");
                }

            }
            if (tip.equals("")) {
                tip = "发现新版本，确认立即更新 ？";
            }
        }
        return tip;
    }

    /**
     * True only when now is strictly after the stored next-check time; the default of 0 makes the
     * first check true.
     */
    private static Boolean isUpDate() {
        DownloadAppConfig config = new DownloadAppConfig(mContext);
        long upDateTime = config.getNetUpDateTime();
        Long nowTime = new Date().getTime();

        if ((nowTime - upDateTime) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the stored download path only when that file exists and its archive versionName
     * equals the argument; a missing path, an unreadable archive or a mismatch gives null.
     */
    public static File checkApkVersionName(String updateVersionName) {
        File f = null;
        DownloadAppConfig config = new DownloadAppConfig(mContext);
        String pathName = config.getDownLoadPathName();
        if (!TextUtils.isEmpty(pathName)) {
            File file = new File(pathName);
            if (file != null && file.exists()) {
                String apkVersionName = getApkVersionName(pathName);
                if (!TextUtils.isEmpty(apkVersionName) && !TextUtils.isEmpty(updateVersionName)) {
                    if (updateVersionName.equals(apkVersionName)) {
                        f = new File(pathName);
                    }
                }
            }
        }
        return f;

    }

    /**
     * Reads versionName from an APK file without installing it and returns null when the archive
     * cannot be parsed; it uses mContext, so init must have run.
     */
    @Nullable
    public static String getApkVersionName(String pathName) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(pathName, PackageManager.GET_ACTIVITIES);
        String tag = null;
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName; //得到安装包名称
            String version = info.versionName; //得到版本信息
            tag = version;
        }
        return tag;
    }


}
