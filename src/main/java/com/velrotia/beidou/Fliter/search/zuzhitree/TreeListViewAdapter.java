/*
 * The constructor links the given Nodes through their pId, then walks each root depth-first into
 * mAllNodes, so every parent comes right before its descendants. mVisibleNodes is rebuilt from
 * mAllNodes after each expand state change, keeping that order, and ListView positions index it.
 * Subclasses build each row; getView then indents it by depth.
 */
package com.velrotia.beidou.Fliter.search.zuzhitree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Name: TreeListViewAdapter
 * Function：把 Node 列表排成树显示在 ListView 中：按 pId 连接父子，按层级缩进，
 * 点击有子节点的行展开/收起。子类在 getConvertView() 中填充每行的内容。
 */
public abstract class TreeListViewAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * 按树的先序排列的全部节点
     */
    protected List<Node> mAllNodes = new ArrayList<>();
    /**
     * 当前可见的节点（父节点都已展开）
     */
    protected List<Node> mVisibleNodes = new ArrayList<>();
    private int iconExpand;
    private int iconNoExpand;

    /**
     * @param defaultExpandLevel 层级小于它的节点默认展开（0 全部收起）
     * @param iconExpand         已展开节点的图标
     * @param iconNoExpand       已收起节点的图标
     */
    public TreeListViewAdapter(ListView tree, Context context, List<Node> datas,
                               int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;

        // 连接父子：找不到父节点的节点是根
        Map<String, Node> byId = new HashMap<>();
        // If two nodes share an id, the later one is the one children attach to.
        for (Node node : datas) {
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : datas) {
            // A node whose pId matches no id, or only its own, becomes a root; children keep the
            // order of the input list.
            Node parent = byId.get(node.getpId());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        for (Node root : roots) {
            addNode(root, defaultExpandLevel);
        }
        filterVisibleNodes();

        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * Runs after all links are set, so getLevel is already right here. Example: with
     * defaultExpandLevel 1 only roots are expanded, so roots and their children are visible and
     * deeper nodes are hidden.
     */
    private void addNode(Node node, int defaultExpandLevel) {
        mAllNodes.add(node);
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Object child : node.getChildren()) {
            addNode((Node) child, defaultExpandLevel);
        }
    }

    /**
     * Also refreshes every icon: -1 for a leaf, otherwise the icon for its current expand state.
     */
    private void filterVisibleNodes() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isParentExpand()) {
                mVisibleNodes.add(node);
            }
            if (node.isLeaf()) {
                node.setIcon(-1);
            } else {
                node.setIcon(node.isExpand() ? iconExpand : iconNoExpand);
            }
        }
    }

    /**
     * 展开可见列表中第 position 行的节点
     */
    public void expand(int position) {
        Node node = mVisibleNodes.get(position);
        if (!node.isLeaf() && !node.isExpand()) {
            node.setExpand(true);
            filterVisibleNodes();
            notifyDataSetChanged();
        }
    }

    /**
     * 展开或收起可见列表中第 position 行的节点
     */
    public void expandOrCollapse(int position) {
        Node node = mVisibleNodes.get(position);
        if (!node.isLeaf()) {
            // Collapsing goes through Node.setExpand(false), which closes every descendant too.
            node.setExpand(!node.isExpand());
            filterVisibleNodes();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置节点的选中状态并刷新
     */
    protected void setChecked(Node node, boolean checked) {
        node.setChecked(checked);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the visible list, so they shift as rows open and close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
