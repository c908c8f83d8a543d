// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    private volatile List<LatLng> points;

    Polyline(PolylineOptions o) {
        super(0);
        points = copy(o.points);
    }

    private static <T> List<T> copy(List<T> list) {
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<T>(list));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Accepts fewer than two points here, which the real SDK rejects.
     */
    public void setPoints(List<LatLng> points) {
        this.points = copy(points);
    }
}
