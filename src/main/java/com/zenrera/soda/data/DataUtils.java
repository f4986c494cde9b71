/*
 * Builds a JSON string of the locally stored last-modified records and passes it to a listener,
 * after adding per-user topic last-viewed times to forum module entries. One Realm instance is
 * opened per call and closed either in the early-exit helper or before any network request starts.
 * Records are copied out of Realm, so they stay usable once it is closed. Two atomic counters, one
 * for expected results and one for finished ones, decide which forums-user callback sends the
 * result.
 */
package com.zenrera.soda.data;

import android.text.TextUtils;

import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsUserResponse;
import com.zenrera.soda.data.model.access.UserInfo;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.entity.LastModifiedDataItem;
import com.zenrera.soda.data.model.entity.LastModifiedDataModule;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class DataUtils {

    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static DataUtils instance;

    private DataUtils() {

    }

    public static DataUtils getInstance() {

        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;

    }

    /**
     * The listener is called directly on the early exits or when no user matches, and otherwise
     * from the API callback that brings the finished count up to the expected count.
     */
    public void getLastModifiedDataString(LastModifiedDataListener listener) {

        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the records, so they can still be read and changed after
        // realm.close() below and inside the asynchronous callbacks.
        List<LastModifiedDataItem> allData = realm.copyFromRealm(realm.where(LastModifiedDataItem.class).findAll());

        // With no records there is nothing to enrich, so the list is serialised as it is.
        if (allData == null || allData.size() == 0) {
            Timber.d("No last modified data found");
            sendLastModifiedDataCollectedAndCloseRealm(listener, realm, allData);
            return;
        }

        // These are live results, so they are iterated here, before the Realm is closed.
        List<Module> allModules = getAllModules(realm);

        List<String> forumsModuleIds = new ArrayList<>();
        for (Module module : allModules) {
            if (module.getType() == Module.Type.FORUMS) {
                forumsModuleIds.add(module.realmGet$id());
            }
        }

        List<UserInfo> signedInUsers = AccessManager.getInstance().getListOfSignInUserInfo();

        // With no signed-in users or no forum modules, no request is needed.
        if (signedInUsers == null || signedInUsers.size() <= 0 || forumsModuleIds.size() <= 0) {
            Timber.d("No signed in user data found");
            sendLastModifiedDataCollectedAndCloseRealm(listener, realm, allData);
            return;
        }

        final AtomicInteger requestCounter = new AtomicInteger(0);
        // Each forum module entry found adds one per signed-in user: 2 entries and 3 users give 6.
        final AtomicInteger shouldEqualRequestCountCounter = new AtomicInteger(0);

        HashMap<String, Module> lastKnownModuleIds = new HashMap<>();

        for (LastModifiedDataItem dataItem : allData) {
            for (LastModifiedDataModule dataItemModule : dataItem.realmGet$modules()) {
                if (forumsModuleIds.contains(dataItemModule.realmGet$id())) {
                    Module module = getModule(realm, dataItem.realmGet$database_name(), dataItemModule.realmGet$id());
                    if (module == null) {
                        continue;
                    }
                    // The key joins database name and module id, e.g. "db1-m7". A detached copy is
                    // stored so the module can be read after the Realm is closed.
                    lastKnownModuleIds.put(dataItem.realmGet$database_name() + "-" + dataItemModule.realmGet$id(), realm.copyFromRealm(module));
                    for (UserInfo user : signedInUsers) {
                        shouldEqualRequestCountCounter.incrementAndGet();
                    }
                }
            }
        }

        // From here on only detached copies are used.
        realm.close();
        boolean noMatchingModuleIdFound = true;

        // Request the forums user for every signed-in user whose access module matches the forum module;
        // non-matching users are counted as done right away
        for (LastModifiedDataItem dataItem : allData) {
            for (LastModifiedDataModule dataItemModule : dataItem.realmGet$modules()) {
                if (forumsModuleIds.contains(dataItemModule.realmGet$id())) {

                    // A null here means getModule found nothing in the first pass, which also
                    // added nothing to the expected count, so both passes stay in step.
                    Module forumsModule = lastKnownModuleIds.get(dataItem.realmGet$database_name() + "-" + dataItemModule.realmGet$id());
                    if (forumsModule == null) {
                        continue;
                    }

                    for (UserInfo user : signedInUsers) {

                        // TextUtils.equals also treats two null ids as equal.
                        if (TextUtils.equals(user.access_module_id, forumsModule.realmGet$access_module_id())) {

                            noMatchingModuleIdFound = false;

                            ApiClient.getInstance().getForumsUserByAccessUser(dataItem.realmGet$database_name(), dataItemModule.realmGet$id(), user.user_id, false, new ApiClient.RequestListener() {

                                @Override
                                public void onRequestComplete(APIRequestType requestType, boolean success, BaseResponse response) {

                                    // Counted first, so every completion counts whatever the
                                    // response holds.
                                    requestCounter.incrementAndGet();
                                    ForumsUserResponse forumsUserResponse = (ForumsUserResponse) response;

                                    // The times are written onto the detached module entry, so
                                    // they appear in the JSON sent to the listener.
                                    if (forumsUserResponse.userId != null) {
                                        List<SodaSharedPreferences.TopicDateTemp> topicsLastViewedDateTimes = SodaSharedPreferences.getInstance().getTopicOpenedListObject(dataItemModule.realmGet$id(), forumsUserResponse.userId);
                                        dataItemModule.topics_last_viewed_datetimes = topicsLastViewedDateTimes;
                                    }

                                    Timber.d("getForumsUserByAccessUser success");

                                    // Only the completion that reaches the expected count sends.
                                    // With 6 expected and 2 non-matching users counted at once,
                                    // the fourth callback sends.
                                    if (requestCounter.get() == shouldEqualRequestCountCounter.get()) {
                                        Timber.d("all getForumsUserByAccessUser done");
                                        sendLastModifiedDataCollected(listener, allData);
                                    }
                                }

                                @Override
                                public void onRequestFailure(APIRequestType requestType, RequestError error) {
                                    // Failures are counted too, so one failed request still lets
                                    // the total reach the expected count.
                                    requestCounter.incrementAndGet();
                                    Timber.e("getForumsUserByAccessUser error");
                                    if (requestCounter.get() == shouldEqualRequestCountCounter.get()) {
                                        Timber.d("all getForumsUserByAccessUser done, with last one being an error");
                                        sendLastModifiedDataCollected(listener, allData);
                                    }
                                }
                            });

                        } else {
                            // Users whose access module differs send no request, so they are
                            // counted as finished at once, letting the total still reach the
                            // expected count.
                            requestCounter.incrementAndGet();
                        }
                    }
                }
            }
        }

        // When no request was started, no callback will send, so the result is sent here. This
        // also covers 0 expected when every module lookup returned null.
        if (requestCounter.get() == shouldEqualRequestCountCounter.get() && noMatchingModuleIdFound) {
            sendLastModifiedDataCollected(listener, allData);
            Timber.d("No user with matching module id found");
        }

    }

    /**
     * Used only on the early exits, where the Realm is still open, so it is closed before the
     * listener is called.
     */
    private static void sendLastModifiedDataCollectedAndCloseRealm(LastModifiedDataListener listener, Realm realm, List<LastModifiedDataItem> allData) {

        String lastModifiedDataString = new GsonBuilder()
                .create()
                .toJson(allData);

        realm.close();
        listener.onDataCollected(lastModifiedDataString);

    }

    /**
     * The Realm was already closed, so only serialisation and the listener call are left.
     */
    private static void sendLastModifiedDataCollected(LastModifiedDataListener listener, List<LastModifiedDataItem> allData) {

        String lastModifiedDataString = new GsonBuilder()
                .create()
                .toJson(allData);

        listener.onDataCollected(lastModifiedDataString);

    }

    /**
     * Matches the database by exact name, then the module id ignoring case. Returns a managed
     * object, or null when the realm is null, the database is missing or no id matches.
     */
    private Module getModule(Realm realm, String databaseName, String moduleId) {

        if (realm != null) {
            EntityDatabase database = realm.where(EntityDatabase.class)
                    .equalTo("database_name", databaseName)
                    .findFirst();

            if (database != null) {
                for (Module module : database.realmGet$modules()) {
                    if (module.realmGet$id().equalsIgnoreCase(moduleId)) {
                        return module;
                    }
                }
            }
        }

        return null;

    }

    /**
     * Returns live results that are valid only while the given realm is open.
     */
    private List<Module> getAllModules(Realm realm) {

        if (realm != null) {
            RealmResults<Module> results = realm.where(Module.class)
                    .findAll();

            return results;
        }

        return null;
    }

    /**
     * Receives the records as a JSON array string.
     */
    public interface LastModifiedDataListener {
        void onDataCollected(String resultString);
    }

}
