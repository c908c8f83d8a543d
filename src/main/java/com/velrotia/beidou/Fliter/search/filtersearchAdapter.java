/*
 * Binds organisation models to list rows, showing each model's name in the row title and reusing
 * recycled rows instead of inflating new ones.
 */
package com.velrotia.beidou.Fliter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrotia.beidou.Net.Bean.orgModel;
import com.velrotia.beidou.R;

import java.util.List;

//过滤界面搜索的listview 适配器

public class filtersearchAdapter extends ArrayAdapter<orgModel> {
    /**
     * Kept because getView inflates this layout itself for each new row.
     */
    private int resourceId;
    public filtersearchAdapter(Context context, int textViewResourceId, List<orgModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        orgModel model = getItem(position);
        View view;
        // A null convertView means no recycled row exists, so the layout is inflated using the
        // parent only for layout params, without attaching it.
        if (convertView == null) {
            // 用LayoutInflater.from()加载布局
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        } else {
            view = convertView;
        }
        TextView tvs_title = view.findViewById(R.id.filter_search_title);
        tvs_title.setText(model.name);
        return view;
    }
}
