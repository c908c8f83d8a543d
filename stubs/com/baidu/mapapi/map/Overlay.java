// Stand-in for the Baidu Map SDK (com.baidu.mapapi): base of everything added to a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    volatile BaiduMap map;
    private volatile Bundle extraInfo;
    private volatile int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Takes the overlay off its map; harmless if it is already gone. */
    public void remove() {
        BaiduMap m = map;
        if (m != null) {
            m.removeOverlay(this);
        }
    }
}
