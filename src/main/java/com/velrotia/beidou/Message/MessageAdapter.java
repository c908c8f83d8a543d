/*
 * Each item string is split into a badge count and a text at bind time; nothing is parsed ahead,
 * so rows follow dataList as it is when bound.
 */
package com.velrotia.beidou.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.R;

import java.util.List;

/**
 * Rows of the message list. Each item is "count,message": the latest alarm text with the number of
 * unread alarms in a badge (hidden when 0).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    Context context;
    List<String> dataList;

    public MessageAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = dataList.get(position);
        // Splitting with a limit of 2 keeps later commas in the text: "3,a,b" gives count "3" and
        // text "a,b". A null item shows as count "0" with empty text, and an item with no comma
        // becomes all count and no text.
        String[] parts = item == null ? new String[]{"0", ""} : item.split(",", 2);
        String count = parts[0];
        holder.contentTV.setText(parts.length > 1 ? parts[1] : "");
        holder.countTV.setText(count);
        // Only the exact string "0" hides the badge; "" or " 0" leaves it visible.
        holder.countTV.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentTV;
        TextView countTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTV = itemView.findViewById(R.id.message_content);
            countTV = itemView.findViewById(R.id.message_count);
        }
    }
}
