/*
 * onCreate wires the views and fills the form from the stored credentials; the login button runs
 * loginClick, which checks the input and sends one of three requests: account, device id or plate
 * number. On success each path stores the credentials and opens a home screen in a fresh task:
 * account logins go to AccountMainActivity and are added to the saved account list, the others go
 * to newOtherAccountAC. AccountAC hands a saved account back through onActivityResult.
 */
package com.velrotia.beidou.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.velrotia.beidou.AccountMainActivity;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.Login.userProfileModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.mapApplication;
import com.velrotia.beidou.newOtherAccount.newOtherAccountAC;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Manual login, either with an account (acct) or with a plate number / device id (an all-digit
 * entry is a device id), each with a password. It sends the same requests and stores the same
 * keys that SplashActivity and LifeHandler read back for the automatic login.
 */
public class LoginActivity extends Activity {
    /**
     * Matches the AccountAC result in onActivityResult to the request made by the accounts button.
     */
    private static final int REQUEST_ACCOUNT = 1;
    private RadioGroup typeGroup;
    private EditText accountEt;
    private EditText passwordEt;
    private ImageButton accountsBtn;
    private ProgressButton login_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.login_activity);
        typeGroup = findViewById(R.id.login_type_group);
        accountEt = findViewById(R.id.login_account_et);
        passwordEt = findViewById(R.id.login_password_et);
        accountsBtn = findViewById(R.id.login_accounts_btn);
        login_btn = findViewById(R.id.login_btn);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showType(checkedId == R.id.login_type_account);
            }
        });
        accountsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, AccountAC.class), REQUEST_ACCOUNT);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClick();
            }
        });

        // The last session's credentials stay stored until logout, so a session that expired
        // opens this screen already filled in.
        String username = SpUtils.getString(this, "UserName");
        String carnum = SpUtils.getString(this, "plateNo");
        String password = SpUtils.getString(this, "PassWord");
        // The car form is restored only when no UserName is stored but a plateNo is; anything
        // else, including nothing stored, opens the account form.
        if (isEmpty(username) && !isEmpty(carnum)) {
            typeGroup.check(R.id.login_type_car);
            accountEt.setText(carnum);
            passwordEt.setText(password);
        } else {
            typeGroup.check(R.id.login_type_account);
            // Called directly because check() does not notify the listener when this button is
            // already checked.
            showType(true);
            if (!isEmpty(username)) {
                accountEt.setText(username);
                passwordEt.setText(password);
            }
        }
    }

    private void showType(boolean isAccount) {
        accountEt.setHint(isAccount ? R.string.login_account_hint : R.string.login_car_hint);
        accountsBtn.setVisibility(isAccount ? View.VISIBLE : View.GONE);
    }

    private boolean isAccountType() {
        return typeGroup.getCheckedRadioButtonId() == R.id.login_type_account;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private void loginClick() {
        String account = accountEt.getText().toString().trim();
        // The account is trimmed but the password is not, so spaces in it are sent and stored as
        // typed.
        String password = passwordEt.getText().toString();
        if (account.length() == 0) {
            ToastUtils.show(isAccountType() ? "请输入账号" : "请输入车牌号或设备号");
            return;
        }
        if (password.length() == 0) {
            ToastUtils.show("请输入密码");
            return;
        }
        // startLoading disables the button, so a second tap cannot send another request while this
        // one runs; every callback below calls stopLoading first to re-enable it.
        login_btn.startLoading("登录中...");
        if (isAccountType()) {
            accountloginRequest(account, password);
        } else {
            carLoginRequest(account, password);
        }
    }

    private void accountloginRequest(final String account, final String password) {
        Map<String, String> map = new ArrayMap<>();
        map.put("pwd", password);
        map.put("acct", account);
        NetworkHelper.LoginRequest(map, new DataSource.CallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                login_btn.stopLoading();
                // Success needs isSuc to be exactly true; a null model, result or flag goes to
                // loginFailed.
                if (model == null || model.rslt == null || !Boolean.TRUE.equals(model.rslt.isSuc)) {
                    loginFailed(model);
                    return;
                }
                SpUtils.putObject(LoginActivity.this, "Profile", model.rslt.data.userProfile);
                SpUtils.putLong(LoginActivity.this, "admimDivId", model.rslt.data.userProfile.dept.org.admimDivId);
                SpUtils.putLong(LoginActivity.this, "id", model.rslt.data.id);
                userProfileModel profile = model.rslt.data.userProfile;
                // A role id of 5 or 7 stops the login with a toast before any credential is stored
                // or a screen opened; a null roleIds list passes.
                if (profile.roleIds != null) {
                    for (int i = 0; i < profile.roleIds.size(); i++) {
                        int num = profile.roleIds.get(i);
                        if (num == 5 || num == 7) {
                            ToastUtils.show("暂不支持两岗人员登录");
                            return;
                        }
                    }
                }
                SpUtils.putString(LoginActivity.this, "UserName", account);
                SpUtils.putString(LoginActivity.this, "PassWord", password);
                // Clearing plateNo makes onCreate restore the account form next time.
                SpUtils.putString(LoginActivity.this, "plateNo", "");
                SpUtils.putBoolean(LoginActivity.this, "IsLogin", true);
                // Only account logins join the saved account list.
                rememberAccount(account, password);
                openHome(AccountMainActivity.class);
            }

            @Override
            public void onError(int code) {
                login_btn.stopLoading();
                ToastUtils.show("网络错误,请稍后重试");
            }
        });
    }

    private void carLoginRequest(final String carnum, final String password) {
        Map<String, String> map = new ArrayMap<>();
        DataSource.CallBack<LoginModel> callBack = new DataSource.CallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                login_btn.stopLoading();
                if (model == null || model.rslt == null || !Boolean.TRUE.equals(model.rslt.isSuc)) {
                    loginFailed(model);
                    return;
                }
                // An empty UserName is what makes the splash screen log in by plateNo next time.
                SpUtils.putString(LoginActivity.this, "UserName", "");
                SpUtils.putString(LoginActivity.this, "PassWord", password);
                SpUtils.putString(LoginActivity.this, "plateNo", carnum);
                SpUtils.putBoolean(LoginActivity.this, "IsLogin", true);
                openHome(newOtherAccountAC.class);
            }

            @Override
            public void onError(int code) {
                login_btn.stopLoading();
                ToastUtils.show("网络错误,请稍后重试");
            }
        };
        // Both requests share one callback, so the entry is stored under plateNo whichever request
        // was sent.
        if (BDUtils.isNumeric(carnum)) {
            map.put("deviceId", carnum);
            map.put("pwd", password);
            NetworkHelper.equipmentRequest(map, callBack);
        } else {
            map.put("plateNo", carnum);
            map.put("pwd", password);
            NetworkHelper.carLoginRequest(map, callBack);
        }
    }

    private void loginFailed(LoginModel model) {
        // A non-empty server message is shown as is; otherwise the generic wrong-credentials text.
        if (model != null && model.rslt != null && model.rslt.msg != null && model.rslt.msg.length() > 0) {
            ToastUtils.show(model.rslt.msg);
        } else {
            ToastUtils.show("账号或密码错误");
        }
    }

    private void openHome(Class<?> home) {
        // A new session may start the session-expired relaunch again.
        mapApplication.loginToastCount = 0;
        // The screens of the previous session may still be under this one; they are dropped.
        Intent intent = new Intent(this, home);
        // NEW_TASK with CLEAR_TASK empties the task before the home screen starts, so back does
        // not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Puts the account first in the "accountjson" list that AccountAC shows, replacing an older
     * entry of the same account.
     */
    private void rememberAccount(String account, String password) {
        // Rebuilds the list newest first: with saved [B, A] and a login as A, the result is [A
        // with the new password, B]. Saved entries without an account value are dropped.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> entry = new ArrayMap<>();
        entry.put("account", account);
        entry.put("password", password);
        list.add(entry);
        List<Map<String, Object>> saved = BDUtils.getList(SpUtils.getString(this, "accountjson"));
        if (saved != null) {
            for (Map<String, Object> map : saved) {
                if (map != null && map.get("account") != null && !account.equals(map.get("account").toString())) {
                    list.add(map);
                }
            }
        }
        SpUtils.putString(this, "accountjson", new Gson().toJson(list));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK && data != null) {
            // Switches to the account form, since the saved list holds only account logins.
            typeGroup.check(R.id.login_type_account);
            accountEt.setText(data.getStringExtra("account"));
            passwordEt.setText(data.getStringExtra("password"));
        }
    }
}
