/*
 * Department record holding an org id, a name and the nested orgModel.
 */
package com.velrotia.beidou.Net.Bean.Login;

import com.velrotia.beidou.Net.Bean.orgModel;

import java.io.Serializable;

public class deptModel implements Serializable{
    public Integer orgId;
    public String name;
    public orgModel org;
}
