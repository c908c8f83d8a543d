package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Organisation profile; phones is null when absent.
 */
public class orgProfileModel implements Serializable {

	/**
	 * Check for null before iterating over or joining the numbers.
	 */
	public List<String> phones;

}
