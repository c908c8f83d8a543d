/*
 * Picks the row binder for a tree node by its depth: depths 0, 1 and 2 each get their own binder
 * class.
 */
package com.velrotia.beidou.Fliter.list;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * 节点工厂类：组织 → 分组 → 车辆三级树
 */

public class MyNodeViewFactory extends BaseNodeViewFactory {

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        switch (level) {
            case 0:
                return new FirstLevelNodeViewBinder(view);
            case 1:
                return new SecondLevelNodeViewBinder(view);
            case 2:
                return new ThirdLevelNodeViewBinder(view);
            default:
                break;
        }
        // Depths past 2 fall through to here and get no binder.
        return null;
    }
}
