// Stand-in for the TreeView library (me.texy.treeview): a row binder whose row has a check box that selects the node.
package me.texy.treeview.base;

import android.view.View;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    /** Id of the CompoundButton in the row that selects the node and the nodes under it. */
    public abstract int getCheckableViewId();
}
