/*
 * Every read and write goes to one private preferences file named Login; strings, booleans and
 * longs map directly, and objects are stored as a JSON string plus a second key holding the class
 * name. getObject reads both keys back and rebuilds the object with Gson.
 */
package com.velrotia.beidou.untils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Session values in the "Login" preferences file. Objects are kept as JSON next to their class name.
 */
public class SpUtils {
    private static final String FILE_NAME = "Login";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, so callers test length to see whether a value
        // was saved.
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; the new value is visible to reads at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the stored object.
     */
    public static void putObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key).remove(key + "_class");
        } else {
            // For key user, the JSON goes under user and the class name under user_class.
            editor.putString(key, new Gson().toJson(value))
                    .putString(key + "_class", value.getClass().getName());
        }
        editor.apply();
    }

    public static Object getObject(Context context, String key) {
        String json = sp(context).getString(key, null);
        String className = sp(context).getString(key + "_class", null);
        if (json == null || className == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
