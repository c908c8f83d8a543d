/*
 * Shows the splash screen for one second, then decides where the app starts. onCreate reads the
 * saved user name, password and plate value and posts a delayed message; its handler calls goHome.
 * goHome sends the user to LoginActivity when IsLogin is false and otherwise replays the saved
 * login. An account login leads to AccountMainActivity, a device or plate login leads to
 * newOtherAccountAC, and any failure returns to LoginActivity with a toast. Every outcome finishes
 * the splash, so it is not left on the back stack.
 */
package com.velrotia.beidou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.Login.userProfileModel;
import com.velrotia.beidou.newOtherAccount.newOtherAccountAC;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    /**
     * Message code used only to match the delayed message in the handler below.
     */
    private static final int WHAT_DELAY = 17;
    private static final int DELAY_TIME = 1000;
    private String carnum;
    private String password;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_splash);
        username = SpUtils.getString(this,"UserName");
        password = SpUtils.getString(this,"PassWord");
        carnum = SpUtils.getString(this,"plateNo");
        // Credentials are read now, while IsLogin is read later in goHome, after the 1000 ms
        // delay.
        handler.sendEmptyMessageDelayed(WHAT_DELAY, DELAY_TIME);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            switch (msg.what) {
                case WHAT_DELAY:
                    goHome();
                    break;

            }
        }
    };
    private void goHome() {
        boolean loginstatus = SpUtils.getBoolean(this,"IsLogin",false);
        if (loginstatus) {
            mapApplication.loginToastCount = 0;
            // An empty stored user name selects the vehicle login; otherwise the account login
            // runs.
            if ("".equals(username)) {
                carLoginRequest();
            } else {
                accountloginRequest();
            }
        } else {
            // With no saved login, the login screen opens directly and no request is sent.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void accountloginRequest() {
        // The loading dialog opened here is dismissed at the start of both callbacks, so it closes
        // whether the request succeeds or fails.
        showLoading(this,"加载中...");
        Map<String, String> map = new ArrayMap<>();
        map.put("pwd", password);
        map.put("acct", username);
        NetworkHelper.LoginRequest(map, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                MProgressDialog.dismissProgress();

                if (model.rslt.isSuc) {
                    // The profile, division id and user id are stored first. The profile is then
                    // read back from storage and cast, so the role check below uses the stored
                    // copy.
                    SpUtils.putObject(SplashActivity.this,"Profile",model.rslt.data.userProfile);
                    SpUtils.putLong(SplashActivity.this,"admimDivId", model.rslt.data.userProfile.dept.org.admimDivId);
                    SpUtils.putLong(SplashActivity.this,"id", model.rslt.data.id);
                    userProfileModel userprofilemodel = (userProfileModel) SpUtils.getObject(SplashActivity.this, "Profile");
                    Boolean judge = false;
                    // Scans the role ids and stops at the first 5 or 7. For example, roleIds [3,
                    // 5] sets judge at index 1 and the login is refused with a toast, while [3, 4]
                    // goes on to the main screen.
                    for (int i=0;i<userprofilemodel.roleIds.size();i++) {
                        int num = userprofilemodel.roleIds.get(i);
                        if(num == 5 || num == 7) {
                            judge = true;
                            break;
                        }
                    }
                    if(judge) {
                        ToastUtils.show("暂不支持两岗人员登录");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                    }

                   else
                    {
                        startActivity(new Intent(SplashActivity.this, AccountMainActivity.class));
                        SplashActivity.this.finish();
                    }
                } else {
                    // An unsuccessful result sends the user back to the login screen with a toast.
                    ToastUtils.show("账号验证超时，请重新登录");
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void onError(int code) {
                // A network error also clears the dialog and returns to the login screen; it does
                // not retry.
                ToastUtils.show("网络错误,请重新登录");
                MProgressDialog.dismissProgress();
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
        });
    }

    private void carLoginRequest() {
        showLoading(this,"加载中...");
        Map<String, String> map = new ArrayMap<>();
        // If BDUtils.isNumeric accepts the stored value, it is sent as deviceId to the equipment
        // request; otherwise it is sent as plateNo to the plate request.
        if (BDUtils.isNumeric(carnum)) {
            map.put("deviceId", carnum);
            map.put("pwd", password);
            NetworkHelper.equipmentRequest(map, new DataSource.CallBack<LoginModel>() {
                @Override
                public void onSuccess(LoginModel model) {
                    MProgressDialog.dismissProgress();

                    if (model.rslt.isSuc) {
                            // Both vehicle routes open newOtherAccountAC on success and skip the
                            // role check that the account login applies.
                            startActivity(new Intent(SplashActivity.this, newOtherAccountAC.class));
                            SplashActivity.this.finish();
                    } else {
                        ToastUtils.show("账号验证超时，请重新登录");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                    }
                }
                @Override
                    public void onError(int code) {
                        ToastUtils.show("网络错误,请重新登录");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                        MProgressDialog.dismissProgress();
                 }
            });
        } else {
            map.put("plateNo", carnum);
            map.put("pwd", password);
            NetworkHelper.carLoginRequest(map, new DataSource.CallBack<LoginModel>() {
                @Override
                public void onSuccess(LoginModel model) {
                    MProgressDialog.dismissProgress();
                    if (model.rslt.isSuc) {
                            startActivity(new Intent(SplashActivity.this, newOtherAccountAC.class));
                            SplashActivity.this.finish();
                    } else {
                        ToastUtils.show("账号验证超时，请重新登录");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                    }
                }
                @Override
                public void onError(int code) {
                    MProgressDialog.dismissProgress();
                    ToastUtils.show("网络错误,请重新登录");
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    SplashActivity.this.finish();
                }
            });
        }
    }
    /**
     * Builds the dialog colours from app resources on each call; callers must call
     * MProgressDialog.dismissProgress to close it.
     */
    private static void showLoading(Context context,String msg) {
        MProgressDialog.showProgress(context, msg,
                new MDialogConfig.Builder()
                        .setBackgroundViewColor(context.getResources().getColor(R.color.colorWhite))
                        .setProgressColor(context.getResources().getColor(R.color.colorText))
                        .setTextColor(context.getResources().getColor(R.color.colorText))
                        .setStrokeColor(context.getResources().getColor(R.color.colorAccent))
                        .build());
    }
}
