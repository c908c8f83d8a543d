/*
 * Handles push-service callbacks. When a notification arrives while the app's process is in the
 * foreground, it builds and posts its own notification through NotificationFactory. When a
 * notification is opened, it starts BaojingNotiDetail with the device id and time read from the
 * message extras. Both paths parse the extras JSON the same way and leave the values null when
 * parsing fails. The foreground check goes through ActivityManager, and the notification manager
 * comes from the first unpaused activity found by reflection when there is one, otherwise from the
 * receiver's context.
 */
package com.velrotia.beidou.JPush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.velrotia.beidou.Message.BaojingNotiDetail;
import com.velrotia.beidou.Others.notification.NotificationFactory;
import com.velrotia.beidou.mapApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class myJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * The tag, alias and mobile-number result callbacks only delegate to the base receiver.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        System.out.println(message);
        // The extras must be a JSON object, and "type" is read only so that a missing key throws.
        // The reads run in order, so a missing "type" leaves both time and deviceId null, while a
        // missing "deviceId" still keeps the parsed time.
        String noidInfo = message.notificationExtras;
        Long time = null;
        Long deviceId = null;
        try {
            JSONObject jsonObject = new JSONObject(noidInfo);
            jsonObject.get("type").toString();
            time = jsonObject.getLong("time");
            deviceId = jsonObject.getLong("deviceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the foreground nothing beyond the base receiver's handling happens here.
        if (isAppForeground(context)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // If the reflective lookup throws or finds no unpaused activity, the receiver's
                // own context gives the notification manager.
                Activity activity = getGlobleActivity();
                if (activity != null) {
                    notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            NotificationFactory notificationFactory = new NotificationFactory(mapApplication.getContext(), notificationManager);
            Notification notification = notificationFactory.createNotification("id1",
                    message.notificationTitle, message.notificationContent, deviceId, time);
            notificationFactory.clear();
            // A fixed id of 4097 means each new arrival replaces the notification previously
            // posted here instead of stacking beside it.
            notificationManager.notify(4097, notification);
        }

    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Parsing matches the arrival path, and the detail screen opens even when both values stay
        // null.
        String noidInfo = message.notificationExtras;
        Long time = null;
        Long deviceId = null;
        try {
            JSONObject jsonObject = new JSONObject(noidInfo);
            jsonObject.get("type").toString();
            time = jsonObject.getLong("time");
            deviceId = jsonObject.getLong("deviceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mapApplication.getContext(), BaojingNotiDetail.class);
        // The Long values go in as Serializable extras, so a failed parse stores null rather than
        // a default number.
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("time", time);
        // Started from the application context, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mapApplication.getContext().startActivity(intent);
    }


    /**
     * 程序是否在前台运行
     */
    private static boolean isAppForeground(Context context) {
        //Returns a list of application processes that are running on the device

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        // A null process list is treated as not foreground.
        if (appProcessInfoList == null) {
            Log.d("RxPermissions", "runningAppProcessInfoList is null!");
            return false;
        }

        // Only the process whose name equals the package name counts, and only at
        // IMPORTANCE_FOREGROUND, so a process that is merely visible returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            if (appProcess.processName.equals(context.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads ActivityThread's private mActivities map through reflection and returns the activity
     * of the first record whose paused flag is false, in the map's iteration order, or null when
     * every record is paused. A missing class, method or field surfaces as one of the declared
     * exceptions, which the caller catches before falling back to its own context.
     */
    public static Activity getGlobleActivity() throws ClassNotFoundException, IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchFieldException {
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = (Map) activitiesField.get(activityThread);

        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);

            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                return activity;
            }
        }

        return null;
    }


}
