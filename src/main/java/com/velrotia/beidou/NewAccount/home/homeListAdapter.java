/*
 * Binds equipment records to RecyclerView rows showing plate number, customer name, id, a state
 * text and icon from BDUtils, a checkbox, and a count text with an arrow. The count text comes
 * from getcarcount, which looks up the row's observeObj.deviceIds in the same dataList and counts
 * devices by online or offline rules chosen by newIndex. Tapping the row or its checkbox flips the
 * record's ischecked flag and sends the position to the item listener. Tapping the count or the
 * arrow sends the position to the arrow listener. newIndex is read at bind time, so a new value
 * shows only in rows bound afterwards.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class homeListAdapter extends RecyclerView.Adapter<homeListAdapter.ViewHolder>{
    Context context;
    List<equipmentDataModel> dataList;
    private homeListItemClickLister mlistener;
    private  homeListJiantouClick jlistener;
    /**
     * Chooses which count getcarcount builds for every row; it starts at 0, the online-over-total
     * form.
     */
    int newIndex = 0;
    /**
     * Only stores the index; rows already on screen keep their old count text until they are bound
     * again, for example after a notify call on this adapter.
     */
    public void setNewIndex(int inde){
        newIndex = inde;
    }
    /**
     * Receives the adapter position whenever the row checkbox changes state, whether the checkbox
     * or the row itself was tapped.
     */
    public interface homeListItemClickLister{
        void clickListener(int postition);
    };
    /**
     * Receives the adapter position when the count text or arrow image is tapped; rows whose count
     * text ends in 1 get no such handler.
     */
    public interface homeListJiantouClick{
        void clickListener(int postition);
    };
    /**
     * Keeps the row's child views once per inflated layout, so binding does not repeat the
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView itemCardView;
        TextView equNumTv;
        TextView plateNoTV;
        TextView consumerNameTV;
        TextView kucun_state;
        TextView countTV;
        CheckBox kucun_check;
        ImageView kucn_icon;
        ImageView jiantouImg;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            plateNoTV = itemView.findViewById(R.id.plateNoTV);
            consumerNameTV = itemView.findViewById(R.id.consumerNameTV);
            countTV = itemView.findViewById(R.id.countTV);
            kucun_check = itemView.findViewById(R.id.kucun_check);
            kucn_icon = itemView.findViewById(R.id.kucn_icon);
            equNumTv = itemView.findViewById(R.id.equNumTv);
            kucun_state = itemView.findViewById(R.id.kucun_state);
            jiantouImg = itemView.findViewById(R.id.jiantouImg);
            itemCardView = itemView.findViewById(R.id.itemCardView);
        }
    }

    public homeListAdapter(Context context, List<equipmentDataModel> dataList,homeListItemClickLister listener,homeListJiantouClick jlistener) {
        this.context = context;
        this.dataList = dataList;
        this.mlistener = listener;
        this.jlistener = jlistener;
    }

    @Override
    public homeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newhome_list_item, parent, false);
        return new ViewHolder(rootView);
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final equipmentDataModel equmentModel = dataList.get(position);
        // Plate and customer come from nested optional objects; when a link is missing the text is
        // cleared, so a reused row does not keep the previous record's value.
        if (equmentModel.observeObj != null && equmentModel.observeObj.vehicle != null) {
            try {
                holder.plateNoTV.setText(equmentModel.observeObj.vehicle.plateNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.plateNoTV.setText("");
            holder.plateNoTV.setText("");
        }
        if (equmentModel.observeObj != null && equmentModel.observeObj.vehicle != null
                && equmentModel.observeObj.vehicle.consumer != null) {
            try {
                holder.consumerNameTV.setText(equmentModel.observeObj.vehicle.consumer.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.consumerNameTV.setText("");
        }
        holder.equNumTv.setText(equmentModel.id.toString());
        holder.kucun_state.setText(BDUtils.getState(equmentModel));
        // Picks one of six icons by the key string from BDUtils; a key that matches none of them
        // leaves the image view showing what it held before.
        String s = BDUtils.geticonStr(equmentModel);
        if (s.equals("wireLessOff")) {
            holder.kucn_icon.setImageResource(R.mipmap.wirelessoff);
        }
        if (s.equals("wireLessOn")) {
            holder.kucn_icon.setImageResource(R.mipmap.wirelesson);
        }
        if (s.equals("wireLessStop")) {
            holder.kucn_icon.setImageResource(R.mipmap.wirelessstop);
        }
        if (s.equals("wireOff")) {
            holder.kucn_icon.setImageResource(R.mipmap.wireoff);
        }
        if (s.equals("wireOn")) {
            holder.kucn_icon.setImageResource(R.mipmap.wireon);
        }
        if (s.equals("wireStop")) {
            holder.kucn_icon.setImageResource(R.mipmap.wirestop);
        }
        // Example with newIndex 0: a row whose deviceIds list three ids, two of them online, gets
        // the text 2/3.
        String carCountStr = getcarcount(equmentModel,newIndex);
        holder.countTV.setText(carCountStr);
        // Only the last character is checked, so 0/1, 3/1 and also 2/11 all hide the arrow and
        // turn off the count tap; the string always contains the slash, so it is never empty.
        if(carCountStr.substring(carCountStr.length() -1,carCountStr.length()).equals("1")){
            holder.jiantouImg.setVisibility(View.GONE);
            // A recycled holder may carry the count handler of an earlier row.
            holder.countTV.setOnClickListener(null);
            holder.countTV.setClickable(false);
        }else {
            holder.jiantouImg.setVisibility(View.VISIBLE);
            holder.jiantouImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jlistener.clickListener(position);
                }
            });
            holder.countTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jlistener.clickListener(position);
                }
            });
        }
        holder.itemView.setTag(position);
        // Tapping the row flips the checkbox. When its state actually changes, setChecked fires
        // the change listener below, which tells the item listener and flips ischecked, so the
        // assignments here store the same value again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(equmentModel.ischecked){
                    holder.kucun_check.setChecked(false);
                    equmentModel.ischecked = false;
                }else {
                    holder.kucun_check.setChecked(true);
                    equmentModel.ischecked = true;
                }
            }
        });
        // Removing the listener before setChecked stops this bind from firing a reused row's old
        // listener and reporting a change the user never made.
        holder.kucun_check.setOnCheckedChangeListener(null);
        holder.kucun_check.setChecked(equmentModel.ischecked);
        holder.kucun_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is taken from the flag rather than from isChecked, so each change
                // event toggles the flag and the item listener hears the position on both check
                // and uncheck.
                if(equmentModel.ischecked ){
                    //已加入查看列表中
                    mlistener.clickListener(position);
                    equmentModel.ischecked = false;
                }else{
                    mlistener.clickListener(position);
                    equmentModel.ischecked = true;
                }
            }
        });
    };

    @Override
    public int getItemCount() {
        return dataList.size();
    };
    // inde 0: 在线数/总数；1: 在线数/在线数；2: 0/离线数；其他: 0/0
    public String getcarcount(equipmentDataModel equipmentList,int inde) {
        // resultInt and countInt become the left and right sides of the returned text; countInt1
        // is the running tally that the chosen branch gives to one of them.
        Integer resultInt = 0;
        Integer countInt = 0;
        Integer countInt1 = 0;
        if (inde == 0) {
            try {
                // The total counts every listed id, even when no record in dataList carries that
                // id.
                countInt = equipmentList.observeObj.deviceIds.size();
                for (int i = 0; i < equipmentList.observeObj.deviceIds.size(); i++) {
                    String s = equipmentList.observeObj.deviceIds.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        final equipmentDataModel eqm = dataList.get(j);
                        if (s.equals(eqm.id.toString())) {
                            // A wireless device counts as online when it has an update time, no
                            // report-timeout alarm time and a day field of zero in the period
                            // since the update. A wired device counts when it has an update time
                            // and online is true.
                            if(eqm.deviceTypeAlias.deviceType.wireless == true){
                                if( eqm.deviceStat.updateTime == null){
                                }else {
                                    DateTime ut = new DateTime(eqm.deviceStat.updateTime);
                                    DateTime nt = new DateTime();
                                    // getDays reads only the day field of a period split into
                                    // years, months, days and time, so an update 30 hours ago
                                    // gives 1 and one exactly a month ago gives 0.
                                    Period returnTime = new Period(ut,nt, PeriodType.yearMonthDayTime());
                                    if (eqm.deviceStat.rptTimeoutAlmTime == null && returnTime.getDays() <= 0) {
                                        countInt1 = countInt1 + 1;
                                    }
                                }
                            }else {
                                if (eqm.deviceStat.updateTime != null && eqm.deviceStat.online != null) {
                                    if (eqm.deviceStat.online) {
                                        countInt1 = countInt1 + 1;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The tally keeps whatever was counted before the exception, so a failure partway
                // through yields a partial count.
                e.printStackTrace();
            }
        }
        if (inde == 1) {
            // As for indexes 0 and 2, a null in the chain (a device without observeObj) is
            // printed and skipped.
            try {
            for (int i = 0; i < equipmentList.observeObj.deviceIds.size(); i++) {
                String s = equipmentList.observeObj.deviceIds.get(i);
                for (int j = 0; j < dataList.size(); j++) {
                    final equipmentDataModel eqm = dataList.get(j);
                    if (s.equals(eqm.id.toString())) {
                        // The DateTime is built before the update time is checked; Joda treats a
                        // null instant as the current time, and the wireless branch then skips
                        // such a record anyway.
                        DateTime ut = new DateTime(eqm.deviceStat.updateTime);
                        DateTime nt = new DateTime();
                        Period returnTime = new Period(ut,nt,PeriodType.yearMonthDayTime());
                        if(eqm.deviceTypeAlias.deviceType.wireless == true){
                            if(eqm.deviceStat.updateTime != null){
                                if(eqm.deviceStat.rptTimeoutAlmTime == null && returnTime.getDays() <=0){
                                    countInt1 = countInt1 + 1;
                                }
                            }
                        }else {
                            if (eqm.deviceStat.updateTime != null && eqm.deviceStat.online != null) {
                                if (eqm.deviceStat.online) {
                                    countInt1 = countInt1 + 1;
                                }
                            }
                        }
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both sides are the online tally, so index 1 gives text such as 4/4.
            countInt = countInt1;
        }
        // Offline is the reverse of the online rules: a wireless device with no update time, an
        // alarm time or a day field above zero, or a wired device with no update time or with
        // online null or false.
        if (inde == 2) {
            try {
                for (int i = 0; i < equipmentList.observeObj.deviceIds.size(); i++) {
                    String s = equipmentList.observeObj.deviceIds.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        final equipmentDataModel eqm = dataList.get(j);
                        if (s.equals(eqm.id.toString())) {
                            if(eqm.deviceTypeAlias.deviceType.wireless == true){
                                if(eqm.deviceStat.updateTime == null){
                                    countInt1 = countInt1 + 1;
                                }else {
                                    DateTime ut = new DateTime(eqm.deviceStat.updateTime);
                                    DateTime nt = new DateTime();
                                    Period returnTime = new Period(ut,nt,PeriodType.yearMonthDayTime());
                                    if(eqm.deviceStat.rptTimeoutAlmTime != null || returnTime.getDays() > 0){
                                        countInt1 = countInt1 + 1;
                                    }
                                }
                            }else {
                                if (eqm.deviceStat.updateTime == null) {
                                    countInt1 = countInt1 + 1;
                                } else {
                                    if (eqm.deviceStat.online == null) {
                                        countInt1 = countInt1 + 1;
                                    } else {
                                        if (!eqm.deviceStat.online) {
                                            countInt1 = countInt1 + 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the right side is set here and resultInt stays 0, so three offline devices give
            // 0/3.
            countInt = countInt1;
        } else {
            // This else belongs only to the index 2 check, so indexes 0 and 1 both put the tally
            // on the left, and any other index gives 0/0.
            resultInt = countInt1;
        }
        return (resultInt.toString() + '/' + countInt.toString());
    }
}
