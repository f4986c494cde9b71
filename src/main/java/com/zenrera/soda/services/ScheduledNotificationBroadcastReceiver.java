/*
 * Posts a fully built Notification that arrives as a Parcelable extra, under the int id also taken
 * from the intent, but only while the app is not in the foreground; otherwise it just logs. The
 * optional name extra only labels the log lines. A notification skipped because the app was in the
 * foreground is not retried here.
 */
package com.zenrera.soda.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrera.soda.views.SodaApp;

import timber.log.Timber;

public class ScheduledNotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * The sender must fill the intent under these same keys, or the values below fall back to
     * their defaults.
     */
    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_NAME = "notification_name";

    public ScheduledNotificationBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // A missing id defaults to 0, so notifications sent without one share id 0 and replace
        // each other.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);
        String name = intent.getStringExtra(NOTIFICATION_NAME);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        boolean appInForeground = SodaApp.get().isAppInForeground();
        if(!appInForeground) {
            Timber.d("LL SCHEDULING: " + (name != null ? name + ": " : "") + "showing scheduled notification");
            // Notifying with an id already on screen updates that notification instead of adding a
            // second one.
            notificationManager.notify(notificationId, notification);
        } else {
            Timber.d("LL SCHEDULING: " + (name != null ? name + ": " : "") + "app in foreground, NOT showing scheduled notification");
        }
    }
}
