/*
 * Profile of an account: role id list, name, mobile and phone lists, and the department given both
 * as a deptModel and as a deptId.
 */
package com.velrotia.beidou.Net.Bean.Login;

import java.io.Serializable;
import java.util.List;

public class userProfileModel implements Serializable {
    public List<Integer> roleIds;
    public String name;
    public List<String> mobiles;
    public List<String> phones;
    public deptModel dept;
    public Integer deptId;
}
