/*
 * Describes one work order: status, address, schedule and the parties involved, with nested
 * organisation, contacts, investor, insurer, order and install or uninstall details. Several
 * parties appear twice, as an id and as an embedded object, for example orgId with org, ctctId
 * with ctct and epsOrderId with epsOrder. Nothing here keeps each pair in step. Times are held as
 * strings, not numbers.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import com.velrotia.beidou.Net.Bean.orgModel;

import java.io.Serializable;
import java.util.List;

public class gongdanOrderModel implements Serializable{

    /*添加时间字符串*/
    public String addTime;
    /*分头装产生的订单ID*/
    public Integer myindex;
    /**
     * 区域ID
     */
    public Long admimDivId;
    /**
     * 无效标志
     */
    public Boolean empty;
    /**
     * 已删除
     */
    public Boolean  deleted;
    /**
     * 工单状态
     */
    public Integer stat;
    /**
     * 投资人ID
     */
    public Integer investorId;
    /**
     * 保险人ID
     */
    public Integer insurerId;
    /**
     * 单位ID
     */
    public Integer orgId;
    /**
     * 企业联系人
     */
    public Long ctctId;
    /**
     * 工单ID
     */
    public Integer id;
    /**
     * 施工地址
     */
    public String addr;
    /**
     * 对接人ID
     */
    public Integer orgCtctId;
    /**
     * 安装时间
     */
    public String  schdlTime;
    public Integer cnee;
    public Integer transactorId;
    public String  acptTime;
    public orgModel org;
    public orgCtctModel orgCtct;
    public investorModel investor;
    public insurerModel insurer;
    public ctctModel ctct;
    public epsOrderModel epsOrder;
    public installOrderDetlModel installOrderDetl;
    /**
     * Install details held as a list next to the single installOrderDetl above; nothing here links
     * the two.
     */
    public List<installOrderDetlModel> listDetl;

    public Integer installerId;
    public String uninstalledTime;
    public Integer epsOrderId;
    public Integer uninstallerId;
    public Long uninstallOrderId;
    public String  uninstallTime;

    public uninstallOrderDetlModel uninstallOrderDetl;

    private Integer domainId;

}
