/*
 * Wraps a detail response: rslt holds a Boolean success flag and a list of baoInfoDataModel
 * entries. Each part can be reached by public field or by accessor, and toString nests the inner
 * result's text inside the outer one.
 */
package com.velrotia.beidou.Net.Bean.Baobiao.detail;

import java.util.List;

public class baobiaoInfoModel {
    public rsltModel rslt;

    public rsltModel getRslt() {
        return rslt;
    }

    public void setRslt(rsltModel rslt) {
        this.rslt = rslt;
    }

    @Override
    public String toString() {
        return "baobiaoInfoModel{" +
                "rslt=" + rslt +
                '}';
    }



    /**
     * A non-static inner class, so each instance is bound to an enclosing baobiaoInfoModel.
     */
    public class rsltModel {
        public Boolean isSuc;
        public List<baoInfoDataModel> data;

        /**
         * The accessors are named getSuc and setSuc, not getIsSuc, although the field is isSuc.
         */
        public Boolean getSuc() {
            return isSuc;
        }

        public void setSuc(Boolean suc) {
            isSuc = suc;
        }

        public List<baoInfoDataModel> getData() {
            return data;
        }

        public void setData(List<baoInfoDataModel> data) {
            this.data = data;
        }

        /**
         * With isSuc true and data null, this prints rsltModel{isSuc='true', data='null'}.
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
