package com.zenrera.soda.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenrera.soda.services.ChangeNotificationBroadcastReceiver;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

/**
 * Schedules the repeating change-summary alarm from the user's preference; one shared instance.
 */
public class ChangeNotificationManager {

    public static final String CHANGE_SUMMARY_NOTIFICATION_OPTION_NONE = "none";
    public static final String CHANGE_SUMMARY_NOTIFICATION_OPTION_DAILY = "daily";
    public static final String CHANGE_SUMMARY_NOTIFICATION_OPTION_WEEKLY = "weekly";

    private static final int CHANGE_SUMMARY_NOTIFY_ALARM_ID = 200200;

    private static ChangeNotificationManager ourInstance = new ChangeNotificationManager();

    public static ChangeNotificationManager getInstance() {
        return ourInstance;
    }

    private ChangeNotificationManager() {
    }

    // helper function to determine if the notification alarm has already been set or not
    private boolean isAlarmScheduled(int alarmRequestId) {
        Intent intent = new Intent(SodaApp.get(), ChangeNotificationBroadcastReceiver.class);

        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this tests for an
        // existing alarm without creating one; the request code and target must match those used
        // when scheduling.
        return (PendingIntent.getBroadcast(SodaApp.get(), alarmRequestId, intent, PendingIntent.FLAG_NO_CREATE|PendingIntent.FLAG_IMMUTABLE) != null);
    }

    /*
     * Use the user's notification preferences chosen in the app to schedule the change
     * notification alarm.
     *
     * The notification fires daily at 7AM or weekly on Sunday at 9AM. This function uses an
     * inexact Android alarm that will determine when the alarm best fits for the current
     * device state.
     */
    public void scheduleNotification(boolean forceReschedule) {
        // Without forceReschedule an existing alarm is kept even if the preference changed since
        // it was set.
        boolean notificationAlarmIsScheduled = isAlarmScheduled(CHANGE_SUMMARY_NOTIFY_ALARM_ID);

        // no need to reschedule
        if(!forceReschedule && notificationAlarmIsScheduled) {
            return;
        }

        // update the notification alarm if the user changed the notification preference option
        SodaSharedPreferences prefs = SodaSharedPreferences.getInstance();
        String summaryOption = prefs.get(SodaApp.get(), "pref_change_summary_notification", CHANGE_SUMMARY_NOTIFICATION_OPTION_DAILY);

        Calendar calendar = Calendar.getInstance();
        long curTimeMillis = calendar.getTimeInMillis();
        long alarmTimeMillis = -1;

        switch(summaryOption) {
            // user chose to disable this alarm; unknown options schedule nothing either
            case CHANGE_SUMMARY_NOTIFICATION_OPTION_NONE:
            default: {
                // do nothing
                break;
            }
            case CHANGE_SUMMARY_NOTIFICATION_OPTION_WEEKLY: {
                // Setting DAY_OF_WEEK moves within the current week, so the result may already be
                // past; the check below then moves it a week on.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 9);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                long timeDiffMillis = calendar.getTimeInMillis() - curTimeMillis;

                // A target already past or under 2 seconds away moves on a week, so the alarm
                // never fires immediately for a time that has just gone.
                if(timeDiffMillis < 2000) { // less than 2 seconds from the base summary time, reschedule for next week
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                }

                // Kept as an offset from now, then re-added to System.currentTimeMillis below.
                alarmTimeMillis = calendar.getTimeInMillis();
                alarmTimeMillis = alarmTimeMillis - curTimeMillis;
                break;
            }
            // daily at 7AM
            case CHANGE_SUMMARY_NOTIFICATION_OPTION_DAILY: {
                calendar.set(Calendar.HOUR_OF_DAY, 7);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                // For example, at 8:30 the 7:00 target is 90 minutes past, so it moves to 7:00
                // tomorrow; at 6:00 it stays 60 minutes ahead.
                long timeDiffMillis = calendar.getTimeInMillis() - curTimeMillis;

                if(timeDiffMillis < 2000) { // less than 2 seconds from the base summary time, reschedule for tomorrow
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 7);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                }

                alarmTimeMillis = calendar.getTimeInMillis();
                alarmTimeMillis = alarmTimeMillis - curTimeMillis;
                break;
            }
        }

        if(alarmTimeMillis > 0) {
            long triggerAtMillis = System.currentTimeMillis()+alarmTimeMillis;
            Date date = new Date(triggerAtMillis);
            Timber.d("CHANGE NOTIFICATION: scheduleNotification scheduled for %s", date);

            // schedule the notification alarm
            int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE;
            Intent intent = new Intent(SodaApp.get(), ChangeNotificationBroadcastReceiver.class);
            intent.putExtra("change_notification_command", 2);

            // The same request code and receiver as isAlarmScheduled, and FLAG_UPDATE_CURRENT
            // replaces any earlier alarm's extras instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SodaApp.get(), CHANGE_SUMMARY_NOTIFY_ALARM_ID, intent, intentFlags);
            AlarmManager alarmManager = (AlarmManager)SodaApp.get().getSystemService(Context.ALARM_SERVICE);

            // The alarm may fire anywhere in the hour after the target time, e.g. 7:00 to 8:00 for
            // the daily option.
            long windowMillis = 1 * 60 * 60 * 1000; // 1 hour

            // A one-shot alarm; the next one must be scheduled again after it fires.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, windowMillis, pendingIntent);
        }
    }
}
