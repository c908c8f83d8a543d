/*
 * Account record carried as login data: acct and pwd strings, domainId, deleted and disabled
 * flags, id and a nested userProfileModel.
 */
package com.velrotia.beidou.Net.Bean.Login;

import java.io.Serializable;

public class logindataModel implements Serializable {
    public String acct;
    public String pwd;
    public Integer domainId;
    public Boolean deleted;
    public Boolean disabled;
    public Integer id;
    public userProfileModel userProfile;
}
