/*
 * Renders each node of an organisation tree as a row with an expand icon, a check icon and a
 * title, building on TreeListViewAdapter with fixed expand and collapse drawables. Selection is
 * tracked by name in selectedName: binding a row shows it checked only when its name matches and
 * the node is already checked, and any other row is reset to unchecked. Tapping a title records
 * that name, marks the node checked and reports it to the registered listener. expandIds queues
 * node ids that are expanded lazily, each the next time its row is bound.
 */
package com.velrotia.beidou.Fliter.search.zuzhitree;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.beidou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Name:HRzuzhiTreeAdapter
 * Function：组织树ListView的适配器
 * 设置每个Node节点的布局，即ConvertView的内容 (getConvertView())
 */

public class HRzuzhiTreeAdapter<T> extends TreeListViewAdapter{
    
    /**
     * The two checkbox arguments are drawable resource ids for the checked and unchecked icons;
     * the expand and collapse icons are fixed.
     */
    public HRzuzhiTreeAdapter(ListView mTree, Context context, List<Node> datas,
                       int defaultExpandLevel, int checkbox_checked,int checkbox_uncheck) {
        super(mTree, context, datas, defaultExpandLevel,R.drawable.ic_outline_list_expand,R.drawable.ic_outline_list_collapse);
        this.checkbox_checked = checkbox_checked;
        this.checkbox_uncheck = checkbox_uncheck;
    }
    
    int checkbox_checked;
    int checkbox_uncheck;
    /**
     * Function: 设置每个ViewHolder的布局，即ConvertView的内容
     */
    String selectedName = "";
    /**
     * Node ids waiting to be expanded; each is removed once its row has expanded, so it expands
     * only once.
     */
    List<String> pendingExpandIds = new ArrayList<>();
    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        
        /**
         * 为ViewHolder赋值
         */
        final ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // the cached views without lookups.
        if (convertView == null) {
            // 通过LayoutInflater将xml解析成View
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.zuzhi_newitem, null);
            // 初始化ViewHolder
            holder = new ViewHolder();
            holder.tv_tree_title = convertView.findViewById(R.id.tv_tree_title);
            holder.iv_tree_icon = convertView.findViewById(R.id.iv_tree_icon);
            holder.cb_tree_choose = convertView.findViewById(R.id.cb_tree_choose);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        /**
         * 对选中状态进行判断，并加入事件
         */
        if (node.getName().equals(selectedName)){
            if (node.isChecked()) {
                System.out.println("执行了");
                node.setChecked(true);
                // 设置图标为选中状态
                holder.cb_tree_choose.setImageResource(checkbox_checked);
                holder.tv_tree_title.setTextColor(Color.parseColor("#1D7BFC"));

            } else {
                node.setChecked(false);
                // 设置图标为“未”选中状态
                holder.cb_tree_choose.setImageResource(checkbox_uncheck);
                holder.tv_tree_title.setTextColor(Color.parseColor("#666666"));
            }
        }else{
            node.setChecked(false);
            // 设置图标为“未”选中状态
            holder.cb_tree_choose.setImageResource(checkbox_uncheck);
            holder.tv_tree_title.setTextColor(Color.parseColor("#666666"));
        }
        holder.tv_tree_title.setClickable(true);
        holder.tv_tree_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.isChecked();
                Log.e("XXX","是否选中："+true);
                // 选中上
                selectedName = node.getName();
                node.setChecked(true);
                setChecked(node,true);
                holder.tv_tree_title.setTextColor(Color.parseColor("#1D7BFC"));
                holder.cb_tree_choose.setImageResource(checkbox_checked);
                // The listener is optional and is only called here, always with true.
                if (mOnItemCheckedListener!=null)mOnItemCheckedListener.post(node,true);
            }
        });

        // For example, after expandIds of a and b, the row for a expands and leaves the queue when
        // bound, while b stays queued until its own row is bound.
        if (pendingExpandIds.contains(node.getId())){
            expand(position);
            pendingExpandIds.remove(node.getId());
        }

        /**
         * 对icon的状态进行判断
         */
        if (node.getIcon() == -1) {
            holder.iv_tree_icon.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_tree_icon.setVisibility(View.VISIBLE);
            holder.iv_tree_icon.setImageResource(node.getIcon());
        }
        
        /**
         * 设置内容
         */
        holder.tv_tree_title.setText(node.getName());
        
        return convertView;
    }

    /**
     * Queues the ids and forces visible rows to rebind so matching rows expand as they bind.
     */
    public void expandIds(List<String> ids){
        pendingExpandIds.addAll(ids);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's three child views on the row's tag.
     */
    class ViewHolder {
        ImageView cb_tree_choose;
        ImageView iv_tree_icon;
        TextView  tv_tree_title;
    }

    private OnItemCheckedListener mOnItemCheckedListener;
    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener)
    {
        this.mOnItemCheckedListener = onItemCheckedListener;
    }
    /**
     * Receives the node whose title was tapped and its checked state.
     */
    public interface OnItemCheckedListener {
        void post(Node node,boolean isChecked);
    }


}
