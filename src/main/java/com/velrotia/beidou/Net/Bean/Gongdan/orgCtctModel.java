/*
 * Organisation-side contact: one name with a single mobile number, unlike ctctModel's list.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import java.io.Serializable;

/**
 * 对接人
 */
public class orgCtctModel implements Serializable{
    public String mobile;

    public String name;
}
