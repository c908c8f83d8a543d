// Stand-in for the Baidu Map SDK (com.baidu.mapapi): map view, an empty FrameLayout owning a BaiduMap; starting it runs the refused key check.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKInitializer.checkKey(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here; the real view shows or hides its scale bar.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the map's overlays; the BaiduMap stays usable (calls on it do nothing harmful). */
    public void onDestroy() {
        map.clear();
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }
}
