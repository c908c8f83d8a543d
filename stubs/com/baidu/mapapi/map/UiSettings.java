// Stand-in for the Baidu Map SDK (com.baidu.mapapi): records the map's gesture/compass settings.
package com.baidu.mapapi.map;

public class UiSettings {
    private volatile boolean compassEnabled = true;
    private volatile boolean overlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }
}
