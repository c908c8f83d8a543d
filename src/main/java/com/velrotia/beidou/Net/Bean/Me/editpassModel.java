/*
 * Wrapper holding a single rslt that carries an isSuc flag and a msg; the getter, setter and
 * toString all work on that one field.
 */
package com.velrotia.beidou.Net.Bean.Me;

import java.io.Serializable;

public class editpassModel implements Serializable{
    public rsltModel rslt;

    public rsltModel getRslt() {
        return rslt;
    }

    public void setRslt(rsltModel rslt) {
        this.rslt = rslt;
    }

    @Override
    public String toString() {
        return "editpassModel{" +
                "rslt=" + rslt +
                '}';
    }

    /**
     * Non-static inner class, so an instance needs an enclosing editpassModel.
     */
    public class rsltModel{

        public Boolean isSuc;
        public String msg;


    }
}
