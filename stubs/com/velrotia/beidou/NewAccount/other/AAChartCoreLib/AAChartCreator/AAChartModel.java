// Stand-in for the AAChartCore chart library (carried in the app's package): a chart's settings and series.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator;

public class AAChartModel {
    private String title;
    private Object[] series;
    private String[] categories;

    /**
     * Only title, series and categories are kept; chartType and the other setters here ignore
     * their value, whereas AAChartCore stores each option for the chart it draws.
     */
    public AAChartModel chartType(String chartType) {
        return this;
    }

    public AAChartModel backgroundColor(String backgroundColor) {
        return this;
    }

    public AAChartModel title(String title) {
        this.title = title;
        return this;
    }

    public AAChartModel titleFontSize(Float titleFontSize) {
        return this;
    }

    public AAChartModel subtitle(String subtitle) {
        return this;
    }

    public AAChartModel colorsTheme(Object[] colorsTheme) {
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean dataLabelsEnabled) {
        return this;
    }

    public AAChartModel yAxisTitle(String yAxisTitle) {
        return this;
    }

    public AAChartModel series(Object[] series) {
        this.series = series;
        return this;
    }

    public AAChartModel categories(String[] categories) {
        this.categories = categories;
        return this;
    }

    public AAChartModel markerRadius(Float markerRadius) {
        return this;
    }

    public AAChartModel markerSymbolStyle(String markerSymbolStyle) {
        return this;
    }

    public AAChartModel markerSymbol(String markerSymbol) {
        return this;
    }

    public AAChartModel yAxisLineWidth(Float yAxisLineWidth) {
        return this;
    }

    public AAChartModel yAxisGridLineWidth(Float yAxisGridLineWidth) {
        return this;
    }

    public AAChartModel legendEnabled(Boolean legendEnabled) {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Object[] getSeries() {
        return series;
    }

    public String[] getCategories() {
        return categories;
    }
}
