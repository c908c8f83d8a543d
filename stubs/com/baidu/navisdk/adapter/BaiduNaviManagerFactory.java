// Stand-in for the Baidu Navigation SDK (com.baidu.navisdk.adapter): hands out the navigation managers.
package com.baidu.navisdk.adapter;

public final class BaiduNaviManagerFactory {
    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NaviEngine.INSTANCE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return NaviEngine.INSTANCE;
    }

    public static IBNTTSManager getTTSManager() {
        return NaviEngine.INSTANCE;
    }

    public static IBNCommonSettingManager getCommonSettingManager() {
        return NaviEngine.INSTANCE;
    }
}
