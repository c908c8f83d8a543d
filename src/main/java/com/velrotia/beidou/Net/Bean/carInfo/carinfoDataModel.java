/*
 * Full car record: descriptive strings, domainId, focus and login flags, insuranceCnt,
 * observeObjId, photos and photoIds, wechatIds, and nested observeObjModel, loanModel and
 * consumerModel. Compared with bindcarDataModel it adds domainId, insuranceCnt, photos, pwd,
 * wechatIds and photoIds.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import com.velrotia.beidou.Net.Bean.consumerModel;
import com.velrotia.beidou.Net.Bean.loanModel;
import com.velrotia.beidou.Net.Bean.observeObjModel;
import com.velrotia.beidou.Net.Bean.photosModel;

import java.util.List;

public class carinfoDataModel {

    public String brand;
    public String color;
    public Integer domainId;
    public Boolean focus;
    public Integer insuranceCnt;
    public Boolean login;
    public Integer observeObjId;
    /**
     * Typed as photosModel from the Bean package, not this package's photoModel or photoDataModel.
     */
    public List<photosModel> photos;
    public String plateNo;
    public String pwd;
    public String rmk;
    public String type;
    public String vinNo;
    public List<String> wechatIds;
    public observeObjModel observeObj;
    public loanModel loan;
    public consumerModel consumer;
    public List<String> photoIds;

    /**
     * Lists all eighteen fields in declaration order, each wrapped in single quotes; a null field
     * or list prints as 'null', so a record with brand X and nothing else starts brand='X',
     * color='null'.
     */
    @Override
    public String toString() {
        return "carinfoDataModel{" +
                "brand='" + brand + '\'' +
                ", color='" + color + '\'' +
                ", domainId='" + domainId + '\'' +
                ", focus='" + focus + '\'' +
                ", insuranceCnt='" + insuranceCnt + '\'' +
                ", login='" + login + '\'' +
                ", observeObjId='" + observeObjId + '\'' +
                ", photos='" + photos + '\'' +
                ", plateNo='" + plateNo + '\'' +
                ", pwd='" + pwd + '\'' +
                ", rmk='" + rmk + '\'' +
                ", type='" + type + '\'' +
                ", vinNo='" + vinNo + '\'' +
                ", wechatIds='" + wechatIds + '\'' +
                ", observeObj='" + observeObj + '\'' +
                ", loan='" + loan + '\'' +
                ", consumer='" + consumer + '\'' +
                ", photoIds='" + photoIds + '\'' +
                '}';
    }

}
