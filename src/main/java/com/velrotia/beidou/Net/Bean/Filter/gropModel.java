/*
 * Wraps a group-list response as a result holder with a success flag and a list of gropDataModel
 * entries. toString nests the holder's text, which prints the list through the list's own
 * toString.
 */
package com.velrotia.beidou.Net.Bean.Filter;

import java.io.Serializable;
import java.util.List;

public class gropModel implements Serializable{

  public rsltModel rslt;

  public rsltModel getRslt() {
    return rslt;
  }

  public void setRslt(rsltModel rslt) {
    this.rslt = rslt;
  }

  @Override
  public String toString() {
    return "gropModel{" +
        "rslt=" + rslt +
        '}';
  }

  /**
   * Non-static inner class, so each instance belongs to an enclosing gropModel instance.
   */
  public class rsltModel{

    public Boolean isSuc;

    public List<gropDataModel> data;

    public Boolean getSuc() {
      return isSuc;
    }

    public void setSuc(Boolean suc) {
      isSuc = suc;
    }

    public List<gropDataModel> getData() {
      return data;
    }

    public void setData(List<gropDataModel> data) {
      this.data = data;
    }

    @Override
    public String toString() {
      return "rsltModel{" +
              "isSuc='" + isSuc + '\'' +
              ", data='" + data + '\'' +
              '}';
    }
  }
}
