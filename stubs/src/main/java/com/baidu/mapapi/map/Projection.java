// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection: turns a point on the map into
// a pixel of the MapView, from the map's current centre and zoom (Web Mercator, 256 px tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double worldSize = 256 * Math.pow(2, status.zoom);
        double x = worldX(point, worldSize) - worldX(status.target, worldSize);
        double y = worldY(point, worldSize) - worldY(status.target, worldSize);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + x),
                (int) Math.round(map.view.getHeight() / 2.0 + y));
    }

    private static double worldX(LatLng p, double worldSize) {
        return (p.longitude + 180) / 360 * worldSize;
    }

    private static double worldY(LatLng p, double worldSize) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
