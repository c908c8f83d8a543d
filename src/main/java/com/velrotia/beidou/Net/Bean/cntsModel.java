/*
 * Holds one count, which Gson reads from the literal JSON key "16".
 */
package com.velrotia.beidou.Net.Bean;

import com.google.gson.annotations.SerializedName;

public class cntsModel implements java.io.Serializable {

	@SerializedName("16")
	public Integer carnum ;
}
