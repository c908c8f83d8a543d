/*
 * List wrapper: rslt holds isSuc, cnt and bindcarDataModel entries.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import java.util.List;

public class bindcarModel {

    public rsltModel rslt;

    public class rsltModel {

        /**
         * Primitive, so it reads false rather than null when unset.
         */
        public boolean isSuc;
        public Integer cnt;
        public List<bindcarDataModel> data;
    }
}
