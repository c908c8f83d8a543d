package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.carInfo.bindcarDataModel;
import com.velrotia.beidou.R;

import java.util.List;

/**
 * Lists searched vehicles. Each bind button carries its position as a tag, and this adapter is the
 * single click listener for every button, passing clicks on to MyClickListener.
 */
public class bindnowcarAdapter extends RecyclerView.Adapter<bindnowcarAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    List<bindcarDataModel> dataList;
    private MyClickListener mListener;

    public interface MyClickListener{
        public void clickListener(View v);
    }


    public bindnowcarAdapter(Context context,List<bindcarDataModel> dataList,MyClickListener listener){
        this.context = context;
        // The caller's list is kept, not copied, so changes it makes appear after a notify call.
        this.dataList = dataList;
        this.mListener = listener;
    }
    @NonNull
    @Override
    public bindnowcarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bindcar_item_activity,parent,false);
        return new bindnowcarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull bindnowcarAdapter.ViewHolder holder, final int position) {
        bindcarDataModel model = dataList.get(position);
        // The tag is the only link from the button back to its row, and clickListener reads it
        // back as an int. It is set first, so a row whose texts fail below still binds its own
        // vehicle.
        holder.bindBtn.setTag(position);
        holder.bindBtn.setOnClickListener(this);
        // A vehicle without owner shows an empty name. If observeObj, observeGrp or org is null,
        // the exception is only logged and the row is left partly filled.
        try{
            holder.carnumtv.setText(model.plateNo);
            holder.carjiatv.setText(model.vinNo);
            holder.nametv.setText(model.consumer == null ? "" : model.consumer.name);
            holder.zuzhitv.setText(model.observeObj.observeGrp.org.name);

        } catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView carnumtv;
        TextView carjiatv;
        TextView nametv;
        TextView zuzhitv;
        Button bindBtn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            carnumtv = itemView.findViewById(R.id.bind_tv_carnum);
            carjiatv = itemView.findViewById(R.id.bind_tv_carjianum);
            nametv = itemView.findViewById(R.id.bind_tv_customer);
            zuzhitv = itemView.findViewById(R.id.bind_tv_org);
            bindBtn = itemView.findViewById(R.id.bindBtn);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button forwards to the same listener, which identifies the row from the view's
        // tag.
        mListener.clickListener(v);
    }
}
