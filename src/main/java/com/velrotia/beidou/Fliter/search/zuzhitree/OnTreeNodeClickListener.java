/*
 * Callback receiving the clicked tree node and its position in the list.
 */
package com.velrotia.beidou.Fliter.search.zuzhitree;

/**
 * Name: OnTreeNodeClickListener
 * Function：设置Node节点的监听事件
 * 当Node有下一级的节点时，点击Node可执行折叠展开的操作
 *
 */

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
    
}
