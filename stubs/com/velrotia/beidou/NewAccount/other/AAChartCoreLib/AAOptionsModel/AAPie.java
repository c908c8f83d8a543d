// Stand-in for the AAChartCore chart library (carried in the app's package): a pie series.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel;

public class AAPie {
    private String name;
    private String innerSize;
    private Float size;
    private AADataLabels dataLabels;
    private Object[] data;

    public AAPie name(String name) {
        this.name = name;
        return this;
    }

    public AAPie innerSize(String innerSize) {
        this.innerSize = innerSize;
        return this;
    }

    public AAPie size(Float size) {
        this.size = size;
        return this;
    }

    public AAPie dataLabels(AADataLabels dataLabels) {
        this.dataLabels = dataLabels;
        return this;
    }

    public AAPie data(Object[] data) {
        this.data = data;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getInnerSize() {
        return innerSize;
    }

    public Float getSize() {
        return size;
    }

    public AADataLabels getDataLabels() {
        return dataLabels;
    }

    public Object[] getData() {
        return data;
    }
}
