/*
 * Wraps a single work-order detail response: a message, a success flag and one gongdanOrderModel.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import java.io.Serializable;

public class gongdanOrderDetailModel implements Serializable{

  public class detailDataModel{
    public String msg;
    public Boolean isSuc;
    public gongdanOrderModel data;
  }
  public detailDataModel rslt;

}
