/*
 * Shows a list of alarm records as rows with a device id, a type label, a formatted time and an
 * address. Tapping a row's location icon opens MapPageAC with the address and two coordinate
 * entries as extras. The adapter keeps the caller's list by reference, so the row count and the
 * row contents follow dataList. getLeixing turns each record's numeric type into the label that is
 * shown.
 */
package com.velrotia.beidou.Baobiao;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.MapPageAC;
import com.velrotia.beidou.Net.Bean.Baobiao.detail.baoInfoDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

public class BBDetailAdapter extends RecyclerView.Adapter<BBDetailAdapter.ViewHolder> {

    Context context;
    List<baoInfoDataModel> dataList;
    public BBDetailAdapter(Context context,List<baoInfoDataModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baobiao_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // model is final so the click listener created below can capture it; each bind sets a new
        // listener, so a recycled row opens the record it currently shows rather than an earlier
        // one.
        final baoInfoDataModel model = dataList.get(position);
        holder.equnumtv.setText(model.deviceId.toString());
        String type = getLeixing(model.type);
        holder.typetv.setText(type);
        // addTime is handed over in its string form, and BDUtils.stampToDate formats it with the
        // given pattern.
        String time = BDUtils.stampToDate(model.addTime.toString(),"yyyy-MM-dd HH:mm:ss");
        holder.timetv.setText(time);
        holder.addresstv.setText(model.addr);
        holder.loationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, MapPageAC.class);
                intent.putExtra("addr",model.addr);
                // Index 2 of coords is sent as "lat" and index 3 as "log", so coords needs at
                // least four entries or get throws IndexOutOfBoundsException when the icon is
                // tapped.
                intent.putExtra("lat",model.coords.get(2));
                intent.putExtra("log",model.coords.get(3));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View contentview;
        TextView equnumtv,addresstv,typetv,timetv;
        ImageView loationImage;
        public ViewHolder(@NonNull View itemview){
            super(itemview);
            contentview = itemview;
            // Each view is looked up once when the holder is created, so later binds reuse these
            // references instead of searching the layout again.
            equnumtv = itemView.findViewById(R.id.bbd_eqnum);
            addresstv = itemView.findViewById(R.id.bbd_addr);
            typetv = itemView.findViewById(R.id.bbd_style);
            timetv = itemView.findViewById(R.id.bbd_time);
            loationImage = itemView.findViewById(R.id.bbd_locationImage);
        }
    }

    /**
     * Maps an alarm type code to its label. The switch unboxes lei, so a null Integer throws
     * NullPointerException. Codes 8 and 9 fall through without assigning, so they keep the label
     * set before the switch, and any code outside 0–12 returns an empty string. For example,
     * getLeixing(9) returns the initial label and getLeixing(13) returns "".
     */
    public static String getLeixing(Integer lei){
        String leixing = "离线报警";
        switch (lei){
            case  0:
                leixing = "设备离线";
                break;
            case  1:
                leixing = "同时离线";
                break;
            case  2:
                leixing = "拆除警报";
                break;
            case  3:
                leixing = "跨省车辆";
                break;
            case  4:
                leixing = "围栏预警";
                break;
            case  5:
                leixing = "移动报警";
                break;
            case 6:
                leixing = "无线低电";
                break;
            case 7:
                leixing = "主从分离";
                break;
            case 8:
            case  9:
                break;
            case  10:
                leixing = "汇报超时";
                break;
            case  11:
                leixing = "汇报天数超时";
                break;
            case 12:
                leixing = "停车警报";
                break;
            default:
                leixing = "";
                break;
        }
        return leixing;
    }



}
