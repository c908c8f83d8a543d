/*
 * Holds one node's tree state: parent and child links, checked and expanded flags, and its icon.
 * Depth and visibility are not stored but worked out by walking the parent links each time, so
 * they follow any setParent call at once.
 */
package com.velrotia.beidou.Fliter.search.zuzhitree;

import java.util.ArrayList;
import java.util.List;

/**
 * Name: Node
 * Function：组织树的一个节点，id/pId 把节点连成树，bean 是节点对应的数据
 */
public class Node<T> {
    private String id;
    private String pId;
    private String name;
    private T bean;
    private boolean isChecked;
    private boolean isExpand;
    /**
     * 展开/收起图标，叶子节点为 -1
     */
    private int icon = -1;
    private Node parent;
    /**
     * getChildren returns this list itself, so a caller that adds to it links the child; the
     * parent link has to be set separately.
     */
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时连同所有子孙一起收起
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
        // Collapsing closes the whole subtree, so reopening this node shows only its direct
        // children; expanding touches no child.
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 根节点为 0 级
     */
    public int getLevel() {
        // Root 0, its child 1, grandchild 2; the parent links must end at a root for the recursion
        // to stop.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 父节点都展开时本节点才显示
     */
    public boolean isParentExpand() {
        // A grandchild is visible only when both its parent and grandparent are expanded; a root
        // always is.
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
