/*
 * Downloads an APK through the system DownloadManager into the public Downloads directory and
 * opens the package installer when the download finishes. downLoad enqueues the request, saves its
 * id and absolute path in DownloadAppConfig, and registers a completion receiver plus a
 * ContentObserver on the downloads provider. Each provider change queries the byte counts and
 * posts a percentage to the handler. The receiver matches the broadcast's id against the static
 * id, installs the file and resets id to -1, which blocks a second enqueue while a download runs.
 * setHandler must be called before any progress arrives.
 */
package com.velrevex.app.lib.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;

/**
 * 下载安装
 */
public class DownloadAndInstaller {
    private Context mContext;
    private DownloadAppConfig dlapcConfig;
    private DownloadChangeObserver downloadObserver;
    /**
     * Observed with notifyForDescendants set, so a change to any single download row also triggers
     * onChange.
     */
    private Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private DownloadCompleteReceiver receiver;
    private DownloadManager.Request down;
    private DownloadManager manager;
    /**
     * Static, so a new instance from a later update check still sees a running download; -1 means
     * none.
     */
    private static long id = -1;
    private String url = "";
    /**
     * Relative to the external storage root, which is joined to it to form the full paths stored
     * and deleted below.
     */
    private String Path = "";
    private String fileName = "";
    private Handler handler;

    public DownloadAndInstaller(Context context) {
        mContext = context;
        dlapcConfig = new DownloadAppConfig(context);
        // Built before setHandler runs, so the observer's super(handler) receives null and
        // onChange is not posted to that handler's thread.
        downloadObserver = new DownloadChangeObserver();
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        // 下载到公共Download目录：Android 10起DownloadManager只接受标准公共目录
        Path = "/" + Environment.DIRECTORY_DOWNLOADS + "/";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public long getId() {
        return id;
    }

    public void startDownLoad() {
        downLoad();
    }

    /**
     * Adopts an existing download id and listens for its completion without the progress observer;
     * fileName stays empty, so the receiver falls back to the stored path.
     */
    public void registerReceiver(long downId) {
        if (BaseApplication.mAppContext != null) {
            id = downId;
            BaseApplication.mAppContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Registers both listeners on the application context; unregisterReceiver removes only the
     * receiver, while stopService removes the observer.
     */
    private void registerReceiver() {
        if (BaseApplication.mAppContext != null) {
            BaseApplication.mAppContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            BaseApplication.mAppContext.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            if (BaseApplication.mAppContext != null) {
                BaseApplication.mAppContext.unregisterReceiver(receiver);
            }
        }
    }

    //class 内容监听器
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    //class 广播接收监听器
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Broadcasts for other downloads are ignored; after installing, id returns to -1
                // so a new download can start.
                if (id == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                    File file;
                    // An instance that never enqueued, with fileName still empty, uses the path
                    // saved by the instance that did.
                    if (fileName == null || fileName.equals("")) {
                        file = new File(dlapcConfig.getDownLoadPathName());
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getPath() + Path + fileName);
                    }
                    installApk(file);
                    id = -1;
                }
            }
        }
    }

    /**
     * Takes the URL's last path segment when it ends in "apk", e.g. ".../dl/app-2.1.apk" gives
     * "app-2.1.apk"; otherwise it uses the package name plus ".apk". The random name is kept only
     * if that computation throws.
     */
    private String fileName() {
        String fileName = "wyt_temp" + AmountUtils.getRandomId() + ".apk";
        try {
            if (url.endsWith("apk")) {
                String[] str = url.split("/");
                fileName = str[str.length - 1];
            } else {
                fileName = mContext.getPackageName() + ".apk";
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("DownloadAndInstaller->fileName:", e);
        }
        return fileName;
    }

    private void downLoad() {
        // Computed once per instance, so a retry reuses the same name and destination.
        if (fileName.equals("")) {
            fileName = fileName();
        }

        // Runs before enqueueing, so the earlier file of this name is gone before the new download
        // is written there.
        fileIsExists();//删除已存在的同名安装包

        if (id == -1) {
            down = new DownloadManager.Request(Uri.parse(url));
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            down.setMimeType(mimeString);
            // Both mobile and Wi-Fi networks are allowed, so the download is not held back for
            // Wi-Fi.
            down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            down.setShowRunningNotification(true);
            down.setVisibleInDownloadsUi(true);
            down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            try {
                id = manager.enqueue(down);
                dlapcConfig.setDownLoadId(id);
                // The saved path must match the destination set above so that checkApkVersionName
                // and the receiver fallback find the file.
                dlapcConfig.setDownLoadPathName(Environment.getExternalStorageDirectory().getPath() + Path + fileName);

                registerReceiver();
            } catch (Exception e) {
                // 打开本应用的详情设置页
                Intent settingIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // If enqueue throws, id is still -1, so a later tap can retry after the user
                // visits this app's settings page.
                settingIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(settingIntent);
            }
        } else {
            // A running download is reported with a toast rather than enqueued twice.
            if (mContext != null)
                Toast.makeText(mContext, "已经开始下载了！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Cancels the download, clears the in-memory and saved id, and detaches the listeners;
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * and that is logged and ignored.
     */
    public void setStopDown() {
        manager.remove(id);
        id = -1;
        dlapcConfig.setDownLoadId(id);
        id = -1;
        stopService();
        try {
            unregisterReceiver();
        } catch (IllegalArgumentException e) {
            LogUtil.e("DownloadAndInstaller->setStopDown:", e);
        }
    }

    private void updateView() {
        int downBytes = getBytesAndStatus(id);
        // 100 is reserved for installApk, whose message makes AppUpdateManager's handler end the
        // process, so progress is capped at 99.
        if (downBytes == 100) {
            downBytes = 99;
        }
        handler.sendEmptyMessage(downBytes);
    }

    /**
     * Computes a percentage from DownloadManager byte counts; e.g. 512 of 2048 bytes gives 25. A
     * total not above 0 or a missing row yields 0, and the cursor is closed in every case.
     */
    public int getBytesAndStatus(long id) {
        int per = 0;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = manager.query(query);
            if (c != null && c.moveToFirst()) {
                float downBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                float totalBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                float b = totalBytes > 0 ? downBytes / totalBytes : 0;
                float bb = b * 100;
                per = (int) bb;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return per;
    }

    /**
     * Stops UpDateAppService and removes the progress observer once; setting mContext to null
     * turns later calls into no-ops.
     */
    public void stopService() {
        if (mContext != null) {
            mContext.stopService(new Intent(mContext, UpDateAppService.class));
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
            mContext = null;
        }
    }

    private void installApk(File appURi) {
        if (BaseApplication.mAppContext != null) {
            try {
                Uri uri = Uri.fromFile(appURi);
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                BaseApplication.mAppContext.startActivity(install);
            } catch (Exception e) {
                // 直接打开文件失败时改用 FileProvider
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext
                        , mContext.getPackageName() + ".fileprovider",
                        appURi);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                BaseApplication.mAppContext.startActivity(intent);
            }
            // Clears the saved id, detaches the listeners and sends 100 so that AppUpdateManager's
            // handler ends the process, then notifies UpdateManager.
            dlapcConfig.setDownLoadId(-1);
            stopService();
            unregisterReceiver();
            handler.sendEmptyMessage(100);
            if (UpdateManager.mHander != null) {
                UpdateManager.mHander.sendEmptyMessage(UpdateManager.CHECK_UPDATE_IS_CLICK);
            }
        }
    }

    /**
     * Creates the Downloads directory and returns false if it was missing; otherwise it deletes
     * the target file and returns true whether or not a file was there.
     */
    private boolean fileIsExists() {
        boolean isFile = false;
        try {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + Path);
            if (!f.exists()) {
                f.mkdirs();
                return isFile;
            }
        } catch (Exception e) {
            return false;
        }

        File f = new File(Environment.getExternalStorageDirectory().getPath() + Path + fileName);
        f.delete();
        isFile = true;
        return isFile;

    }
}
