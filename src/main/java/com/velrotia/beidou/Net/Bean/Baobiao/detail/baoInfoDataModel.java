package com.velrotia.beidou.Net.Bean.Baobiao.detail;

import java.io.Serializable;
import java.util.List;

/**
 * One alarm record; coords[2] is the latitude and coords[3] the longitude.
 */
public class baoInfoDataModel implements Serializable {
    /**
     * Gson leaves boxed fields null when the server omits them.
     */
    public Long deviceId;
    public Integer type;
    public Long addTime;
    public String addr;
    public List<Float> coords;
}
