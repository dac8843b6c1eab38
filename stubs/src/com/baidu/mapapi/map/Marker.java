// Stand-in for the Baidu map SDK's Marker (not served by any registry): a point overlay with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private boolean draggable;

    Marker(MarkerOptions o) {
        position = o.getPosition();
        icon = o.getIcon();
        title = o.getTitle();
        draggable = o.isDraggable();
        setZIndex(o.getZIndex());
        setExtraInfo(o.getExtraInfo());
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only the stored point changes in this stub, unlike the Baidu SDK, where setPosition also
     * moves the drawn marker.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
