/*
 * Holds one photo's id, name and uri.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class photosModel implements Serializable{

	public Integer id ;

	public String name ;

	public String uri ;

}
