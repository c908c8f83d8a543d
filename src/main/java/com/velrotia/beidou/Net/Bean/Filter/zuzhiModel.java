/*
 * Wraps an organisation-list response: a result holder with a success flag and a list of orgModel
 * entries. toString nests the holder's text inside the outer wrapper's text.
 */
package com.velrotia.beidou.Net.Bean.Filter;

import com.velrotia.beidou.Net.Bean.orgModel;

import java.io.Serializable;
import java.util.List;

public class zuzhiModel implements Serializable{

  public rsltModel rslt;

  public rsltModel getRslt() {
    return rslt;
  }

  public void setRslt(rsltModel rslt) {
    this.rslt = rslt;
  }

  @Override
  public String toString() {
    return "zuzhiModel{" +
        "rslt=" + rslt +
        '}';
  }

  public class rsltModel{

    public Boolean isSuc;

    public List<orgModel> data;

    public Boolean getSuc() {
      return isSuc;
    }

    public void setSuc(Boolean suc) {
      isSuc = suc;
    }

    public List<orgModel> getData() {
      return data;
    }

    public void setData(List<orgModel> data) {
      this.data = data;
    }

    @Override
    public String toString() {
      // Quotes both values, so a missing success flag prints isSuc='null'.
      return "rsltModel{" +
              "isSuc='" + isSuc + '\'' +
              ", data='" + data + '\'' +
              '}';
    }
  }
}
