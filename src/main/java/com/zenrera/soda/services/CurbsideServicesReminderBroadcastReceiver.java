/*
 * Turns a reminder broadcast into a notification. For the notify command it reads a pay date
 * string from the intent and looks up the message template for that date through
 * CurbsideServicesManager. It then reformats the date for display, puts it in place of "{date}" in
 * the template's title and message, and posts the result through NotificationUtils. Failures from
 * date parsing through posting are logged and swallowed, so no notification appears in that case.
 */
package com.zenrera.soda.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.data.model.curbsideservices.MessageTemplate;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.NotificationUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

public class CurbsideServicesReminderBroadcastReceiver extends BroadcastReceiver {

    public static final String CURBSIDE_SERVICES_REMINDER_COMMAND = "curbside_services_reminder_command";
    public static final int CURBSIDE_SERVICES_REMINDER_COMMAND_NOTIFY = 1;
    public static final String CURBSIDE_SERVICES_REMINDER_DATE_STRING = "curbside_services_reminder_extra_date";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        int command = intent.getIntExtra(CURBSIDE_SERVICES_REMINDER_COMMAND, 0);
        Timber.d("CURBSIDE SERVICES REMINDER: onReceive: " + intent);
        if (command == CURBSIDE_SERVICES_REMINDER_COMMAND_NOTIFY) {
            Timber.d("CURBSIDE SERVICES REMINDER: Handling CURBSIDE_SERVICES_REMINDER_COMMAND_NOTIFY");
            // send notification
            String payDateString = intent.getStringExtra(CURBSIDE_SERVICES_REMINDER_DATE_STRING);
            CurbsideServicesManager curbsideServicesManager = CurbsideServicesManager.getInstance();
            // The lookup runs before the try, so an exception thrown by it is not caught below.
            MessageTemplate messageTemplate =
                    curbsideServicesManager.getMessageTemplateForDate(payDateString);
            try {
                // The extra must parse with DateUtils.sDateFormat, and a null or unparseable value
                // throws into the catch below. The output pattern gives text such as "Wed, Mar 4"
                // in an English locale.
                String dateString = new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(
                        DateUtils.sDateFormat.parse(payDateString));
                // replace swaps every occurrence, so a template may hold "{date}" several times or
                // not at all. A null template throws here and lands in the catch.
                String notificationTitle =
                        messageTemplate.realmGet$title().replace("{date}", dateString);
                String notificationBody =
                        messageTemplate.realmGet$message().replace("{date}", dateString);
                Timber.d("CURBSIDE SERVICES REMINDER: Notification body = " + notificationBody);
                NotificationUtils.sendCurbsideServicesNotification(notificationTitle, notificationBody);
            } catch (Throwable t) {
                Timber.e(t);
            }
        }
    }
}
