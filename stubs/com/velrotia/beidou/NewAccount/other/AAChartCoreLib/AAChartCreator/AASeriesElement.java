// Stand-in for the AAChartCore chart library (carried in the app's package): one data series of a chart.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator;

public class AASeriesElement {
    private String name;
    private Object[] data;
    private Float lineWidth;
    private Object color;
    private Object fillColor;

    public AASeriesElement name(String name) {
        this.name = name;
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }

    public AASeriesElement lineWidth(Float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public AASeriesElement color(Object color) {
        this.color = color;
        return this;
    }

    public AASeriesElement fillColor(Object fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public String getName() {
        return name;
    }

    public Object[] getData() {
        return data;
    }

    public Float getLineWidth() {
        return lineWidth;
    }

    public Object getColor() {
        return color;
    }

    public Object getFillColor() {
        return fillColor;
    }
}
