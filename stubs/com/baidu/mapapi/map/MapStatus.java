// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a map camera state (centre, zoom, screen centre).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** Map centre; null in a status built without a target. */
    public final LatLng target;
    /** Zoom level; NaN in a status built without a zoom. */
    public final float zoom;
    /** Centre of the map view in pixels; null in a status built by the Builder. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
