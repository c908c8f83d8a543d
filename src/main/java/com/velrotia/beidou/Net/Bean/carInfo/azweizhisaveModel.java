/*
 * Wrapper whose rslt carries only isSuc, with getters, setters and toString on both levels.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

public class azweizhisaveModel {

    public rsltModel rslt;

    public rsltModel getRslt() {
        return rslt;
    }

    public void setRslt(rsltModel rslt) {
        this.rslt = rslt;
    }

    /**
     * Nests the inner toString, so success prints azweizhisaveModel{rslt=rsltModel{isSuc=true}}
     * and a missing rslt prints azweizhisaveModel{rslt=null}.
     */
    @Override
    public String toString() {
        return "azweizhisaveModel{" +
                "rslt=" + rslt +
                '}';
    }

    public class rsltModel{
        public Boolean isSuc;

        public Boolean getSuc() {
            return isSuc;
        }

        public void setSuc(Boolean suc) {
            isSuc = suc;
        }

        @Override
        public String toString() {
            return "rsltModel{" +
                    "isSuc=" + isSuc +
                    '}';
        }
    }


}
