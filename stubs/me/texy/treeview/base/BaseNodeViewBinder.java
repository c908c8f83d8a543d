// Stand-in for the TreeView library (me.texy.treeview): holds one row view and fills it from a node.
package me.texy.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.texy.treeview.TreeNode;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    /** Layout of the row. */
    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /** Called after a tap expanded or collapsed the row's node. */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
