/*
 * Form values for adding one device to a work order: SIM number, support flag, install location
 * and model, all held as loose fields.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import java.io.Serializable;

public class gongdanAddEquModel implements Serializable{
    /**
     *  SIM 卡号码
     */
   public String numberStr;
    /**
     * 是否支持热补盲
     */
    public Boolean isSupport;
    /**
     * 安装位置
     */
    public String locationStr;
    /**
     * 型号
     */
    public String typestr;
}
