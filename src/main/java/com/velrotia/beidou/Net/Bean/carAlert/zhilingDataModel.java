/*
 * Wrapper whose rslt holds a list of zhilingJLModel entries plus cnt, typed as a String rather
 * than a number.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

import java.io.Serializable;
import java.util.List;

public class zhilingDataModel implements Serializable {

    public rsltModel rslt;

    public class rsltModel{
        public Boolean isSuc;
        public String msg;
        public List<zhilingJLModel> data;
        public String cnt;
    }
}
