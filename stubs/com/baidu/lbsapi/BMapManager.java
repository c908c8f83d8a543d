// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi): manager whose key check is always refused.
package com.baidu.lbsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

public class BMapManager {
    public BMapManager(Context context) {
    }

    /** Starts the manager; the key check answers the listener later, on the main thread. */
    public boolean init(final MKGeneralListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always refused here; the Baidu SDK checks the app key.
                    listener.onGetPermissionState(SDKInitializer.PERMISSION_CHECK_REFUSED);
                }
            });
        }
        return true;
    }
}
