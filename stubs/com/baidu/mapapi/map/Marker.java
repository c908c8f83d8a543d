// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private volatile LatLng position;

    Marker(MarkerOptions o) {
        super(o.zIndex);
        position = o.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * Ignored here; the real marker redraws with the new icon.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setRotate(float rotate) {
    }
}
