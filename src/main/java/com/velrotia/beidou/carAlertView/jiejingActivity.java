/*
 * Shows a street-view panorama at the coordinates passed in the intent, with a back button that
 * closes the page. A listener on the panorama view turns SDK load events into a status label:
 * loading text on begin, hidden on success, a no-street-view message on error. The activity
 * forwards onResume, onPause and onDestroy to the panorama view so it follows the page's
 * lifecycle.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.velrotia.beidou.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Street view (街景) at the vehicle's position: extras "lat" and "log" are the BD09 latitude and
 * longitude of coords[1]. The panorama SDK is started by mapApplication.initEngineManager.
 */
public class jiejingActivity extends Activity {
    private PanoramaView panoramaView;
    private TextView stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White system bars with dark icons and text, so the bar content stays visible on the
        // white background.
        ImmersionBar.with(this).barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.jiejing_activity);
        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        navTitle.setText("街景");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateTv = findViewById(R.id.jiejing_state_tv);
        // A missing extra reads as 0, so a caller that omits both coordinates requests the
        // panorama at 0, 0.
        float lat = getIntent().getFloatExtra("lat", 0f);
        float log = getIntent().getFloatExtra("log", 0f);
        panoramaView = findViewById(R.id.jiejing_panorama);
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            public void onLoadPanoramaBegin() {
                showState("街景加载中...");
            }

            public void onLoadPanoramaEnd(String json) {
                // Passing null hides the label once the panorama has loaded.
                showState(null);
            }

            public void onLoadPanoramaError(String error) {
                showState("该位置暂无街景");
            }

            public void onDescriptionLoadEnd(String json) {
            }

            public void onMessage(String msgName, int msgType) {
            }

            public void onCustomMarkerClick(String key) {
            }

            public void onMoveStart() {
            }

            public void onMoveEnd() {
            }
        });
        // The SDK takes longitude first.
        panoramaView.setPanorama(log, lat);
    }

    /** The SDK may call back off the main thread. */
    private void showState(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateTv.setText(text);
                // Null means there is nothing to report: the label is removed from the layout
                // rather than left as an empty box.
                stateTv.setVisibility(text == null ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        panoramaView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The panorama is released before the activity's own teardown runs.
        panoramaView.destroy();
        super.onDestroy();
    }
}
