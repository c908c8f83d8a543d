// Stand-in for the AAChartCore chart library (carried in the app's package): one data series of a chart.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator;

public class AASeriesElement {
    private Object[] data;

    /**
     * Ignored here; AAChartCore keeps name, width and colours.
     */
    public AASeriesElement name(String name) {
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }

    public AASeriesElement lineWidth(Float lineWidth) {
        return this;
    }

    public AASeriesElement color(Object color) {
        return this;
    }

    public AASeriesElement fillColor(Object fillColor) {
        return this;
    }

    public Object[] getData() {
        return data;
    }
}
