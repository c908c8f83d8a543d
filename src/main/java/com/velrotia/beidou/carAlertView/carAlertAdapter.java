/*
 * Shows a list of alert entries, one row per carAlertAdatperModel, each inflated from
 * caralert_item and filled with its title and description. The adapter holds the caller's list by
 * reference, so whoever changes that list must call a notify method for the rows to follow.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.carAlert.carAlertAdatperModel;
import com.velrotia.beidou.R;

import java.util.List;

public class carAlertAdapter extends RecyclerView.Adapter<carAlertAdapter.ViewHolder> {
    Context context;
    /**
     * Not copied: getItemCount and onBindViewHolder read it live, so its current size and contents
     * decide every row.
     */
    List<carAlertAdatperModel> dataList;

    public carAlertAdapter(Context context,List<carAlertAdatperModel> dataList){
        this.context = context;
        this.dataList = dataList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.caralert_item,parent,false);
        return new ViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // RecyclerView only asks for positions below getItemCount, so position is always a valid
        // index into dataList here.
        carAlertAdatperModel model = dataList.get(position);
        holder.titleTV.setText(model.getTitle());
        holder.desTV.setText(model.getDes());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleTV;
        TextView desTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.caritemtitle);
            desTV = itemView.findViewById(R.id.caritemdes);
        }
    }
}
