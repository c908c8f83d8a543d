/*
 * Binds a list of devices into RecyclerView rows showing id, state text, state icon and a
 * checkbox. It keeps the list it is given rather than a copy, so the caller's changes to that list
 * show after a refresh. Checkbox clicks go to the AlertListener with the row position taken from
 * the checkbox tag.
 */
package com.velrotia.beidou.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

public class searchAlertAdapter extends RecyclerView.Adapter<searchAlertAdapter.ViewHolder>  {
    Context context;
    List<equipmentDataModel> dataList;
    private AlertListener thisListener;

    public searchAlertAdapter(Context context, List<equipmentDataModel> dataList,  AlertListener thisListener) {
        this.context = context;
        this.dataList = dataList;
        this.thisListener = thisListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_third_level; the ViewHolder looks up its views once, at
        // creation.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_level,parent,false);
        ViewHolder holder = new ViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        equipmentDataModel model = dataList.get(position);
        // model.id must be non-null since its string is shown directly.
        holder.idTV.setText(model.id.toString());
        holder.stateTV.setText(BDUtils.getState(model));
        // Same six-way icon choice as in homesearchAdapter; an unmatched state keeps the previous
        // image.
        String state = BDUtils.geticonStr(model);
        if(state.equals("wireLessOff")){  //无线离线
            holder.iconImageview.setImageResource(R.mipmap.wirelessoff);

        }
        if(state.equals("wireLessOn")){ //无线在线
            holder.iconImageview.setImageResource(R.mipmap.wirelesson);
        }
        if(state.equals("wireLessStop")){ //无线静止
            holder.iconImageview.setImageResource(R.mipmap.wirelessstop);
        }
        if(state.equals("wireOff")){ //有线离线
            holder.iconImageview.setImageResource(R.mipmap.wireoff);
        }
        if(state.equals("wireOn")){ //有线在线
            holder.iconImageview.setImageResource(R.mipmap.wireon);
        }
        if(state.equals("wireStop")){ //有线静止
            holder.iconImageview.setImageResource(R.mipmap.wirestop);
        }

        holder.checkBox.setOnClickListener(thisListener);
        // The position tag is set on each bind because holders are reused for different rows.
        holder.checkBox.setTag(position);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View contentview;
        ImageView iconImageview;
        TextView idTV;
        TextView stateTV;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            contentview = itemView;
            idTV = contentview.findViewById(R.id.node_name_view);
            iconImageview = contentview.findViewById(R.id.threenode_imageview);
            stateTV = contentview.findViewById(R.id.threestatetv);
            checkBox = contentview.findViewById(R.id.checkBox);

        }
    }

    /**
     * Converts a checkbox click into myOnClick(position, view) by unboxing the Integer tag set in
     * onBindViewHolder.
     */
    public static abstract class AlertListener implements View.OnClickListener{
        @Override
        public  void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }
}
