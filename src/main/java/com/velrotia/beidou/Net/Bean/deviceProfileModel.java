/*
 * Holds a device's remark text, fault flag and installation position.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class deviceProfileModel implements Serializable {

	public String rmk ;

	public Boolean faulted ;

	public String installPosition ;


	
	
}
