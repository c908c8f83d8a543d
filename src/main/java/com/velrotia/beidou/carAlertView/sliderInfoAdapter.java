/*
 * Adapts a list of carAlertAdatperModel items to list rows, each inflated from caralert_item and
 * filled with the model's title and description.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotia.beidou.Net.Bean.carAlert.carAlertAdatperModel;
import com.velrotia.beidou.R;

import java.util.List;

/**
 * Rows of the bottom panel showing the chosen device: a title such as "设备状态:" and its value.
 */
public class sliderInfoAdapter extends BaseAdapter {
    Context context;
    List<carAlertAdatperModel> dataList;

    public sliderInfoAdapter(Context context, List<carAlertAdatperModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of inflating a new one; both text views are set on
        // every call, so a reused row never keeps the previous item's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.caralert_item, parent, false);
        }
        carAlertAdatperModel model = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.caritemtitle)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.caritemdes)).setText(model.getDes());
        return convertView;
    }
}
