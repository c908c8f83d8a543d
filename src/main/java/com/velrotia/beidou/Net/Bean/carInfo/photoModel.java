/*
 * Wrapper whose Serializable rslt holds a list of photoDataModel entries and no success flag; the
 * outer toString nests the inner one, so a missing rslt prints photoModel{rslt=null}.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import java.io.Serializable;
import java.util.List;

public class photoModel implements Serializable {


    public rsltModel rslt;

    @Override
    public String toString() {
        return "photoModel{" +
                "rslt=" + rslt +
                '}';
    }

    public class rsltModel implements Serializable{
        @Override
        public String toString() {
            return "rsltModel{" +
                    "data=" + data +
                    '}';
        }

        public List<photoDataModel> data;

    }
}
