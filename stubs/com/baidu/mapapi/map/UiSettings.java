// Stand-in for the Baidu Map SDK (com.baidu.mapapi): the map's gesture/compass settings (taken, not kept: nothing reads them).
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
