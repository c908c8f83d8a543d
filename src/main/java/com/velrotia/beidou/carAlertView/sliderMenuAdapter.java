package com.velrotia.beidou.carAlertView;

import android.content.Context;

import com.velrotia.beidou.Net.Bean.carAlert.carAlertAdatperModel;

import java.util.List;

/**
 * Menu rows of the bottom panel when no device is chosen (e.g. "报表"); drawn like the info rows.
 */
public class sliderMenuAdapter extends sliderInfoAdapter {

    /**
     * Same rows and behaviour as sliderInfoAdapter; only the type differs.
     */
    public sliderMenuAdapter(Context context, List<carAlertAdatperModel> dataList) {
        super(context, dataList);
    }
}
