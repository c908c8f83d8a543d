/*
 * Wraps a Boolean success flag and a single versionDataModel, not a list.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class versionModel implements Serializable {

	public rsltModel rslt ;


	public class rsltModel{

		public Boolean isSuc ;

		public versionDataModel data ;

	}


}
