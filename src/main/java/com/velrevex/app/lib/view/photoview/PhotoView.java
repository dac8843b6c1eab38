/*
 * Thin subclass of uk.co.senab.photoview.PhotoView that exposes only the context constructor and
 * adds no behavior.
 */
package com.velrevex.app.lib.view.photoview;

import android.content.Context;

/**
 * 支持双指缩放、双击放大的图片控件（基于uk.co.senab.photoview）
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }
}
