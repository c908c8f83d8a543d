package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

/**
 * Reporting interval split into boxed parts, each null when absent.
 */
public class modeIntervalModel implements Serializable {

	/**
	 * Unboxing an absent part throws NullPointerException, so check each part first.
	 */
	public Integer years;

	public Integer months;

	public Integer days;

	public Integer hours;

	public Integer minutes;

	public Integer seconds;

}
