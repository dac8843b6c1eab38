// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): a marker picture — a
// bitmap, a resource id or a view; the stand-in map draws none of them.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;
    private View view;

    BitmapDescriptor(Bitmap bitmap, int resourceId, View view) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.view = view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }

    public void recycle() {
        // The bitmap may belong to the caller (fromBitmap), so it is only let go, not recycled.
        bitmap = null;
        view = null;
    }
}
