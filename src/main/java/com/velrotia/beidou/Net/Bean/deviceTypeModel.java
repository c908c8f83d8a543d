/*
 * Holds a single wireless flag, null when unset, readable by field or accessor.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class deviceTypeModel implements Serializable {

	public Boolean wireless;

	public Boolean getWireless() {
		return wireless;
	}

	public void setWireless(Boolean wireless) {
		this.wireless = wireless;
	}

	/**
	 * Prints, for example, deviceTypeModel{wireless='true'}, or wireless='null' when the flag is
	 * unset.
	 */
	@Override
	public String toString() {
		return "deviceTypeModel{wireless='" + wireless + "'}";
	}

}
