/*
 * Serializable description of one device: its ids, SIM number, install and add timestamps, move
 * distance, and move and offline alarm flags. It also nests the observed object, validity period,
 * organisation, profile and type alias.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class deviceModel implements Serializable{

	public observeObjModel observeObj ;

	public validTimeModel validTime ;

	public Long id ;

	public Boolean moveAlm ;

	public Integer orgId ;

	public orgModel org ;

	public deviceProfileModel deviceProfile ;

	public Long installTime ;

	public String simNo ;

	public Double moveDist ;

	public Long deviceTypeAliasId ;

	public deviceTypeAliasModel deviceTypeAlias ;

	public Long addTime ;

	public Boolean offlineAlm ;



}
