/*
 * Wrapper whose rslt carries isSuc, msg and a list of carXingchengDataModel records, which may be
 * null or empty.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

import java.io.Serializable;
import java.util.List;

public class carXingchengModel implements Serializable {


    public rsltModel rslt;

    public class rsltModel{
        public Boolean isSuc;
        public String msg;
        public List<carXingchengDataModel> data;

    }
}
