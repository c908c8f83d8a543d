package com.velrotia.beidou.Fliter.list;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * 节点工厂类，通过layoutId
 */

public class KucunNodeViewFactory extends BaseNodeViewFactory {

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        // The key is the node level the tree library passes in; 0 gives the first-level binder and 1
        // the third-level one.
        switch (level) {
            case 0:
                return new FirstLevelNodeViewBinder(view);
            case 1:
                return new ThirdLevelNodeViewBinder(view);
            default:
                break;
        }
        // Any other level falls through to null.
        return null;
    }
}
