/*
 * Wrapper whose rslt holds isSuc and a single String data.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

public class bindCarBackModel {

    public rsltModel rslt;

    public class rsltModel {

        public Boolean isSuc;
        public String data;

    }
}
