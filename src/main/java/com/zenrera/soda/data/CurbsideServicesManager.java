/*
 * Keeps a curbside collection schedule from the server in its own Realm database, stores the
 * region and street address in shared preferences, sets alarms to remind the user before each
 * collection date, and keeps Firebase topic subscriptions matched to the region.
 * processScheduleData is the entry point for new data. It saves the response, updates topics,
 * reschedules or clears reminders, re-sends push registration, and then sends a local
 * CURBSIDE_SERVICES_DATABASE_UPDATED broadcast. configureNotifications applies changed reminder
 * settings to the entries already stored. An empty region id leads to clearAll. The reader methods
 * return detached copies, so each Realm can be closed before the method returns.
 */
package com.zenrera.soda.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.responses.CurbsideServicesScheduleResponse;
import com.zenrera.soda.data.model.curbsideservices.MessageTemplate;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntry;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType;
import com.zenrera.soda.data.model.curbsideservices.ServiceType;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.services.CurbsideServicesReminderBroadcastReceiver;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * A process-wide singleton. Its shared state is the Realm configuration plus the preference keys
 * for region, address, reminder settings, scheduled reminder ids and subscribed Firebase topics.
 */
public class CurbsideServicesManager {
    public static final String CURBSIDE_REGION_CHANGE_REQUEST_KEY = "CURBSIDE_REGION_CHANGE_REQUEST_KEY";
    public static final String CURBSIDE_SERVICES_DATABASE_UPDATED = "CURBSIDE_SERVICES_DATABASE_UPDATED";
    public static final String CURBSIDE_REGION_CHANGED_BUNDLE_KEY = "CURBSIDE_REGION_CHANGED_BUNDLE_KEY";
    public static final boolean CURBSIDE_SERVICES_NOTIFICATIONS_DEFAULT = true;

    public static final boolean CURBSIDE_SERVICES_REMINDERS_DEFAULT = true;
    /**
     * This value is added to the entry date's day of the year, so -1 puts the reminder on the day
     * before the collection.
     */
    public static final int CURBSIDE_SERVICES_REMINDER_DAY_DEFAULT = -1;
    /**
     * Together with the minute default this gives 19:00 on the reminder day.
     */
    public static final int CURBSIDE_SERVICES_REMINDER_HOUR_DEFAULT = 19;
    public static final int CURBSIDE_SERVICES_REMINDER_MINUTE_DEFAULT = 0;
    /**
     * Created eagerly when the class loads, and the constructor calls SodaApp.get(), so the
     * application object must exist before anything touches this class.
     */
    private static CurbsideServicesManager ourInstance = new CurbsideServicesManager();
    Context mAppContext;
    /**
     * Only stored and returned here; other code reads it through the accessor.
     */
    private boolean curbsideScheduleViewOpen = false;
    private RealmConfiguration mRealmCurbsideServicesConfiguration;

    private CurbsideServicesManager() {
        mAppContext = SodaApp.get();
        // A separately named database holding only the module's classes. When the schema changes
        // it is deleted rather than migrated, so stored schedule data is lost. UI-thread writes
        // are allowed because the transactions below run on whatever thread calls them.
        mRealmCurbsideServicesConfiguration = new RealmConfiguration.Builder()
                .name("curbside_services")
                .schemaVersion(0L)
                .deleteRealmIfMigrationNeeded()
                .modules(new CurbsideServicesModule())
                .allowWritesOnUiThread(true)
                .build();
    }

    public static CurbsideServicesManager getInstance() {
        return ourInstance;
    }

    /**
     * Limits the curbside database to these four model classes so they stay separate from any
     * other Realm schema.
     */
    @RealmModule(classes = {MessageTemplate.class, ScheduleEntry.class, ScheduleEntryServiceType.class, ServiceType.class})
    public class CurbsideServicesModule {}

    /**
     * Every call returns an instance that the caller must close, which is why each reader below
     * closes it on both branches.
     */
    private Realm getCurbsideServicesRealm() {
        return Realm.getInstance(mRealmCurbsideServicesConfiguration);
    }

    public boolean isCurbsideScheduleViewOpen() {
        return curbsideScheduleViewOpen;
    }

    public void setCurbsideScheduleViewOpen(boolean curbsideScheduleViewOpen) {
        this.curbsideScheduleViewOpen = curbsideScheduleViewOpen;
    }

    /**
     * Finds the first entry whose date string equals the argument, then the template whose id
     * equals that entry's messageTemplate value. Returns null if either lookup finds nothing,
     * otherwise a detached copy that is still usable after close.
     */
    @Nullable
    public MessageTemplate getMessageTemplateForDate(String date) {
        MessageTemplate messageTemplate = null;
        Realm realm = getCurbsideServicesRealm();

        ScheduleEntry scheduleEntry = realm.where(ScheduleEntry.class)
                .equalTo("date", date).findFirst();

        if (scheduleEntry != null) {
            MessageTemplate foundTemplate = realm.where(MessageTemplate.class)
                    .equalTo("id", scheduleEntry.realmGet$messageTemplate()).findFirst();
            if (foundTemplate != null) {
                messageTemplate = realm.copyFromRealm(foundTemplate);
            }

            realm.close();
        } else {
            realm.close();
        }
        return messageTemplate;
    }

    /**
     * The region and address preferences are written before the region check. The
     * saved-configuration check and configureNotifications therefore see the new region, or an
     * empty one, from then on.
     */
    public void processScheduleData(CurbsideServicesScheduleResponse scheduleData) {
        Timber.v("CURBSIDE SERVICES: scheduleData: " + scheduleData.toString());
        String receivedRegionId = scheduleData.regionId;

        SodaSharedPreferences.getInstance().put(mAppContext, "curbside_services_region_id", receivedRegionId);
        SodaSharedPreferences.getInstance().put(mAppContext, "curbside_services_region_name", scheduleData.region.userLabel);
        SodaSharedPreferences.getInstance().put(mAppContext, "curbside_services_street_name", scheduleData.streetName);
        SodaSharedPreferences.getInstance().put(mAppContext, "curbside_services_street_number", scheduleData.streetNumber);

        if (!TextUtils.isEmpty(receivedRegionId)) {
            // Replaces the whole stored schedule before topics and reminders are updated.
            saveData(scheduleData);
            subscribeToDataNotifications(receivedRegionId);
            // Reminder times use the entries from the response itself together with the saved day
            // offset, hour and minute. Defaults apply when the user never configured them.
            if (SodaSharedPreferences.getInstance().get(mAppContext, "curbside_services_reminders_enabled", CURBSIDE_SERVICES_REMINDERS_DEFAULT)) {
                scheduleCurbsideServicesReminders(new ArrayList<>(scheduleData.scheduleEntries.values()), SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_day", CURBSIDE_SERVICES_REMINDER_DAY_DEFAULT),
                        SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_hour", CURBSIDE_SERVICES_REMINDER_HOUR_DEFAULT),
                        SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_minute", CURBSIDE_SERVICES_REMINDER_MINUTE_DEFAULT));
            } else {
                clearCurbsideServicesReminders();
            }

            // Re-sent after every change so the server sees the current curbside settings.
            PushTokenManager.getInstance().sendRegistrationToServer();
        } else {
            // A missing region means no configuration, so stored rows, topics and alarms are
            // wiped.
            clearAll();
        }

        // Sent on both branches so listeners reload after a save and after a wipe.
        Intent i = new Intent(CURBSIDE_SERVICES_DATABASE_UPDATED);
        LocalBroadcastManager.getInstance(SodaApp.get()).sendBroadcast(i);
    }

    /**
     * All five settings are saved first. enableNotifications is only stored here. The reminders
     * flag is read back from preferences, so it matches enableReminders.
     */
    public void configureNotifications(boolean enableReminders, boolean enableNotifications, int reminderDay, int reminderHour, int reminderMinute) {
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_reminders_enabled", enableReminders);
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_notifications_enabled", enableNotifications);
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_reminder_day", reminderDay);
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_reminder_hour", reminderHour);
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_reminder_minute", reminderMinute);

        if (!TextUtils.isEmpty(SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_id", ""))) {
            if (SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminders_enabled", CURBSIDE_SERVICES_REMINDERS_DEFAULT)) {
                Realm realm = getCurbsideServicesRealm();
                // The entries are copied before close, because objects managed by a closed Realm
                // can no longer be read.
                List<ScheduleEntry> scheduleEntries = realm.copyFromRealm(realm.where(ScheduleEntry.class).findAll());
                realm.close();
                scheduleCurbsideServicesReminders(scheduleEntries, reminderDay, reminderHour, reminderMinute);
            } else {
                clearCurbsideServicesReminders();
            }
            PushTokenManager.getInstance().sendRegistrationToServer();
        } else {
            // With no saved region there is nothing to remind about, so everything is cleared.
            clearAll();
        }
    }

    /**
     * Subscribes again to every topic recorded as subscribed. The success callback finds each
     * topic already in the set, so the stored set is unchanged.
     */
    public void reSubscribeToDataNotifications() {
        HashSet<String> subscribedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_fb_data_topics", new HashSet<String>());
        if (!subscribedTopics.isEmpty()) {
            for (String topic : subscribedTopics) {
                subscribeToDataNotificationTopic(topic);
            }
        }
    }

    /**
     * Deletes the three schedule tables, unsubscribes from every stored topic and cancels recorded
     * alarms. The region and address preferences are left unchanged.
     */
    @SuppressWarnings("WeakerAccess")
    public void clearAll() {
        Timber.v("CURBSIDE SERVICES: Deleting curbside services data");
        Realm realm = getCurbsideServicesRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(MessageTemplate.class);
                realm.delete(ScheduleEntry.class);
                realm.delete(ServiceType.class);
            }
        });
        realm.close();

        unsubscribeFromDataNotifications();

        clearCurbsideServicesReminders();

        PushTokenManager.getInstance().sendRegistrationToServer();
    }

    /**
     * True once a non-empty region id has been stored.
     */
    public boolean appHasSavedConfiguration() {
        return !TextUtils.isEmpty(SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_id", ""));
    }

    /**
     * Both parts are required. For example, "12" and "Main St" give "12 Main St", while an empty
     * number or name gives null.
     */
    @Nullable
    public String getSavedAddress() {
        String savedAddress = null;
        String streetNumber = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_number", "");
        String streetName = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_name", "");
        if (!TextUtils.isEmpty(streetNumber) && !TextUtils.isEmpty(streetName)) {
            savedAddress = String.valueOf(streetNumber) + " " + String.valueOf(streetName);
        }
        return savedAddress;
    }

    /**
     * Without includeOutdated, an entry is kept when now is before its parsed date or
     * DateUtils.isSameDay reports the same day. For example, on the 10th, entries for the 9th,
     * 10th and 11th return only the 10th and 11th. Past entries are dropped silently.
     */
    @NonNull
    public List<ScheduleEntry> getAllScheduleEntries(boolean includeOutdated, Runnable outdatedSetCallback) {
        Realm realm = getCurbsideServicesRealm();
        List<ScheduleEntry> scheduleEntries = realm.copyFromRealm(realm.where(ScheduleEntry.class).findAll());
        realm.close();

        if (!includeOutdated) {
            List<ScheduleEntry> result = new ArrayList<>();
            Date now = new Date();
            boolean curbsideDataIsOutdated = false;
            for (ScheduleEntry scheduleEntry : scheduleEntries) {
                try {
                    Date entryDate = DateUtils.sDateFormat.parse(scheduleEntry.realmGet$date());
                    if (now.before(entryDate) || DateUtils.isSameDay(now, entryDate)) {
                        // If now is before the date of the entry or today
                        result.add(scheduleEntry);
                    }
                } catch (ParseException e) {
                    Timber.e(e, "Error parsing curbside services schedule entry date %s", scheduleEntry.realmGet$date());
                    // Only a date that cannot be parsed marks the data as outdated. The entry is
                    // skipped and the loop continues.
                    curbsideDataIsOutdated = true;
                }
            }

            if (curbsideDataIsOutdated) {
                // Runs at most once, after the loop. The callback must be non-null whenever
                // includeOutdated is false and a parse can fail.
                outdatedSetCallback.run();
            }

            return result;
        } else {
            return scheduleEntries;
        }
    }

    /**
     * Never returns null. A missing id is logged and produces a new ServiceType with default
     * fields.
     */
    @NonNull
    public ServiceType getServiceType(String serviceTypeId) {
        Realm realm = getCurbsideServicesRealm();
        ServiceType serviceType = realm.where(ServiceType.class).equalTo("id", serviceTypeId).findFirst();

        if (serviceType != null) {
            serviceType = realm.copyFromRealm(serviceType);

            realm.close();

            return serviceType;
        } else {
            realm.close();
            Timber.e("Curbside service type not found with id:%s", serviceTypeId);

            return new ServiceType();
        }
    }

    /**
     * Same lookup pattern by date string. When nothing matches, the result is a new, empty
     * ScheduleEntry rather than null.
     */
    @NonNull
    public ScheduleEntry getScheduleEntryForDate(String entryDate) {
        Realm realm = getCurbsideServicesRealm();
        ScheduleEntry scheduleEntry = realm.where(ScheduleEntry.class).equalTo("date", entryDate).findFirst();

        if (scheduleEntry != null) {
            scheduleEntry = realm.copyFromRealm(scheduleEntry);

            realm.close();

            return scheduleEntry;
        } else {
            realm.close();
            Timber.e("Schedule Entry not found for date:%s", entryDate);

            return new ScheduleEntry();
        }
    }

    /**
     * Deleting and inserting in one transaction means readers see either the old schedule or the
     * new one, never a mix.
     */
    private void saveData(CurbsideServicesScheduleResponse curbsideServicesScheduleData) {
        Timber.v("CURBSIDE SERVICES: Saving curbside services data");
        // The response maps' values are copied into lists first, so the transaction only inserts
        // plain objects.
        final List<MessageTemplate> messageTemplates = new ArrayList<>(curbsideServicesScheduleData.messageTemplates.values());
        final List<ScheduleEntry> scheduleEntries = new ArrayList<>(curbsideServicesScheduleData.scheduleEntries.values());
        final List<ServiceType> serviceTypes = new ArrayList<>(curbsideServicesScheduleData.serviceTypes.values());
        Realm realm = Realm.getInstance(mRealmCurbsideServicesConfiguration);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(MessageTemplate.class);
                realm.delete(ScheduleEntry.class);
                realm.delete(ServiceType.class);

                realm.copyToRealm(messageTemplates);
                realm.copyToRealm(scheduleEntries);
                realm.copyToRealm(serviceTypes);
            }
        });
    }

    /**
     * Packs the calendar day into one integer laid out as year, month, day. For example, month 3,
     * day 7 of year Y gives Y*10000 + 307. Entries on the same day share an id, so the later one
     * replaces the earlier alarm.
     */
    private int getReminderIdFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        return (year * 10000) + (month * 100) + day;
    }

    /**
     * Existing alarms are cancelled first, so reminders from an old schedule or old settings do
     * not linger.
     */
    private void scheduleCurbsideServicesReminders(List<ScheduleEntry> scheduleEntries, int reminderDay, int reminderHour, int reminderMinute) {
        clearCurbsideServicesReminders();

        for (ScheduleEntry scheduleEntry : scheduleEntries) {
            scheduleCurbsideServicesReminder(scheduleEntry, reminderDay, reminderHour, reminderMinute);
        }
    }

    /**
     * The date parse and alarm setup run inside one catch-all block. A bad entry is logged and the
     * remaining entries are still scheduled.
     */
    private void scheduleCurbsideServicesReminder(ScheduleEntry scheduleEntry, int reminderDay, int reminderHour, int reminderMinute) {
        try {
            Date date = DateUtils.sDateFormat.parse(scheduleEntry.realmGet$date());

            int reminderId = getReminderIdFromDate(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar is lenient by default, so offsets past the year's bounds roll over. Day 1
            // with reminderDay -1 becomes the last day of the previous year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + reminderDay);
            calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
            calendar.set(Calendar.MINUTE, reminderMinute);
            calendar.set(Calendar.SECOND, 0);

            Timber.d("CURBSIDE SERVICES: Schedule reminder time: " + SimpleDateFormat.getDateTimeInstance().format(calendar.getTime()));

            Date dateInstance = new Date();
            // Reminders whose time has already passed are skipped without recording an id.
            if (dateInstance.getTime() < calendar.getTimeInMillis()) {
                Timber.d("CURBSIDE SERVICES: Scheduling reminder with id: " + reminderId);

                Intent i = new Intent(SodaApp.get(), CurbsideServicesReminderBroadcastReceiver.class);
                // The receiver gets command 1 and the entry's raw date string, which
                // getScheduleEntryForDate can look up.
                i.putExtra("curbside_services_reminder_command", 1);
                i.putExtra("curbside_services_reminder_extra_date", scheduleEntry.realmGet$date());

                // The reminder id is the request code, and FLAG_UPDATE_CURRENT replaces the extras
                // on an existing matching intent.
                PendingIntent pi = PendingIntent.getBroadcast(SodaApp.get(), reminderId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) SodaApp.get().getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP with setAndAllowWhileIdle lets the alarm wake the device even in idle
                // mode, though the system may delay it.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);

                // Ids are recorded without duplicates so clearCurbsideServicesReminders can cancel
                // every alarm later.
                List<Integer> existingIds = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_ids", new ArrayList<>());
                if (!existingIds.contains(reminderId)) {
                    existingIds.add(reminderId);
                    SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_reminder_ids", existingIds);
                }
            }
        } catch (Throwable t) {
            Timber.w(t, t.getLocalizedMessage() + "CURBSIDE SERVICES: Failed to set reminder for schedule entry: " + scheduleEntry);
        }
    }

    private void clearCurbsideServicesReminders() {
        // Request codes come from the recorded ids because AlarmManager offers no way to list
        // pending alarms.
        List<Integer> reminderIds = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_ids", new ArrayList<>());
        for (int reminderId : reminderIds
        ) {
            Intent intent = new Intent(mAppContext, CurbsideServicesReminderBroadcastReceiver.class);
            // Matching uses the receiver component and request code and ignores extras, so this
            // intent matches one built with extras.
            PendingIntent pi = PendingIntent.getBroadcast(mAppContext, reminderId, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) SodaApp.get().getSystemService(Context.ALARM_SERVICE);
            if (pi != null) {
                Timber.d("CURBSIDE SERVICES: Cancelling reminder with id: " + reminderId);

                alarmManager.cancel(pi);
            }
        }

        // The recorded list is emptied after cancelling, whether or not each cancel found an
        // alarm.
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_reminder_ids", new ArrayList<>());
    }

    /**
     * Builds two topics, one per entity and one per sub-entity, each combining the upper-cased
     * device language and the region. For example, entity E, sub-entity S, language en and region
     * R give curbside_services_update_E_EN_R and curbside_services_update_E_S_EN_R. The sub-entity
     * falls back to the entity id.
     */
    private void subscribeToDataNotifications(String newRegionId) {
        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subEntityId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_selected_target_entity_id", entityId);

        // Topic names combine entity, device language and region
        String scheduleNotificationsFirebaseTopic = String.format("curbside_services_update_%s_%s_%s", entityId, Locale.getDefault().getLanguage().toUpperCase(), newRegionId);
        String subEntityScheduleNotificationsFirebaseTopic = String.format("curbside_services_update_%s_%s_%s_%s", entityId, subEntityId, Locale.getDefault().getLanguage().toUpperCase(), newRegionId);

        boolean performScheduleDataSubscription = true;
        boolean performSubEntityScheduleDataSubscription = true;
        // Recorded topics that match are kept, and any other recorded topic, such as one from a
        // previous region or language, is unsubscribed.
        HashSet<String> subscribedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_fb_data_topics", new HashSet<String>());
        if (!subscribedTopics.isEmpty()) {
            for (String topic : subscribedTopics) {
                if (topic.equals(scheduleNotificationsFirebaseTopic)) {
                    performScheduleDataSubscription = false;
                    Timber.i("CURBSIDE SERVICES: Already subscribed to data notification topic: " + topic);
                } else if (topic.equals(subEntityScheduleNotificationsFirebaseTopic)) {
                    performSubEntityScheduleDataSubscription = false;
                    Timber.i("CURBSIDE SERVICES: Already subscribed to subentity data notification topic: " + topic);
                } else {
                    // Unsubscribing is asynchronous. The recorded set only changes in the success
                    // callback.
                    unsubscribeFromDataNotificationTopic(topic);
                }
            }
        }

        // Only topics not already recorded are subscribed, which avoids repeating Firebase calls.
        if (performScheduleDataSubscription) {
            subscribeToDataNotificationTopic(scheduleNotificationsFirebaseTopic);
        }
        if (performSubEntityScheduleDataSubscription) {
            subscribeToDataNotificationTopic(subEntityScheduleNotificationsFirebaseTopic);
        }
    }

    /**
     * A topic is added to the stored set only on success. A failed subscription is logged and left
     * unrecorded, so reSubscribeToDataNotifications will not retry it.
     */
    private void subscribeToDataNotificationTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(unused -> {
                    HashSet<String> subscribedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_fb_data_topics", new HashSet<String>());
                    if (!subscribedTopics.contains(topic)) {
                        subscribedTopics.add(topic);
                        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_fb_data_topics", subscribedTopics);
                    }
                    Timber.i("CURBSIDE SERVICES: Subscribed to data notification topic: " + topic);
                })
                .addOnFailureListener(e -> Timber.e("CURBSIDE SERVICES: Error subscribing to data notification topic: " + topic));
    }

    /**
     * Asks Firebase to unsubscribe from every recorded topic. Each one leaves the stored set only
     * when its own call succeeds.
     */
    private void unsubscribeFromDataNotifications() {
        HashSet<String> subscribedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_fb_data_topics", new HashSet<String>());
        if (!subscribedTopics.isEmpty()) {
            for (String topic : subscribedTopics) {
                unsubscribeFromDataNotificationTopic(topic);
            }
        }
    }

    /**
     * On success the topic is removed from the stored set if present. On failure it stays recorded
     * and the error is logged.
     */
    private void unsubscribeFromDataNotificationTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener(unused -> {
                    HashSet<String> subscribedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_fb_data_topics", new HashSet<String>());
                    if (subscribedTopics.contains(topic)) {
                        subscribedTopics.remove(topic);
                        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_fb_data_topics", subscribedTopics);
                    }
                    Timber.i("CURBSIDE SERVICES: Unsubscribed from data notification topic: " + topic);
                })
                .addOnFailureListener(e -> Timber.e("CURBSIDE SERVICES: Error unsubscribing from data notification topic: " + topic));
    }
}
