/*
 * Watches activity lifecycles to detect when the app returns to the foreground, then replays the
 * saved login. A static counter goes up in onActivityStarted and down in onActivityStopped. When
 * it reaches 1 on a start, chek reads the "Login" preferences and, if IsLogin is set, sends an
 * account login when a user name is stored or a vehicle login otherwise. The vehicle login picks
 * the device-id or plate-number request depending on BDUtils.isNumeric.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.ArrayMap;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.untils.BDUtils;

import java.util.Map;

public class LifeHandler implements Application.ActivityLifecycleCallbacks {
    private static boolean isAppInForeground;
    private String carnum;
    private String password;
    private String username;

    /**
     * Resets the static counter, which every instance shares.
     */
    public LifeHandler() {
        mCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * 用来计数已启动的activity的数目
     */
    private static int mCount;

    @Override
    public void onActivityStarted(Activity activity) {
        // Switching between activities does not trigger this: Android starts the new activity
        // before stopping the old one, so the count goes 1 to 2 to 1 and never hits 1 from a
        // start. Only a start after the count has fallen to 0 runs chek.
        mCount++;
        //在后台切换到前台的时候
        if (mCount == 1) {
            chek();
        }

    }
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mCount--;


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Missing user name, password or plate keys read as empty strings; an empty user name is what
     * routes to the vehicle login.
     */
    public void chek() {
        SharedPreferences sharedPreferences = mapApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        boolean loginstatus = sharedPreferences.getBoolean("IsLogin", false);
        if (loginstatus) {
            username = sharedPreferences.getString("UserName", "");
            password = sharedPreferences.getString("PassWord", "");
            carnum = sharedPreferences.getString("plateNo", "");
            if ("".equals(username)) {
                carLoginRequest();
            } else {
                accountloginRequest();
            }
        }
    }

    private void accountloginRequest() {
        Map<String, String> map = new ArrayMap<>();
        map.put("pwd", password);
        map.put("acct", username);
        NetworkHelper.LoginRequest(map, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {

            }

            @Override
            public void onError(int code) {

            }
        });
    }

    private void carLoginRequest() {
        Map<String, String> map = new ArrayMap<>();
        // The stored plate value doubles as a device id. If BDUtils.isNumeric accepts it, it goes
        // out as deviceId; otherwise it goes out as plateNo, each with the same password.
        if (BDUtils.isNumeric(carnum)) {
            map.put("deviceId", carnum);
            map.put("pwd", password);
            NetworkHelper.equipmentRequest(map, new DataSource.CallBack<LoginModel>() {
                @Override
                public void onSuccess(LoginModel loginModel) {
                    if (loginModel.rslt.isSuc) {
                    }
                }
                @Override
                public void onError(int code) {
                }
            });
        } else {
            map.put("plateNo", carnum);
            map.put("pwd", password);
            NetworkHelper.carLoginRequest(map, new DataSource.CallBack<LoginModel>() {
                @Override
                public void onError(int code) {

                }

                @Override
                public void onSuccess(LoginModel model) {

                }


            });
        }
    }
}
