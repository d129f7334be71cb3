// Stand-in for the Baidu map SDK's Projection: converts between positions and MapView pixels, with the map centre at
// the middle of the view and 256 * 2^zoom pixels per 360 degrees (a flat projection, enough for placing windows).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, map.status.zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng position) {
        MapView view = map.getMapView();
        double scale = pixelsPerDegree();
        int x = (int) Math.round(view.getWidth() / 2.0 + (position.longitude - map.status.target.longitude) * scale);
        int y = (int) Math.round(view.getHeight() / 2.0 - (position.latitude - map.status.target.latitude) * scale);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        MapView view = map.getMapView();
        double scale = pixelsPerDegree();
        double longitude = map.status.target.longitude + (point.x - view.getWidth() / 2.0) / scale;
        double latitude = map.status.target.latitude - (point.y - view.getHeight() / 2.0) / scale;
        return new LatLng(latitude, longitude);
    }
}
