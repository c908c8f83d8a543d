// Stand-in for the YUtils library (com.yechaoa.yutils): the logging switch.
package com.yechaoa.yutils;

public class LogUtil {
    private static boolean isLog;

    public static void setIsLog(boolean log) {
        isLog = log;
    }
}
