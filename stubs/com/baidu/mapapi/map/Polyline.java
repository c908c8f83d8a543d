// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    private volatile List<LatLng> points;
    private final int width;
    private final int color;
    private final boolean dottedLine;
    private final List<BitmapDescriptor> textures;
    private final List<Integer> textureIndex;

    Polyline(PolylineOptions o) {
        super(0);
        points = copy(o.points);
        width = o.width;
        color = o.color;
        dottedLine = o.dottedLine;
        textures = copy(o.textures);
        textureIndex = copy(o.textureIndex);
    }

    private static <T> List<T> copy(List<T> list) {
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<T>(list));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = copy(points);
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

    public List<BitmapDescriptor> getTextures() {
        return textures;
    }

    public List<Integer> getTextureIndex() {
        return textureIndex;
    }
}
