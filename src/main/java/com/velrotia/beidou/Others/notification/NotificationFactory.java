package com.velrotia.beidou.Others.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrotia.beidou.Message.BaojingNotiDetail;
import com.velrotia.beidou.R;

/**
 * Builds the notification of an alarm push received while the app is in the foreground; tapping
 * it opens the alarm detail of that device and time.
 */
public class NotificationFactory {
    private Context context;
    private NotificationManager notificationManager;

    public NotificationFactory(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
    }

    public Notification createNotification(String channelId, String title, String content, Long deviceId, Long time) {
        // Channels exist only from API 26. Creating one again with the same id keeps the existing
        // channel and its user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_alarm), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, BaojingNotiDetail.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("time", time);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT makes all these notifications share one
        // PendingIntent. A tap on any of them opens the newest alarm's device and time.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23 and is required when targeting API 31 or
            // later.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        // Without a time, the notification shows the moment it was built.
        if (time != null) {
            builder.setWhen(time);
        }
        return builder.build();
    }

    /**
     * Removes the notifications already shown (the push SDK's own copy of this alarm), so that only
     * the one built here stays.
     */
    public void clear() {
        // Removes every notification this app has shown, not only the alarm ones.
        notificationManager.cancelAll();
    }
}
