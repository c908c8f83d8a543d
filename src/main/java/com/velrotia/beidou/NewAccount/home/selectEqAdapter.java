/*
 * Lists equipment records for selection, each row showing id, plate number, organisation name,
 * state text and an icon from BDUtils. Tapping a row passes the record's id as a string, not its
 * position, to the carinfoSliderClickListener given to the constructor.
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

public class selectEqAdapter extends RecyclerView.Adapter<selectEqAdapter.ViewHolder> {
    Context context;
    List<equipmentDataModel> dataList;
    /**
     * Set once in the constructor and called from every row's click handler.
     */
    private selectEqAdapter.carinfoSliderClickListener mlistener;
    public interface carinfoSliderClickListener{
        /**
         * Receives the id text of the tapped record, built by calling toString on its id.
         */
        void clickListener(String Id);
    };

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itv;
        ImageView iconImg;
        TextView eqnumtv,plateNotV;
        TextView stateTV;
        TextView orgTv;
        public ViewHolder(View itv) {
            super(itv);
            this.itv = itv;
            iconImg = itv.findViewById(R.id.hs_iconImgV);
            eqnumtv = itv.findViewById(R.id.eqnumtv);
            stateTV = itv.findViewById(R.id.hs_stateTV);
            orgTv = itv.findViewById(R.id.orgTv);
            plateNotV = itv.findViewById(R.id.plateNotV);
        }
    }

    public selectEqAdapter(Context context, List<equipmentDataModel> dataList, carinfoSliderClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.mlistener = listener;
    }

    @Override
    public selectEqAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_selectlist_item, parent, false);
        return new selectEqAdapter.ViewHolder(rootView);
    };

    @Override
    public void onBindViewHolder(selectEqAdapter.ViewHolder holder, int position) {
        final equipmentDataModel equmentModel = dataList.get(position);
        // A new handler is made on each bind and holds this row's record, so a reused row reports
        // the record it now shows.
        holder.itv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mlistener.clickListener(equmentModel.id.toString());
            }
        });
        // Plate and organisation are optional; a missing link clears the text, so a reused row
        // does not show the previous record's value.
        if (equmentModel.observeObj != null && equmentModel.observeObj.vehicle != null) {
            holder.plateNotV.setText(equmentModel.observeObj.vehicle.plateNo);
        } else {
            holder.plateNotV.setText("");
            holder.plateNotV.setText("");
        }
        if (equmentModel.org == null) {
            holder.orgTv.setText("");
        } else {
            holder.orgTv.setText(equmentModel.org.name);
        }
        holder.eqnumtv.setText(equmentModel.id.toString());
        holder.stateTV.setText(BDUtils.getState(equmentModel));
        // A key that matches none of the six names leaves the previous icon in the image view.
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
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
