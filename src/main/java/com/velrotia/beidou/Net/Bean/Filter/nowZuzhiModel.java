/*
 * Wraps the response for the current organisation. Unlike the organisation-list wrapper, the
 * result holder carries a single nowDataModel rather than a list. That record gives the
 * organisation's id, domain, area id, type, parent id, order number, name and deletion flag. The
 * outer toString delegates to the holder's toString, which in turn prints the record.
 */
package com.velrotia.beidou.Net.Bean.Filter;

import java.io.Serializable;

public class nowZuzhiModel implements Serializable{

  public rsltModel rslt;

  public rsltModel getRslt() {
    return rslt;
  }

  public void setRslt(rsltModel rslt) {
    this.rslt = rslt;
  }

  @Override
  public String toString() {
    return "nowZuzhiModel{" +
        "rslt=" + rslt +
        '}';
  }

  public class rsltModel{

    public Boolean isSuc;

    /**
     * One record rather than a list; if the response has no data, this field is null and toString
     * prints data='null'.
     */
    public nowDataModel data;

    public Boolean getSuc() {
      return isSuc;
    }

    public void setSuc(Boolean suc) {
      isSuc = suc;
    }

    public nowDataModel getData() {
      return data;
    }

    public void setData(nowDataModel data) {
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
  /**
   * Non-static inner class, so creating one needs an enclosing nowZuzhiModel instance.
   */
  public class nowDataModel{
    public Integer id;
    public Integer domainId;
    /**
     * Spelled admimDivId as it stands; the getter and setter use the same spelling.
     */
    public Integer admimDivId;
    public Integer type;
    /**
     * 父级ID
    */
    public Integer prntId;
    public Integer orderNo;
    /**
     * 名称
    */
    public String name;
    /**
     * 是否删除
    */
    public Boolean deleted;

    public Integer getPrntId() {
      return prntId;
    }

    public void setPrntId(Integer prntId) {
      this.prntId = prntId;
    }

    public Boolean getDeleted() {
      return deleted;
    }

    public void setDeleted(Boolean deleted) {
      this.deleted = deleted;
    }



    public Integer getId() {
      return id;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public Integer getOrderNo() {
      return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
      this.orderNo = orderNo;
    }

    public Integer getDomainId() {
      return domainId;
    }

    public void setDomainId(Integer domainId) {
      this.domainId = domainId;
    }

    public Integer getAdmimDivId() {
      return admimDivId;
    }

    public void setAdmimDivId(Integer admimDivId) {
      this.admimDivId = admimDivId;
    }

    public Integer getType() {
      return type;
    }

    public void setType(Integer type) {
      this.type = type;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      // Wraps every value in single quotes, numbers and nulls included, and prints prntId and
      // deleted first. For example, with id 5 and no name the output contains prntId=…, then
      // id='5' and name='null'.
      return "nowDataModel{" +
              "prntId='" + prntId + '\'' +
              ", deleted='" + deleted + '\'' +
              ", id='" + id + '\'' +
              ", orderNo='" + orderNo + '\'' +
              ", domainId='" + domainId + '\'' +
              ", admimDivId='" + admimDivId + '\'' +
              ", type='" + type + '\'' +
              ", name='" + name + '\'' +
              '}';
    }
  }
}
