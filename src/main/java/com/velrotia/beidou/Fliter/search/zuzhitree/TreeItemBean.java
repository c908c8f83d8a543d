package com.velrotia.beidou.Fliter.search.zuzhitree;

/**
 * One organisation of the org tree: its id, its parent's id ("0" for a root) and the shown name.
 */
public class TreeItemBean {
    /**
     * Kept as strings with no parsing, so "01" and "1" are different ids.
     */
    private String id;
    private String pid;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
