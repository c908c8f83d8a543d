/*
 * Turns a list of baobiaoDataModel records into RecyclerView rows that show plate, device id,
 * customer name, alarm time, alarm type, vehicle state, vinNo, organization and address.
 * onCreateViewHolder inflates item_baobiao, and ViewHolder looks up the row's child views once.
 * onBindViewHolder then walks each record's nested deviceStat → device → observeObj → vehicle
 * chain to fill those views, using the static getLeixing and getState to turn the alarm flag and
 * device status into text. Tapping the record button or the arrow opens BaobiaoDetail for the
 * row's deviceId, and tapping the location icon opens MapPageAC.
 */
package com.velrotia.beidou.Baobiao;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.MapPageAC;
import com.velrotia.beidou.Net.Bean.Baobiao.baobiaoDataModel;
import com.velrotia.beidou.Net.Bean.coordsModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Keeps the caller's list by reference, so getItemCount and binding always see its current
 * contents. The stored context starts every activity launched from a row, so it must be one that
 * can call startActivity.
 */
public class BaobiaoAdapter extends RecyclerView.Adapter <BaobiaoAdapter.ViewHolder>{
    Context context;
    List<baobiaoDataModel> dataList;
    /**
     * Only swaps the reference. The RecyclerView redraws only after one of the adapter's notify
     * methods is called, and this setter leaves that to the caller.
     */
    public void setDataList(List<baobiaoDataModel> dataList) {
        this.dataList = dataList;
    }

    public BaobiaoAdapter(Context context, List<baobiaoDataModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baobiao,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final ViewHolder itemholder, final int position) {
        // The model is captured by the click listeners below, so each row's taps act on the record
        // bound at this position.
        final baobiaoDataModel model= dataList.get(position);
        // Each field is set inside its own try, so a null link in one nested chain skips only that
        // view and the rest of the row still binds.
        try{
            itemholder.carnumtv.setText(model.deviceStat.device.observeObj.vehicle.plateNo);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            itemholder.equnumtv.setText(model.deviceStat.deviceId.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Unlike the fields around it, this chain is not in a try; a device without observeObj or
        // vehicle shows no name, and a missing deviceStat or device throws out of onBindViewHolder.
        if(model.deviceStat.device.observeObj == null || model.deviceStat.device.observeObj.vehicle == null
                || model.deviceStat.device.observeObj.vehicle.consumer==null){
            itemholder.nametv.setText("");
        }else{
            try{
                itemholder.nametv.setText(model.deviceStat.device.observeObj.vehicle.consumer.name.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // If updateTime is null or BDUtils.stampToDate throws, time stays null, and TextView shows
        // null as empty text.
        String time=null;
        try{
            time = BDUtils.stampToDate( model.deviceStat.updateTime.toString() ,"yyyy-MM-dd HH:mm:ss" );//注意时区转换
        }catch (Exception e){
            e.printStackTrace();
        }
        itemholder.timetv.setText(time);
        try{
            // leixingFlag is unboxed by the switch in getLeixing, so a null flag throws there and
            // is caught here.
            itemholder.typetv.setText(getLeixing( model.leixingFlag));
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            itemholder.statetv.setText( getState(model));
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            itemholder.carjiatv.setText(model.deviceStat.device.observeObj.vehicle.vinNo);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            itemholder.orgNametv.setText(model.deviceStat.device.org.name);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both the record button and the arrow build the same intent. The "deviceId" key matches
        // the getLongExtra call in BaobiaoDetail.onCreate.
        itemholder.jiluBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemholder.getAdapterPosition();
                Intent intent=new Intent();
                intent.putExtra("deviceId",model.deviceStat.deviceId);
                intent.setClass(context,BaobiaoDetail.class);
                context.startActivity(intent);
            }
        });
        itemholder.jiantouImg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("deviceId",model.deviceStat.deviceId);
                intent.setClass(context,BaobiaoDetail.class);
                context.startActivity(intent);
            }
        } );

        itemholder.addrtv.setText(model.deviceStat.addr);
        itemholder.locationImg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the entry at index 1, so coords needs at least two entries. Nothing catches
                // an exception inside this click handler. x is sent under "lat" and y under "log".
                coordsModel coordsModel=model.deviceStat.coords.get(1);

                Intent intent = new Intent();
                intent.setClass(context, MapPageAC.class);
                intent.putExtra("addr",model.deviceStat.addr);
                intent.putExtra("lat",coordsModel.x);
                intent.putExtra("log",coordsModel.y);
                context.startActivity(intent);
            }
        } );
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null, because its size is read directly.
        return dataList.size();
    }

    /**
     * Views are found once per inflated row and reused each time the row is rebound.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View itemview;
        TextView carnumtv;
        TextView equnumtv;
        TextView nametv;
        TextView statetv;
        TextView typetv;
        TextView timetv;
        TextView addrtv;

        TextView carjiatv;
        TextView orgNametv;

        TextView jiluBtn;
        ImageView locationImg;
        ImageView jiantouImg;

        public ViewHolder(View itemview){
            super(itemview);
            this.itemview=itemview;
            // itemView is the superclass field that super(itemview) sets, so it refers to the same
            // View as this.itemview.
            carnumtv=itemView.findViewById(R.id.bb_tv_carnum);
            equnumtv=itemView.findViewById( R.id.bb_tv_equipnum);
            nametv=itemView.findViewById( R.id.bb_tv_custname);
            statetv=itemView.findViewById( R.id.bb_tv_carstate);
            typetv=itemView.findViewById( R.id.bb_tv_baojingstyle);
            timetv=itemView.findViewById( R.id.bb_tv_baojingtime);
            addrtv=itemView.findViewById( R.id.bb_tv_baojingAddr);

            carjiatv=this.itemview.findViewById( R.id.bb_tv_carjia);
            orgNametv=this.itemview.findViewById( R.id.bb_tv_orgname);

            jiluBtn=itemView.findViewById( R.id.jiluBtn);
            locationImg=itemView.findViewById( R.id.bbd_locationImage);
            jiantouImg=itemView.findViewById( R.id.jiantouImg);
        }

    }

    /**
     * Maps the alarm type flag to a label. Flags 1 and 2 share the same label, and any flag
     * outside 1–11 yields an empty string. The switch unboxes leixing, so null throws
     * NullPointerException.
     */
    public static String getLeixing(Integer leixing){
        String strLeixing="离线报警";//默认为离线
        switch (leixing){
            case 1:
            case 2:
                strLeixing="离线报警";
                break;
            case 3:
                strLeixing="无线超时";
                break;
            case 4:
                strLeixing="拆除报警";
                break;
            case 5:
                strLeixing="主从分离";
                break;
            case 6:
                strLeixing="跨省车辆" ;
                break;
            case 7:
                strLeixing="围栏预警" ;
                break;
            case 8:
                strLeixing="常用地点不实";
                break;
            case 9:
                strLeixing="停车三天";
                break;
            case 10:
                strLeixing="设防报警";
                break;
            case 11:
                strLeixing="无线低电";
                break;
            default:
                strLeixing="";
                break;
        }
        return strLeixing;
    }

    /**
     * Chooses a status label by device kind. Wireless devices report unregistered or offline time.
     * Wired devices that are online report parked time, over-speed or moving. Wired devices that
     * are offline report offline time. Any null link in deviceStat throws to the caller.
     */
    public static String getState(baobiaoDataModel model){
        String time=null;
        if(model.deviceStat.device.deviceTypeAlias.deviceType.wireless){
            // An empty updateTime string is read as a device that never reported.
            if(model.deviceStat.updateTime.toString().isEmpty())
                return "未注册" ;
            else{
                //离线需要计算与当前相差的时间
                DateTime start = new DateTime( model.deviceStat.updateTime);
                DateTime end = new DateTime(); // current time
                // yearMonthDayTime splits the span into fields, so 40 days comes out as 1 month
                // plus the remaining days; whole years count as months, so a gap over a year
                // shows e.g. 13 months.
                Period p = new Period(start, end, PeriodType.yearMonthDayTime().withYearsRemoved());
                // Months appear only when non-zero, and seconds and smaller fields are dropped.
                // For example, a gap of 2 days 3 hours 5 minutes gives "离线2天3时5分", and 1 month 9
                // days gives "离线1月9天0时0分".
                if(p.getMonths()>0)
                    return "离线"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                else
                    return"离线"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
            }
        }
        else{
            // A null online flag is treated the same as false and falls to the offline branch.
            if(model.deviceStat.online!=null&&model.deviceStat.online==true){//在线
                // Parked needs both the stopped flag and a speed that truncates to 0. Parked time
                // is measured from stopTime, not updateTime.
                if(model.deviceStat.stopped&&model.deviceStat.speed.intValue()==0){//停车
                    DateTime start = new DateTime( model.deviceStat.stopTime);
                    DateTime end = new DateTime(); // current time
                    Period p = new Period(start, end, PeriodType.yearMonthDayTime().withYearsRemoved());
                    if(p.getMonths()>0)
                        return"停车"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    else
                        return"停车"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                }
                else
                {
                    // Speed is compared after intValue, so only a value whose integer part exceeds
                    // 120 gets the over-speed label.
                    if(model.deviceStat.speed.intValue()>120)
                        return"超速";
                    else
                        return"行驶中";
                }

            }
            else{//离线
                //离线需要计算与当前相差的时间
                DateTime start = new DateTime( model.deviceStat.updateTime);
                DateTime end = new DateTime(); // current time
                // This is the same offline-duration calculation as the wireless branch, here for
                // wired devices that are not online.
                Period p = new Period(start, end, PeriodType.yearMonthDayTime().withYearsRemoved());
                if(p.getMonths()>0)
                    return"离线"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                else
                    return"离线"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
            }
        }
    }
}
