/*
 * Binds a level-0 tree row from the node's comma-separated value, showing the first two fields as
 * "first(second)", so "A,5" shows "A(5)". The arrow is set at once on bind and animated over 200
 * ms when the node is toggled.
 */
package com.velrotia.beidou.Fliter.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.beidou.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * 一级节点
 */

public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;

    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        // A value with no comma has no second field, and indexing lrs[1] throws.
        String[] lrs = treeNode.getValue().toString().split(",");
        textView.setText(lrs[0]+"("+lrs[1]+")");
        // Bind sets the rotation without animation so that a reused row matches the node's current
        // expanded state.
        imageView.setRotation(treeNode.isExpanded() ? 180 : 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_first_level;
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(180).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }
}
