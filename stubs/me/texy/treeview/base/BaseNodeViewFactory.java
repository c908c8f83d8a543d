// Stand-in for the TreeView library (me.texy.treeview): gives the row binder for a node level.
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {

    /** Binder for rows of the given node level, holding the row view. */
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
