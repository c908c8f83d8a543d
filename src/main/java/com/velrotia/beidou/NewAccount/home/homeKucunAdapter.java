/*
 * Lists stock devices. Each row shows the device id, its state text, an icon picked from
 * BDUtils.geticonStr and a checkbox backed by model.ischecked. Tapping a row toggles its box. The
 * box's change listener then writes ischecked and calls kucunItemClickListener with the row
 * position, whether the box was checked or unchecked. The list passed to the constructor is kept
 * by reference.
 */
package com.velrotia.beidou.NewAccount.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

/**
 * Selection state lives in each equipmentDataModel, not in the adapter, so it survives recycling
 * and stays visible to whoever holds the list.
 */
public class homeKucunAdapter extends RecyclerView.Adapter<homeKucunAdapter.ViewHolder>  {
    List<equipmentDataModel> dataList;

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView kucn_icon;
        TextView eqnumtv;
        TextView kucun_state;
        CheckBox kucun_check;
        View itemView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            kucn_icon = view.findViewById(R.id.kucn_icon);
            eqnumtv = view.findViewById(R.id.eqnumtv);
            kucun_state = view.findViewById(R.id.kucun_state);
            kucun_check = view.findViewById(R.id.kucun_check);
        }
    }

    private kucunItemClickListener mlistener;
    /**
     * Receives the adapter position; the receiver must read ischecked to tell a check from an
     * uncheck.
     */
    public interface kucunItemClickListener{
        void clickListener(int position);
    }
    Context context;
    public homeKucunAdapter(Context context,List<equipmentDataModel> dataList,kucunItemClickListener listener) {
          this.context =context;
         this.dataList = dataList;
         this.mlistener = listener;
    }
     /*
     *在RecyclerView.Adapter子类通过onCreateViewHolder创建一个继承RecyclerView.ViewHolder的子类的实
    例，RecycleView会自己调用次方法生成内置的RecyclerView.ViewHolder
      */


    //初始化资源
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kucun_item, parent, false);
        return new ViewHolder(view);
    }

    //onBindViewHolder将实例与Item数据绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
           equipmentDataModel model = dataList.get(position);
         holder.eqnumtv.setText(model.id.toString());
        holder.kucun_state.setText(BDUtils.getState(model));
        // Six icon names are matched. An unmatched name leaves the previous image on a recycled
        // holder, and a null name throws.
        String icon = BDUtils.geticonStr(model);
        if(icon.equals("wireLessOff")){
            holder.kucn_icon.setImageResource(R.mipmap.wirelessoff);
        }
        if(icon.equals("wireLessOn")){
            holder.kucn_icon.setImageResource(R.mipmap.wirelesson);
        }
        if(icon.equals("wireLessStop")){
            holder.kucn_icon.setImageResource(R.mipmap.wirelessstop);
        }
        if(icon.equals("wireOff")){
            holder.kucn_icon.setImageResource(R.mipmap.wireoff);
        }
        if(icon.equals("wireOn")){
            holder.kucn_icon.setImageResource(R.mipmap.wireon);
        }
        if(icon.equals("wireStop")){
            holder.kucn_icon.setImageResource(R.mipmap.wirestop);
        }

        holder.itemView.setTag(position);
        // Toggling the box fires its change listener, so a row tap and a direct box tap both end
        // in the same callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.kucun_check.isChecked()){
                    holder.kucun_check.setChecked(false);
                }else {
                    holder.kucun_check.setChecked(true);
                }
            }
        });
         // The old listener is removed before the box takes this row's stored state, so a recycled
         // holder neither keeps the previous row's box nor reports it.
         holder.kucun_check.setOnCheckedChangeListener(null);
         holder.kucun_check.setChecked(model.ischecked);
         holder.kucun_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The model is updated before the callback so that rebinding restores the box. The
                // position is the one captured at bind time, and both branches send it unchanged.
                model.ischecked = b;
                if(b){
                    mlistener.clickListener(position);

                }else {
                    mlistener.clickListener(position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so the caller must notify the adapter after
        // changing it.
        return dataList.size();
    }
}
