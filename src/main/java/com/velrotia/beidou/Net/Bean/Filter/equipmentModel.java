/*
 * Wraps a device-list response: a result holder with a message, a success flag and the
 * equipmentDataModel entries.
 */
package com.velrotia.beidou.Net.Bean.Filter;

import java.io.Serializable;
import java.util.List;

/**
 * 设备列表返回对象
 */
public class equipmentModel implements Serializable{
  public class rsltModel{
    public String msg;
    public Boolean isSuc;
    public List<equipmentDataModel> data;
  }
  
  public rsltModel rslt;

}
