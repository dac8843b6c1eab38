/*
 * Reads the app's own version name and version code from the package manager, and the free space
 * on external storage.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

/**
 * 应用版本与存储空间
 */
public class ApkUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app queries its own package, so this exception is rethrown unchecked and callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * SD卡剩余空间，单位字节
     */
    public static long getSDFreeSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes available to this app on the external storage volume, which can be fewer than the
        // total free bytes.
        return sf.getAvailableBytes();
    }
}
