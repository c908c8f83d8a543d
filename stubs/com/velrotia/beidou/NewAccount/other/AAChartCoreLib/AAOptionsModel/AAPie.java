// Stand-in for the AAChartCore chart library (carried in the app's package): a pie series.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel;

public class AAPie {
    private Object[] data;

    /**
     * Only data is kept; AAChartCore keeps every setting.
     */
    public AAPie name(String name) {
        return this;
    }

    public AAPie innerSize(String innerSize) {
        return this;
    }

    public AAPie size(Float size) {
        return this;
    }

    public AAPie dataLabels(AADataLabels dataLabels) {
        return this;
    }

    public AAPie data(Object[] data) {
        this.data = data;
        return this;
    }

    public Object[] getData() {
        return data;
    }
}
