/*
 * One photo entry with an Integer id, a name and a uri string.
 */
package com.velrotia.beidou.Net.Bean.carInfo;

import java.io.Serializable;

public class photoDataModel implements Serializable {
    public Integer id;
    public String name;
    public String uri;
}
