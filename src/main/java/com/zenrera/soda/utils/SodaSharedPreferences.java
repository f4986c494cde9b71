/*
 * Stores app settings in the default SharedPreferences through a lazily created singleton. Every
 * read and write takes a Context and goes through one private helper. Primitive values map
 * straight onto SharedPreferences types. String sets, integer lists and string maps are encoded as
 * JSON text under a single string key and decoded again on read. Forum helpers keep
 * Gson-serialized lists for opened topics and accepted guidelines, and a few helpers get their
 * Context from SodaApp.get() instead of a parameter. Writes use apply(), so they reach memory at
 * once and disk asynchronously.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.zenrera.soda.views.SodaApp;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SodaSharedPreferences {

    /**
     * Created on the first getInstance() call and reused after that; it holds no state of its own,
     * because every value lives in SharedPreferences.
     */
    private static SodaSharedPreferences _instance;

    public static SodaSharedPreferences getInstance() {
        if (_instance == null) {
            _instance = new SodaSharedPreferences();
        }

        return _instance;
    }

    private SodaSharedPreferences() {
    }

    /**
     * True whenever the key holds a value of any type, including the JSON strings written by the
     * set, list and map overloads.
     */
    public boolean contains(Context context, String key) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.contains(key);
    }

    /**
     * After removal, every get overload falls back to the default passed in.
     */
    public void clear(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * apply() updates the in-memory copy immediately, so a following get sees the value even
     * before the disk write finishes.
     */
    public void put(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void put(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void put(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void put(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public void put(Context context, String key, float value) {
        getSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * Elements go into a JSON array string, so the set {"a","b"} is stored as ["a","b"] in the
     * set's iteration order. An empty set removes the key instead of storing "[]", so later reads
     * return the caller's default rather than an empty set.
     */
    public void put(Context context, String key, Set<String> set) {
        JSONArray jsonArray = new JSONArray();

        for (String s : set) {
            jsonArray.put(s);
        }

        if (!set.isEmpty()) {
            put(context, key, jsonArray.toString());
        } else {
            clear(context, key);
        }
    }

    /**
     * Integers are stored as strings through the set overload, so duplicates collapse and order is
     * lost: [3, 1, 3] is stored as a set such as ["1","3"], and an empty list removes the key.
     */
    public void put(Context context, String key, List<Integer> list) {
        Set<String> set = new HashSet<>();

        for (Integer i : list) {
            set.add(String.valueOf(i));
        }

        put(context, key, set);
    }

    /**
     * Read-modify-write: loads the stored set, or an empty one, adds the string and writes the
     * whole array back; adding a string already present rewrites the same content.
     */
    public void addStringToSet(Context context, String key, String string) {
        Set<String> set = get(context, key, new HashSet<>());
        set.add(string);

        put(context, key, set);
    }

    /**
     * Writes only when the string was present; removing the last element stores an empty set,
     * which the set overload turns into removing the key.
     */
    public void removeStringFromSet(Context context, String key, String string) {
        Set<String> set = get(context, key, new HashSet<>());
        if (set.contains(string)) {
            set.remove(string);
            put(context, key, set);
        }
    }

    /**
     * When the key is absent, the empty map passed as default is used, so the call still writes
     * "{}" under the key.
     */
    public void removeObjectFromMap(Context context, String key, String uuid) {
        Map<String, String> map = get(context, key, new HashMap<>());

        map.remove(uuid);
        put(context, key, map);
    }

    /**
     * A null string is reported as absent without checking the set.
     */
    public boolean setContainsString(Context context, String key, String string) {
        Set<String> set = get(context, key, new HashSet<>());
        return string != null && set.contains(string);
    }

    /**
     * Each entry becomes a property of one JSON object, such as {"id1":"x"}; an entry that
     * JSONObject rejects is logged and left out while the rest are saved. Unlike the set overload,
     * an empty map is stored as "{}" rather than removing the key.
     */
    public void put(Context context, String key, Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        put(context, key, jsonObject.toString());
    }

    /**
     * Returns defaultValue when the key is missing; these typed getters rely on SharedPreferences,
     * which throws ClassCastException if the key was stored as a different type.
     */
    public String get(Context context, String key, String defaultValue) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getString(key, defaultValue);
    }

    public boolean get(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getBoolean(key, defaultValue);
    }

    public int get(Context context, String key, int defaultValue) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getInt(key, defaultValue);
    }

    public long get(Context context, String key, long defaultValue) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getLong(key, defaultValue);
    }

    public float get(Context context, String key, float defaultValue) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getFloat(key, defaultValue);
    }

    /**
     * Reads the raw JSON string and rebuilds the set; a missing key, or text that is not a JSON
     * array, returns defaultValue unchanged and the parse error is logged. A stored array always
     * yields a fresh HashSet rather than the caller's default, and optString turns non-string
     * elements into their text form.
     */
    public Set<String> get(Context context, String key, Set<String> defaultValue) {
        String jsonString = get(context, key, (String) null);

        Set<String> set = new HashSet<>();
        if (jsonString != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    set.add(jsonArray.optString(i));
                }
                defaultValue = set;
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        return defaultValue;
    }

    /**
     * Decodes through the set overload, whose result is always a HashSet because both its default
     * here and its decoded value are HashSets, so the cast holds. An empty or missing set returns
     * defaultValue; otherwise the numbers come back in hash-set order, and an element that is not
     * an integer string makes Integer.valueOf throw NumberFormatException.
     */
    public List<Integer> get(Context context, String key, List<Integer> defaultValue) {
        List<Integer> list = new ArrayList<>();
        HashSet<String> set = (HashSet<String>) get(context, key, new HashSet<String>());

        if (set.isEmpty()) {
            return defaultValue;
        }

        for (String i : set) {
            list.add(Integer.valueOf(i));
        }

        return list;
    }

    /**
     * Rebuilds the map from the stored JSON object; getString turns non-string values into text.
     * If the key is missing or any step throws JSONException, the error is logged and defaultValue
     * is returned, because defaultValue is only replaced after the loop completes.
     */
    public Map<String, String> get(Context context, String key, Map<String, String> defaultValue) {
        String jsonString = get(context, key, (String) null);

        Map<String, String> map = new HashMap<>();
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String uuid = keys.next();
                    map.put(uuid, jsonObject.getString(uuid));
                }

                defaultValue = map;
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        return defaultValue;
    }

    /**
     * The listener fires for keys changed by any method here, since all of them share the same
     * preferences instance; SharedPreferences holds listeners weakly, so the caller must keep its
     * own reference.
     */
    public void registerOnSharedPreferenceChangeListener(Context context,
                                                         SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Takes effect only when given the same listener object that was registered.
     */
    public void unregisterSharedPreferenceChangeListener(Context context,
                                                         SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Appends the suffix only when it is non-empty: ("pref_x", "_2") gives "pref_x_2", while a
     * null or empty suffix returns the key unchanged.
     */
    public static String keyWithSuffix(String key, String suffix) {
        return !TextUtils.isEmpty(suffix) ? key + suffix : key;
    }

    /**
     * Every method in the class reaches storage through here, so all keys share the app's default
     * preferences file.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        // NOTE: Uses PreferenceManager.getDefaultSharedPreferences()... not getSharedPreferences()
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Key names under which values are stored; changing a string means existing installs no longer
     * find the value saved under the old name.
     */
    public static class PreferenceKeys {
        public static final String AUTHORIZED_MODULES = "pref_authorized_modules";
        public static final String AUTHORIZED_ACCESS_MODULE_USER_MAP = "pref_authorized_access_module_map";
        public static final String AUTHORIZED_ACCESS_MODULE_USER_OBJECT_MAP = "pref_authorized_access_module_user_object_map";
        public static final String DEVICE_UUID = "pref_device_uuid";

        public static final String APP_REQUEST_LANGUAGE = "pref_app_language";
        public static final String APP_OTHER_AREAS = "pref_app_other_areas";
        public static final String CHANGE_SUMMARY_NOTIFICATION = "pref_change_summary_notification";
        public static final String CHANGE_SUMMARY_PREVIOUS_NOTIFICATION_DATE = "change_summary_previous_notification_date";
        public static final String CHANGE_SUMMARY_NOTIFICATION_MESSAGE = "pref_change_summary_notification_message";

        public static final String PENDING_DOWNLOADS = "pref_pending_downloads";
        public static final String FAILED_DOWNLOADS = "pref_failed_downloads";
        public static final String COMPLETED_DOWNLOADS = "pref_completed_downloads";
        public static final String DOWNLOAD_ERROR_MESSAGE = "pref_download_error_message";
        public static final String SELECTED_MENU_INDEX = "pref_selected_menu_index";
        public static final String TEMP_MODULE_ID = "pref_temp_module_id";
        public static final String TEMP_MODULE_DB_NAME = "pref_temp_module_db_name";

        public static final String EULA_LAST_SHOWN_DATE = "pref_eula_last_shown_date";
        public static final String PRIVACY_POLICY_LAST_SHOWN_DATE = "pref_privacy_policy_last_shown_date";
        public static final String QUESTIONS_LAST_SHOWN_DATE = "pref_questions_last_shown_date";
        public static final String QUESTIONS_COUNT = "pref_questions_count";
        public static final String VIEWED_SUB_EXPERIENCES = "pref_views_sub-experiences";
        public static final String SUB_ENTITIES_COUNT = "pref_sub_entities_count";
        public static final String SELECTED_ANSWERS = "pref_selected_answers";
        public static final String SCHEDULE_PAST_RECORDS_FILTER_VALUE = "pref_schedule_past_records_filter_value";
        public static final String SCHEDULE_VENUE_FILTER_VALUE = "pref_schedule_venue_filter_value";
        public static final String SCHEDULE_TRACK_FILTER_VALUE = "pref_schedule_track_filter_value";
        public static final String SCHEDULE_ROOM_FILTER_VALUE = "pref_schedule_room_filter_value";
        public static final String SCHEDULE_DISTANCE_FILTER_VALUE = "pref_schedule_distance_filter_value";
        public static final String MAP_TYPE_VALUE = "pref_map_type_value";
        public static final String MAP_VISIBLE_LAYER_IDS = "pref_map_visible_layer_ids";

        public static final String ENTITY_DATA_PRODUCT_VERSION = "pref_current_product_version";
        public static final String ENTITY_DATA_REQUEST_LANGUAGE = "pref_current_data_language";
        public static final String APP_ACCESS_TYPE = "pref_app_access_type";
        public static final String API_ACCESS_TOKEN = "pref_api_access_token";

        public static final String SELECTED_TARGET_ENTITY_ID = "pref_selected_target_entity_id";
        public static final String SELECTED_TARGET_ENTITY_NAME = "pref_selected_target_entity_name";
        public static final String SELECTED_NOTIFICATION_ENTITY_IDS = "pref_selected_notification_entity_ids";
        public static final String CLEARED_BADGE_MODULE_IDS = "pref_cleared_badge_module_ids";

        public static final String FORCE_UPDATE = "pref_force_update";
        public static final String AUTHENTICATE_RESPONSE = "pref_authenticate_response";
        public static final String PUSH_TOKENS_TO_UNREGISTER = "pref_fcm_tokens_to_unregister";
        public static final String REGISTERED_PUSH_TOKEN = "pref_fcm_token_current";
        public static final String LOCAL_PUSH_TOKEN = "pref_local_push_token";
        public static final String FIRST_TIME_LAUNCH = "pref_first_time_launch";
        public static final String FIRST_TIME_VERSION_FIVE_LUNCH = "first_time_version_five_lunch";
        public static final String TENANT_USER_TOKEN = "tenant_user_token";
        public static final String NOTIFICATION_HISTORY = "pref_notification_history";
        public static final String LATENT_ERROR = "pref_latent_error";
        public static final String FILE_DOWNLOAD_UPDATE_REQUIRED = "pref_file_download_update_required";
        public static final String PLAIN_SORT_BY_INDEX = "pref_plain_sort_by_index";
        public static final String SPLASH_SLIDE_SHOW_POSITION = "pref_splash_slide_show_position";
        public static final String SPLASH_SLIDE_SHOW_SERVER_JSON = "pref_splash_slide_show_server_json";
        public static final String CURRENT_LOCALE = "pref_current_locale";

        public static final String TEMP_ACCESS_MODULE_ID = "pref_temp_access_module_id";
        public static final String TEMP_MODULE_EXPIRY = "pref_temp_module_expiry";

        public static final String EXTERNAL_SIGN_IN_CSRF_TOKEN_MAP = "external_sign_in_csrf_tokens_map";

        public static final String VOTING_HISTORY_MAP = "pref_voting_history_map";
        /**
         * Prefix only: the full key appends moduleId and then userForumId with no separator, so
         * module "12" and forum "7" give "forums_topics_opened_127".
         */
        public static final String FORUMS_TOPICS_OPENED_PREFIX = "forums_topics_opened_";
        public static final String FORUMS_SUBSCRIBED_ACTIVE = "forums_subscribed_active";
        public static final String FORUMS_SUBSCRIBED = "forums_subscribed";
        public static final String FORUMS_GUIDELINES_ACCEPTED = "forums_guidelines_accepted";

        public static final String CURBSIDE_SERVICES_REMINDERS_ENABLED = "curbside_services_reminders_enabled";
        public static final String CURBSIDE_SERVICES_REMINDER_IDS = "curbside_services_reminder_ids";
        public static final String CURBSIDE_SERVICES_REMINDER_DAY = "curbside_services_reminder_day";
        public static final String CURBSIDE_SERVICES_REMINDER_HOUR = "curbside_services_reminder_hour";
        public static final String CURBSIDE_SERVICES_REMINDER_MINUTE = "curbside_services_reminder_minute";
        public static final String CURBSIDE_SERVICES_CONFIGURED = "curbside_services_configured";
        public static final String CURBSIDE_SERVICES_NOTIFICATIONS_ENABLED = "curbside_services_notifications_enabled";
        public static final String CURBSIDE_SERVICES_REGION_ID = "curbside_services_region_id";
        public static final String CURBSIDE_SERVICES_REGION_NAME = "curbside_services_region_name";
        public static final String CURBSIDE_SERVICES_STREET_NAME = "curbside_services_street_name";
        public static final String CURBSIDE_SERVICES_STREET_NUMBER = "curbside_services_street_number";
        public static final String CURBSIDE_SERVICES_FB_DATA_TOPICS = "curbside_services_fb_data_topics";
        public static final String CURBSIDE_SERVICES_SHOWN_IN_STARTUP_WIZARD = "curbside_services_shown_in_startup_wizard";
        public static final String ENTITY_FB_DATA_TOPICS = "entity_fb_data_topics";

        public static final String RSS_RECORD_READ = "pref_rss_record_read";
        public static final String DISABLE_HIBERNATION_REQUEST_SHOWN = "disable_hibernation_request_shown";
    }


    /**
     * Generates a random UUID and keeps it; a stored non-empty id is never replaced, while a
     * missing or empty one is.
     */
    public void checkDeviceId() {
        Context context = SodaApp.get();
        if (TextUtils.isEmpty(get(context, PreferenceKeys.DEVICE_UUID, ""))) {
            put(context, PreferenceKeys.DEVICE_UUID, UUID.randomUUID().toString());
        }
    }


    /**
     * After removal, later reads of the voting history map get their defaults.
     */
    public void deleteVotingHistory() {
        Context context = SodaApp.get();
        getSharedPreferences(context).edit().remove(PreferenceKeys.VOTING_HISTORY_MAP).apply();
    }

    /**
     * Keeps a JSON array of TopicDateTemp entries for each module and user forum pair. The array
     * is decoded with Gson, and the first entry whose topic id matches gets the new date.
     * Otherwise a new entry is appended. The whole array is then written back, so while only this
     * method writes the key, each topic appears at most once.
     */
    public void saveTopicOpenedDateTime(Context context, String dateTime, String moduleId, String topicId, String userForumId) {

        List<TopicDateTemp> dateTimeList;
        boolean contains = false;
        String topicOpenedMapString = get(context, PreferenceKeys.FORUMS_TOPICS_OPENED_PREFIX + moduleId + userForumId, (String) null);
        Gson gson = new Gson();
        if (topicOpenedMapString != null) {
            // The anonymous TypeToken subclass keeps the generic List<TopicDateTemp> type, which
            // Gson needs to build TopicDateTemp objects instead of generic maps.
            Type type = new TypeToken<List<TopicDateTemp>>() {
            }.getType();
            dateTimeList = gson.fromJson(topicOpenedMapString, type);
            for (int i = 0; i < dateTimeList.size(); i++) {
                if (TextUtils.equals(dateTimeList.get(i).topicId, topicId)) {
                    contains = true;

                    // Changing the element in place is enough, because this same list is
                    // serialized at the end.
                    dateTimeList.get(i).date = dateTime;
                    break;
                }
            }

            if (!contains) {
                dateTimeList.add(new TopicDateTemp(topicId, dateTime));
            }
        } else {
            dateTimeList = new ArrayList<>();
            dateTimeList.add(new TopicDateTemp(topicId, dateTime));
        }
        put(context, PreferenceKeys.FORUMS_TOPICS_OPENED_PREFIX + moduleId + userForumId, gson.toJson(dateTimeList));
    }

    /**
     * Returns null rather than an empty list when nothing has been saved for this pair, so callers
     * must check for null.
     */
    public List<TopicDateTemp> getTopicOpenedListObject(String moduleId, String userForumId) {
        Context context = SodaApp.get();

        String topicOpenedMapString = getInstance().get(context, PreferenceKeys.FORUMS_TOPICS_OPENED_PREFIX + moduleId + userForumId, (String) null);
        Gson gson = new Gson();

        List<TopicDateTemp> dateTimeList = null;
        if (topicOpenedMapString != null) {

            Type type = new TypeToken<List<TopicDateTemp>>() {
            }.getType();
            dateTimeList = gson.fromJson(topicOpenedMapString, type);
        }
        return dateTimeList;
    }

    /**
     * Returns the stored JSON text unparsed, or null when absent.
     */
    public String getTopicOpenedString(Context context, String moduleId, String userForumId) {
        return getInstance().get(context, PreferenceKeys.FORUMS_TOPICS_OPENED_PREFIX + moduleId + userForumId, (String) null);
    }

    /**
     * The SerializedName values fix the JSON property names, so the Java fields can be renamed
     * without breaking stored data, but the annotation strings cannot.
     */
    public static class TopicDateTemp {
        @SerializedName("topic_id")
        String topicId;
        @SerializedName("last_viewed_datetime")
        String date;

        public TopicDateTemp(String topicId, String date) {
            this.topicId = topicId;
            this.date = date;
        }

    }

    /**
     * All module and forum pairs share one JSON list under FORUMS_GUIDELINES_ACCEPTED. A pair
     * already in the list gets its time refreshed, otherwise a new entry is appended, and the list
     * is written back whole.
     */
    public void saveForumGuidelinesAccepted(Context context, String moduleId, String userForumId) {

        Gson gson = new Gson();
        String topicOpenedMapString = get(context, PreferenceKeys.FORUMS_GUIDELINES_ACCEPTED, (String) null);
        List<ForumsGuidelines> objects;
        if (topicOpenedMapString != null) {
            Type type = new TypeToken<List<ForumsGuidelines>>() {
            }.getType();
            objects = gson.fromJson(topicOpenedMapString, type);
        } else {
            objects = new ArrayList<>();
        }

        boolean found = false;
        for (ForumsGuidelines entry : objects) {

            if (TextUtils.equals(entry.userForumId, userForumId) && TextUtils.equals(entry.moduleId, moduleId)) {
                found = true;
                // ISO_INSTANT writes the moment in UTC with a trailing Z, whatever the device time
                // zone is.
                entry.time = ZonedDateTime.now().format(DateTimeFormatter.ISO_INSTANT);
                break;
            }
        }
        if (!found) {
            objects.add(new ForumsGuidelines(moduleId, userForumId, ZonedDateTime.now().format(DateTimeFormatter.ISO_INSTANT)));
        }
        put(context, PreferenceKeys.FORUMS_GUIDELINES_ACCEPTED, gson.toJson(objects));
    }

    /**
     * Only the presence of an entry matching both ids counts; the stored time is not checked, and
     * a missing key gives false.
     */
    public boolean areForumGuidelinesAccepted(Context context, String moduleId, String userForumId) {
        Gson gson = new Gson();

        String topicOpenedMapString = get(context, PreferenceKeys.FORUMS_GUIDELINES_ACCEPTED, (String) null);

        if (topicOpenedMapString != null) {
            Type type = new TypeToken<List<ForumsGuidelines>>() {
            }.getType();
            List<ForumsGuidelines> objects = gson.fromJson(topicOpenedMapString, type);


            for (ForumsGuidelines entry : objects) {

                if (TextUtils.equals(entry.userForumId, userForumId) && TextUtils.equals(entry.moduleId, moduleId)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without SerializedName, Gson uses the field names moduleId, userForumId and time as JSON
     * keys, so renaming a field stops existing stored entries from matching.
     */
    private static class ForumsGuidelines {

        String moduleId, userForumId;
        String time;

        public ForumsGuidelines(String moduleId, String userForumId, String formattedTime) {
            this.moduleId = moduleId;
            this.userForumId = userForumId;
            this.time = formattedTime;
        }
    }

    /**
     * Clears acceptance for every module and forum at once, since they all share one key.
     */
    public void deleteAllAcceptedForumGuidelines() {
        Context context = SodaApp.get();
        getSharedPreferences(context).edit().remove(PreferenceKeys.FORUMS_GUIDELINES_ACCEPTED).apply();
    }


    /**
     * Formats the stored reminder as 24-hour "HH:mm", using 19:00 when hour and minute are unset;
     * hour 7 and minute 5 give "07:05". The Calendar's current date only carries the time and does
     * not appear in the result.
     */
    public String getCurbsideServicesReminderTime() {

        Context context = SodaApp.get();
        int hour = getSharedPreferences(context).getInt(PreferenceKeys.CURBSIDE_SERVICES_REMINDER_HOUR, 19);
        int minute = getSharedPreferences(context).getInt(PreferenceKeys.CURBSIDE_SERVICES_REMINDER_MINUTE, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String formattedTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
        return formattedTime;
    }
}
