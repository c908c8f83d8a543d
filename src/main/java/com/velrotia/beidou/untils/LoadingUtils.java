/*
 * Thin wrappers over MProgressDialog: showLoading opens the progress dialog with a message and
 * colours read from the app resources, and hidenLoading dismisses it. Hiding takes no context, so
 * a network callback can close the dialog without holding the screen that opened it; callers in
 * this code hide it in their success and error callbacks.
 */
package com.velrotia.beidou.untils;

import android.content.Context;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;
import com.velrotia.beidou.R;

/**
 * The app-wide loading dialog, styled as on the splash screen.
 */
public class LoadingUtils {

    public static void showLoading(Context context, String msg) {
        MProgressDialog.showProgress(context, msg,
                new MDialogConfig.Builder()
                        .setBackgroundViewColor(context.getResources().getColor(R.color.colorWhite))
                        .setProgressColor(context.getResources().getColor(R.color.colorText))
                        .setTextColor(context.getResources().getColor(R.color.colorText))
                        .setStrokeColor(context.getResources().getColor(R.color.colorAccent))
                        .build());
    }

    public static void hidenLoading() {
        MProgressDialog.dismissProgress();
    }
}
