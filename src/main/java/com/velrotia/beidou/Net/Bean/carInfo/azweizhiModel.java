/*
 * Wrapper for one azweizhiDataModel: rslt holds isSuc and data, and both levels offer getters,
 * setters and toString.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

public class azweizhiModel {
    public rsltModel rslt;

    public rsltModel getRslt() {
        return rslt;
    }

    public void setRslt(rsltModel rslt) {
        this.rslt = rslt;
    }

    @Override
    public String toString() {
        return "azweizhiModel{" +
                "rslt=" + rslt +
                '}';
    }

    /**
     * Non-static inner class, so an instance needs an enclosing azweizhiModel; getSuc and setSuc
     * read and write isSuc under a name without the is prefix.
     */
    public class rsltModel{
        public Boolean isSuc;
        public azweizhiDataModel data;

        public Boolean getSuc() {
            return isSuc;
        }

        public void setSuc(Boolean suc) {
            isSuc = suc;
        }

        public azweizhiDataModel getData() {
            return data;
        }

        public void setData(azweizhiDataModel data) {
            this.data = data;
        }

        /**
         * Quotes both values, so isSuc true with no data prints rsltModel{isSuc='true',
         * data='null'}.
         */
        @Override
        public String toString() {
            return "rsltModel{" +
                    "isSuc='" + isSuc + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }


}
