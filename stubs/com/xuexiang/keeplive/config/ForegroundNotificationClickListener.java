// Stand-in for KeepLive (com.xuexiang.keeplive): callback for a tap on the foreground notification.
package com.xuexiang.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void onNotificationClick(Context context, Intent intent);
}
