/*
 * Builds and posts the app's system notifications: one for file downloads that also puts the given
 * Service in the foreground, a change summary sent at most once per calendar day, queued form
 * submissions, and curbside-service alerts. Each sender gets NotificationManager from the
 * application context, registers its own channel, builds with NotificationCompat and posts under
 * either an id parsed from a receipt or a fixed id. The change-summary path shares state through
 * two preference keys, a pending message and a last-sent timestamp, so a message must be stored
 * before a call posts anything.
 */
package com.zenrera.soda.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.SplashActivity;

import java.text.ParseException;
import java.util.Date;

import timber.log.Timber;

public class NotificationUtils {
    /**
     * Each notification kind has its own channel id and fixed id, and a later notify with the same
     * id replaces the notification already showing.
     */
    private static final String FILE_DOWNLOAD_NOTIFICATION_CHANNEL_ID = "com.zenrera.soda.file_download";
    private static final int FILE_DOWNLOAD_FIXED_NOTIFICATION_ID = 111111111;
    private static String CHANGE_SUMMARY_NOTIFICATION_CHANNEL_ID = "com.zenrera.soda.change_summary";
    private static int CHANGE_SUMMARY_FIXED_NOTIFICATION_ID = 111111113;
    private static String FORM_SUBMISSION_NOTIFICATION_CHANNEL_ID = "com.zenrera.soda.form_submission";
    private static int FORM_SUBMISSION_DEFAULT_NOTIFICATION_ID = 111111114;
    private static String CURBSIDE_SERVICES_NOTIFICATION_CHANNEL_ID = "com.zenrera.soda.curbside_services";
    private static int CURBSIDE_SERVICES_NOTIFICATION_ID = 111111115;

    public static void sendFileDownloadNotification(String receiptId, String title, String message, PendingIntent pendingIntent, Service service){
        Context context = SodaApp.get().getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            // If StringUtils.parseInt throws for receiptId, the fixed id is kept, so all such
            // downloads share one notification slot instead of one per receipt.
            int notificationId = FILE_DOWNLOAD_FIXED_NOTIFICATION_ID;
            try {
                notificationId = StringUtils.parseInt(receiptId);
            }catch(Exception e){}

            String channelName = context.getString(R.string.file_download_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(
                    FILE_DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW);
            // Registering a channel id that already exists creates no duplicate, which is why this
            // runs on every send.
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FILE_DOWNLOAD_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            int foregroundType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? 1 : 0;
            Notification notification = builder.build();
            // The same Notification is used twice: once as the foreground-service notification
            // under id 100, then posted again under notificationId.
            ServiceCompat.startForeground(service, 100, notification, foregroundType);
            notificationManager.notify(notificationId, notification);

        }
    }

    /**
     * Posts the stored change-summary message, then clears it and records the send time; a second
     * call on the same day returns early, and a call with no stored message posts nothing.
     */
    public static void sendChangeSummaryNotification(){
        Context context = SodaApp.get().getApplicationContext();

        String previousNotificationDate = SodaSharedPreferences.getInstance().get(context, "change_summary_previous_notification_date", "");
        // An empty stored date means no summary has been sent yet, so the once-per-day check is
        // skipped.
        if(!TextUtils.isEmpty(previousNotificationDate)){
            try {
                Date prevDate = DateUtils.sDateTimeFormat.parse(previousNotificationDate);
                if (DateUtils.isSameDay(prevDate, new Date())) {
                    Timber.d("CHANGE NOTIFICATION: Not sending notification (already sent a notification today)");
                    return; //already sent a notification today
                }
            }catch(ParseException e){
                Timber.e(e, "CHANGE NOTIFICATION: Error parsing previous change summary notification date %s", previousNotificationDate);
            }
        }

        String changeSummaryMessage = SodaSharedPreferences.getInstance().get(context, "pref_change_summary_notification_message", "");
        // With an empty message nothing is posted and neither preference is written, so the daily
        // limit is not used up.
        if(!TextUtils.isEmpty(changeSummaryMessage)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                Timber.d("CHANGE NOTIFICATION: Sending notification with message: %s", changeSummaryMessage);
                int notificationId = CHANGE_SUMMARY_FIXED_NOTIFICATION_ID;
                String channelName = context.getString(R.string.change_summary_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(
                        CHANGE_SUMMARY_NOTIFICATION_CHANNEL_ID,
                        channelName,
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);

                String title = String.format(context.getString(R.string.change_summary_notification_title), context.getString(R.string.app_name));
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("title", title);
                if (!TextUtils.isEmpty(changeSummaryMessage)) {
                    intent.putExtra("message", changeSummaryMessage);
                }

                // Request code 0 and the same target activity make this PendingIntent match the
                // ones built by the other senders here, and FLAG_UPDATE_CURRENT replaces the
                // extras of any existing match with these.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANGE_SUMMARY_NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(changeSummaryMessage));

                notificationManager.notify(notificationId, builder.build());

                // Clearing the message keeps a later call from posting the same summary again even
                // on another day; the timestamp written next drives the same-day check.
                SodaSharedPreferences.getInstance().put(context, "pref_change_summary_notification_message", "");
                SodaSharedPreferences.getInstance().put(context, "change_summary_previous_notification_date", DateUtils.sDateTimeFormat.format(new Date()));
            }
        }
    }

    /**
     * Removes the change-summary notification by its fixed id, the only id that summary is ever
     * posted under.
     */
    public static void clearChangeSummaryNotification(){
        Context context = SodaApp.get().getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(CHANGE_SUMMARY_FIXED_NOTIFICATION_ID);
    }

    public static void sendQueuedFormSubmissionNotification(String receiptId, String message){
        Context context = SodaApp.get().getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            // Works like the download sender: receipts whose ids parse get one notification each,
            // while all others share the default id and replace one another.
            int notificationId =  FORM_SUBMISSION_DEFAULT_NOTIFICATION_ID;
            try {
                notificationId = StringUtils.parseInt(receiptId);
            }catch(Exception e){}

            String channelName = context.getString(R.string.queued_form_submission_title);
            NotificationChannel channel = new NotificationChannel(
                    FORM_SUBMISSION_NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);

            Intent intent = new Intent(context, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            String title = String.format(context.getString(R.string.queued_form_submission_title));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FORM_SUBMISSION_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            notificationManager.notify(notificationId, builder.build());
        }
    }

    public static void sendCurbsideServicesNotification(String title, String message){
        Context context = SodaApp.get().getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            String channelName = context.getString(R.string.curbside_services_title);
            NotificationChannel channel = new NotificationChannel(
                    CURBSIDE_SERVICES_NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

            Intent intent = new Intent(context, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
           NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CURBSIDE_SERVICES_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            // A single fixed id is used, so each curbside alert replaces the one before it.
            notificationManager.notify(CURBSIDE_SERVICES_NOTIFICATION_ID, builder.build());
        }
    }
}
