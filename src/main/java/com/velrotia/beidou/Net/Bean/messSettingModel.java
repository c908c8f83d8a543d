/*
 * Wraps a success flag and a list of messSettingDataModel entries.
 */
package com.velrotia.beidou.Net.Bean;

import java.util.List;

/**
 * 告警设置信息
 */

public class messSettingModel {


    public rsltModel rslt;


    public class rsltModel {

        /**
         * A primitive boolean, so it reads false when never set.
         */
        public boolean isSuc;
        public List<messSettingDataModel> data;




    }


}
