// Stand-in for the Baidu Map SDK (com.baidu.mapapi): options of a polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Only the points are kept; width, colour, dotted and texture settings are ignored.
 */
public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(this);
    }
}
