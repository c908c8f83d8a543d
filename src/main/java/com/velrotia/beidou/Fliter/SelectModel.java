package com.velrotia.beidou.Fliter;

/**
 * A choice of SelectorView: an organisation named "名称,下级数量" and its id.
 */
public class SelectModel implements ISelectAble {
    private String name;
    private Integer id;

    public SelectModel(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        // Unboxes the Integer id, so a null id throws NullPointerException here.
        return id;
    }
}
