/*
 * Runs a timed detection screen for one device: a worker thread raises a progress bar by 2 about
 * every 100 ms through a main-thread handler, and at each step fades the background from red to
 * green and changes a stage caption. At the same time a status request collects the device's fault
 * strings into a list shared with carGuzhangAdapter. When progress reaches 100, success() scores
 * the car at 5 minus 0.1 per fault, shows the count and lets a tap on the bar close the screen. A
 * response that arrives after that calls success() again.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carAlert.carCheKuangDataModel;
import com.velrotia.beidou.Net.Bean.carAlert.carCheKuangModel;
import com.velrotia.beidou.Others.RadarView;
import com.velrotia.beidou.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.kaelli.niceratingbar.NiceRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class carJianceAC extends Activity implements Runnable {
    Thread downLoadThread;
    /**
     * Created while the activity is being constructed, so it runs on the main thread; the worker
     * sends the new progress value in arg1, and at 100 the bar is also told to finish loading.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            roundProgressbar.setProgress(msg.arg1);
            if (msg.arg1 == 100) {
                roundProgressbar.finishLoad();
            }
        }
    };
    private Long deviceid;
    private LinearLayout bgLayout;
    private int[] mBgColors;
    private int mBackgroundColor;
    private TextView destv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(R.color.color_red)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                .init();
        setContentView(R.layout.car_jiance_ac);
        bgLayout = findViewById(R.id.bgLayout);
        // Index 0 (red) is used while progress is at most 50, index 1 (green) above that.
        mBgColors = new int[]{ContextCompat.getColor(this, R.color.color_red), ContextCompat.getColor(this, R.color.color_green)};
        mBackgroundColor = mBgColors[0];
        changColor(1000);
        bgLayout.setBackgroundColor(mBackgroundColor);
        // Defaults to 0 when the extra is missing; it must be set before getInfoRequest below,
        // which calls toString on it.
        deviceid = getIntent().getLongExtra("deviceid", 0);
        radarView = findViewById(R.id.radar);
        radarView.start();
        roundProgressbar = findViewById(R.id.round_flikerbar);
        // The worker starts before the fields below are assigned. This works because it sleeps
        // first and reaches those fields only through runOnUiThread, which cannot run until
        // onCreate returns.
        downLoad();
        starBar = findViewById(R.id.starBar);
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guzhangDesTV = findViewById(R.id.guzhangdestv);
        destv = findViewById(R.id.destv);
        // The same list object is handed to the adapter and filled by the response, so it must
        // exist before both.
        dataArr = new ArrayList<>();
        thisRecyclerView = findViewById(R.id.jianceRecy);
        thisAdapter = new carGuzhangAdapter(this,dataArr);
        thisRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        thisRecyclerView.setAdapter(thisAdapter);
        getInfoRequest();
    }

    private void downLoad() {
        downLoadThread = new Thread(this);
        downLoadThread.start();
    }

    FlikerProgressBar roundProgressbar;

    @Override
    public void run() {
        try {
            // Nothing here interrupts the thread; the loop normally ends through the break at 100.
            while (!downLoadThread.isInterrupted()) {
                // The next value is built from the bar's current progress, which the handler
                // updates later on the main thread. From 0 it takes about 50 steps, roughly 5 s,
                // to reach 100.
                float p = roundProgressbar.getProgress() + 2;
                Thread.sleep(100);
                Message message = handler.obtainMessage();
                message.arg1 = (int) p;
                handler.sendMessage(message);
                // Exact equality, so with steps of 2 from an even start it matches on the step
                // after 98. success() then runs on this worker thread.
                if (p == 100) {
                    success();
                    break;
                }
                // changColor passes the background and status bar updates to runOnUiThread.
                changColor(p);
                changeDes(p);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the stage text from the progress: 62 shows the chassis text, 90 the network text, and
     * anything up to 40 the power-system text.
     */
    private void changeDes(float p) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (p > 80) {
                    destv.setText("正在检测网络通信系统...");
                } else if (p > 60) {
                    destv.setText("正在检测底盘系统...");
                } else if (p > 40) {
                    destv.setText("正在检测车身系统...");
                } else {
                    destv.setText("正在检测动力系统...");
                }
            }
        });
    }

    /**
     * Red fades as progress grows: alpha is 255 - p*125/50, so 2 gives 250 and 50 gives 130. Above
     * 50 the colour switches to green and alpha rises as 125 + (p-50)*125/50, so 52 gives 130 and
     * 98 gives 245. A value of 0 or less changes nothing.
     */
    private void changColor(float p) {
        if (p > 50) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bgLayout.setBackgroundColor(mBgColors[1]);
                    bgLayout.getBackground().setAlpha(125 + ((int) (p - 50)) * 125 / 50);
                    ImmersionBar.with(carJianceAC.this)
                            .barColor(R.color.color_green)
                            .navigationBarDarkIcon(true)
                            .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                            .init();
                }
            });
        } else if (p > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bgLayout.setBackgroundColor(mBgColors[0]);
                    bgLayout.getBackground().setAlpha(255 - ((int) (p - 0)) * 125 / 50);
                    ImmersionBar.with(carJianceAC.this)
                            .barColor(R.color.color_red)
                            .navigationBarDarkIcon(true)
                            .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                            .init();
                }
            });
        }
    }

    private TextView guzhangDesTV;
    private RadarView radarView;
    private NiceRatingBar starBar;
    private RecyclerView thisRecyclerView;
    private carGuzhangAdapter thisAdapter;
    private List<String> dataArr;

    /**
     * radarView.stop runs on the calling thread, either the worker or the response callback; the
     * text and rating updates are posted to the UI thread.
     */
    private void success() {
        radarView.stop();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                roundProgressbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The list is empty both when the device reported no faults and when no successful
                // response has arrived yet; both cases give the full score of 5.
                if (dataArr.size() == 0) {
                    guzhangDesTV.setText("恭喜您没有故障");
                    destv.setText("检测完成,车况评分5分");
                    starBar.setRating(5);
                } else {
                    // Each fault costs 0.1: three faults give 4.7 and twelve give 3.8.
                    float score = (float) (5 - (dataArr.size() * 0.1));
                    guzhangDesTV.setText("共检测到" + String.format("%d", dataArr.size()) + "项故障:");
                    destv.setText("检测完成,车况评分" + String.format("%.1f", score) + "分");
                    starBar.setRating(score);
                    // Faults gathered by the request are shown only here, once the animation is
                    // done (again when they arrive after it).
                    thisAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the radar animation once the screen is destroyed.
        radarView.stop();
    }
    /**
     * Sends no progress HUD, and appends faults without clearing the list; onCreate calls it once.
     */
    private void getInfoRequest() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("deviceId", deviceid.toString());
        NetworkHelper.getCheKuangRequest(map, new DataSource.CallBack<carCheKuangModel>() {
            @Override
            public void onError(@DataSource.CallBack.errCode int errCode) {
                // Only a toast is shown, so the list stays empty and success() reports no faults.
                ToastUtils.show("网络错误");
            }

            @Override
            public void onSuccess(carCheKuangModel result) {
                System.out.println("成功" + result);
                if (result.rslt.isSuc) {
                    carCheKuangDataModel item = result.rslt.data;
                    // Faults are added to the adapter's list but not shown yet; success()
                    // refreshes the list when the progress reaches 100, or at once if it has.
                    for (int i = 0; i < item.faults.size(); i++) {
                        dataArr.add(item.faults.get(i));
                    }
                    // If the animation has already finished, success() is called again so that the
                    // new faults and score are shown.
                    if (roundProgressbar.getProgress() == 100) {
                        success();
                    }
                } else {
                    ToastUtils.show(result.rslt.msg);
                }
            }
        });
    }
}
