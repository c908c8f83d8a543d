/*
 * Sets up app-wide services when the process starts: Bugly crash reporting, the Baidu map SDK
 * using BD09LL coordinates, the BMapManager engine, toast styling, utility logging, activity
 * lifecycle tracking, the image preview loader and JPush. The instance and the application context
 * are kept in statics so that getInstance, getContext and getMyColor work from anywhere once
 * onCreate has run. initKeepLive is public and is not called from onCreate.
 */
package com.velrotia.beidou;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.velrotia.beidou.NewAccount.other.TestImageLoader;
import com.blankj.utilcode.util.AppUtils;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastAliPayStyle;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.keeplive.KeepLive;
import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.config.ForegroundNotificationClickListener;
import com.xuexiang.keeplive.config.KeepLiveService;
import com.yechaoa.yutils.ActivityUtil;
import com.yechaoa.yutils.LogUtil;
import com.yechaoa.yutils.YUtils;

import java.util.HashMap;
import java.util.Map;

public class mapApplication extends Application {
    // 百度MapAPI的管理类
    public BMapManager mBMapManager = null;
    Map<String, Object> headerMaps = new HashMap<>();

    public static int loginToastCount = 0;
    private static mapApplication mInstance = null;
    private static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // mInstance must be set before initEngineManager, because both failure toasts read
        // getInstance(); moving this line lower would make those toast paths dereference null.
        mInstance = this;
        initEngineManager(this);


        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastAliPayStyle());
        YUtils.initialize(this);
        LogUtil.setIsLog(true);

        // Two lifecycle callbacks are registered, and both receive every activity event.
        registerActivityLifecycleCallbacks(ActivityUtil.getActivityLifecycleCallbacks());

        // mContext is assigned only here, after the map engine starts, so getContext returns null
        // and getMyColor fails until onCreate reaches this point.
        mContext = getApplicationContext();

        //在Application中添加检测：
        registerActivityLifecycleCallbacks(new LifeHandler());
        //使用前需要初始化
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
    }

    private void initCrash(){
    }

    public void initKeepLive(){
        // Builds the foreground notification with setIsShow(false); a click on it relaunches this
        // package through AppUtils.launchApp.
        ForegroundNotification foregroundNotification = new ForegroundNotification("北斗查车3.0", "推送服务正在运行中...", R.mipmap.logo,
                new ForegroundNotificationClickListener() {
                    @Override
                    public void onNotificationClick(Context context, Intent intent) {
                        AppUtils.launchApp(getPackageName());
                    }
                })
                .setIsShow(false);
        // Starts keep-alive in ROGUE mode; both service callbacks are empty, so staying alive
        // triggers no app-side work.
        KeepLive.startWork(this, KeepLive.RunMode.ROGUE, foregroundNotification,
                new KeepLiveService() {
                    /**
                     * 处于后台保活
                     */
                    @Override
                    public void onWorking() {
                    }

                    @Override
                    public void onStop() {
                    }
                }
        );
    }


    /**
     * Resolves a color resource through the static mContext, so calling it before onCreate throws
     * NullPointerException.
     */
    public static int getMyColor(int color_value){
        return mContext.getResources().getColor(color_value);
    }

    public void initEngineManager(Context context) {
        // Reuses an existing manager so repeated calls don't create a second one, but init is
        // still called on each call.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        // A failed init only shows a long toast; startup continues regardless.
        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(mapApplication.getInstance().getApplicationContext(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
        Log.d("ljx", "initEngineManager");
    }

    public static mapApplication getInstance() {
        return mInstance;
    }
    public static Context getContext() {
        return mContext;
    }
    // 授权验证结果监听
    public static class MyGeneralListener implements MKGeneralListener {


        @Override
        public void onGetPermissionState(int iError) {
            // 非零值表示key验证未通过
            if (iError != 0) {
                Toast.makeText(mapApplication.getInstance().getApplicationContext(),
                        "授权Key验证失败,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
            }
        }
    }

}
