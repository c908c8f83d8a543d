/*
 * Wrapper for one carinfoDataModel; its rslt has no isSuc or msg, only data, so success can't be
 * read from it.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

public class carinfoModel {
    public rsltModel rslt;

    public rsltModel getRslt() {
        return rslt;
    }

    public void setRslt(rsltModel rslt) {
        this.rslt = rslt;
    }

    @Override
    public String toString() {
        return "carinfoModel{" +
                "rslt=" + rslt +
                '}';
    }

    public class rsltModel{
        public carinfoDataModel data;

        public carinfoDataModel getData() {
            return data;
        }

        public void setData(carinfoDataModel data) {
            this.data = data;
        }

        /**
         * Nests data's toString, so an empty rslt prints carinfoModel{rslt=rsltModel{data=null}}.
         */
        @Override
        public String toString() {
            return "rsltModel{" +
                    "data=" + data +
                    '}';
        }
    }


}
