/*
 * RecyclerView adapter over a list of carinfoBean. Each row binds the bean's text and description,
 * and every bind sets a click listener that forwards the clicked view to carinfoCallBack. getGroup
 * exposes each bean's group so a decoration can draw section headers.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.carInfo.carinfoBean;
import com.velrotia.beidou.R;

import java.util.List;

/**
 * Rows of label and value for the car info screens; a tap on a row is passed to the callback with
 * the row's root view.
 */
public class carinfoAdapter extends RecyclerView.Adapter<carinfoAdapter.ViewHolder> {
    Context context;
    List<carinfoBean> dataList;
    carinfoCallBack callBack;

    public interface carinfoCallBack {
        void click(View v);
    }

    public carinfoAdapter(Context context, List<carinfoBean> dataList, carinfoCallBack callBack) {
        this.context = context;
        // Stores the caller's list itself, so later changes to it show up only after a notify call
        // on this adapter.
        this.dataList = dataList;
        this.callBack = callBack;
    }

    /**
     * The group of the row at position, for the section headers of StickHeaderDecoration.
     */
    public String getGroup(int position) {
        return dataList.get(position).getGroup();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carinfo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        carinfoBean bean = dataList.get(position);
        holder.titleTV.setText(bean.getText());
        holder.desTV.setText(bean.getDesText());
        // Set anew on each bind, since holders are reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets only the view, not the position, and callBack must not be
                // null.
                callBack.click(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the two text views so binding avoids repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        TextView desTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.carinfo_itemtitle);
            desTV = itemView.findViewById(R.id.carinfo_itemdes);
        }
    }
}
