// Stand-in for the Baidu Navigation SDK (com.baidu.navisdk.adapter): common navigation settings.
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNCommonSettingManager {
    void setCarNum(Context context, String carNum);
}
