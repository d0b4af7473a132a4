/*
 * Each start creates the notification channel where the platform has channels, builds an ongoing
 * notification that opens MainActivity, and puts the service in the foreground with it. Destroying
 * the service removes the notification. The service can't be bound.
 */
package com.youdao.YMeeting.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.youdao.YMeeting.R;
import com.youdao.YMeeting.view.MainActivity;

/**
 * Keeps the app in the foreground while a meeting session is joined, with a notification on its
 * own channel.
 */
public class YMeetingService extends Service {
    public static final String CHANNEL_ID = "ymeeting_session";
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 on. Creating a channel with the same ID again on a
            // later start doesn't add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.meeting_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on; tapping the notification
        // opens MainActivity.
        PendingIntent content = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.meeting_in_progress))
                .setContentIntent(content)
                .setOngoing(true)
                .build();
        // Repeated starts reuse the same ID, so they replace the one notification rather than
        // adding more.
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the service, it won't restart it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
