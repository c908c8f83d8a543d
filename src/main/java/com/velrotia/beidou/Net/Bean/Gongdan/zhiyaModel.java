/*
 * One selectable entry with an id, a display name, an integer value, a deletion flag and a domain
 * id.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

public class zhiyaModel {
    public Integer id;

public String name;
    public Integer value;
    /**
     * 删除
     */
    public Boolean deleted;
    /**
     * 域ID
     */
    public Integer domainId;
}
