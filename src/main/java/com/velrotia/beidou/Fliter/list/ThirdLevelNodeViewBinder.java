/*
 * Binds a leaf tree row from a comma-separated value of name, state text and icon key. The key
 * selects one of six mipmap icons, and any unmatched key falls back to the wireon icon. It has no
 * expand arrow and no toggle handling, unlike the first- and second-level binders.
 */
package com.velrotia.beidou.Fliter.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.beidou.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * 三级节点
 */

public class ThirdLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    TextView stateTV;
    ImageView iconImage;

    public ThirdLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        stateTV = itemView.findViewById(R.id.threestatetv);
        iconImage = itemView.findViewById(R.id.threenode_imageview);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        String[] lrs = treeNode.getValue().toString().split(",");
        // Fewer than three fields makes the lrs[2] lookup below throw.
        textView.setText(lrs[0]);
        stateTV.setText(lrs[1]);
        // The comparison is exact and case-sensitive. For example, "Car1,在线,wireStop" picks
        // wirestop, while "wirestop" in lower case falls to the final branch and shows wireon.
        if (lrs[2].equals("wireLessOff")){
            iconImage.setImageResource(R.mipmap.wirelessoff);
        }else if (lrs[2].equals("wireLessStop")){
            iconImage.setImageResource(R.mipmap.wirelessstop);
        }else if (lrs[2].equals("wireLessOn")){
            iconImage.setImageResource(R.mipmap.wirelesson);
        }else if(lrs[2].equals("wireOff")){
            iconImage.setImageResource(R.mipmap.wireoff);
        }else if(lrs[2].equals("wireStop")){
            iconImage.setImageResource(R.mipmap.wirestop);
        }else {
            iconImage.setImageResource(R.mipmap.wireon);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_third_level;
    }

}
