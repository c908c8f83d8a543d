/*
 * Pairs an alias string and a deviceTypeId with a nested deviceTypeModel. Only deviceType has
 * accessors; the other fields are reached directly.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class deviceTypeAliasModel implements Serializable {

	public String alias;

	public deviceTypeModel deviceType;

	public Integer deviceTypeId;

	public deviceTypeModel getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(deviceTypeModel deviceType) {
		this.deviceType = deviceType;
	}

}
