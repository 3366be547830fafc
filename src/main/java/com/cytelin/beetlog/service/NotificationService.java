/*
 * IntentService that posts or removes a single notification with id 1, depending on the intent
 * action. ACTION_PING stores the message and timer extras and builds a big-text notification into
 * the builder field. It then hands that notification through startTimer to
 * issueNotification(builder), which posts it. ACTION_DISMISS and ACTION_SNOOZE both cancel id 1.
 * The builder must be assigned before startTimer runs, since that method reads the field rather
 * than a parameter.
 */
package com.cytelin.beetlog.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.cytelin.beetlog.R;

public class NotificationService extends IntentService {

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private String mMessage;
    private int mMillis;


    public NotificationService() {
        super("com.example.android.pingme");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mMessage = intent.getStringExtra("com.cytelin.beetlog.EXTRA_MESSAGE");
        mMillis = intent.getIntExtra("com.cytelin.beetlog.EXTRA_TIMER", 10000);

        // Get the instance of NotificationManager
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Actions other than the three below are ignored.
        switch (intent.getAction()) {
            case "com.cytelin.beetlog.ACTION_PING":
                issueNotification(intent, mMessage);
                break;

            case "com.cytelin.beetlog.ACTION_DISMISS":
                notificationManager.cancel(1);
                break;

            case "com.cytelin.beetlog.ACTION_SNOOZE":
                notificationManager.cancel(1);
                break;
        }
    }

    private void issueNotification(Intent intent, String message) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent i = new Intent(this, NotificationService.class);
        i.setAction("com.cytelin.beetlog.ACTION_DISMISS");
        PendingIntent.getService(this, 0, i, 0);


        i = new Intent(this, NotificationService.class);
        i.setAction("com.cytelin.beetlog.ACTION_SNOOZE");
        PendingIntent.getService(this, 0, i, 0);

        //build the notification with all its parameter
        builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.title_tuber_notification))
                        .setContentText(getString(R.string.title_disconnect))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        startTimer(mMillis);

    }

    private void issueNotification(NotificationCompat.Builder builder) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Reusing id 1 replaces any notification this service is already showing, and it is the id
        // that the dismiss and snooze actions cancel.
        mNotificationManager.notify(1, builder.build());
    }

    private void startTimer(int millis) {
        issueNotification(builder);
    }


}
