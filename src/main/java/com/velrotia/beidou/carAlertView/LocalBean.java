/*
 * Plain data holder for one track point, filled through setters. It has getters for position,
 * speed, heading, time, address, source and stopped, while num and direction can only be set.
 */
package com.velrotia.beidou.carAlertView;

/**
 * One point of a track: position ("lat,lng"), speed, heading, time, address, source type and
 * whether the car was stopped there.
 */
public class LocalBean {
    private String baidu;
    private String spd;
    private String deg;
    private String updatetime;
    private String address;
    private String source;
    private String num;
    /**
     * Boolean rather than boolean, so a point with no stop information stays null and callers must
     * check before unboxing.
     */
    private Boolean stopped;
    /**
     * Also a boxed Integer, so it is null when never set.
     */
    private Integer direction;

    public String getBaidu() {
        return baidu;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public String getDeg() {
        return deg;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Boolean getStopped() {
        return stopped;
    }

    public void setStopped(Boolean stopped) {
        this.stopped = stopped;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }
}
