/*
 * Order record with a remark and a numeric order number. Its photo is referenced both by photoId
 * and as an embedded photoDataModel.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import com.velrotia.beidou.Net.Bean.carInfo.photoDataModel;

import java.io.Serializable;

/**
 * 订单
 */
public class epsOrderModel implements Serializable{

    public Integer id;
    public String rmk;
    public Long epsNo;
    public Integer photoId;
    public photoDataModel photo;

}
