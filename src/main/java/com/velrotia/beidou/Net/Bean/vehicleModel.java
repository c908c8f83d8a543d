/*
 * Serializable vehicle record: plate and VIN, brand, type, colour, remark, focus flag and photo
 * strings, plus nested loan and consumer data.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

public class vehicleModel implements Serializable {

	public loanModel loan;

	public consumerModel consumer;

	public Integer observeObjId;

	public String rmk;

	public String plateNo;

	public String vinNo;

	public String brand;

	public String type;

	public Boolean focus;

	public List<String> photos;

	public String color;

}
