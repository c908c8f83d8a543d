/*
 * Shows the logged-in user's name and organisation from saved preferences and wires the
 * change-password, about and logout rows. Logout asks for confirmation first. It then removes this
 * phone's push alias and asks the server to drop the push registration. On either server answer it
 * wipes the session keys and restarts at the login screen in a cleared task. The push steps must
 * run before zhuxiaoClick, because that method resets the stored user id they read to 0.
 */
package com.velrotia.beidou.NewAccount.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Login.userProfileModel;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.me.guanyuActivity;
import com.velrotia.beidou.me.passwordActivity;
import com.velrotia.beidou.untils.DeviceIdUtil;
import com.velrotia.beidou.untils.LoadingUtils;
import com.velrotia.beidou.untils.SpUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * The 我的 tab of the account home: who is logged in, change password, about, and logout.
 */
public class meFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_fragment, container, false);
        TextView nameTv = view.findViewById(R.id.me_name_tv);
        TextView orgTv = view.findViewById(R.id.me_org_tv);
        // The saved login name is the fallback; a non-empty profile name replaces it below.
        nameTv.setText(SpUtils.getString(getContext(), "UserName"));
        // Profile is null before profile data is saved and after logout, which stores null. Then
        // only the login name shows and the organisation text keeps its layout value.
        userProfileModel profile = (userProfileModel) SpUtils.getObject(getContext(), "Profile");
        if (profile != null) {
            if (profile.name != null && profile.name.length() > 0) {
                nameTv.setText(profile.name);
            }
            if (profile.dept != null && profile.dept.org != null) {
                orgTv.setText(profile.dept.org.name);
            }
        }
        view.findViewById(R.id.me_password_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), passwordActivity.class));
            }
        });
        view.findViewById(R.id.me_guanyu_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), guanyuActivity.class));
            }
        });
        view.findViewById(R.id.me_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext())
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asConfirm("退出登录？", "", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                delJPushRequest();
                            }
                        })
                        .show();
            }
        });
        return view;
    }

    /**
     * Stops alarm pushes to this phone (alias and server registration, with the id format of
     * homeFragment.setJPushRequest), then logs out locally whatever the server answers.
     */
    private void delJPushRequest() {
        LoadingUtils.showLoading(getContext(), "退出中...");
        Long userId = SpUtils.getLong(getContext(), "id", 0L);
        // The alias is the stored user id narrowed to int.
        JPushInterface.deleteAlias(getContext(), userId.intValue());
        // Takes the first 31 characters, so the device id must be at least 31 characters long; a
        // shorter one makes substring throw.
        String deviceId = DeviceIdUtil.getDeviceId(getContext()).substring(0, 31);
        Map<String, Object> map = new ArrayMap<>();
        // The registration id is the user id text followed by those 31 characters, e.g. user 42
        // gives "42" plus the device id prefix.
        map.put("id", userId + deviceId);
        map.put("isIos", false);
        // Both callbacks hide the loading dialog and log out, so a failed or unreachable server
        // does not block logout.
        NetworkHelper.delJpushFlagRequest(map, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int code) {
                LoadingUtils.hidenLoading();
                zhuxiaoClick();
            }

            @Override
            public void onSuccess(editpassModel ret) {
                LoadingUtils.hidenLoading();
                zhuxiaoClick();
            }
        });
    }

    /** Clears the session keys as the other logout menus do and opens the login screen. */
    private void zhuxiaoClick() {
        // The server answer may arrive after the fragment is detached; getContext() is then null
        // and the method returns without clearing anything.
        if (getContext() == null) {
            return;
        }
        SpUtils.putBoolean(getContext(), "IsOpenBaojingMessage", false);
        SpUtils.putBoolean(getContext(), "isFirstAskOpenJpush", true);
        SpUtils.putBoolean(getContext(), "FIRSTStart", true);
        SpUtils.putString(getContext(), "UserName", "");
        SpUtils.putString(getContext(), "PassWord", "");
        SpUtils.putString(getContext(), "plateNo", "");
        SpUtils.putObject(getContext(), "Profile", null);
        SpUtils.putBoolean(getContext(), "IsLogin", false);
        // 0L is also the default that getLong returns in delJPushRequest, so a logged-out state
        // reads the same as never logged in.
        SpUtils.putLong(getContext(), "id", 0L);
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so pressing
        // back on the login screen cannot return to account screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
