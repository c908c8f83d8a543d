/*
 * Binds each account name to a row with a delete button and a select button, and routes both
 * buttons to one listener supplied by the caller. The row position is stored as each button's tag
 * at bind time. accountItemClickListener turns a click into a call with that position and the
 * clicked view, leaving the caller to tell the buttons apart by view id.
 */
package com.velrotia.beidou.Login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.R;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the owner can change it and then notify the adapter.
     */
    List<String> dataList;
    Context context;
    private accountItemClickListener mlistener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView accounttv;
        Button delCard;
        Button seleteCard;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            accounttv = itemView.findViewById(R.id.accounttv);
            delCard = itemView.findViewById(R.id.delCard);
            seleteCard = itemView.findViewById(R.id.seleteCard);
        }
    }

    public AccountAdapter(Context context, List<String> dataList, accountItemClickListener mlistener) {
        this.context = context;
        this.dataList = dataList;
        this.mlistener = mlistener;
    }

    @NonNull
    @Override
    public AccountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_item, parent, false);
        AccountAdapter.ViewHolder holder = new AccountAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountAdapter.ViewHolder holder, int position) {
        String data = dataList.get(position);
        holder.accounttv.setText(data);
        // Tags are refreshed on every bind, so after notifyDataSetChanged they match the current
        // list indexes again.
        holder.delCard.setTag(position);
        holder.seleteCard.setTag(position);
        holder.delCard.setClickable(true);
        holder.seleteCard.setClickable(true);
        holder.delCard.setOnClickListener(mlistener);
        holder.seleteCard.setOnClickListener(mlistener);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static abstract class accountItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag must be an Integer, as onBindViewHolder sets it.
            myOnClick((Integer) view.getTag(), view);
        }

        public abstract void myOnClick(int position, View v);
    }
}
