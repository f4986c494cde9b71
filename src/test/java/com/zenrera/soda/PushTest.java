/*
 * Robolectric tests of push registration, topic subscription, incoming messages and the change
 * summary's morning alarm. The class-level setup moves the default time zone so local time reads 5
 * o'clock, and each test restarts the stub server so received-request counts begin at zero. The
 * tests run in name order, so the first-start test runs while the app has never started. Messages
 * are delivered by building the messaging service and calling its callbacks directly, and then
 * settling the device. The last test follows an entity update through deferred work to a
 * notification posted by the 7:00 alarm.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zenrera.soda.push.SodaFirebaseMessagingService;
import com.zenrera.soda.services.ChangeNotificationBroadcastReceiver;
import com.zenrera.soda.utils.SodaSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubs.play.ShadowFirebaseMessaging;
import stubs.server.SodaServer;

/**
 * Push registration and topics, push messages, the change summary and its morning alarm.
 * The first start runs first, on a device where the app never ran.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushTest extends AppTest {

    /**
     * The update topic that the app must follow after its first start and again after a new token.
     */
    private static final String UPDATE_TOPIC = "entity_update_demo_city_demo_city_north_EN_3.0.0_android";

    /** The device's clock reads five in the morning, before the change summary's 7:00. */
    @BeforeClass
    public static void earlyMorning() {
        // Picks the UTC offset that puts the local hour at 5. For UTC hour 10: 5-10+12 is 7,
        // floorMod gives 7, and minus 12 gives -5, so GMT-05:00. For hour 20: -3 mod 24 is 21,
        // minus 12 gives +9, and 20+9 wraps to 5. Offsets stay in -12..+11, and %+03d writes them
        // as +09 or -05. Minutes are unchanged.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(5 - utcHour + 12, 24) - 12)));
    }

    /** Each test counts what the server received from its own start. */
    @Before
    public void freshServer() throws Exception {
        // Stopping and starting again clears what the previous test's requests left on the server.
        stopServer();
        startServer();
    }

    private void receive(Bundle message) {
        // Builds the real service and hands it the bundle as a RemoteMessage. Settling lets the
        // work it queues on the UI finish.
        Robolectric.setupService(SodaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        mDevice.settle();
    }

    /**
     * The newest registration body; an empty list throws here.
     */
    private JsonObject lastRegistration() {
        List<SodaServer.Received> registrations = sServer.getReceived("register-device");
        return registrations.get(registrations.size() - 1).body.getAsJsonObject();
    }

    /**
     * Sorted by name, this test runs first in the class, on a device where the app never ran.
     */
    @Test
    public void firstStartRegistersTheServersDeviceIdAndFollowsUpdates() {
        startApp();

        // Every registration must carry, in its device-id header, the id the server created, and
        // not one made by the app.
        String deviceId = sServer.getStored("device_ids").get(0).get("device_id").getAsString();
        for (SodaServer.Received registration : sServer.getReceived("register-device")) {
            assertEquals(deviceId, registration.headers.get("device-id"));
        }
        assertEquals("demo_city_north", lastRegistration().get("database_names").getAsString());
        assertTrue(ShadowFirebaseMessaging.getTopics().contains(UPDATE_TOPIC));
    }

    @Test
    public void newTokenIsRegisteredAndResubscribed() {
        startApp();
        String oldToken = lastRegistration().get("device_token").getAsString();
        // A new token starts with no topics.
        ShadowFirebaseMessaging.getTopics().clear();
        Robolectric.setupService(SodaFirebaseMessagingService.class).onNewToken("token-2");
        mDevice.settle();

        assertEquals("token-2", lastRegistration().get("device_token").getAsString());
        // The old token is unregistered, while the new one is registered and re-subscribed to the
        // update topic.
        assertEquals(oldToken, sServer.getReceived("unregister-device").get(0).body.getAsJsonObject().get("device_token").getAsString());
        assertTrue(ShadowFirebaseMessaging.getTopics().contains(UPDATE_TOPIC));
    }

    @Test
    public void messageOpensItsModuleThroughTheSplash() {
        startApp();
        Bundle message = new Bundle();
        // Marks the bundle as a notification message, so RemoteMessage reads the title and body
        // keys below as its notification.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", "Road closure");
        message.putString("gcm.notification.body", "Main Street is closed today.");
        message.putString("database", "demo_city");
        message.putString("module_id", "news");
        receive(message);
        assertTrue(mDevice.texts().contains("Main Street is closed today."));

        tap("Open");
        toMainScreen();
        assertTrue(mDevice.texts().contains("Main Street repaving starts Monday"));
        // Two authenticate calls: one at the app's start, and one from passing through the splash
        // again after Open.
        assertEquals(2, sServer.getReceived("authenticate").size());
    }

    @Test
    public void pushedCurbsideUpdateFetchesTheSchedule() {
        // The stored region is what the schedule request must carry; without it there is no region
        // to fetch for.
        SodaSharedPreferences.getInstance().put(RuntimeEnvironment.getApplication(), "curbside_services_region_id", "zone_north");
        Bundle message = new Bundle();
        message.putString("type", "curbside_services_update");
        receive(message);
        // The fetch happens off the UI, so the test polls for up to 10 seconds.
        mDevice.waitFor(() -> sServer.getReceived("curbside-services/schedule").size() > 0, 10000);

        assertEquals("zone_north", sServer.getReceived("curbside-services/schedule").get(0).body.getAsJsonObject().get("region_id").getAsString());
    }

    @Test
    public void updateBeforeSevenIsSummarisedByTheMorningAlarm() throws Exception {
        // The application info's process name is made equal to the package name before the app
        // starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        startApp();
        // Renaming an item's id makes the served content hold one item the app has not seen. That
        // new item is counted in the summary.
        restartServer("modules.json", text -> text.replace("\"_id\": \"news_1\"", "\"_id\": \"news_9\""));
        Bundle message = new Bundle();
        message.putString("type", "entity_update");
        receive(message);
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        List<WorkInfo> updates = work.getWorkInfosByTag(SodaFirebaseMessagingService.EntityUpdateWorker.class.getName()).get();
        // Before 7:00 the update work is only enqueued with a delay, and does not run.
        assertEquals(WorkInfo.State.ENQUEUED, updates.get(0).getState());

        // Its delay over (WorkManager keeps the wall clock, which this device cannot move), the work runs.
        work.enqueue(OneTimeWorkRequest.from(SodaFirebaseMessagingService.EntityUpdateWorker.class));
        // The work's request for the change summary is awaited for up to 20 seconds.
        mDevice.waitFor(() -> sServer.getReceived("change-summary").size() > 0, 20000);
        mDevice.settle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // No notification is posted yet, because it is still before the summary's 7:00.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        mDevice.back();
        Calendar at = Calendar.getInstance();
        // fireAlarm runs the receiver's alarm and returns its trigger time in milliseconds. That
        // time must be 7 o'clock in the shifted time zone.
        at.setTimeInMillis(mDevice.fireAlarm(ChangeNotificationBroadcastReceiver.class));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));

        Notification summary = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("1 new item in City News.", summary.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Opening the notification goes through the splash to the main screen, which shows the
        // same summary text.
        summary.contentIntent.send();
        toMainScreen();
        assertTrue(mDevice.texts().contains("1 new item in City News."));
    }
}
