// Stand-in for the YUtils library (com.yechaoa.yutils): clipboard and keyboard helpers on Android's own services.
package com.yechaoa.yutils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class YUtils {
    private static Application app;

    public static void initialize(Application application) {
        app = application;
    }

    static Application getApp() {
        return app;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Hides the soft keyboard of the activity currently on top. */
    public static void closeSoftKeyboard() {
        Activity activity = ActivityUtil.getCurrentActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
