/*
 * Saves every value as its String.valueOf text in the private "Login" preferences file, so a
 * number saved here comes back from getParam as a String.
 */
package com.velrotia.beidou.Net;

import android.content.Context;

/**
 * String values in the "Login" preferences file (the session cookie "userCookie").
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "Login";

    public static void setParam(Context context, String key, Object object) {
        // apply writes to disk in the background, but a following getParam already sees the new
        // value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(object)).apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, String.valueOf(defaultObject));
    }
}
