/*
 * Binds one trip record to each row of a RecyclerView. The list is held by reference, not copied,
 * so its owner changes it and calls notifyDataSetChanged, and getItemCount reads its current size.
 * onBindViewHolder fills each of twelve text views from one field of the record and adds a unit
 * suffix. getTime turns the start and end timestamps into a duration string.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.carAlert.carXingchengDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class carXingchengAdapter extends RecyclerView.Adapter<carXingchengAdapter.ViewHolder> {
    
    Context context;
    /**
     * Shared with the caller and never replaced here, so rows change only after the caller edits
     * this list and notifies.
     */
    List<carXingchengDataModel> dataList;
    
    public carXingchengAdapter(Context context, List<carXingchengDataModel> dataList){
        
        this.context = context;
        this.dataList = dataList;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_xingcheng_item, parent, false);
        return new ViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        
        carXingchengDataModel tempDataM = dataList.get(position);
        
        // Each field sits in its own try block, so a null or bad value only empties that one view,
        // and a recycled row shows nothing of the trip it showed before.
        try {
            // Any exception from getTime blanks the duration view rather than failing the bind.
            holder.eqnumtv.setText(getTime(tempDataM.timeGe,tempDataM.timeLe));
        }catch (Exception e){
            holder.eqnumtv.setText("");
            e.printStackTrace();
        }
        try{
            // timeGe and timeLe are passed to BDUtils.stampToDate as strings. A null field throws
            // on toString, and the catch blanks the view.
            holder.startTimeTV.setText(BDUtils.stampToDate(tempDataM.timeGe.toString(),"yyyy-MM-dd HH:mm:ss"));
        }catch (Exception e){
            holder.startTimeTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.endTimeTV.setText(BDUtils.stampToDate(tempDataM.timeLe.toString(),"yyyy-MM-dd HH:mm:ss"));
        }catch (Exception e){
            holder.endTimeTV.setText("");
            e.printStackTrace();
        }
        try{
            // Speeds get a km/h suffix and distance a km suffix. The toString call is where a null
            // field throws.
            holder.pjsdTV.setText(tempDataM.speedAvg.toString() + "km/h");
        }catch (Exception e){
            holder.pjsdTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.zdsdTV.setText(tempDataM.speedMax.toString() + "km/h");
        }catch (Exception e){
            holder.zdsdTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.xsjlTV.setText(tempDataM.distance.toString() + "km");
        }catch (Exception e){
            holder.xsjlTV.setText("");
            e.printStackTrace();
        }
        try{
            // This count and the next three get a count suffix; then temperature gets ℃ and oil
            // gets L.
            holder.jzwTV.setText(tempDataM.speedTurn.toString() + "次");
        }catch (Exception e){
            holder.jzwTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.jscTV.setText(tempDataM.speedBrake.toString() + "次");
        }catch (Exception e){
            holder.jscTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.jjsTV.setText(tempDataM.speedDown.toString() + "次");
        }catch (Exception e){
            holder.jjsTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.csTV.setText(tempDataM.speedOver.toString() + "次");
        }catch (Exception e){
            holder.csTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.zgswTV.setText(tempDataM.tempMax.toString() + "℃");
        }catch (Exception e){
            holder.zgswTV.setText("");
            e.printStackTrace();
        }
        try{
            holder.zyhTV.setText(tempDataM.totalOil.toString() + "L");
        }catch (Exception e){
            holder.zyhTV.setText("");
            e.printStackTrace();
        }
    }
    
    /**
     * Computes the duration between two epoch-millisecond timestamps, in hours and minutes only.
     * Period with yearMonthDayTime splits the span into fields, and days is a separate field that
     * is not printed, so a 26-hour span gives days 1 and hours 2 and shows as 2 hours. Seconds are
     * dropped, so 1 h 35 min 50 s shows as "1小时35分".
     */
    private String getTime(Long start,Long end){
        
        DateTime startTime = new DateTime(start);
        DateTime endTime = new DateTime(end);
    
        Period period = new Period(startTime,endTime, PeriodType.yearMonthDayTime());
    
        // Hours appear only when nonzero, so a 45-minute trip gives "45分" and a 1 h 5 min trip
        // gives "1小时5分".
        if(period.getHours() > 0){
            return period.getHours() + "小时" + period.getMinutes() + "分";
        }else {
            return period.getMinutes() + "分";
        }
    }
    
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    
    /**
     * Looks up each row's views once, when the row is created, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        
        View item;
        TextView eqnumtv;
        TextView startTimeTV;
        TextView endTimeTV;
        TextView pjsdTV;
        TextView zdsdTV;
        TextView xsjlTV;
        TextView jzwTV;
        TextView jscTV;
        TextView jjsTV;
        TextView csTV;
        TextView zgswTV;
        TextView zyhTV;
    
        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
        
            eqnumtv = itemView.findViewById(R.id.eqnumtv);
            // item and itemView are the same view, so either can be used for these lookups.
            startTimeTV = item.findViewById(R.id.startTimeTV);
            endTimeTV = item.findViewById(R.id.endTimeTV);
            pjsdTV = item.findViewById(R.id.pjsdTV);
            zdsdTV = item.findViewById(R.id.zdsdTV);
            xsjlTV = item.findViewById(R.id.xsjlTV);
            jzwTV = item.findViewById(R.id.jzwTV);
            jscTV = item.findViewById(R.id.jscTV);
            jjsTV = item.findViewById(R.id.jjsTV);
            csTV = item.findViewById(R.id.csTV);
            zgswTV = item.findViewById(R.id.zgswTV);
            zyhTV = item.findViewById(R.id.zyhTV);
        
        }
    }
    
}
