// Stand-in for the Baidu Navigation SDK (com.baidu.navisdk.adapter): local engine behind all managers; key check refused, requests recorded.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NaviEngine implements IBaiduNaviManager, IBNRoutePlanManager, IBNTTSManager,
        IBNCommonSettingManager {
    static final NaviEngine INSTANCE = new NaviEngine();

    private volatile boolean inited;
    private volatile List<BNRoutePlanNode> routeNodes = Collections.emptyList();

    private NaviEngine() {
    }

    public static NaviEngine get() {
        return INSTANCE;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    /** Answers on the main thread: key check (refused), then the engine starts without it. */
    @Override
    public void init(Context context, final String sdcardRootPath, final String appFolderName,
                     final INaviInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthResult(SDKInitializer.PERMISSION_CHECK_REFUSED,
                        SDKInitializer.PERMISSION_CHECK_REFUSED_MESSAGE);
                listener.initStart();
                inited = true;
                listener.initSuccess();
            }
        });
    }

    @Override
    public void enableOutLog(boolean enable) {
    }

    @Override
    public void setCarNum(Context context, String carNum) {
    }

    /**
     * No voice prompts are set up here; the real call prepares the TTS engine.
     */
    @Override
    public void initTTS(Context context, String sdcardRootPath, String appFolderName, String ttsAppId) {
    }

    /**
     * Plans between the nodes and answers through the handler: 8000 when the engine is ready and
     * every node is a valid coordinate (at least a start and an end), else 1003.
     */
    @Override
    public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
        routeNodes = Collections.unmodifiableList(new ArrayList<>(nodes));
        boolean ok = inited && nodes.size() >= 2;
        for (BNRoutePlanNode n : nodes) {
            ok &= Math.abs(n.getLatitude()) <= 90 && Math.abs(n.getLongitude()) <= 180;
        }
        // Replies at once and plans no route; the real engine computes one before answering.
        handler.obtainMessage(ok ? MSG_NAVI_ROUTE_PLAN_TO_NAVI : MSG_NAVI_ROUTE_PLAN_FAILED).sendToTarget();
    }

    @Override
    public List<BNRoutePlanNode> getRouteNodes() {
        return routeNodes;
    }
}
