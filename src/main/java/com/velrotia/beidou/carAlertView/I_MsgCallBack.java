package com.velrotia.beidou.carAlertView;

/**
 * Callback for a message of type msgType with an object and optional int arguments.
 */
public interface I_MsgCallBack {
    /**
     * arg2 may be empty; callers pass zero or more extra integers.
     */
    void msgCallBack(int msgType, Object obj, int... arg2);
}
