/*
 * Decides whether a module screen may be shown, stores which users are signed in to which access
 * modules in shared preferences, and fetches or deletes the server access list for those users.
 * getAccessFragment returns a 404 or login fragment when the module cannot be shown, and null
 * otherwise. For an authorized enhanced-access module while online, it also starts a validation
 * request and stores the module's ids in temporary preferences, which onRequestFailure later reads
 * to sign the user out and put a login screen back. Sign-ins live in two preference maps keyed by
 * access module id: a JSON user map and a plain user-id map. Reads that find an entry only in the
 * second map rewrite it into the first. Access-list photos, given as URLs or base64 data, are
 * written under a temporary folder in the app's files dir, and the record values are replaced with
 * the local paths.
 */
package com.zenrera.soda.access;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.AccessListResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.DeleteAccessListResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.access.AccessListItem;
import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.access.EnhancedUser;
import com.zenrera.soda.data.model.access.User;
import com.zenrera.soda.data.model.access.UserInfo;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.Generic404Fragment;
import com.zenrera.soda.views.LoginFragment;
import com.zenrera.soda.views.OnFragmentEventListener;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.zenrera.soda.views.modules.EnhancedLoginModuleFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

/**
 * Eager singleton reached through getInstance. It passes itself as the ApiClient.RequestListener
 * for validation, access-list and delete requests, so their results come back here by
 * APIRequestType to onRequestComplete or onRequestFailure.
 */
public class AccessManager implements ApiClient.RequestListener {
    /**
     * Joined with a module id by getProtectedBackStackName; onRequestFailure pops back to that tag
     * when validation rejects the signed-in user.
     */
    public static final String ACCESS_BACK_STACK_TAG_PREFIX = "ACCESS_BACK_STACK_TAG_";
    /**
     * Pseudo access module id used for APP_ACCESS modules. isModuleAuthorized maps every
     * APP_ACCESS module to this id, so those modules share one sign-in entry in the preference
     * maps.
     */
    public static final String LOCAL_ACCESS_MODULE_ID = "APP_ACCESS_MODULE_ID";
    public static final String ACTION_EXTERNAL_SIGN_IN_RESULT = "action_external_sign_in_result";
    public static final String ACTION_EXTERNAL_SIGN_OUT_RESULT = "action_external_sign_out_result";
    public static final String ARG_EXTERNAL_SIGN_IN_DATABASE_NAME = "external_sign_in_database_name";
    public static final String ARG_EXTERNAL_SIGN_IN_MODULE_ID = "external_sign_in_module_id";
    public static final String ARG_EXTERNAL_SIGN_IN_AUTH_CODE = "external_sign_in_auth_code";
    public static final String ARG_EXTERNAL_SIGN_IN_SUCCESS = "external_sign_in_success";
    /**
     * Folder name under the app's files dir that holds downloaded or decoded access-list photos;
     * cleanUpAccessList deletes it recursively before each refresh.
     */
    private static final String ACCESS_LIST_DATA_DIR = "access_list_data_temp_dir";
    /**
     * Separator between the media-type prefix and the payload of a data value.
     * saveBase64ImageToFile splits on it at most once, and the part before it yields the file
     * extension.
     */
    private static final String BASE64_DELIMITER = ";base64,";
    /**
     * Created at class load, so getInstance never returns null and all callers share the listener
     * fields and access list below.
     */
    private static AccessManager ourInstance = new AccessManager();

    /**
     * Root folder for saved photos, set by getRefreshedEnhancedAccessList. While it is null,
     * onRequestComplete leaves photo values in the access list untouched.
     */
    protected String mAccessListTempDirectoryPath;
    /**
     * Set on each getAccessFragment call and used by onRequestFailure to pop the back stack and
     * push a login fragment after a failed validation. Only the most recent caller's listener is
     * kept.
     */
    private OnFragmentEventListener mFragmentEventListener;

    /**
     * Merged offline and server access list. It is null after cleanUpAccessList until it is
     * refilled, and getAccessListItem handles that by returning null.
     */
    private List<AccessListItem> mAccessListItems = new ArrayList<>();
    /**
     * Pending callbacks for the list and delete requests. Each is called once and then cleared, so
     * starting a second request before the first returns replaces the earlier listener.
     */
    private AccessListRequestListener mAccessListRequestListener;
    private DeleteAccessListRequestListener mDeleteAccessListRequestListener;
    /**
     * Shared client for photo downloads in saveUrlToFile, which runs its calls synchronously with
     * execute().
     */
    private final OkHttpClient mOKHttpClient = new OkHttpClient();

    /**
     * Dashboard entry from the latest getAccessFragment call, passed on to the login fragment
     * created after a failed validation.
     */
    private DashboardEntry mDashboardEntry;
    /**
     * Fetched from the activity's ViewModelProvider in getAccessFragment, so it stays null until
     * that method runs. onRequestFailure refreshes its badge count only when it is present.
     */
    private ForumsViewModel forumsViewModel;

    /**
     * Private so that ourInstance stays the only instance.
     */
    private AccessManager() {
    }

    public static AccessManager getInstance() {
        return ourInstance;
    }

    /**
     * Returns a 404 page or a login fragment as needed, or null when the module can be shown
     */
    public BaseModuleFragment getAccessFragment(FragmentActivity activity, com.zenrera.soda.data.model.module.Module retrievedModule,
                                                String databaseName, String authCode, String modulePrefix, OnFragmentEventListener listener) {
        // Delegates with a null dashboard entry; the database name, auth code and prefix reach the
        // chosen fragment unchanged.
        return getAccessFragment(activity, retrievedModule, databaseName, authCode, modulePrefix, null, listener);
    }

    /**
     * Overload for dashboard launches. The database name comes from the entry, and the auth code
     * and module prefix are null. The entry is dereferenced, so it must not be null.
     */
    public BaseModuleFragment getAccessFragment(FragmentActivity activity, com.zenrera.soda.data.model.module.Module retrievedModule,
                                                DashboardEntry mDashboardEntry, OnFragmentEventListener listener) {
        return getAccessFragment(activity, retrievedModule, mDashboardEntry.database_name, null, null, mDashboardEntry, listener);
    }

    /**
     * Check whether this is an enhanced access module.
     */
    public static boolean isEnhancedAccessProtected(com.zenrera.soda.data.model.module.Module module) {
        // True only for a non-null module whose access type is ENHANCED_ACCESS; APP_ACCESS and
        // every other type give false.
        return module != null &&
                module.getAccessType() == com.zenrera.soda.data.model.module.Module.AccessType.ENHANCED_ACCESS;
    }

    /**
     * A null module gives a no-content 404. If the device is offline and the module's offline
     * setting is false, the result is an unavailable-offline 404. An authorized user gets null,
     * meaning the module is shown, except for an enhanced-access module while offline whose access
     * module has a false offline field, which gets a validation-failed 404. An unauthorized user
     * gets a LoginFragment for APP_ACCESS. For enhanced access, an EnhancedLoginModuleFragment
     * when the access module is an enhanced-access module, and a 404 when it is not. Any other
     * case gives null.
     */
    public BaseModuleFragment getAccessFragment(FragmentActivity activity, com.zenrera.soda.data.model.module.Module retrievedModule,
                                                String databaseName, String authCode, String modulePrefix, DashboardEntry mDashboardEntry, OnFragmentEventListener listener) {
        BaseModuleFragment fragment = null;
        com.zenrera.soda.data.model.module.Module accessModule = null;
        SodaApp app = SodaApp.get();
        // These three fields are overwritten on every call and read later by onRequestFailure,
        // which has no activity or listener arguments of its own.
        mFragmentEventListener = listener;
        this.mDashboardEntry = mDashboardEntry;
        // Fetched through the given activity so that the validation failure callback, which runs
        // without an activity, can still refresh forum badges.
        forumsViewModel = new ViewModelProvider(activity).get(ForumsViewModel.class);

        if (retrievedModule == null) {
            Timber.e("Error, module not found.");
            fragment = Generic404Fragment.newInstance(app.getString(R.string.general_no_content_generic), "generic_404_no_content");
        } else if (NetworkUtils.isOnline(app) || isAvailableOffline(retrievedModule)) {
            // isModuleAuthorized resolves the module id to its access module id before checking
            // the stored sign-ins.
            boolean authorized = isModuleAuthorized(app, retrievedModule.realmGet$id());
            if (authorized) {
                // when this is an enhanced access type, run the validate api to know when its time to clear access
                if (retrievedModule.getAccessType() == com.zenrera.soda.data.model.module.Module.AccessType.ENHANCED_ACCESS) {
                    // Validation is asynchronous: the fragment stays null here, and the verdict
                    // arrives later in onRequestComplete or onRequestFailure with type SEND_DATA.
                    if (NetworkUtils.isOnline(app)) {
                        // to recheck to validate access if needed
                        validateUser(retrievedModule, databaseName);
                        // store module information to allow us to sign out the module and launch the login page again
                        SodaSharedPreferences.getInstance().put(app, "pref_temp_module_id", retrievedModule.realmGet$id());
                        // Together with the module id stored just above, these temp keys are the
                        // only link between this call and onRequestFailure. That callback reads
                        // them to know which access module to sign out, which protected back stack
                        // to pop, and which database the new login page uses.
                        SodaSharedPreferences.getInstance().put(app, "pref_temp_access_module_id", retrievedModule.realmGet$access_module_id());
                        SodaSharedPreferences.getInstance().put(app, "pref_temp_module_db_name", databaseName);
                    } else {
                        // Offline case: the access module's own offline field decides. A field
                        // whose value StringUtils.booleanValue reads as false blocks the module. A
                        // missing field, or a true value, lets it open without validation.
                        ModuleField field = DataManager.getInstance().getModuleField(retrievedModule.realmGet$access_module_id(), "offline");
                        if (field != null && !StringUtils.booleanValue(field.realmGet$value())) {
                            fragment = Generic404Fragment.newInstance(app.getString(R.string.error_unable_to_validate_access), "generic_404_access_validation_failed");
                        } else {
                            Timber.e("Offline and access is availble offline. Not validating user.");
                        }
                    }
                }
            } else {
                Timber.w("Authorization: NOT AUTHORIZED");
                // APP_ACCESS modules log in against the entity's app access module for this
                // database. That module's name becomes the login title when found, and the
                // requested module's name is used otherwise.
                if (retrievedModule.getAccessType() == com.zenrera.soda.data.model.module.Module.AccessType.APP_ACCESS) {
                    EntityData entityData = DataManager.getInstance().getEntityData();
                    if (entityData == null) {
                        Timber.w("Error getting entity data from realm to set title to module name. EntityData is null");
                    } else {
                        AppAccess appAccess = entityData.getAppAccess(databaseName);
                        // The module whose id is the AppAccess id in this database supplies the
                        // title. A null result falls back to the module's own name in the next
                        // step.
                        accessModule = DataManager.getInstance().getModule(databaseName, appAccess.realmGet$id());
                    }
                    String appModuleName = retrievedModule.realmGet$name();
                    String moduleTitle = accessModule != null ? accessModule.realmGet$name() : appModuleName;
                    fragment = LoginFragment.newInstance(moduleTitle, databaseName,
                            retrievedModule.realmGet$id(), authCode, modulePrefix, mDashboardEntry);
                    Timber.i("Access Type: APP_ACCESS");
                } else if (retrievedModule.getAccessType() == com.zenrera.soda.data.model.module.Module.AccessType.ENHANCED_ACCESS
                        && !TextUtils.isEmpty(retrievedModule.realmGet$access_module_id())) {
                    // Enhanced access needs a non-empty access module id. The module it points at
                    // must itself have type ENHANCED_ACCESS, checked with getType rather than
                    // getAccessType.
                    accessModule = DataManager.getInstance().getModule(databaseName, retrievedModule.realmGet$access_module_id());
                    if (accessModule == null || accessModule.getType() != com.zenrera.soda.data.model.module.Module.Type.ENHANCED_ACCESS) {
                        Timber.e("Error, module is not an enhanced access module.");
                        fragment = Generic404Fragment.newInstance(app.getString(R.string.general_no_content_generic), "generic_404_no_content");
                    } else {
                        fragment = EnhancedLoginModuleFragment.newInstance(databaseName, retrievedModule.realmGet$access_module_id(),
                                retrievedModule.realmGet$id(), authCode, modulePrefix, mDashboardEntry, false);
                        Timber.i("Access Type: ENHANCED_ACCESS");
                    }
                } else {
                    // Any other access type, or enhanced access with no access module id, leaves
                    // the fragment null so the module is shown. This branch only logs.
                    if (!TextUtils.isEmpty(databaseName) && !TextUtils.isEmpty(retrievedModule.realmGet$id()) &&
                            TextUtils.isEmpty(modulePrefix)) {
                        Timber.i("Access Type: UNDEFINED");
                    }
                }
            }
            // Logging only; it does not change the fragment chosen above.
            if (authorized && !TextUtils.isEmpty(databaseName) && !TextUtils.isEmpty(retrievedModule.realmGet$id()) &&
                    TextUtils.isEmpty(modulePrefix)) {
                Timber.i("Authorization: AUTHORIZED");
            }

        } else {
            Timber.e("Error, module is unavailable offline.");
            fragment = Generic404Fragment.newInstance(app.getString(R.string.fragment_404_error_unavailable_offline), "generic_404_access_module_unavailable_offline");
        }
        return fragment;
    }

    /**
     * A module without an offline setting counts as available offline; otherwise the setting's
     * boolean decides. Example: absent setting gives true, a false setting gives false.
     */
    private boolean isAvailableOffline(com.zenrera.soda.data.model.module.Module retrievedModule) {
        ModuleSetting setting = retrievedModule.getSettingWithKey("offline");
        return setting != null ? setting.getBooleanValue() : true;
    }

    /**
     * Sends the user id stored for the module's access module to that access module's validate
     * endpoint. When getUserId returns an empty string nothing is sent and no callback follows, so
     * the module simply stays shown.
     */
    private void validateUser(com.zenrera.soda.data.model.module.Module module, String databaseName) {
        Timber.i("Validating user ...");
        Context context = SodaApp.get();
        String userId = AccessManager.getInstance().getUserId(context, module.realmGet$access_module_id());
        if (!TextUtils.isEmpty(userId)) {
            Map<String, Object> args = new HashMap<>();
            args.put(context.getString(R.string.api_user_id), userId);
            ApiClient.getInstance().sendData(databaseName, module.realmGet$access_module_id(),
                    context.getString(R.string.api_enhanced_access_validate), args, this);
        }
    }

    /**
     * SEND_DATA, the validation request, only logs on success. GET_ACCESS_LIST merges the offline
     * list with the response, rewrites photo values to local paths, and hands the result to the
     * pending listener. DELETE_ACCESS_LIST passes the server's per-user messages to its listener.
     * Each cast assumes the response class that matches its request type.
     */
    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType apiRequestType, boolean success, BaseResponse baseResponse) {
        if (apiRequestType == ApiClient.RequestListener.APIRequestType.SEND_DATA) {
            // user is valid
            Timber.d("User Valid");
        }
        else if (apiRequestType == ApiClient.RequestListener.APIRequestType.GET_ACCESS_LIST) {
            // The offline list is rebuilt here instead of reusing the one taken when the request
            // began, so sign-in changes made in between are reflected.
            mAccessListItems = getOfflineAccessList();
            List<AccessListItem> accessList = ((AccessListResponse)baseResponse).items;

            // remove entries from offline list that are in the response
            List<AccessListItem> toRemoveItemsFromOfflineList = new ArrayList<>();
            // For each server item, only the first offline item with the same access module id is
            // removed; user ids are not compared. Example: offline [A, B] and server [B, C] leave
            // [A], and appending the server items gives [A, B, C] with B from the server.
            for(AccessListItem item: accessList) {
                for (AccessListItem offlineItem : mAccessListItems) {
                    if (offlineItem.access_module_id.equals(item.access_module_id)) {
                        toRemoveItemsFromOfflineList.add(offlineItem);
                        break;
                    }
                }
            }
            mAccessListItems.removeAll(toRemoveItemsFromOfflineList);

            // download files and replace urls with file path. convert base64 data to file and change record value
            if (mAccessListTempDirectoryPath != null) {
                // Photo rewriting runs only when the folder from getRefreshedEnhancedAccessList is
                // set, and only on server items; offline items carry no module records.
                for (AccessListItem item : accessList) {
                    // Only the first record of each item's module is processed, and only when
                    // fields, records and record data are all present.
                    if (item.module != null && item.module.realmGet$fields() != null &&
                            item.module.realmGet$records() != null && !item.module.realmGet$records().isEmpty()) {
                        ModuleRecord record = item.module.realmGet$records().get(0);
                        if (record != null && record.realmGet$data() != null) {
                            ModuleData data = record.realmGet$data();
                            for (ModuleField field : item.module.realmGet$fields()) {
                                if (field.getType() == ModuleField.Type.PHOTO
                                        || field.getType() == ModuleField.Type.MULTI_PHOTO) {
                                    // One folder per database and user. Example: database shop and
                                    // user 42 give <root>/shop_42. Both parts come from the
                                    // response, so the canonical-path check below skips the field
                                    // when they would lead outside the root.
                                    String itemAccessListTempDirPathString = mAccessListTempDirectoryPath +
                                            "/" + item.database_name + "_" + item.user_id;
                                    if (data.hasDataItem(field.realmGet$key())) {
                                        File itemAccessListTempDir = new File(itemAccessListTempDirPathString);
                                        if (!isInsideDirectory(itemAccessListTempDir, new File(mAccessListTempDirectoryPath))) {
                                            Timber.w("Access list item directory is outside of the access list directory: " + itemAccessListTempDirPathString);
                                            continue;
                                        }
                                        // The mkdirs result is not checked. A folder that cannot
                                        // be created surfaces later as a failed save, which
                                        // returns a null path.
                                        if (!itemAccessListTempDir.exists()) {
                                            itemAccessListTempDir.mkdirs();
                                        }
                                        ModuleDataItem dataItem = data.getDataItem(field.realmGet$key());
                                        if (dataItem != null && dataItem.realmGet$value() != null) {
                                            String valueString = dataItem.realmGet$value();
                                            // Single photo: saved as the field key followed by 1,
                                            // plus the extension. A failed save stores an empty
                                            // string, so the remote value is not kept in this
                                            // branch.
                                            if (field.getType() == ModuleField.Type.PHOTO) {
                                                String path = saveAccessListImageFileValue(SodaApp.get().getApplicationContext(), valueString,
                                                        itemAccessListTempDirPathString, field.realmGet$key() + String.valueOf(1));
                                                if (path == null) {
                                                    path = "";
                                                }
                                                dataItem.realmSet$value(path);
                                            } else { // field.getType() == ModuleField.Type.MULTI_PHOTO)
                                                // Multi photo: the value must be a JSON array of
                                                // strings, each saved as key1, key2, and so on. The
                                                // index advances even for failed saves, so a failure
                                                // in the middle leaves a gap in the file names,
                                                // while failed paths are left out of the new array.
                                                // Unparsable JSON keeps the original value.
                                                try {
                                                    List<String> imageValues =
                                                            new Gson().fromJson(valueString, new TypeToken<List<String>>() { }.getType());
                                                    JsonArray pathsArray = new JsonArray();
                                                    int index = 1;
                                                    for (String value : imageValues) {
                                                        String path = saveAccessListImageFileValue(SodaApp.get().getApplicationContext(), value,
                                                                itemAccessListTempDirPathString, field.realmGet$key() + String.valueOf(index++));
                                                        if (!TextUtils.isEmpty(path)) {
                                                            // only add value if there is a paths
                                                            pathsArray.add(path);
                                                        }
                                                    }
                                                    dataItem.realmSet$value(pathsArray.toString());
                                                } catch (Throwable t) {
                                                    Timber.w(t, t.getLocalizedMessage() + " - default value contains invalid JSON: " + valueString);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // consolidate into one list
            mAccessListItems.addAll(accessList);
            // The listener is cleared after one call, so a repeated response finds it null and
            // notifies nobody.
            if (mAccessListRequestListener != null) {
                mAccessListRequestListener.onAccessListRequestComplete(mAccessListItems);
                mAccessListRequestListener = null;
            }
        }
        else if (apiRequestType == ApiClient.RequestListener.APIRequestType.DELETE_ACCESS_LIST) {
            // Messages are forwarded as the server sent them; no local sign-in entries are removed
            // here.
            List<DeleteAccessListResponse.DeleteUserMessage> deleteUserMessages = ((DeleteAccessListResponse)baseResponse).messages;
            if (mDeleteAccessListRequestListener != null) {
                mDeleteAccessListRequestListener.onDeleteAccessListRequestComplete(deleteUserMessages);
                mDeleteAccessListRequestListener = null;
            }
        }
    }

    /**
     * Values that StringUtils.isValidURL accepts are downloaded, and everything else is treated as
     * base64 data. Both helpers return null on failure.
     */
    private String saveAccessListImageFileValue(Context context, String valueString, String imgFileFolderPath, String fileName) {
        if (StringUtils.isValidURL(valueString)) {
            return saveUrlToFile(valueString, imgFileFolderPath, fileName);
        } else {
            return saveBase64ImageToFile(context, valueString, imgFileFolderPath, fileName);
        }
    }

    /**
     * A throttling error on validation is ignored, so the user stays signed in. Any other
     * validation failure signs the access module out, refreshes push registration, forum
     * subscriptions and badges, then replaces the protected screen with a login page. List and
     * delete failures go to their pending listeners once.
     */
    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType apiRequestType, RequestError requestError) {
        if (apiRequestType == ApiClient.RequestListener.APIRequestType.SEND_DATA) {
            if (requestError.getType() != RequestError.Type.THROTTLEERROR){
                SodaApp app = SodaApp.get();
                // user is not valid
                Timber.e("User not valid");
                // Reads back the ids getAccessFragment stored before starting the validation; the
                // empty-string defaults apply when none were stored.
                String moduleDatabaseName = SodaSharedPreferences.getInstance().get(app, "pref_temp_module_db_name", "");
                String moduleId = SodaSharedPreferences.getInstance().get(app, "pref_temp_module_id", "");
                String accessModuleId = SodaSharedPreferences.getInstance().get(app, "pref_temp_access_module_id", "");
                // Removes the entries stored under the access module id from both sign-in maps and
                // blanks its plain preference. The push, forum and badge refreshes below depend on
                // this happening first.
                AccessManager.getInstance().unsetAuthorizedAccessModule(app, accessModuleId);
                // update push token changes
                PushTokenManager.getInstance().sendRegistrationToServer();
                // refresh forum subscription list which was based on all users
                ForumsSubscriptionManager.getInstance().refreshActiveForumSubscriptionListForUsers();
                // refresh forums badge count (active forums) which were based on all users
                if (forumsViewModel != null) {
                    // Skipped when getAccessFragment has not run yet, because the view model is
                    // only obtained there.
                    forumsViewModel.refreshBadgeCount();
                }

                // send EnhancedLoginModuleFragment to module or restart module
                if (mFragmentEventListener != null) {
                    // Tag of the protected module's back stack entry, as built by
                    // getProtectedBackStackName.
                    String protectedModuleBackStackTag = AccessManager.getProtectedBackStackName(moduleId);
                    // Captured before popping, so the fallback branch can still inspect the
                    // fragment that was on top.
                    Fragment lastFragment = mFragmentEventListener.getLastFragmentInFragmentManager();
                    // If the pop succeeds, the login page is added with true as the last argument.
                    // If it fails, a login page is added with false only when the top fragment
                    // belongs to a module guarded by the same access module.
                    if (mFragmentEventListener.onPopBackStackImmediate(protectedModuleBackStackTag, 1)) {
                        // if previous fragment exists, add enhanced login page for module in question
                        EnhancedLoginModuleFragment fragment = EnhancedLoginModuleFragment.newInstance(moduleDatabaseName,
                                accessModuleId, moduleId, null, null, mDashboardEntry, false);
                        mFragmentEventListener.onNewFragment(fragment, accessModuleId, true);
                    } else if (lastFragment instanceof BaseModuleFragment) {
                        // if the previous fragment after popping backstack is still the last fragment, check if it is a module fragment and if
                        // the module id/accesId match the current module
                        BaseModuleFragment baseModuleFragment = (BaseModuleFragment) lastFragment;
                        String lastFragmentModuleId = baseModuleFragment.getModuleId();
                        String lastFragmentModuleDatabaseName = baseModuleFragment.getDatabaseName();
                        com.zenrera.soda.data.model.module.Module module = DataManager.getInstance().getModule(
                                lastFragmentModuleDatabaseName, lastFragmentModuleId);
                        // Compares access module ids, so any module protected by the same access
                        // module qualifies, not only the module that was validated.
                        if (module != null && accessModuleId != null &&
                                TextUtils.equals(accessModuleId, module.realmGet$access_module_id())) {
                            EnhancedLoginModuleFragment fragment = EnhancedLoginModuleFragment.newInstance(moduleDatabaseName,
                                    accessModuleId, moduleId, null, null, mDashboardEntry, false);
                            mFragmentEventListener.onNewFragment(fragment, accessModuleId, false);
                        }
                    }
                }
            }
        }
        else if (apiRequestType == ApiClient.RequestListener.APIRequestType.GET_ACCESS_LIST) {
            if (mAccessListRequestListener != null) {
                mAccessListRequestListener.onAccessListRequestFailure(requestError);
                mAccessListRequestListener = null;
            }
        }
        else if (apiRequestType == ApiClient.RequestListener.APIRequestType.DELETE_ACCESS_LIST) {
            if (mDeleteAccessListRequestListener != null) {
                mDeleteAccessListRequestListener.onDeleteAccessListRequestFailure(requestError);
                mDeleteAccessListRequestListener = null;
            }
        }

    }

    /**
     * Example: module id m7 gives ACCESS_BACK_STACK_TAG_m7; a null id yields the text null as the
     * suffix through string concatenation.
     */
    public static String getProtectedBackStackName(String moduleId)
    {
        return ACCESS_BACK_STACK_TAG_PREFIX + moduleId;
    }

    // return list of all signed in user as UserInfo if user exists in list
    public List<UserInfo> getListOfSignInUserInfo() {
        // Builds one UserInfo per signed-in access module from two passes: first every key of the
        // JSON user map, then only the plain-map keys the JSON map lacks, so a key is not listed
        // twice. Local access entries report the AppAccess that holds the local user as the access
        // module. Other entries report the database containing the access module. Entries whose
        // lookups fail are left out.
        SodaApp app = SodaApp.get();
        SodaSharedPreferences sharedPreferences = SodaSharedPreferences.getInstance();
        List<UserInfo> userInfoList = new ArrayList<>();

        Map<String, String> authUserObjectMap = sharedPreferences.get(app, "pref_authorized_access_module_user_object_map", new HashMap<String, String>());
        for (Map.Entry<String, String> userListEntity: authUserObjectMap.entrySet()) {
            String accessModuleId = userListEntity.getKey();
            // Parses the stored JSON; when parsing fails it falls back to the plain map and may
            // rewrite that entry into the JSON map.
            EnhancedUser enhancedUser = getEnhancedUserObject(app, accessModuleId);

            // for local access (app module), look up the saved user in the local user table
            if (accessModuleId.equals(LOCAL_ACCESS_MODULE_ID)) {
                // getUserByUserId also accepts an email in place of an id and re-stores the
                // sign-in under the user's _id, so the UserInfo always carries the local user's
                // _id.
                User localUser = getUserByUserId(enhancedUser.user_id);
                Timber.d("Local Access saved user Id = " + localUser);
                if (localUser != null) {
                    AppAccess appAccess = getAppAccessContainerUserId(enhancedUser.user_id);
                    if (appAccess != null) {
                        userInfoList.add(new UserInfo(localUser.realmGet$_id(),
                                appAccess.realmGet$id(), appAccess.realmGet$database_name()));
                    }
                }
            } else {
                EntityDatabase entityDatabase = getDataBaseContainerModule(null, accessModuleId);
                if (entityDatabase != null) {
                    userInfoList.add(new UserInfo(enhancedUser.user_id, accessModuleId,
                            entityDatabase.realmGet$database_name()));
                }
            }
        }

        // Second pass: for keys the JSON map lacks, the plain map's value is the user id.
        Map<String, String> authenticatedItems = sharedPreferences.get(app, "pref_authorized_access_module_map", new HashMap<String, String>());
        for (Map.Entry<String, String> userListEntity: authenticatedItems.entrySet()) {
            String accessModuleId = userListEntity.getKey();
            String userId = userListEntity.getValue();
            if (!authUserObjectMap.containsKey(accessModuleId)) {
                // when this is the local app module
                if (accessModuleId.equals(LOCAL_ACCESS_MODULE_ID)) {
                    User localUser = getUserByUserId(userId);
                    Timber.d("Local Access saved user Id = " + userId);
                    if (localUser != null) {
                        AppAccess appAccess = getAppAccessContainerUserId(userId);
                        if (appAccess != null) {
                            userInfoList.add(new UserInfo(localUser.realmGet$_id(),
                                    appAccess.realmGet$id(), appAccess.realmGet$database_name()));
                        }
                    }
                } else {
                    EntityDatabase entityDatabase = getDataBaseContainerModule(null, accessModuleId);
                    if (entityDatabase != null) {
                        userInfoList.add(new UserInfo(userId, accessModuleId,
                                entityDatabase.realmGet$database_name()));
                    }
                }
            }
        }

        return userInfoList;
    }

    // return a json array of signed in users and their access module ids
    public String getSignedInUsersJsonString() {
        // Serializes the UserInfo list with Gson; with no sign-ins the result is an empty JSON
        // array.
        List<UserInfo> userInfoList = getListOfSignInUserInfo();
        return new Gson().toJson(userInfoList);
    }

    // For Local Access Only: invalidate the signed in user if it no longer exists
    public void checkLoggedInLocalAccessUsers() {
        // Signs out local access when its stored user id matches no local user. Only one key can
        // equal LOCAL_ACCESS_MODULE_ID, so the break just ends the scan early. Only the plain
        // user-id map is checked here.
        SodaApp app = SodaApp.get();

        Map<String, String> authenticatedItems = SodaSharedPreferences.getInstance().get(app,
                "pref_authorized_access_module_map", new HashMap<>());
        for (Map.Entry<String, String> userListEntity: authenticatedItems.entrySet()) {
            String accessModuleId = userListEntity.getKey();
            String userId = userListEntity.getValue();
            if (accessModuleId.equals(LOCAL_ACCESS_MODULE_ID) && DataManager.getInstance().getUserByUserId(userId) == null) {
                AccessManager.getInstance().unsetAuthorizedAccessModule(app, LOCAL_ACCESS_MODULE_ID);
                PushTokenManager.getInstance().sendRegistrationToServer();
                Timber.d("Local Access invalidated user Id = " + userId);
                break;
            }
        }
    }

    /**
     * Blanks the preference stored directly under the access module id and removes the id from
     * both sign-in maps. The pref_authorized_modules set is not touched here.
     */
    public void unsetAuthorizedAccessModule(Context context, String accessModuleId) {
        SodaSharedPreferences sharedPreferences = SodaSharedPreferences.getInstance();
        sharedPreferences.put(context, accessModuleId, "");
        sharedPreferences.removeObjectFromMap(context, "pref_authorized_access_module_map", accessModuleId);
        sharedPreferences.removeObjectFromMap(context, "pref_authorized_access_module_user_object_map", accessModuleId);
    }

    /**
     * The overload chain resolves a database name from the access module (empty when no database
     * contains it), builds an EnhancedUser, and stores it as JSON under the access module id.
     */
    public void setAuthorizedAccessModule(Context context, String accessModuleId, String userId, String signInAs) {
        setAuthorizedAccessModule(null, context, accessModuleId, userId, signInAs);
    }

    /**
     * With a realm, the database lookup runs in it and the caller keeps it open. With null, a
     * default instance is opened and closed inside getDataBaseContainerModule.
     */
    public void setAuthorizedAccessModule(Realm realm, Context context, String accessModuleId, String userId, String signInAs) {
        EntityDatabase entityDatabase = getDataBaseContainerModule(realm, accessModuleId);
        setAuthorizedAccessModule(context, entityDatabase != null ? entityDatabase.realmGet$database_name() : "",
                accessModuleId, userId, signInAs);
    }

    public void setAuthorizedAccessModule(Context context, String databaseName, String accessModuleId, String userId, String signInAs) {
        EnhancedUser changedEnhancedUser = new EnhancedUser();
        changedEnhancedUser.user_id = userId;
        changedEnhancedUser.database_name = databaseName;
        changedEnhancedUser.access_module_id = accessModuleId;
        changedEnhancedUser.sign_in_as = signInAs;
        setAuthorizedAccessModule(context, accessModuleId, changedEnhancedUser);
    }

    /**
     * Replaces any existing entry for the access module, so each access module holds at most one
     * signed-in user in the JSON map.
     */
    private void setAuthorizedAccessModule(Context context, String accessModuleId, EnhancedUser newEnhancedUser) {
        SodaSharedPreferences sharedPreferences = SodaSharedPreferences.getInstance();
        Map<String, String> authUserObjectMap = sharedPreferences.get(context, "pref_authorized_access_module_user_object_map",
                new HashMap<String, String>());
        authUserObjectMap.put(accessModuleId, new Gson().toJson(newEnhancedUser));
        sharedPreferences.put(context, "pref_authorized_access_module_user_object_map", authUserObjectMap);
        // remove entry from old map structure if exists
        Map<String, String> authenticatedItems = sharedPreferences.get(context, "pref_authorized_access_module_map", new HashMap<>());
        authenticatedItems.remove(accessModuleId);
    }

    /**
     * Same check with a null realm passed to the lookups.
     */
    public boolean isModuleAuthorized(Context context, String moduleId) {
        return isModuleAuthorized(context, moduleId, null);
    }

    /**
     * Resolves the access module that guards moduleId: the id APP_MODULE_ID uses the entity menu,
     * and APP_ACCESS maps to LOCAL_ACCESS_MODULE_ID. It then returns true on the first of three
     * hits: a JSON map entry, a plain map entry, or moduleId in the pref_authorized_modules set.
     * Unknown modules or an empty access module id give false. moduleId must not be null, since
     * equals is called on it.
     */
    public boolean isModuleAuthorized(Context context, String moduleId, Realm realm) {
        SodaSharedPreferences sharedPreferences = SodaSharedPreferences.getInstance();
        String accessModuleId = null;
        // is app module
        if (moduleId.equals("APP_MODULE_ID")) {
            EntityData data = DataManager.getInstance().getEntityData(realm);
            if (data != null) {
                // get module id, if app access, convert to local access for code check
                Menu appMenuModule = data.realmGet$menu();
                if (appMenuModule.getAccessType() == com.zenrera.soda.data.model.module.Module.AccessType.APP_ACCESS) {
                    accessModuleId = LOCAL_ACCESS_MODULE_ID;
                } else {
                    accessModuleId = appMenuModule.realmGet$access_module_id();
                }
            }
        } else {
            com.zenrera.soda.data.model.module.Module retrievedModule = DataManager.getInstance().getModule(realm, moduleId);
            if (retrievedModule != null) {
                    // get module id, if app access, convert to local access for code check
                if (retrievedModule.getAccessType() == com.zenrera.soda.data.model.module.Module.AccessType.APP_ACCESS) {
                    accessModuleId = LOCAL_ACCESS_MODULE_ID;
                } else {
                    accessModuleId = retrievedModule.realmGet$access_module_id();
                }
            }
        }

        if (!TextUtils.isEmpty(accessModuleId)) {
            // check for whether user exists based on saved user object map
            Map<String, String> authUserObjectMap = sharedPreferences.get(context, "pref_authorized_access_module_user_object_map",
                    new HashMap<String, String>());
            // Presence of the key alone counts; the stored JSON is not parsed here.
            if (authUserObjectMap.containsKey(accessModuleId)) {
                return true;
            }
            // check for whether user exists based on old saved user map. if so, then resave data into the new structure.
            Map<String, String> authenticatedItems = sharedPreferences.get(context, "pref_authorized_access_module_map",
                    new HashMap<String, String>());
            if (authenticatedItems.containsKey(accessModuleId)) {
                String userId = authenticatedItems.get(accessModuleId);
                if (!TextUtils.isEmpty(userId)) {
                    // Only local access entries get an email as sign_in_as, looked up in the given
                    // realm; all others get an empty string.
                    User localUser = LOCAL_ACCESS_MODULE_ID.equals(accessModuleId) ? DataManager.getInstance().getUserByUserId(realm, userId) : null;
                    if (localUser != null) {
                        setAuthorizedAccessModule(realm, context, accessModuleId, userId, localUser.realmGet$email());
                    } else {
                        setAuthorizedAccessModule(realm, context, accessModuleId, userId, "");
                    }
                }
                // Returns true even when the stored user id is empty, in which case nothing is
                // moved into the JSON map.
                return true;
            }
            // if there was no user found, check for device auth. The user id saved under the access module id
            // may be empty.
            if (sharedPreferences.get(context, "pref_authorized_modules", new HashSet<String>()).contains(moduleId)) {
                // The user id here is the plain string preference named after the access module
                // id, the same key unsetAuthorizedAccessModule blanks.
                String userId = sharedPreferences.get(context, accessModuleId, "");
                if (!TextUtils.isEmpty(userId)) {
                    User localUser = LOCAL_ACCESS_MODULE_ID.equals(accessModuleId) ? DataManager.getInstance().getUserByUserId(realm, userId) : null;
                    if (localUser != null) {
                        setAuthorizedAccessModule(realm, context, accessModuleId, userId, localUser.realmGet$email());
                    } else {
                        setAuthorizedAccessModule(realm, context, accessModuleId, userId, "");
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Empty string when no user is stored for the access module or the stored data cannot be read.
     */
    public String getUserId(Context context, String accessModuleId) {
        EnhancedUser enhancedUser = getEnhancedUserObject(context, accessModuleId);
        return enhancedUser != null ? enhancedUser.user_id : "";
    }

    /**
     * Looks in the JSON map first. If the key is missing or its JSON fails to parse, it falls back
     * to the plain map. For a non-empty user id there, it builds an EnhancedUser, leaves
     * database_name unset, and saves it into the JSON map. Example: plain map entry
     * LOCAL_ACCESS_MODULE_ID to 5, with local user 5 present, gives user_id 5 and that user's
     * email as sign_in_as. Returns null when neither map yields a user.
     */
    public EnhancedUser getEnhancedUserObject(Context context, String access_module_id) {
        SodaSharedPreferences sharedPreferences = SodaSharedPreferences.getInstance();
        EnhancedUser enhancedUser = null;
        Map<String, String> authUserObjectMap = sharedPreferences.get(context, "pref_authorized_access_module_user_object_map",
                new HashMap<String, String>());
        Gson gson = new Gson();
        if (authUserObjectMap.containsKey(access_module_id)) {
            String userJSON = authUserObjectMap.get(access_module_id);
            try {
                enhancedUser = gson.fromJson(userJSON, EnhancedUser.class);
            } catch (Throwable t) {
                Timber.e(t, t.getLocalizedMessage() + " - EnhancedUser data contains invalid JSON: " + userJSON);
            }
        }

        if (enhancedUser == null) {
            // coming from old map structure
            Map<String, String> authenticatedItems = sharedPreferences.get(context, "pref_authorized_access_module_map",
                    new HashMap<String, String>());
            if (authenticatedItems.containsKey(access_module_id)) {
                String userId = authenticatedItems.get(access_module_id);
                if (!TextUtils.isEmpty(userId)) {
                    enhancedUser = new EnhancedUser();
                    enhancedUser.user_id = userId;
                    enhancedUser.access_module_id = access_module_id;
                    // Local users are resolved through getUserByUserId, which can itself rewrite
                    // the stored local sign-in.
                    User localUser = LOCAL_ACCESS_MODULE_ID.equals(access_module_id)
                            ? getUserByUserId(userId) : null;
                    if (localUser != null) {
                        enhancedUser.sign_in_as = localUser.realmGet$email();
                    } else {
                        enhancedUser.sign_in_as = "";
                    }
                    // resave the new structure
                    setAuthorizedAccessModule(context, access_module_id, enhancedUser);
                }
            }
        }

        return enhancedUser;
    }

    /**
     * Clears all three sign-in stores, including device authorization, then refreshes push
     * registration. The restart from the splash screen happens only when keepAppAccess is true and
     * the app module was authorized before clearing.
     */
    public void signOutAllUsers(boolean keepAppAccess) {
        Context context = SodaApp.get().getApplicationContext();
        // Must be read before clearing, because with all three stores emptied isModuleAuthorized
        // returns false for every module.
        boolean wasKept = isModuleAuthorized(context, "APP_MODULE_ID");

        SodaSharedPreferences.getInstance().put(context, "pref_authorized_modules", new HashSet<String>() );
        SodaSharedPreferences.getInstance().put(context, "pref_authorized_access_module_map", new HashMap<String, String>() );
        SodaSharedPreferences.getInstance().put(context, "pref_authorized_access_module_user_object_map", new HashMap<String, String>() );
        // update push token changes
        PushTokenManager.getInstance().sendRegistrationToServer();
        if (wasKept && keepAppAccess) {
            Intent i = new Intent(context, SplashActivity.class);
            i.putExtra("ARG_USER_TRIGGERED", true);
            // NEW_TASK is required to start an activity from the application context; combined
            // with CLEAR_TASK, it finishes the existing task so the app starts over at the splash
            // screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }

    }

    /**
     * Signs out one access module and restarts from the splash screen only if that removed the app
     * module's authorization, for example when the removed access module is the one guarding the
     * app menu.
     */
    public void signOutUser(String accessModuleId) {
        Context context = SodaApp.get().getApplicationContext();
        boolean wasKept = isModuleAuthorized(context, "APP_MODULE_ID");

        unsetAuthorizedAccessModule(context, accessModuleId);

        // update push token changes
        PushTokenManager.getInstance().sendRegistrationToServer();
        if (wasKept && !isModuleAuthorized(context, "APP_MODULE_ID")) {
            Intent i = new Intent(context, SplashActivity.class);
            i.putExtra("ARG_USER_TRIGGERED", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Sets the photo folder, deletes files left from earlier refreshes, seeds mAccessListItems
     * with the offline list, and asks the server for the access list of all signed-in users. The
     * listener is stored after the request starts and is answered in onRequestComplete or
     * onRequestFailure.
     */
    public void getRefreshedEnhancedAccessList(Context context, AccessListRequestListener listener) {
        mAccessListTempDirectoryPath = context.getFilesDir() + "/" + ACCESS_LIST_DATA_DIR;
        // Also sets mAccessListItems to null, which the next step replaces with the offline list.
        cleanUpAccessList(context);

        // compile together api response with get access list endpoint and offline access list data
        // make sure to download and consolidate any files
        mAccessListItems = getOfflineAccessList();

        Map<String, Object> args = new HashMap<>();
        args.put("user_info", getListOfSignInUserInfo());
        ApiClient.getInstance().getAccessList(args, this);
        mAccessListRequestListener = listener;
    }

    /**
     * Builds offline items from the signed-in users. The access module is looked up by id alone
     * when no database name is known, and inside that database otherwise. Users whose module is
     * missing are skipped. Email is filled only for APP_ACCESS type modules with a matching local
     * user, and is empty otherwise.
     */
    public List<AccessListItem> getOfflineAccessList() {
        DataManager realmInstance = DataManager.getInstance();
        List<AccessListItem> items = new ArrayList<>();
        for (UserInfo user : getInstance().getListOfSignInUserInfo()) {
            if (user != null) {
                String accessModuleId = user.access_module_id;
                String databaseName = user.database_name;
                if (!TextUtils.isEmpty(accessModuleId)) {
                    com.zenrera.soda.data.model.module.Module module = null;
                    if (TextUtils.isEmpty(databaseName)) {
                        module = realmInstance.getModule(accessModuleId);
                    } else {
                        module = realmInstance.getModule(databaseName, accessModuleId);
                    }
                    String userId = user.user_id;
                    if (module != null) {
                        String email = "";
                        if (module.getType() == com.zenrera.soda.data.model.module.Module.Type.APP_ACCESS) {
                            User databaseUser = realmInstance.getUserByUserId(userId);
                            if (databaseUser != null) {
                                email = databaseUser.realmGet$email();
                            }
                        }
                        AccessListItem item = new AccessListItem(userId, module.realmGet$id(), databaseName, email, false);
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Linear search for the item matching both the access module id and the user id; returns null
     * if none matches or the list has been cleared.
     */
    public AccessListItem getAccessListItem(String userID, String moduleId) {
        if (mAccessListItems != null) {
            for (AccessListItem item : mAccessListItems) {
                if (!TextUtils.isEmpty(item.access_module_id) && item.access_module_id.equals(moduleId)) {
                    if (!TextUtils.isEmpty(item.user_id) && item.user_id.equals(userID)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops the in-memory list as well, so getAccessListItem returns null until a new refresh or
     * list response fills it again.
     */
    public void cleanUpAccessList(Context context) {
        mAccessListItems = null;
        String path = context.getFilesDir() + "/" + ACCESS_LIST_DATA_DIR;
        File accessListDir = new File(path);
        GeneralUtils.deleteDirectoryRecursive(accessListDir);
    }

    /**
     * Download file at URL to location using the imageName provided
     *
     * @param imageUrl      The URL of the file to download
     * @param directoryPath The location to place the file
     * @param imageName     The name to save the file as, without the extension
     * @return The path of the file that was created if it was created without error
     */
    private String saveUrlToFile(final String imageUrl, final String directoryPath, final String imageName) {
        // execute() blocks the calling thread until the response arrives. An IOException leaves
        // response null, and the method then returns null.
        Timber.d("Image is from URL = " + imageUrl);
        Response response = null;
        Request request = new Request.Builder()
                .url(imageUrl)
                .build();
        try {
            response = mOKHttpClient.newCall(request).execute();
        } catch (IOException e) {
            Timber.d(e, "Image File could not be downloaded. " + imageUrl);
        }

        // The extension comes from the URL; for example, a URL ending in pic.png gives png. A URL
        // without a recognisable extension gives an empty extension, so the name ends in a dot.
        String extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        File downloadImageFile = new File(directoryPath, imageName + "." + extension);
        // Rejects names that resolve outside directoryPath. The response is closed on this path
        // because its body is never read.
        if (!isInsideDirectory(downloadImageFile, new File(directoryPath))) {
            Timber.d("Image file path is outside of the target directory. " + imageUrl);
            if (response != null) {
                response.close();
            }
            return null;
        }

        // The file is written only for a successful response with a body; any other outcome logs
        // and returns null.
        if (response != null && response.body() != null) {
            if (response.isSuccessful()) {
                BufferedSink sink;
                try {
                    // createNewFile does nothing if the file already exists, and the sink then
                    // overwrites its contents with the streamed body.
                    downloadImageFile.createNewFile();
                    sink = Okio.buffer(Okio.sink(downloadImageFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                    Timber.d("Image is from URL -- file path = " + downloadImageFile.getPath());
                    return downloadImageFile.getPath();
                } catch (Exception e) {
                    Timber.d(e, "Image could not be saved. " + imageUrl);
                }
            } else {
                Timber.d("Image data could not be downloaded. " + imageUrl);
            }
        } else {
            Timber.d("Image download : response is null. " + imageUrl);
        }
        return null;
    }

    /**
     * Decode a Base 64 value and save it to a File in the local File System. Then return the path to where the file exists
     *
     * @param context
     * @param imageDataString The Base 64 data of the image
     * @param directoryPath   The location of where to store the image
     * @param imageName       The name of the file without the extension
     * @return The path of the file that was created if it was created without error
     */
    private String saveBase64ImageToFile(Context context, String imageDataString, final String directoryPath, final String imageName) {
        // Expects data such as data:image/png;base64, followed by the payload. The text before the
        // delimiter, with data:image/ removed, becomes the extension (png); if that prefix is
        // absent, the whole prefix is used. The rest is decoded with Base64.DEFAULT. A value
        // without the delimiter, or a null value, folder or name, returns null, and so does any
        // exception while writing.
        Timber.d("Image is based64 encoded");
        File downloadImageFile = null;
        String valuePath = null;

        try {
            if (imageDataString == null || TextUtils.isEmpty(directoryPath) || TextUtils.isEmpty(imageName)) {
                return valuePath;
            }

            // Retrieve the image data from imageDataString
            List<String> valueKeys = new ArrayList<>(Arrays.asList(imageDataString.split(BASE64_DELIMITER, 2))); // when dealing with a single value, only need 2 item in the array.
            Timber.d("Image is based64 encoded -- valueKeys size = " + valueKeys.size());
            if (valueKeys.size() == 2) {
                // get extension
                String extension = valueKeys.get(0);
                extension = extension.replace("data:image/", "");
                // get data value
                imageDataString = valueKeys.get(1);

                downloadImageFile = new File(directoryPath + "/" + imageName + "." + extension);
                // The extension text comes from the value itself, so a prefix with path separators
                // could change the target path. Such paths fail the canonical check and return
                // null.
                if (!isInsideDirectory(downloadImageFile, new File(directoryPath))) {
                    Timber.d("Image file path is outside of the target directory.");
                    return valuePath;
                }
                // create the image
                downloadImageFile.createNewFile();
                // decode image data and write to file
                FileOutputStream fos = new FileOutputStream(downloadImageFile, false);
                // Input that is not valid base64 throws here and ends in the catch below with a
                // null result.
                byte[] decodedString = Base64.decode(imageDataString, Base64.DEFAULT);
                fos.write(decodedString);
                fos.flush();
                fos.close();

                Timber.d("Image is based64 encoded -- file path = " + downloadImageFile.getPath());
                valuePath = downloadImageFile.getPath();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return valuePath;
    }

    /**
     * Compares canonical paths, so dot-dot segments and symbolic links are resolved first. The
     * separator is required after the folder, so the folder itself and a sibling such as
     * access_list_data_temp_dir2 do not count as inside. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File file, File directory) {
        try {
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(directoryPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends the same user_info list as the refresh, to the delete endpoint; no local sign-ins are
     * changed here. The listener is stored after the request starts.
     */
    public void deleteAccessList(Context context, DeleteAccessListRequestListener deleteAccessListRequestListener) {
        Map<String, Object> args = new HashMap<>();
        args.put("user_info", getListOfSignInUserInfo());
        ApiClient.getInstance().deleteAccessList(args, this);
        mDeleteAccessListRequestListener = deleteAccessListRequestListener;
    }

    // === Public Interfaces ===
    public interface AccessListRequestListener {
        /**
         * Called once per refresh with the merged list or with the request error; the manager
         * drops its reference afterwards.
         */
        void onAccessListRequestComplete(List<AccessListItem> accessListItems);

        void onAccessListRequestFailure(RequestError requestError);
    }

    /**
     * Receives the server's per-user delete messages or the error, once per deleteAccessList call.
     */
    public interface DeleteAccessListRequestListener {
        void onDeleteAccessListRequestComplete(List<DeleteAccessListResponse.DeleteUserMessage> deleteUserMessages);

        void onDeleteAccessListRequestFailure(RequestError requestError);
    }
    // === End Interfaces ===

    // === local access functions ===
    private User getUserByUserId(String userId) {
        // Open a default instance
        Realm realm = Realm.getDefaultInstance();
        // Finds a local user by _id in the default Realm; if none matches, the value is tried as
        // an email. A miss by _id always removes the local access sign-in, and an email match
        // stores it again under the user's _id. The result is an unmanaged copy, usable after the
        // Realm closes, or null.
        User localUser = realm.where(User.class).equalTo("_id", userId).findFirst();
        // coming from the old structure in which the email was saved instead of the user id.
        if (localUser == null) {
            localUser = realm.where(User.class).equalTo("email", userId).findFirst();
            // remove saved userId from disk
            AccessManager.getInstance().unsetAuthorizedAccessModule(SodaApp.get(), LOCAL_ACCESS_MODULE_ID);
            // resave user into the new save scheme
            if (localUser != null) {
                AccessManager.getInstance().setAuthorizedAccessModule(realm, SodaApp.get(), LOCAL_ACCESS_MODULE_ID,
                        localUser.realmGet$_id(), localUser.realmGet$email());
            }
        }
        localUser = localUser != null ? realm.copyFromRealm(localUser) : null;
        realm.close();
        Timber.d("Local Access saved user Id = %s", userId);
        return localUser;
    }

    /**
     * Finds the first database whose modules list contains the id. With a caller's realm, the
     * result is a managed object valid only while that realm stays open. With null, a default
     * realm is opened, the match is copied out, and the realm is closed.
     */
    public EntityDatabase getDataBaseContainerModule(Realm realm, String moduleId) {
        EntityDatabase entityDatabase = null;
        if (realm != null) {
            entityDatabase = realm.where(EntityDatabase.class)
                    .equalTo("modules.id", moduleId).findFirst();
        } else {
            // Open a default instance
            realm = Realm.getDefaultInstance();
            entityDatabase = realm.where(EntityDatabase.class)
                    .equalTo("modules.id", moduleId).findFirst();
            entityDatabase = entityDatabase != null ? realm.copyFromRealm(entityDatabase) : null;
            realm.close();
        }
        return entityDatabase;
    }

    private AppAccess getAppAccessContainerUserId(String userId) {
        // Open a default instance
        Realm realm = Realm.getDefaultInstance();
        // Finds the AppAccess whose users list holds the id and returns an unmanaged copy, or
        // null, after closing the default realm.
        AppAccess appAccess = realm.where(AppAccess.class).equalTo("users._id", userId).findFirst();
        appAccess = appAccess != null ? realm.copyFromRealm(appAccess) : null;
        realm.close();
        return appAccess;
    }
}
