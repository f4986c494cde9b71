/*
 * Handles Firebase messaging callbacks for the app. New tokens go to PushTokenManager on the main
 * thread. A data message of type curbside_services_update refetches the stored curbside schedule,
 * and entity_update schedules a worker that fetches the change summary after a random delay of
 * under 30 minutes. Any other message, including one with no data or no type, is sent as a local
 * ACTION_NOTIFICATION_RECEIVED broadcast, with the title, body and selected data fields copied
 * into its extras and forum ids added for topic replies.
 */
package com.zenrera.soda.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;

public class SodaFirebaseMessagingService extends FirebaseMessagingService {

    // Action on Local Broadcast when Message is received.
    public static final String ACTION_NOTIFICATION_RECEIVED = "action_notification_received";

    // Arguments for Local Broadcast Message
    public static final String ARG_TITLE = "title";
    public static final String ARG_MESSAGE = "message";
    public static final String ARG_DATABASE = "database";
    public static final String ARG_MODULE_ID = "module_id";
    public static final String ARG_RECORD_ID = "record_id";
    public static final String ARG_VIEW_TITLE = "view_title";
    public static final String ARG_TYPE = "type";
    /**
     * This is a value of the type field, not an extra name; it picks which messages also carry the
     * forum ids.
     */
    public static final String TOPIC_REPLY_TYPE = "forums_topic_new_reply";
    public static final String ARG_FORUMS_FORUM_ID = "forum_id";
    public static final String ARG_FORUMS_TOPIC_ID = "topic_id";
    public static final String ARG_FORUMS_USER_ID = "user_id";

    // This function is called when a new Firebase Token is generated (first registration / refresh).
    @Override
    public void onNewToken(String newToken) {

        // Handled on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Timber.d("Refreshed newToken: %s", newToken);
            // Posting makes this run after onNewToken returns, on the same thread as
            // PushTokenManager's other main-thread callers.
            PushTokenManager.getInstance().onNewPushToken(newToken);
        });
    }

    // This function is called when a Firebase Cloud Message (Data / Notification) is received while
    // app is in Foreground or when a Firebase Data-Only Cloud message is received.
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.i("Push Message received while App running (or data message) from: %s", remoteMessage.getFrom());
        // Starts false and is set true for every message that is not handled as a curbside or
        // entity update.
        boolean bShowNotification = false;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Push Message data payload: %s", remoteMessage.getData());
            if (remoteMessage.getData().containsKey("type")) {
                if (TextUtils.equals(remoteMessage.getData().get("type"), "curbside_services_update")){
                    String regionId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_id", "");
                    String streetName = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_name", "");
                    String stNumber = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_number", "");
                    // A refetch needs a region or a street; with only a street number stored,
                    // nothing is requested, and the null listener means the result is not returned
                    // here.
                    if(!TextUtils.isEmpty(regionId) || !TextUtils.isEmpty(streetName)) {
                        ApiClient.getInstance().getCurbsideServicesSchedule(regionId, streetName, stNumber, null);
                    }

                } else if(TextUtils.equals(remoteMessage.getData().get("type"), "entity_update")) {
                    Timber.i("ENTITY UPDATE: Fetching change summary");
                    scheduleEntityUpdateJob();
                }
                else {
                    bShowNotification = true;
                }
            }
            else {
                bShowNotification = true;
            }
        }
        else {
            bShowNotification = true;
        }

        // The notification body is only logged here; whether it is shown is decided by the flag
        // below.
        if (remoteMessage.getNotification() != null) {
            Timber.d("Push Message notification body: %s", remoteMessage.getNotification().getBody());
        }

        if (bShowNotification) {
            Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);

            if (remoteMessage.getNotification() != null) {
                intent.putExtra(ARG_TITLE, remoteMessage.getNotification().getTitle());
                intent.putExtra(ARG_MESSAGE, remoteMessage.getNotification().getBody());
            }

            // A missing key returns null from the data map, which TextUtils.isEmpty treats as
            // empty, so absent fields add no extra.
            if (!TextUtils.isEmpty(remoteMessage.getData().get("database"))) {
                intent.putExtra(ARG_DATABASE, remoteMessage.getData().get("database"));
            }
            if (!TextUtils.isEmpty(remoteMessage.getData().get("module_id"))) {
                intent.putExtra(ARG_MODULE_ID, remoteMessage.getData().get("module_id"));
            }
            if (!TextUtils.isEmpty(remoteMessage.getData().get("record_id"))) {
                intent.putExtra(ARG_RECORD_ID, remoteMessage.getData().get("record_id"));
            }
            if (!TextUtils.isEmpty(remoteMessage.getData().get("view_title"))) {
                intent.putExtra(ARG_VIEW_TITLE, remoteMessage.getData().get("view_title"));
            }
            // Each extra uses the same name as its data key, so receivers read the same names the
            // server sent.
            if (!TextUtils.isEmpty(remoteMessage.getData().get(ARG_TYPE))) {
                intent.putExtra(ARG_TYPE, remoteMessage.getData().get(ARG_TYPE));
                if (TextUtils.equals(remoteMessage.getData().get(ARG_TYPE), TOPIC_REPLY_TYPE)) {
                    // The forum ids are copied even when absent, which leaves null extras.
                    intent.putExtra(ARG_FORUMS_TOPIC_ID, remoteMessage.getData().get(ARG_FORUMS_TOPIC_ID));
                    intent.putExtra(ARG_FORUMS_USER_ID, remoteMessage.getData().get(ARG_FORUMS_USER_ID));
                    intent.putExtra(ARG_FORUMS_FORUM_ID, remoteMessage.getData().get(ARG_FORUMS_FORUM_ID));
                }
            }

            // The broadcast reaches only receivers registered in this app process, and no system
            // notification is built here.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    // This function is called when server failure happens when the server was unable to send push message to
    // this device or the message to this device didn't wake the app in time.
    @Override
    public void onDeletedMessages() {
        Timber.i("onDeletedMessages is called. There are deleted Push Messages.");
    }

    private void scheduleEntityUpdateJob() {
        // nextInt(30*60*1000) picks a value from 0 up to 1,799,999 ms; for example, 600000 gives a
        // 10 minute delay.
        Duration delay = Duration.ofMillis(new Random().nextInt(30*60*1000));
        Timber.i("ENTITY UPDATE: Starting work request to fetch change summary after delay of %d ms", delay.toMillis());
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(EntityUpdateWorker.class)
                .setInitialDelay(delay)
                .build();
        // Each entity_update message queues its own request, because nothing here replaces or
        // merges one already pending.
        WorkManager.getInstance(this).beginWith(workRequest).enqueue();
    }

    /**
     * WorkManager builds this worker by reflection from its class, so it has to be a public static
     * class with a (Context, WorkerParameters) constructor.
     */
    public static class EntityUpdateWorker extends Worker {

        public EntityUpdateWorker(Context applicationContext, WorkerParameters workerParameters) {
            super(applicationContext, workerParameters);
        }

        @Override
        public Result doWork() {
            // A stored tenant user token selects the "beta" change summary, and an empty one
            // selects "published".
            String userId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "tenant_user_token", "");
            Timber.i("ENTITY UPDATE: Getting change summary");
            if (TextUtils.isEmpty(userId)) {
                ApiClient.getInstance().getChangeSummary("published");
            } else {
                ApiClient.getInstance().getChangeSummary("beta");
            }
            //Sleep for 60 seconds. Change summary request should be completed by then
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                // An interruption ends the wait early, and the worker still reports success.
                Timber.e(e, "ENTITY UPDATE: Thread sleep error in entity push update. Ignoring sleep and executing right away");
            }
            Timber.i("ENTITY UPDATE: Done getting change summary");
            // Success is reported whatever the change summary request did, so WorkManager never
            // retries this work.
            return Result.success();
        }
    }
}
