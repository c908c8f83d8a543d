/*
 * RecyclerView adapter that shows each string of a list as one row, inflating car_guzhang_item and
 * putting the string in its desTv text view. It keeps the list reference it is given, not a copy,
 * so the owner can add items later and call notifyDataSetChanged to show them.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.R;

import java.util.List;

public class carGuzhangAdapter extends RecyclerView.Adapter<carGuzhangAdapter.ViewHolder> {
    List<String> dataList;
    Context context;

    public carGuzhangAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_guzhang_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the shared list at bind time, so the row shows whatever the owner has placed at
        // that position.
        String item = dataList.get(position);
        holder.destv.setText(item);
    }

    @Override
    public int getItemCount() {
        // Follows the current size of the shared list; after the owner adds items, the count
        // changes only once it calls notifyDataSetChanged.
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView destv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Resolved once per holder and reused for every item bound to it.
            destv = itemView.findViewById(R.id.desTv);
        }
    }
}
