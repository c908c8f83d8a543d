/*
 * Serializable organisation record: its own, parent and division ids, name, type, order number,
 * deletion flag, profile, observe groups and a cntsModel of counts.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

public class orgModel implements Serializable {

	public Integer domainId ;

	public Boolean deleted ;

	public orgProfileModel orgProfile ;

	public List<observeGrpsModel> observeGrps ;


	public Long admimDivId ;

	public Integer prntId ;

	public Integer orgId ;

	public cntsModel cnts ;

	public String name ;

	public Integer type ;

	public Integer id ;

	public Integer orderNo ;


}
