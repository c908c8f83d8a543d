/*
 * Collects the old password, the new one and its repeat, checks them locally, then sends one
 * request to one of three endpoints picked from the stored session. All three share a single
 * callback: success stores the new password and closes the page, a server refusal shows its
 * message, and a network error shows a generic toast. A loading dialog covers the time between
 * sending and either callback.
 */
package com.velrotia.beidou.me;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.LoadingUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.Map;

/**
 * Change password for whoever is logged in. The stored keys tell the login type, the same way
 * SplashActivity decides: a non-empty UserName is an account (xiugaipassRequest with the user
 * id), otherwise plateNo is a device id when all digits (xiugaipassEquipRequest) or else a plate
 * number (xiugaipassCarRequest).
 */
public class passwordActivity extends Activity {
    private EditText oldEt;
    private EditText newEt;
    private EditText sureEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.me_password_activity);
        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        navTitle.setText("修改密码");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oldEt = findViewById(R.id.password_old_et);
        newEt = findViewById(R.id.password_new_et);
        sureEt = findViewById(R.id.password_sure_et);
        Button submitBtn = findViewById(R.id.password_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitClick();
            }
        });
    }

    private void submitClick() {
        String oldPwd = oldEt.getText().toString();
        String newPwd = newEt.getText().toString();
        String surePwd = sureEt.getText().toString();
        // Checks run in order and stop at the first failure, one toast each: empty old, empty new,
        // then mismatch. An empty confirmation with a non-empty new password fails the equality
        // check, so it needs no test of its own.
        if (oldPwd.length() == 0) {
            ToastUtils.show("请输入原密码");
            return;
        }
        if (newPwd.length() == 0) {
            ToastUtils.show("请输入新密码");
            return;
        }
        if (!newPwd.equals(surePwd)) {
            ToastUtils.show("两次输入的新密码不一致");
            return;
        }
        xiugaiRequest(oldPwd, newPwd);
    }

    private void xiugaiRequest(String oldPwd, final String newPwd) {
        // SpUtils.getString returns an empty string for a missing key, so a device or plate login
        // reads UserName as empty and takes a later branch.
        final String username = SpUtils.getString(this, "UserName");
        String carnum = SpUtils.getString(this, "plateNo");
        Map<String, Object> map = new ArrayMap<>();
        map.put("oldPwd", oldPwd);
        map.put("newPwd", newPwd);
        DataSource.CallBack<editpassModel> callBack = new DataSource.CallBack<editpassModel>() {
            @Override
            public void onSuccess(editpassModel model) {
                LoadingUtils.hidenLoading();
                // isSuc is a boxed Boolean; null counts as failure and shows the server's message.
                if (model.rslt.isSuc != null && model.rslt.isSuc) {
                    // The stored password is what the automatic login sends next time.
                    SpUtils.putString(passwordActivity.this, "PassWord", newPwd);
                    ToastUtils.show("修改成功");
                    finish();
                } else {
                    ToastUtils.show(model.rslt.msg);
                }
            }

            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
                ToastUtils.show("网络错误");
            }
        };
        // Shown once before the branch, so every endpoint is covered by the same hide calls in the
        // callback.
        LoadingUtils.showLoading(this, "提交中...");
        if (username != null && username.length() > 0) {
            // An account login is identified by its stored numeric id, read with a default of 0
            // when none was saved.
            map.put("id", SpUtils.getLong(this, "id", 0L));
            NetworkHelper.xiugaipassRequest(map, callBack);
        } else if (BDUtils.isNumeric(carnum)) {
            map.put("deviceId", carnum);
            NetworkHelper.xiugaipassEquipRequest(map, callBack);
        } else {
            map.put("plateNo", carnum);
            NetworkHelper.xiugaipassCarRequest(map, callBack);
        }
    }
}
