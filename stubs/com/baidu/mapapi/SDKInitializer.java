// Stand-in for the Baidu Map SDK (com.baidu.mapapi): SDK set-up; its licence server always refuses the API key.
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_MESSAGE = "error_message";
    /** The licence server's answer to every key check: the key is not accepted. */
    public static final int PERMISSION_CHECK_REFUSED = 101;
    public static final String PERMISSION_CHECK_REFUSED_MESSAGE = "API key not accepted";

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        checkKey(context.getApplicationContext());
    }

    /**
     * Does nothing in this stub; the real SDK uses this type for coordinates passed to its map
     * APIs.
     */
    public static void setCoordType(CoordType type) {
    }

    /** Runs the key check (at initialisation and whenever a map starts) and broadcasts the refusal. */
    public static void checkKey(Context context) {
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
                intent.setPackage(ctx.getPackageName());
                intent.putExtra(SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE, PERMISSION_CHECK_REFUSED);
                intent.putExtra(SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_MESSAGE, PERMISSION_CHECK_REFUSED_MESSAGE);
                ctx.sendBroadcast(intent);
            }
        });
    }
}
