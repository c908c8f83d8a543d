/*
 * Holds one device record from a device-list response. It carries flat ids, times, the SIM number
 * and a linked flag, plus nested profile, status, type alias, observed object, organisation and
 * validity objects. Fields are public and are also reachable through plain getters and setters, so
 * both access paths read and write the same state. Equality is keyed on the bound observed
 * object's id rather than on the device's own id. List lookups such as contains or remove
 * therefore match entries by observed object.
 */
package com.velrotia.beidou.Net.Bean.Filter;

import com.velrotia.beidou.Net.Bean.deviceProfileModel;
import com.velrotia.beidou.Net.Bean.deviceStatModel;
import com.velrotia.beidou.Net.Bean.deviceTypeAliasModel;
import com.velrotia.beidou.Net.Bean.observeObjModel;
import com.velrotia.beidou.Net.Bean.orgModel;
import com.velrotia.beidou.Net.Bean.validTimeModel;

import java.io.Serializable;

public class equipmentDataModel implements Serializable{

  public Integer addOrgId;
  public Long addTime;
  /**
   * Stored separately from the embedded deviceTypeAlias object; nothing here keeps this id and
   * that object in step.
   */
  public Integer deviceTypeAliasId;

  public Integer domainId;

  public Long expire;

  /**
   * The device's own id; equals never compares it.
   */
  public Long id;

  public Long installTime;

  public Boolean linked;

  /**
   * Kept apart from the embedded org object, and no setter updates the other one.
   */
  public Integer orgId;

  public String simNo;

  public deviceProfileModel deviceProfile;

  public deviceStatModel deviceStat;

  public deviceTypeAliasModel deviceTypeAlias;

  public observeObjModel observeObj;
  public orgModel org;
  public validTimeModel validTime;

  /**
   * UI selection flag that starts false. It has no accessor, and equals ignores it, so two entries
   * for the same observed object compare equal whatever their flags.
   */
  public  boolean ischecked = false;
  public Integer getAddOrgId() {
    return addOrgId;
  }

  public void setAddOrgId(Integer addOrgId) {
    this.addOrgId = addOrgId;
  }

  public Long getAddTime() {
    return addTime;
  }

  public void setAddTime(Long addTime) {
    this.addTime = addTime;
  }

  public Integer getDeviceTypeAliasId() {
    return deviceTypeAliasId;
  }

  public void setDeviceTypeAliasId(Integer deviceTypeAliasId) {
    this.deviceTypeAliasId = deviceTypeAliasId;
  }

  public Integer getDomainId() {
    return domainId;
  }

  public void setDomainId(Integer domainId) {
    this.domainId = domainId;
  }

  public Long getExpire() {
    return expire;
  }

  public void setExpire(Long expire) {
    this.expire = expire;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getInstallTime() {
    return installTime;
  }

  public void setInstallTime(Long installTime) {
    this.installTime = installTime;
  }

  public Boolean getLinked() {
    return linked;
  }

  public void setLinked(Boolean linked) {
    this.linked = linked;
  }

  public Integer getOrgId() {
    return orgId;
  }

  public void setOrgId(Integer orgId) {
    this.orgId = orgId;
  }

  public String getSimNo() {
    return simNo;
  }

  public void setSimNo(String simNo) {
    this.simNo = simNo;
  }

  public deviceProfileModel getDeviceProfile() {
    return deviceProfile;
  }

  public void setDeviceProfile(deviceProfileModel deviceProfile) {
    this.deviceProfile = deviceProfile;
  }

  public deviceStatModel getDeviceStat() {
    return deviceStat;
  }

  public void setDeviceStat(deviceStatModel deviceStat) {
    this.deviceStat = deviceStat;
  }

  public deviceTypeAliasModel getDeviceTypeAlias() {
    return deviceTypeAlias;
  }

  public void setDeviceTypeAlias(deviceTypeAliasModel deviceTypeAlias) {
    this.deviceTypeAlias = deviceTypeAlias;
  }

  public observeObjModel getObserveObj() {
    return observeObj;
  }

  public void setObserveObj(observeObjModel observeObj) {
    this.observeObj = observeObj;
  }

  public orgModel getOrg() {
    return org;
  }

  public void setOrg(orgModel org) {
    this.org = org;
  }

  public validTimeModel getValidTime() {
    return validTime;
  }

  public void setValidTime(validTimeModel validTime) {
    this.validTime = validTime;
  }
  // Two devices are equal when they are bound to the same observed object
  @Override
  public boolean equals(Object obj) {
    equipmentDataModel u = (equipmentDataModel) obj;
    // If either side has no observeObj, only the same object is equal.
    if(observeObj != null && u.observeObj != null){
      // Ids are compared by their string forms. Two observed objects whose ids print the same,
      // such as 1024 and 1024, match even when each holds a different id object.
      return observeObj.id.toString().equals(u.observeObj.id.toString());
    }else{
      return this == u;
    }
  }
}
