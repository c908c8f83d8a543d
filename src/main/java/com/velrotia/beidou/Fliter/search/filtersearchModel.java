/*
 * Plain holder for a single search entry name, set through the constructor.
 */
package com.velrotia.beidou.Fliter.search;

public class filtersearchModel {
    /*
    * 过滤搜索的Model 主要是name
    * */
    public String name;

    public String getName() {
        return name;
    }

    public filtersearchModel(String name) {
        this.name = name;
    }
}
