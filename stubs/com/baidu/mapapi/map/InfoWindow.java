// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a view shown above a map point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View view;

    /**
     * Position and yOffset are dropped here; the real window uses them to place the view.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
