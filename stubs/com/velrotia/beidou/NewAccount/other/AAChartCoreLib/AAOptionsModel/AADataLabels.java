// Stand-in for the AAChartCore chart library (carried in the app's package): data label settings.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel;

public class AADataLabels {
    private Boolean enabled;
    private Boolean useHTML;
    private Float distance;
    private String format;

    public AADataLabels enabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AADataLabels useHTML(Boolean useHTML) {
        this.useHTML = useHTML;
        return this;
    }

    public AADataLabels distance(Float distance) {
        this.distance = distance;
        return this;
    }

    public AADataLabels format(String format) {
        this.format = format;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getUseHTML() {
        return useHTML;
    }

    public Float getDistance() {
        return distance;
    }

    public String getFormat() {
        return format;
    }
}
