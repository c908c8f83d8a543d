package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

/**
 * One coordinate pair: x is the latitude, y the longitude.
 */
public class coordsModel implements Serializable {

	/**
	 * Boxed, so check for null before unboxing into a float.
	 */
	public Float x;

	public Float y;

}
