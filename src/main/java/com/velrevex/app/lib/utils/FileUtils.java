/*
 * Returns the path of a named subdirectory of the app's cache directory, creating it when missing.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtils {

    /**
     * 应用缓存目录下的子目录，不存在时创建
     */
    public static String getAppCacheDirWithSuffix(Context context, String suffix) {
        File dir = new File(context.getCacheDir(), suffix);
        // The path is returned whether or not this call created the directory.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
