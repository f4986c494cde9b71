/*
 * Handles a broadcast that carries a command extra. For the notify command it posts a change
 * summary notification only when the app is not in the foreground, then asks
 * ChangeNotificationManager to schedule the next one. A missing extra reads as 0, which matches no
 * command, so it is ignored.
 */
package com.zenrera.soda.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrera.soda.data.ChangeNotificationManager;
import com.zenrera.soda.utils.NotificationUtils;
import com.zenrera.soda.views.SodaApp;

import timber.log.Timber;

public class ChangeNotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String CHANGE_NOTIFICATION_COMMAND = "change_notification_command";
    public static final int CHANGE_NOTIFICATION_COMMAND_NOTIFY = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        int command = intent.getIntExtra(CHANGE_NOTIFICATION_COMMAND, 0);
        Timber.d("CHANGE NOTIFICATION: onReceive: " + intent);
        if(command == CHANGE_NOTIFICATION_COMMAND_NOTIFY) {
            Timber.d("CHANGE NOTIFICATION: Handling CHANGE_NOTIFICATION_COMMAND_NOTIFY");
            // check if app is in foreground
            boolean appInForeground = SodaApp.get().isAppInForeground();
            // The scheduling call sits outside this if, so a foreground app skips only this one
            // notification and later ones are still scheduled.
            if(!appInForeground)
                NotificationUtils.sendChangeSummaryNotification();
            // schedule next
            ChangeNotificationManager.getInstance().scheduleNotification(true);
        }
    }
}
