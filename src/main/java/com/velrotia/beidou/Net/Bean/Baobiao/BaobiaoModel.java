/*
 * Holds one result: a count, a success flag and a list of baobiaoDataModel entries.
 */
package com.velrotia.beidou.Net.Bean.Baobiao;

import java.util.List;

public class BaobiaoModel {

	public rsltModel rslt;

	public class rsltModel {
		public Integer cnt;

		public Boolean isSuc;

		public List<baobiaoDataModel> data;

	}

}
