// Stand-in for KeepLive (com.xuexiang.keeplive): keeping a process alive is a device/OS feature; this keeps the registration.
package com.xuexiang.keeplive;

import android.app.Application;

import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.config.KeepLiveService;

public class KeepLive {
    public enum RunMode {
        ROGUE
    }

    public static Application application;
    public static RunMode runMode;
    public static ForegroundNotification foregroundNotification;
    public static KeepLiveService keepLiveService;

    /**
     * Only stores these; KeepLive itself starts its services here.
     */
    public static void startWork(Application app, RunMode mode, ForegroundNotification notification, KeepLiveService service) {
        application = app;
        runMode = mode;
        foregroundNotification = notification;
        keepLiveService = service;
    }
}
