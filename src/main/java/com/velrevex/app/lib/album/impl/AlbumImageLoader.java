/*
 * Shows an album image through the ImageLoaderHelper singleton, choosing its url loader or its
 * SD-card file loader by the path's prefix.
 */
package com.velrevex.app.lib.album.impl;

import android.widget.ImageView;

import com.velrevex.app.lib.commontools.ImageLoaderHelper;

/**
 * 相册图片加载：网络地址按url加载，其余按SD卡文件路径加载
 */
public class AlbumImageLoader {

    public void displayImage(ImageView imageView, String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            ImageLoaderHelper.getInstance().displayImage(imageView, path);
        } else {
            ImageLoaderHelper.getInstance().displayImageBySD(imageView, path);
        }
    }
}
