package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

/**
 * Loan term in years and months.
 */
public class lifeModel implements Serializable {

	/**
	 * Either part may be null, and unboxing a missing part throws.
	 */
	public Integer years;

	public Integer months;

}
