// Stand-in for the TreeView library (me.texy.treeview): one node of the tree, with its value, level, children and state.
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private final Object value;
    private int level;
    private TreeNode parent;
    final List<TreeNode> children = new ArrayList<>();
    boolean expanded;
    boolean selected;

    public TreeNode(Object value) {
        this.value = value;
    }

    /** The invisible top of a tree; its children are the first rows. */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.setLevel(-1);
        return root;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    int getLevel() {
        return level;
    }

    TreeNode getParent() {
        return parent;
    }

    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
