// Stand-in for the AAChartCore chart library (carried in the app's package): a chart's settings and series.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator;

public class AAChartModel {
    private String chartType;
    private String backgroundColor;
    private String title;
    private Float titleFontSize;
    private String subtitle;
    private Object[] colorsTheme;
    private Boolean dataLabelsEnabled;
    private String yAxisTitle;
    private Object[] series;
    private String[] categories;
    private Float markerRadius;
    private String markerSymbolStyle;
    private String markerSymbol;
    private Float yAxisLineWidth;
    private Float yAxisGridLineWidth;
    private Boolean legendEnabled;

    public AAChartModel chartType(String chartType) {
        this.chartType = chartType;
        return this;
    }

    public AAChartModel backgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public AAChartModel title(String title) {
        this.title = title;
        return this;
    }

    public AAChartModel titleFontSize(Float titleFontSize) {
        this.titleFontSize = titleFontSize;
        return this;
    }

    public AAChartModel subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public AAChartModel colorsTheme(Object[] colorsTheme) {
        this.colorsTheme = colorsTheme;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean dataLabelsEnabled) {
        this.dataLabelsEnabled = dataLabelsEnabled;
        return this;
    }

    public AAChartModel yAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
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
        this.markerRadius = markerRadius;
        return this;
    }

    public AAChartModel markerSymbolStyle(String markerSymbolStyle) {
        this.markerSymbolStyle = markerSymbolStyle;
        return this;
    }

    public AAChartModel markerSymbol(String markerSymbol) {
        this.markerSymbol = markerSymbol;
        return this;
    }

    public AAChartModel yAxisLineWidth(Float yAxisLineWidth) {
        this.yAxisLineWidth = yAxisLineWidth;
        return this;
    }

    public AAChartModel yAxisGridLineWidth(Float yAxisGridLineWidth) {
        this.yAxisGridLineWidth = yAxisGridLineWidth;
        return this;
    }

    public AAChartModel legendEnabled(Boolean legendEnabled) {
        this.legendEnabled = legendEnabled;
        return this;
    }

    public String getChartType() {
        return chartType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public Float getTitleFontSize() {
        return titleFontSize;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Object[] getColorsTheme() {
        return colorsTheme;
    }

    public Boolean getDataLabelsEnabled() {
        return dataLabelsEnabled;
    }

    public String getYAxisTitle() {
        return yAxisTitle;
    }

    public Object[] getSeries() {
        return series;
    }

    public String[] getCategories() {
        return categories;
    }

    public Float getMarkerRadius() {
        return markerRadius;
    }

    public String getMarkerSymbolStyle() {
        return markerSymbolStyle;
    }

    public String getMarkerSymbol() {
        return markerSymbol;
    }

    public Float getYAxisLineWidth() {
        return yAxisLineWidth;
    }

    public Float getYAxisGridLineWidth() {
        return yAxisGridLineWidth;
    }

    public Boolean getLegendEnabled() {
        return legendEnabled;
    }
}
