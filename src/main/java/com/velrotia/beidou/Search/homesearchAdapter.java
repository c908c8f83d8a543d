/*
 * Renders each search result row from an equipmentDataModel: plate number, consumer name,
 * organization name, device id, state text and a state icon. Each row's link view gets the shared
 * MyClickListener and its position as tag, so the listener can hand that position back to the
 * activity.
 */
package com.velrotia.beidou.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

public class homesearchAdapter extends ArrayAdapter<equipmentDataModel> {
    private int resourceId;
    private MyClickListener mListener;

    public homesearchAdapter(Context context, int textViewResourceId, List<equipmentDataModel> objects, MyClickListener thisListener) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        mListener =thisListener;
    }

    /**
     * Reuses convertView when given and inflates only otherwise; every text field is set on each
     * call so a reused row shows no stale text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        equipmentDataModel dataModel = getItem(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
        }
        TextView carnum = view.findViewById(R.id.hs_carnumTV);
        TextView nameTV = view.findViewById(R.id.hs_nameTV);
        TextView equnum = view.findViewById(R.id.hs_equnumTV);
        TextView stateTV = view.findViewById(R.id.hs_stateTV);
        ImageView iconiV = view.findViewById(R.id.hs_iconImgV);
        TextView guanlian = view.findViewById(R.id.guanliantv);
        TextView zuzhi = view.findViewById(R.id.hs_zuzhiTV);

        // The tag is reset on every call because a reused row may now stand for another position.
        guanlian.setOnClickListener(mListener);
        guanlian.setTag(position);

        // A missing observeObj, vehicle or consumer gives blank text rather than an exception.
        if(dataModel.observeObj != null){
            if(dataModel.observeObj.vehicle != null){
                carnum.setText(dataModel.observeObj.vehicle.plateNo);
                if(dataModel.observeObj.vehicle.consumer == null){
                    nameTV.setText("");
                }else{
                    nameTV.setText(dataModel.observeObj.vehicle.consumer.name);
                }
            }else{
                carnum.setText("");
                nameTV.setText("");
            }
        }else{
            carnum.setText("");
            nameTV.setText("");
        }

        if(dataModel.org == null){
           zuzhi.setText("");
        }else{
          zuzhi.setText(dataModel.org.name);
        }
        // id has no null check, so every row must carry one.
        equnum.setText(dataModel.id.toString());
        stateTV.setText(BDUtils.getState(dataModel));

        // The icon is picked by matching BDUtils.geticonStr against six state strings; any other
        // string leaves the ImageView unchanged.
        String state = BDUtils.geticonStr(dataModel);
        if(state.equals("wireLessOff")){  //无线离线
            iconiV.setImageResource(R.mipmap.wirelessoff);
        }
        if(state.equals("wireLessOn")){ //无线在线
            iconiV.setImageResource(R.mipmap.wirelesson);
        }
        if(state.equals("wireLessStop")){ //无线静止
            iconiV.setImageResource(R.mipmap.wirelessstop);
        }
        if(state.equals("wireOff")){ //有线离线
            iconiV.setImageResource(R.mipmap.wireoff);
        }
        if(state.equals("wireOn")){ //有线在线
            iconiV.setImageResource(R.mipmap.wireon);
        }
        if(state.equals("wireStop")){ //有线静止
            iconiV.setImageResource(R.mipmap.wirestop);
        }

        return view;
    }

    /**
     * Turns a click into myOnClick(position, view), reading the position from the Integer tag set
     * in getView; a view without that tag fails the cast.
     */
    public static abstract class MyClickListener implements View.OnClickListener{
        @Override
        public  void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }
}
