// Stand-in for the AAChartCore chart library (carried in the app's package): data label settings.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel;

public class AADataLabels {
    /**
     * All settings are ignored here, unlike AAChartCore.
     */
    public AADataLabels enabled(Boolean enabled) {
        return this;
    }

    public AADataLabels useHTML(Boolean useHTML) {
        return this;
    }

    public AADataLabels distance(Float distance) {
        return this;
    }

    public AADataLabels format(String format) {
        return this;
    }
}
