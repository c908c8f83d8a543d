package com.velrotia.beidou.Net.Bean.Filter;

import java.io.Serializable;

/**
 * One vehicle group of an organisation.
 */
public class gropDataModel implements Serializable {

  /**
   * Boxed, so it is null when the server omits it.
   */
  public Integer id;

  public String name;

}
