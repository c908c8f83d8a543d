/*
 * Wrapper whose rslt holds isSuc, msg and data typed as an ArrayList of strings rather than a
 * List.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import java.util.ArrayList;

public class uploadResultModel {

    public rsltModel rslt;

    public class rsltModel {

        public Boolean isSuc;
        public String msg;
        public ArrayList<String> data;

    }
}
