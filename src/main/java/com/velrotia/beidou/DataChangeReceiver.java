/*
 * Receiver that only writes an info log under the devtag tag for each broadcast it gets; it keeps
 * no state.
 */
package com.velrotia.beidou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DataChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("devtag","时间发生变化。。。 ");
    }
}
