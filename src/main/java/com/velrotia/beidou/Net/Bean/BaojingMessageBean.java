/*
 * Flat Serializable record of one device's status and alarm fields: address text and coordinates,
 * stop, offline, power and area values, speed, direction and mileage. Boxed types let each field
 * stay null when it is absent.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

public class BaojingMessageBean  implements Serializable {
	public Long deviceId;
	public Integer stopAlm;
	public Boolean unlocated;
	public Long stopTime;
	public Long updateTime;
	public Long time;
	public String addr;
	public Integer rptTimeout ;
	/**
	 * A list of coordsModel points rather than a single point.
	 */
	public List<coordsModel> coords;
	public Boolean stopped;
	public Integer observeArea;
	public Integer multiOffline;
	public Integer rptDayTimeout;
	public Boolean pwrDowned;
	public Integer direction;
	public Integer move;
	public Integer offline;
	public Integer deviceDist;
	public Integer speed;
	public Float mileage;
	public Integer lowPwr;
	public Integer transProv;
	
	
	
}
