/*
 * Reads a text file from the app's assets into one string, returning null when the file cannot be
 * opened or read.
 */
package com.velrotia.beidou.untils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {
    public String readAssetsText(Context context, String fileName){
        try {
            InputStream is = context.getAssets().open(fileName);
            return InputStream2String(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private String InputStream2String(InputStream is) throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String temp = "" ;
        StringBuffer sb = new StringBuffer("");
        // readLine strips line breaks, so lines are joined with nothing between them: "a\nb"
        // becomes "ab".
        while((temp = reader.readLine()) != null){
            sb.append(temp);
        }

        return sb.toString();
    }
}
