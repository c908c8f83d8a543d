/*
 * Describes one observed object: its group and vehicle, and its devices held both as nested
 * deviceModel objects and as string ids.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

public class observeObjModel implements Serializable {

	public Long addTime;

	public List<String> deviceIds;

	public Integer observeGrpId;

	public Long id;

	public observeGrpModel observeGrp;

	public List<deviceModel> devices;

	public vehicleModel vehicle;


}
