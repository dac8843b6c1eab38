// Stand-in for the Baidu map SDK's Projection (not served by any registry): converts between points and
// screen pixels of the map view. The stand-in uses a plain Mercator projection around the current centre
// and zoom (256-pixel world at zoom 0), so the two conversions are each other's inverse.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng point) {
        LatLng c = center();
        double w = worldSize();
        int px = (int) Math.round((x(point.longitude) - x(c.longitude)) * w + map.width() / 2.0);
        int py = (int) Math.round((y(point.latitude) - y(c.latitude)) * w + map.height() / 2.0);
        return new Point(px, py);
    }

    public LatLng fromScreenLocation(Point p) {
        LatLng c = center();
        double w = worldSize();
        double wx = x(c.longitude) + (p.x - map.width() / 2.0) / w;
        double wy = y(c.latitude) + (p.y - map.height() / 2.0) / w;
        double lng = wx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lng);
    }

    private LatLng center() {
        LatLng t = map.getMapStatus().target;
        return t == null ? new LatLng(0, 0) : t;
    }
}
