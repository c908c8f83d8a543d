/*
 * Shows equipment records as alert rows with an icon and a state text from BDUtils plus the record
 * id. Taps on each row's check text go to one shared MyClickListener. The row position travels
 * through the view tag: onBindViewHolder stores it on checkTV, and MyClickListener.onClick reads
 * it back before calling myOnClick with that position and the view.
 */
package com.velrotia.beidou.NewAccount.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

public class homelistAlertAdapter extends RecyclerView.Adapter<homelistAlertAdapter.ViewHolder> {
    Context context;
    List<equipmentDataModel> dataList;
    /**
     * One listener instance serves every row, and rows are told apart only by the tag on the
     * tapped view.
     */
    private homelistAlertAdapter.MyClickListener mListener;//声明自定义的点击监听

    /*
    自定义一个抽象类，实现view.OnClickListener方法，
    然后定义一个myOnClick方法，
    在onClick中调用这个方法，
    并将view的position和View v传给它。
     */
    public abstract static class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The cast unboxes the tag, so any view given this listener must carry an Integer tag,
            // as checkTV does after a bind; a view without one throws when tapped.
            myOnClick((Integer) view.getTag(), view);
        }
        public abstract void myOnClick(int position, View view);
    }
        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iconImg;
            TextView eqnumtv;
            TextView stateTv;
            TextView checkTV;
            View itemview;

            public ViewHolder(View itemview) {
                super(itemview);
                this.itemview = itemview;
                iconImg = itemview.findViewById(R.id.iconImg);
                eqnumtv = itemview.findViewById(R.id.eqnumtv);
                stateTv = itemview.findViewById(R.id.stateTv);
                checkTV = itemview.findViewById(R.id.checkTV);
            }
        }

        public homelistAlertAdapter(Context context, List<equipmentDataModel> dataList,MyClickListener myClickListener) {
            this.context =context;
            this.dataList = dataList;
            this.mListener = myClickListener;
        };

        @Override
        public homelistAlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newhome_list_alert_item, parent, false);
            return new homelistAlertAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(homelistAlertAdapter.ViewHolder holder, int position) {
            final equipmentDataModel equmentModel = dataList.get(position);
            // A key that matches none of the six names leaves the icon from an earlier bind in
            // place.
            String s = BDUtils.geticonStr(equmentModel);
            if (s.equals("wireLessOff")) {
                holder.iconImg.setImageResource(R.mipmap.wirelessoff);
            }
            if (s.equals("wireLessOn")) {
                holder.iconImg.setImageResource(R.mipmap.wirelesson);
            }
            if (s.equals("wireLessStop")) {
                holder.iconImg.setImageResource(R.mipmap.wirelessstop);
            }
            if (s.equals("wireOff")) {
                holder.iconImg.setImageResource(R.mipmap.wireoff);
            }
            if (s.equals("wireOn")) {
                holder.iconImg.setImageResource(R.mipmap.wireon);
            }
            if (s.equals("wireStop")) {
                holder.iconImg.setImageResource(R.mipmap.wirestop);
            }
            holder.eqnumtv.setText(equmentModel.id.toString());
            holder.stateTv.setText(BDUtils.getState(equmentModel));
            // The tag is set again on every bind, so a reused row reports its current position and
            // not the one it was first bound to.
            holder.checkTV.setTag(position);
            // The same listener object is attached to every row's check text, so no new listener
            // is made per bind.
            holder.checkTV.setOnClickListener(mListener);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
