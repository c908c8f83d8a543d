/*
 * Contact person: one name with any number of mobile numbers.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人
 */
public class ctctModel implements Serializable{
    public List<String> mobiles;
    public String name;
}
