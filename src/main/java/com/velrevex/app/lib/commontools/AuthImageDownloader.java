/*
 * Passes the context to BaseImageDownloader and adds no behavior of its own.
 */
package com.velrevex.app.lib.commontools;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载器
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }
}
