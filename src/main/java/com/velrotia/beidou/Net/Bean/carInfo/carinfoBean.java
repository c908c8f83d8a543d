package com.velrotia.beidou.Net.Bean.carInfo;

/**
 * One row of the vehicle info lists: a label, the section it is shown under, and its value.
 */
public class carinfoBean {
    private String text;
    private String group;
    private String desText;

    /**
     * Group is the section key the row is shown under. Only the value can change after
     * construction.
     */
    public carinfoBean(String text, String group, String desText) {
        this.text = text;
        this.group = group;
        this.desText = desText;
    }

    public String getText() {
        return text;
    }

    public String getGroup() {
        return group;
    }

    public String getDesText() {
        return desText;
    }

    /**
     * Label and section stay fixed; only this value is replaced.
     */
    public void setDesText(String desText) {
        this.desText = desText;
    }
}
