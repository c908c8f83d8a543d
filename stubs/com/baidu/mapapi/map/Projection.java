// Stand-in for the Baidu Map SDK (com.baidu.mapapi): Web-Mercator projection of the current map status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng center;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    /** Pixel position of the point in the map view (256-pixel tiles, scale 2^zoom). */
    public Point toScreenLocation(LatLng p) {
        double scale = 256 * Math.pow(2, zoom);
        double x = width / 2.0 + (worldX(p) - worldX(center)) * scale;
        double y = height / 2.0 + (worldY(p) - worldY(center)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double worldX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double worldY(LatLng p) {
        double lat = Math.max(-85.05113, Math.min(85.05113, p.latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
