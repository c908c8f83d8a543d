package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

/**
 * Group of an observed object, with the organisation it belongs to.
 */
public class observeGrpModel implements Serializable {

	/**
	 * Null when the response carries no org, so check it before reading.
	 */
	public orgModel org;

}
