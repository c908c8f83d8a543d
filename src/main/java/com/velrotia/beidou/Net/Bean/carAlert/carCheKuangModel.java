/*
 * Wrapper whose rslt carries isSuc, msg and a single carCheKuangDataModel.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

import java.io.Serializable;

public class carCheKuangModel implements Serializable {

    public rsltModel rslt;

    public class rsltModel{
        public Boolean isSuc;
        public String msg;
        public carCheKuangDataModel data;
    }
}
