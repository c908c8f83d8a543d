/*
 * Wrapper whose rslt holds only isSuc and msg, with no data.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

public class zhilingPinlvDataModel {


    public rsltModel rslt;

    public class rsltModel{
        public Boolean isSuc;
        public String msg;
    }

}
