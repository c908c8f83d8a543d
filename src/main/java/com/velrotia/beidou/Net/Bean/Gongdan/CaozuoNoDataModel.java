/*
 * Response carrying only a message and a success flag, with no data payload.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

public class CaozuoNoDataModel {
    public class rsltModel {
      public String msg;
      public Boolean isSuc;
    }
    ;
    public rsltModel rslt;

}
