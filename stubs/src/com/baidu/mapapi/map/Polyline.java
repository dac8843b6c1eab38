// Stand-in for the Baidu map SDK's Polyline (not served by any registry): a line overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;
    private final boolean dottedLine;

    Polyline(PolylineOptions o) {
        points = o.getPoints();
        width = o.getWidth();
        color = o.getColor();
        dottedLine = o.isDottedLine();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
