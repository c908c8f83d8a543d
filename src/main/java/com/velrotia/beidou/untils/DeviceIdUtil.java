/*
 * Hashes the Android id, manufacturer and model joined into one string, so the id changes if any
 * of the three does.
 */
package com.velrotia.beidou.untils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A stable id for this device: the SHA-1 hex (40 characters) of its Android id and model.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + Build.MANUFACTURER + Build.MODEL;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(source.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x gives two lowercase digits per byte with a leading zero, and a negative
                // byte prints unsigned: -1 becomes ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
