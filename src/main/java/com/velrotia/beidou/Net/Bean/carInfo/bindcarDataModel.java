/*
 * Car entry in a bindcarModel list: type, color, brand, rmk, plateNo and vinNo strings, focus and
 * login flags, and observeObjId alongside nested observeObjModel, loanModel and consumerModel.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import com.velrotia.beidou.Net.Bean.consumerModel;
import com.velrotia.beidou.Net.Bean.loanModel;
import com.velrotia.beidou.Net.Bean.observeObjModel;

public class bindcarDataModel {
    public String type;
    public String color;
    public Boolean focus;
    public String brand;
    public String rmk;
    public String plateNo;
    public String vinNo;
    public Integer observeObjId;
    public Boolean login;
    public observeObjModel observeObj;
    public loanModel loan;
    public consumerModel consumer;
}
