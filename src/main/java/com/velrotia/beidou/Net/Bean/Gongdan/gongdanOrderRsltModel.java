/*
 * Wraps a work-order list response: a message, a success flag, a count in cnt and a list of
 * gongdanOrderModel entries.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import java.io.Serializable;
import java.util.List;

public class gongdanOrderRsltModel implements Serializable{

  public class daianzhuangrsltModel{
    public String msg;
    public Boolean isSuc;
    public Integer cnt;
    public List<gongdanOrderModel> data;
  }
  public daianzhuangrsltModel rslt;

}
