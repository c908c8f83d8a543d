// Stand-in for the TreeView library (me.texy.treeview): shows a TreeNode tree as RecyclerView rows made by the app's node binders.
package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class TreeView {

    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final List<TreeNode> rows = new ArrayList<>();
    private RecyclerView recyclerView;
    private Adapter adapter;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    /** The list showing the tree: one row per visible node, the root itself hidden. */
    public View getView() {
        if (recyclerView == null) {
            addVisible(root.children, rows);
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new Adapter();
            recyclerView.setAdapter(adapter);
        }
        return recyclerView;
    }

    /** Selected nodes in tree order. */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> out = new ArrayList<>();
        addSelected(root, out);
        return out;
    }

    private static void addSelected(TreeNode node, List<TreeNode> out) {
        for (TreeNode child : node.children) {
            if (child.selected) {
                out.add(child);
            }
            addSelected(child, out);
        }
    }

    private static void addVisible(List<TreeNode> nodes, List<TreeNode> out) {
        for (TreeNode node : nodes) {
            out.add(node);
            if (node.expanded) {
                addVisible(node.children, out);
            }
        }
    }

    private void toggle(TreeNode node, BaseNodeViewBinder binder) {
        int position = rows.indexOf(node);
        List<TreeNode> shown = new ArrayList<>();
        if (node.expanded) {
            addVisible(node.children, shown);
            node.expanded = false;
            rows.subList(position + 1, position + 1 + shown.size()).clear();
            adapter.notifyItemRangeRemoved(position + 1, shown.size());
        } else {
            node.expanded = true;
            addVisible(node.children, shown);
            rows.addAll(position + 1, shown);
            adapter.notifyItemRangeInserted(position + 1, shown.size());
        }
        binder.onNodeToggled(node, node.expanded);
    }

    /** Selects or clears the node and everything under it; a parent is selected exactly when all its children are. */
    private void select(TreeNode node, boolean selected) {
        setSelected(node, selected);
        for (TreeNode p = node.getParent(); p != null && p != root; p = p.getParent()) {
            boolean all = true;
            for (TreeNode child : p.children) {
                all &= child.selected;
            }
            p.selected = all;
        }
        adapter.notifyDataSetChanged();
    }

    private static void setSelected(TreeNode node, boolean selected) {
        node.selected = selected;
        for (TreeNode child : node.children) {
            setSelected(child, selected);
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            // A first binder on a blank view tells which layout the level's rows use.
            int layoutId = factory.getNodeViewBinder(new View(context), level).getLayoutId();
            View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return factory.getNodeViewBinder(row, level);
        }

        @Override
        public void onBindViewHolder(final BaseNodeViewBinder binder, int position) {
            final TreeNode node = rows.get(position);
            // Any tap on the row toggles the node; the TreeView library also lets a binder name a
            // single trigger view through getToggleTriggerViewId, which this stub's binders do not
            // have.
            binder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(node, binder);
                }
            });
            if (binder instanceof CheckableNodeViewBinder) {
                final View check = binder.itemView.findViewById(((CheckableNodeViewBinder) binder).getCheckableViewId());
                ((Checkable) check).setChecked(node.selected);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(node, ((Checkable) check).isChecked());
                    }
                });
            }
            binder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
