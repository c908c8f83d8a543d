/*
 * Plain serializable record of public fields for one entry of a guiji result list, reached through
 * guijiModel.rsltModel.data, with no behaviour.
 */
package com.velrotia.beidou.Net.Bean.guiji;

import java.io.Serializable;
import java.util.List;

public class guijiDataModel implements Serializable{
    public Long addTime;
    public Long deviceId;
    public Long time;
    public Integer direction;
    public Boolean accOn;
    public Boolean stopped;
    public Integer speed;
    public String addr;
    public List<Float> coords;
}
