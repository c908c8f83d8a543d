/*
 * Device-level record: deviceId, domainId, a faulted flag, installPosition, pwd, rmk and a nested
 * deviceModel, each reachable both as a public field and through a matching getter and setter.
 * Each getter and setter touches only its own field, so setting deviceId leaves device unchanged
 * and the reverse.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import com.velrotia.beidou.Net.Bean.deviceModel;

public class azweizhiDataModel {

    public deviceModel device;

    public Long deviceId;
    public Integer domainId;
    public Boolean faulted;
    public String installPosition;
    public String pwd;
    public String rmk;



    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public Boolean getFaulted() {
        return faulted;
    }

    public void setFaulted(Boolean faulted) {
        this.faulted = faulted;
    }

    public String getInstallPosition() {
        return installPosition;
    }

    public void setInstallPosition(String installPosition) {
        this.installPosition = installPosition;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public deviceModel getDevice() {
        return device;
    }

    public void setDevice(deviceModel device) {
        this.device = device;
    }

    /**
     * Prints every field in single quotes with device last; string concatenation turns a null
     * field into null, so deviceId 7 with no domainId gives deviceId='7', domainId='null'. The
     * device part comes from deviceModel's own toString.
     */
    @Override
    public String toString() {
        return "azweizhiDataModel{" +
                "deviceId='" + deviceId + '\'' +
                ", domainId='" + domainId + '\'' +
                ", faulted='" + faulted + '\'' +
                ", installPosition='" + installPosition + '\'' +
                ", pwd='" + pwd + '\'' +
                ", rmk='" + rmk + '\'' +
                ", device='" + device + '\'' +
                '}';
    }
}
