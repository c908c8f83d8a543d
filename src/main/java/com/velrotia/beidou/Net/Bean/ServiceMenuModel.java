/*
 * Holds a list of menu entries, each with a numeric id, a name and a logo string. Both levels
 * print their contents through toString.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

public class ServiceMenuModel implements Serializable{
	
	public List<ServiceMenuBean> list ;
	
	@Override
	public String toString() {
		return "ServiceMenuModel{list=" + list + "}";
	}


	/**
	 * A non-static inner class: each instance keeps a reference to an enclosing ServiceMenuModel.
	 */
	public class ServiceMenuBean {
		public long cat_id;
		public String cat_name;
		public String cat_logo;
		@Override
		public String toString() {
			return "ServiceMenuBean{cat_id=" + cat_id + ", cat_name='"
					+ cat_name + "', cat_logo='" + cat_logo + "}";
		}
		
	}
	
	
}
