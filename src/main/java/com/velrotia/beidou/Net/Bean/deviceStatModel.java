/*
 * Serializable snapshot of one device's live state: position (coords, addr, direction, speed,
 * lac), power, signal and satellite counts, mileage totals, alarm times, and online and stop
 * flags. It also holds a reporting mode with weekday and time settings. The device field nests the
 * full deviceModel.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

public class deviceStatModel implements Serializable {

	public Long deviceId ;

	public  Float mileage ;

	public Boolean relay ;

	public Boolean unlocated ;

	public Integer signalStrengh ;

	public  Long stopAlmTime ;

	public Boolean accOn ;

	public deviceModel device ;

	public List<String> modeDaysOfWeek ;

	public modeIntervalModel modeInterval ;

	public Integer domainId ;

	public String addr ;

	public Long rptTimeoutAlmTime ;

	public Boolean multiOffline ;

	public Float dayMileage ;

	public Integer satNum ;

	/**
	 * A nested list: each inner list is one group of time strings.
	 */
	public List<List<String>> modeTimes ;

	public Boolean online ;

	public Integer mode ;

	public Boolean inObserveArea ;

	public Long lac ;

	public  Integer direction ;

	public Long observeAreaAlmTime ;

	public Long updateTime ;

	public Boolean wifi ;

	public Long stopTime ;

	public Integer observeAreaId ;

	public Long time ;

	public Integer sndNum ;

	public Boolean stopped ;

	/**
	 * Holds several coordsModel points, not just one.
	 */
	public List<coordsModel> coords ;

	public Boolean pwrDowned ;

	public Integer remainPwr ;

	public  Integer speed ;



}
