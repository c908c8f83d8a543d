/*
 * Side drawer that shows the saved plate number, runs a header wave animation and offers three
 * rows: change password, about, and logout. XPopup inflates the layout from getImplLayoutId and
 * then calls onCreate, where the views are looked up and click handlers are bound. Each navigation
 * row starts its screen and then closes the drawer. Logout opens a separate confirm popup, and
 * only its confirm callback clears the saved session values in SpUtils and restarts at the login
 * screen.
 */
package com.velrotia.beidou.newOtherAccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.NewAccount.other.HeaderWaveHelper;
import com.velrotia.beidou.NewAccount.other.HeaderWaveView;
import com.velrotia.beidou.R;
import com.velrotia.beidou.me.guanyuActivity;
import com.velrotia.beidou.me.passwordActivity;
import com.velrotia.beidou.untils.SpUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class PagerDrawerPopup extends DrawerPopupView {
    public PagerDrawerPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Reads the plate number saved under "plateNo"; after logout that key holds an empty
        // string, so the label is blank.
        String s = SpUtils.getString(getContext(),"plateNo");
        TextView destv = findViewById(R.id.destv);
        destv.setText(s);
        HeaderWaveView waveView = findViewById(R.id.header_wave_view);
        TextView ceshi = findViewById(R.id.ceshi);
        // The colours use the #AARRGGBB form: the same blue at alpha 0x66 (about 40%) and 0x99
        // (about 60%).
        HeaderWaveHelper waveHelper = new HeaderWaveHelper(waveView, Color.parseColor("#661D7BFC"), Color.parseColor("#991D7BFC"),ceshi);
        waveHelper.start();
        LinearLayout mimaLayout = findViewById(R.id.mimaLayout);
        LinearLayout guanyuLayOut = findViewById(R.id.guanyuLayOut);
        LinearLayout tuichuLayout = findViewById(R.id.tuichuLayout);
        mimaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), passwordActivity.class);
                getContext().startActivity(intent);
                // The drawer is dismissed right after launching, so it is already closed when the
                // user comes back from the new screen.
                dismiss();
            }
        });
        guanyuLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), guanyuActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        tuichuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is a separate popup built on the context, so it stays up
                // after dismiss() below closes the drawer.
                new XPopup.Builder(getContext())
                        .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                        .asConfirm("退出登录？", "",new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Resets the session keys: the login flag, saved credentials,
                                // plate number, profile and id are cleared, and the first-start
                                // and push-prompt flags go back to true.
                                SpUtils.putBoolean(getContext(),"IsOpenBaojingMessage",false);
                                SpUtils.putBoolean(getContext(),"isFirstAskOpenJpush",true);
                                SpUtils.putBoolean(getContext(),"FIRSTStart",true);
                                SpUtils.putString(getContext(),"UserName","");
                                SpUtils.putString(getContext(),"PassWord","");
                                SpUtils.putString(getContext(),"plateNo","");
                                SpUtils.putObject(getContext(),"Profile",null);
                                SpUtils.putBoolean(getContext(),"IsLogin",false);
                                SpUtils.putLong(getContext(),"id",0L);
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes the current task's
                                // activities, so Back from the login screen cannot return to
                                // logged-in pages.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getContext().startActivity(intent);
                            }
                        })
                        .show();
                // Runs right after show(), before the user answers, so the drawer closes whether
                // or not logout is confirmed.
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "PagerDrawerPopup onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "PagerDrawerPopup onDismiss");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.drawer_otheraccount_layout;
    }
}
