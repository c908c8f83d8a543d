/*
 * One status snapshot tied to vinNo, deviceId and addTime, with Float and Integer readings from
 * mileage through voltage plus a list of fault strings. Boxed types let any reading stay null when
 * it is not supplied.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

import java.io.Serializable;
import java.util.List;

public class carCheKuangDataModel implements Serializable {

    public String vinNo;
    public Long deviceId;
    public Long addTime;
    public Float mileage;
    public List<String> faults;
    public Float remaindOil;
    public Float totalOil;
    public Integer coolantTemp;
    public Integer throttleAbsPosition;
    public Integer engineSpeed;
    public Integer engineLoad;
    public Integer speed;
    public Integer firstCylinder;
    public Integer intakePres;
    public Integer airFlow;
    public Integer airTemp;
    public Float voltage;


}
