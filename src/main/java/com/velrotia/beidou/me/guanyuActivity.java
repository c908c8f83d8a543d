/*
 * About screen with a title bar, a back button that finishes the activity, and a label showing the
 * build's version name.
 */
package com.velrotia.beidou.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrotia.beidou.BuildConfig;
import com.velrotia.beidou.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * About page: the app name and its version.
 */
public class guanyuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White bars with dark icons, the same setup as the app's other title-bar pages.
        ImmersionBar.with(this)
                .barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.me_guanyu_activity);
        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        navTitle.setText("关于");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView versionTv = findViewById(R.id.guanyu_version_tv);
        // The version comes from BuildConfig at build time, so the label changes only with a new
        // build, never from the server.
        versionTv.setText("版本 V" + BuildConfig.VERSION_NAME);
    }
}
