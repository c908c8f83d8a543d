/*
 * Wraps a success flag and a list of per-month entries, each holding a month number, a count and a
 * wireless flag.
 */
package com.velrotia.beidou.Net.Bean;

import java.util.List;

public class tongjiCarMouthUpModel {

    public rsltModel rslt;


    public class rsltModel {


        public boolean isSuc;

        public List<monthUpModel> data;

    }

    public class monthUpModel {
        public Integer month;
        public Integer cnt;
        public Boolean wireless;


    }


}
