/*
 * Android service that starts an update check. Each start command carries an endpoint URL, which
 * the service passes, together with the context stored in UpdateManager, to
 * AppUpdateManager.checkUpdate. A start without a URL stops the service for that start ID.
 * installApk is a static helper that opens the system package installer for an apk file.
 */
package com.velrevex.app.lib.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;

/**
 * 更新服务：运行期间即"正在更新"。收到接口地址后交给AppUpdateManager检查版本，
 * 下载由DownloadAndInstaller完成，流程结束时它停止本服务
 */
public class UpDateAppService extends Service {

    static final String EXTRA_URL = "url";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing extra are handled the same way: there is nothing to check.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            stopSelf(startId);
        } else {
            AppUpdateManager.checkUpdate(UpdateManager.context, url);
        }
        // Not sticky: if the process is killed, the system does not restart the service by itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 打开系统安装界面安装apk；直接用文件地址失败时改用FileProvider
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A plain file URI is tried first; if the platform refuses to expose it to another
            // app, startActivity throws and the content URI below is used instead.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("UpDateAppService->installApk:", e);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus .fileprovider and must match the app's
            // declared FileProvider; the read-grant flag lets the installer open the file.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
