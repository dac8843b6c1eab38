/*
 * Holds one album image path, fixed at construction and read through getPath.
 */
package com.velrevex.app.lib.album.entity;

/**
 * 相册中的一张图片
 */
public class AlbumImage {

    /** 图片的完整路径 */
    private String path;

    public AlbumImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
