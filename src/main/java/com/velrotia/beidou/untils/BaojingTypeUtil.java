/*
 * Maps each of eleven alarm type codes to its Chinese display label.
 */
package com.velrotia.beidou.untils;

public class BaojingTypeUtil {
    /**
     * Matching is exact and case-sensitive; an unknown code returns an empty string and a null
     * code throws NullPointerException.
     */
    public static String getBaojingName(String name){
        String BaojingStr = "";
        if(name.equals("offlineAlm")){
            BaojingStr = "有线离线";
        }
        if(name.equals("multiOfflineAlm")){
            BaojingStr = "同时离线";
        }
        if(name.equals("pwrDownAlm")){
            BaojingStr = "拆除报警";
        }
        if(name.equals("transProvAlm")){
            BaojingStr = "跨省报警";
        }
        if(name.equals("observeAreaAlm")){
            BaojingStr = "围栏报警";
        }
        if(name.equals("lowPwrAlm")){
            BaojingStr = "低电报警";
        }
        if(name.equals("deviceDistAlm")){
            BaojingStr = "主从分离";
        }
        if(name.equals("rptTimeoutAlm")){
            BaojingStr = "回传超时";
        }
        if(name.equals("stopAlm")){
            BaojingStr = "停车报警";
        }
        if(name.equals("moveAlm")){
            BaojingStr = "设防报警";
        }
        if(name.equals("collideAlm")){
            BaojingStr = "碰撞报警";
        }
        return BaojingStr;
    }
}
