/*
 * Holds a period as a type string, a value string and separate integer parts from years down to
 * seconds.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class validTimeModel implements Serializable {

	public String type ;

	public Integer years ;

	public Integer months ;

	public Integer hours ;

	public Integer minutes ;

	public String value ;

	public Integer days ;

	public Integer seconds ;

}
