/*
 * Shows a live status screen for one device: it fetches a status record by device id, colours the
 * system bars by speed, passes speed and engine speed to the dashboard view and fills twelve text
 * fields. A handler on the main thread ticks once a second, counting the shared currentCount down
 * from 5 in a label; when the count runs out it resets it and fetches again, so the screen
 * refreshes about every five seconds. A successful response also resets the count, and the refresh
 * icon fetches at once. Two buttons open carJianceAC and carXingchengAC, passing the same device
 * id.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carAlert.carCheKuangDataModel;
import com.velrotia.beidou.Net.Bean.carAlert.carCheKuangModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class carChekuangAC extends Activity {
    private TextView daojishiTV;
    public static final int DELAY_MILLIS = 1000;
    /**
     * Message code of the countdown ticks; handleMessage ignores every other code.
     */
    public static final int COUNTDOWN_TIME_CODE = 5999;
    /**
     * Start value of the countdown, so also the number of one-second ticks between automatic
     * fetches.
     */
    public static final int MAX_COUNT = 5;
    /**
     * Boxed id read from the intent in onCreate; getInfoRequest calls toString on it, so it must
     * be assigned before the first request.
     */
    private Long deviceid;
    private CountdownTimeHandler handler;
    /**
     * Shared by the handler, which counts it down, and by the response callback, which resets it
     * to MAX_COUNT.
     */
    private int currentCount;
    private TextView timeTv;
    private int[] mBgColors;

    /**
     * Inner class: it reads and writes the count through carChekuangAC.this, while the label is
     * reached through the weak reference to the same activity.
     */
    public class CountdownTimeHandler extends Handler {
        final WeakReference<carChekuangAC> mWeakReference;
        public static final int MIN_COUNT = 0;

        public CountdownTimeHandler(carChekuangAC activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            carChekuangAC activity = mWeakReference.get();
            if (msg.what == COUNTDOWN_TIME_CODE) {
                // Above 1 the tick decrements and reschedules itself: from 5 the label shows 4, 3,
                // 2 and 1 on successive seconds, and the tick that finds 1 takes the else branch.
                if (carChekuangAC.this.currentCount > 1) {
                    carChekuangAC.this.currentCount--;
                    activity.daojishiTV.setText(String.valueOf(carChekuangAC.this.currentCount)+"S后自动刷新");
                    Message message = Message.obtain();
                    message.what = COUNTDOWN_TIME_CODE;
                    message.arg1 = carChekuangAC.this.currentCount;
                    sendMessageDelayed(message, DELAY_MILLIS);
                }else {
                    // The count is reset and the next tick is queued before the fetch starts, so
                    // the countdown keeps running whether the request succeeds or fails. Counting
                    // from onCreate, the first automatic fetch comes on the fifth tick, about 5 s
                    // in.
                    carChekuangAC.this.currentCount = MAX_COUNT;
                    activity.daojishiTV.setText("5S后自动刷新");
                    Message message = Message.obtain();
                    message.what = COUNTDOWN_TIME_CODE;
                    message.arg1 = carChekuangAC.this.currentCount;
                    sendMessageDelayed(message, DELAY_MILLIS);
                    carChekuangAC.this.getInfoRequest();
                }
            }
        }
    }

    private TextView zlctv, vintv, zyhtv, syyltv, dytv, kqlltv, kqwdtv, lqywdtv, jqqgtv, fdjfhtv, jqmtv, qgtv;
    private List<String> dataArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(R.color.color_red)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                .init();
        setContentView(R.layout.car_chekuang_ac);
        // Must hold MAX_COUNT before the first tick arrives, or the first label and the timing of
        // the first automatic fetch would be off.
        currentCount = MAX_COUNT;
        // Five colours; each data field later gets one of them at random on every response.
        mBgColors = new int[]{ContextCompat.getColor(this, R.color.mycolor1), ContextCompat.getColor(this, R.color.mycolor2), ContextCompat.getColor(this, R.color.mycolor3)
                , ContextCompat.getColor(this, R.color.mycolor4), ContextCompat.getColor(this, R.color.mycolor5)};
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDashboardview = findViewById(R.id.dashBoardview);
        findViewById(R.id.jianceBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // deviceid is read when the button is clicked, so the target screen gets the value
                // assigned from the intent below.
                intent.putExtra("deviceid", deviceid);
                intent.setClass(carChekuangAC.this, carJianceAC.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.refreshImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfoRequest();
            }
        });
        daojishiTV = findViewById(R.id.daojishiTV);
        // Built here on the main thread, so its messages run on the main looper, where the views
        // can be touched.
        handler = new CountdownTimeHandler(this);
        Message message = Message.obtain();
        message.what = COUNTDOWN_TIME_CODE;
        message.arg1 = MAX_COUNT;
        // Starts the tick chain one second out. Each tick queues the next one, so this single
        // message keeps the countdown going until onDestroy clears it.
        handler.sendMessageDelayed(message, DELAY_MILLIS);
        zlctv = findViewById(R.id.zlctv);
        vintv = findViewById(R.id.vintv);
        zyhtv = findViewById(R.id.zyhtv);
        syyltv = findViewById(R.id.syyltv);
        dytv = findViewById(R.id.dytv);
        kqlltv = findViewById(R.id.kqlltv);
        kqwdtv = findViewById(R.id.kqwdtv);
        lqywdtv = findViewById(R.id.lqywdtv);
        jqqgtv = findViewById(R.id.jqqgtv);
        fdjfhtv = findViewById(R.id.fdjfhtv);
        jqmtv = findViewById(R.id.jqmtv);
        qgtv = findViewById(R.id.qgtv);

        timeTv = findViewById(R.id.timeTv);

        findViewById(R.id.xingchengTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("deviceid", deviceid);
                intent.setClass(carChekuangAC.this, carXingchengAC.class);
                startActivity(intent);
            }
        });
        // Defaults to 0 when the extra is missing. It is assigned before the next line because
        // getInfoRequest needs it at once.
        deviceid = getIntent().getLongExtra("deviceid", 0);
        getInfoRequest();
    }

    /**
     * Shows a progress HUD with a Clear mask that both callbacks dismiss, and sends the device id
     * as the string value of the "deviceId" key.
     */
    private void getInfoRequest() {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.showWithStatus("", SVProgressHUD.SVProgressHUDMaskType.Clear);
        Map<String, Object> map = new ArrayMap<>();
        map.put("deviceId", deviceid.toString());
        NetworkHelper.getCheKuangRequest(map, new DataSource.CallBack<carCheKuangModel>() {
            @Override
            public void onError(@DataSource.CallBack.errCode int errCode) {
                ToastUtils.show("网络错误");
                hud.dismiss();
            }

            @Override
            public void onSuccess(carCheKuangModel result) {
                System.out.println("成功" + result);
                hud.dismiss();
                // Resetting the count here means a successful fetch, manual or automatic, is
                // followed by a full five-second wait; the error path leaves the count as it is.
                currentCount = MAX_COUNT;
                if (result.rslt.isSuc) {
                    // Cleared so that each response refills positions 0 to 11 from the start.
                    dataArr.clear();
                    carCheKuangDataModel item = result.rslt.data;
                    try {
                        // A failure while formatting addTime only leaves the previous timestamp on
                        // screen; the rest of the update still runs.
                        timeTv.setText("更新于:" + BDUtils.stampToDate(item.addTime.toString(), "yyyy/MM/dd HH:mm:ss"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Thresholds are checked from the highest down and the first match wins, after
                    // any fraction is dropped by intValue: 151 gives blue, 80 gives orange, and
                    // exactly 50 falls through to red.
                    if (item.speed.intValue() > 150) {
                        ImmersionBar.with(carChekuangAC.this)
                                .barColor(R.color.color_blue)
                                .navigationBarDarkIcon(true)
                                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                                .init();
                    } else if (item.speed.intValue() > 100) {
                        ImmersionBar.with(carChekuangAC.this)
                                .barColor(R.color.color_yellow)
                                .navigationBarDarkIcon(true)
                                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                                .init();
                    } else if (item.speed.intValue() > 75) {
                        ImmersionBar.with(carChekuangAC.this)
                                .barColor(R.color.color_orange)
                                .navigationBarDarkIcon(true)
                                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                                .init();

                    } else if (item.speed.intValue() > 50) {
                        ImmersionBar.with(carChekuangAC.this)
                                .barColor(R.color.color_green)
                                .navigationBarDarkIcon(true)
                                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                                .init();

                    } else {
                        ImmersionBar.with(carChekuangAC.this)
                                .barColor(R.color.color_red)
                                .navigationBarDarkIcon(true)
                                .statusBarDarkFont(true)//默认状态栏字体颜色为黑色
                                .init();

                    }
                    // Receives the raw speed and engine speed from the same record.
                    mDashboardview.setCreditValueWithAnim(item.speed, item.engineSpeed);
                    // Each field's colour is drawn on its own, so two fields can get the same
                    // colour and colours change on every refresh.
                    Random random = new Random();
                    try {
                        // String concatenation turns a null field into the text "null km" rather
                        // than throwing, so each add normally succeeds.
                        dataArr.add(item.mileage + " km");
                        int index = random.nextInt(mBgColors.length);
                        zlctv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.vinNo);
                        int index = random.nextInt(mBgColors.length);
                        vintv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.totalOil + " L");
                        int index = random.nextInt(mBgColors.length);
                        zyhtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.remaindOil + " L");
                        int index = random.nextInt(mBgColors.length);
                        syyltv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.voltage + " V");
                        int index = random.nextInt(mBgColors.length);
                        dytv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.airFlow + " g/s");
                        int index = random.nextInt(mBgColors.length);
                        kqlltv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.airTemp + "  \u2103");
                        int index = random.nextInt(mBgColors.length);
                        kqwdtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.coolantTemp + "  \u2103");
                        int index = random.nextInt(mBgColors.length);
                        lqywdtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.intakePres + " kPa");
                        int index = random.nextInt(mBgColors.length);
                        jqqgtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.engineLoad + " %");
                        int index = random.nextInt(mBgColors.length);
                        fdjfhtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataArr.add(item.throttleAbsPosition + " %");
                        int index = random.nextInt(mBgColors.length);
                        jqmtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dataArr.add(item.firstCylinder + " %");
                        int index = random.nextInt(mBgColors.length);
                        qgtv.setTextColor(mBgColors[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Values are read back by position, so the order of the adds above decides
                    // which value lands in which view. A new field must be added at the same
                    // position in both places, and fewer than twelve entries would make get throw
                    // IndexOutOfBoundsException.
                    zlctv.setText(dataArr.get(0));
                    vintv.setText(dataArr.get(1));
                    zyhtv.setText(dataArr.get(2));
                    syyltv.setText(dataArr.get(3));
                    dytv.setText(dataArr.get(4));
                    kqlltv.setText(dataArr.get(5));
                    kqwdtv.setText(dataArr.get(6));
                    lqywdtv.setText(dataArr.get(7));
                    jqqgtv.setText(dataArr.get(8));
                    fdjfhtv.setText(dataArr.get(9));
                    jqmtv.setText(dataArr.get(10));
                    qgtv.setText(dataArr.get(11));
                } else {
                    // The server's own message is shown, and all fields keep the values from the
                    // last successful response.
                    ToastUtils.show(result.rslt.msg);
                }
            }
        });
    }

    /**
     * Assigned in onCreate before the first request, so onSuccess can always reach it.
     */
    private DashBoardView mDashboardview;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown chain, so a closed screen sends no more requests.
        handler.removeCallbacksAndMessages(null);
    }
}
