package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Vehicle owner; the lists are null when absent.
 */
public class consumerModel implements Serializable {

	/**
	 * Every field is boxed or a reference, so each is null when absent.
	 */
	public Long id;

	public String name;

	public String idCard;

	public String job;

	public String addr;

	public String office;

	public List<String> phones;

	public List<photosModel> photos;

	public List<String> photoIds;

}
