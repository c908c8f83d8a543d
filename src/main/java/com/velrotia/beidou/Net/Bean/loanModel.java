/*
 * Serializable loan record nested in a vehicle: the amount, years text, start date kept as a
 * string, sales and surveillant strings, status and type codes, a remark and a nested lifeModel.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class loanModel implements Serializable {

	public String insuranceYears;

	public lifeModel life;

	public String rmk;

	public String sales;

	public String startDate;

	public Integer stat;

	public String surveillant;

	public Integer type;

	/**
	 * amt and insuranceYears have no getter or setter; read and write them as public fields.
	 */
	public Float amt;

	public lifeModel getLife() {
		return life;
	}

	public void setLife(lifeModel life) {
		this.life = life;
	}

	public String getRmk() {
		return rmk;
	}

	public void setRmk(String rmk) {
		this.rmk = rmk;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public Integer getStat() {
		return stat;
	}

	public void setStat(Integer stat) {
		this.stat = stat;
	}

	public String getSurveillant() {
		return surveillant;
	}

	public void setSurveillant(String surveillant) {
		this.surveillant = surveillant;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Prints all nine fields in single quotes, so null values appear as 'null'. amt and
	 * insuranceYears come last.
	 */
	@Override
	public String toString() {
		return "loanModel{life='" + life + "', rmk='" + rmk + "', sales='"
				+ sales + "', startDate='" + startDate + "', stat='" + stat
				+ "', surveillant='" + surveillant + "', type='" + type
				+ "', amt='" + amt + "', insuranceYears='" + insuranceYears
				+ "'}";
	}

}
