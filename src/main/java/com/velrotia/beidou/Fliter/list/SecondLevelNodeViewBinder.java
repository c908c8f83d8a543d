/*
 * Binds a level-1 tree row from a comma-separated node value with at least four fields: fields 0
 * and 1 form the title, field 2 fills the count text and field 3 the state text. A state of "正常"
 * shows blank. The arrow tracks expansion like the other levels, and the like button toggles its
 * own state on click.
 */
package com.velrotia.beidou.Fliter.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.beidou.R;
import com.jaren.lib.view.LikeView;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * 二级节点
 */

public class SecondLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;
    private LikeView guanzhuBtn;
    TextView couttv,statetv;

    public SecondLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
        guanzhuBtn = itemView.findViewById(R.id.guanzhu_icon);
        couttv = itemView.findViewById(R.id.countTV);
        statetv = itemView.findViewById(R.id.statetv);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        String[] lrs = treeNode.getValue().toString().split(",");
        String title = "";
        // Only fields 0 and 1 feed the title; "plate,name,1/3,正常" shows "plate-name".
        for (int i=0; i < lrs.length; i++) {
            String li = lrs[i];
            if (i==0){
                title = li;
            }else if (i==1){
                title = title+"-"+li;
            }
        }

        textView.setText(title);

        // Field 2 is shown exactly as given, with no parsing.
        couttv.setText(lrs[2]);
        // Only the exact string "正常" hides the state; any other value, including an empty field,
        // is shown as-is.
        if (lrs[3].equals("正常")){
            statetv.setText("");
        }else {
            statetv.setText(lrs[3]);
        }

        // The rotation is set directly so that a reused row shows the node's current expanded
        // state.
        imageView.setRotation(treeNode.isExpanded() ? 180 : 0);

        // A new listener replaces the previous one on every bind. The click only flips the view's
        // own state, and nothing is written back to the node.
        guanzhuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guanzhuBtn.toggle();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_second_level;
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
