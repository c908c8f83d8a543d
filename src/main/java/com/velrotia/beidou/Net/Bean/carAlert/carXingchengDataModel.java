/*
 * One trip record keyed by tripId, vinNo and deviceId, with Long timeGe and timeLe values, Float
 * oil, speed and voltage figures, and Integer fields from tempMax through collide.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

import java.io.Serializable;

public class carXingchengDataModel implements Serializable {

    public String tripId;
    public String vinNo;
    public Long timeGe;
    public Long timeLe;
    public Long deviceId;
    public Float totalOil;
    public Float distance;  //里程
    public Float speedMax;
    public Float speedAvg;
    public Integer tempMax;
    public Integer speedUp;
    public Integer speedDown;
    public Integer speedBrake;
    public Integer speedTurn;
    public Integer speedOver;
    public Integer collide;
    public Float voltage;


}
