/*
 * Builds and drives the app's settings screen from a preferences XML resource, deciding at startup
 * which entries stay based on stored preference values, the cached authentication response and the
 * cached entity data, and wiring each remaining entry to open another fragment through the hosting
 * activity's OnFragmentEventListener. Entries that open setup screens first check connectivity,
 * then re-authenticate through ApiClient, with this fragment as the request listener, before
 * launching SetupActivity for one step. A target change comes back through onActivityResult and
 * restarts the app from SplashActivity. A notification subscription change is detected in onResume
 * by comparing the subscription set recorded before launch with the stored one, and that pending
 * comparison survives recreation through the saved instance state.
 */
package com.zenrera.soda.views.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.data.model.entity.Entity;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.AgreementFragment;
import com.zenrera.soda.views.DeleteAllUserProfilesFragment;
import com.zenrera.soda.views.ManageDownloadsFragment;
import com.zenrera.soda.views.ManageProfilesFragment;
import com.zenrera.soda.views.NotificationHistoryFragment;
import com.zenrera.soda.views.OnFragmentEventListener;
import com.zenrera.soda.views.ReportIssueFragment;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.TenantUserSignInFragment;
import com.zenrera.soda.views.modules.WebModuleFragment;
import com.zenrera.soda.views.setup.SetupActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class SettingsFragment extends PreferenceFragmentCompat implements ApiClient.RequestListener {

    /**
     * Pairs the startActivityForResult call for location selection with the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_TARGET_SELECT = 0;
    /**
     * Setup view codes passed to showSetupView and kept in mPendingSetupView; NONE means no setup
     * screen is waiting for re-authentication.
     */
    private static final int SETUP_VIEW_NONE = 0;
    private static final int SETUP_VIEW_TARGET = 1;
    private static final int SETUP_VIEW_NOTIFICATIONS = 2;
    private static final int SETUP_VIEW_QUESTIONS = 3;
    /**
     * Bundle keys used by onCreate and onSaveInstanceState to carry the pending subscription
     * comparison across fragment recreation.
     */
    private static final String NOTIFICATION_CHANGE_FLAG_KEY = "notification_change_flag_key";
    private static final String SELECTED_NOTIFICATIONS_KEY = "selected_notifications_key";

    /**
     * Set in onAttach from the host activity; every navigation and alert in this fragment goes
     * through it.
     */
    protected OnFragmentEventListener mFragmentEventListener;
    /**
     * Setup view to open once the pending authenticate call completes; reset to SETUP_VIEW_NONE by
     * onRequestComplete.
     */
    int mPendingSetupView = SETUP_VIEW_NONE;
    private Dialog mProgressDialog;
    /**
     * True between launching the notification subscription setup and the next onResume, which does
     * the comparison and clears it.
     */
    private boolean notificationSubscriptionsChangeSelected = false;
    /**
     * Subscription entity ids recorded just before the subscription setup screen opens; stays null
     * until that happens or until a saved list is restored.
     */
    private Set<String> selectedNotificationEntityIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the comparison state. If no list was saved, the set stays null, and the flag
        // can only be true when a set was recorded alongside it.
        if (savedInstanceState != null) {
            notificationSubscriptionsChangeSelected = savedInstanceState.getBoolean(NOTIFICATION_CHANGE_FLAG_KEY);
            ArrayList<String> entityIdList = savedInstanceState.getStringArrayList(SELECTED_NOTIFICATIONS_KEY);
            if (entityIdList != null) {
                selectedNotificationEntityIds = new HashSet<>();
                selectedNotificationEntityIds.addAll(entityIdList);
            }
        }

    }

    /**
     * Starts from the full preferences XML and removes entries whose feature is absent, so later
     * lookups of removed entries must not assume they are still in the hierarchy.
     */
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if (getActivity() != null) {
            getActivity().setTitle(R.string.settings_title);
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.settings_title));
        // Logs a screen-view analytics event each time the preference hierarchy is built.
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Both values are read from shared preferences with defaults of false and 0, so a fresh
        // install hides the app content and subscription entries.
        boolean otherAreasEnabled = SodaSharedPreferences.getInstance().get(getActivity(), "pref_app_other_areas", false);
        int subEntitiesCount = SodaSharedPreferences.getInstance().get(getActivity(), "pref_sub_entities_count", 0);

        boolean multipleSubEntities = false;
        // Multiple sub-entities need both the flag and a positive count; for example, flag true
        // with count 0 gives false, and the app content and subscription entries are removed.
        if (otherAreasEnabled && (subEntitiesCount > 0)) {
            multipleSubEntities = true;
        }

        AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();

        // Screen
        PreferenceScreen preferenceScreen = findPreference(getString(R.string.pref_key_screen));
        PreferenceCategory appContentPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_app_content_category));

        // App Config
        Preference appConfigPreference = findPreference(getString(R.string.pref_key_app_content));
        Preference lastUpdatePreference = findPreference(getString(R.string.pref_key_last_updated));
        Preference manageDownloadsPreference = findPreference(getString(R.string.pref_key_downloaded_files));

        if (multipleSubEntities) {
            // Falls back to the entity id string resource when no target has been selected yet.
            String selectedEntityId = SodaSharedPreferences.getInstance().get(getActivity(), "pref_selected_target_entity_id", getString(R.string.entity_id));

            Entity selectedEntity = null;
            String displayName = "";
            // The summary shows the selected entity's name, or an empty summary when there is no
            // authentication response or the id is not found in it.
            if (response != null) {
                selectedEntity = response.getEntityForDatabaseName(selectedEntityId);
                if (selectedEntity != null)
                    displayName = selectedEntity.name;
            }

            SpannableString appConfigSummary = new SpannableString(displayName);
            appConfigSummary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.contentTextColor)), 0, appConfigSummary.length(), 0);

            appConfigPreference.setSummary(appConfigSummary);
            appConfigPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    boolean result = false;
                    // Offline clicks only show an alert and return false; online clicks
                    // re-authenticate before the location step opens.
                    if (NetworkUtils.isOnline(getActivity())) {
                        showSetupView(SETUP_VIEW_TARGET, true);
                        result = true;
                    } else {
                        String message = getString(R.string.error_no_internet_prompt);
                        displayAlert(message);
                    }
                    return result;
                }
            });
        } else {
            appContentPreferenceCategory.removePreference(appConfigPreference);
        }

        // Manage Downloads

        manageDownloadsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Timber.d("Manage Downloads Clicked");
                mFragmentEventListener.onNewFragment(new ManageDownloadsFragment(), "TAG_MANAGE_DOWNLOAD_FRAGMENT", true);
                return true;
            }
        });
        // Last Update
        EntityData entityData = DataManager.getInstance().getEntityData();
        // Without entity data the last-update entry keeps whatever title and summary the XML gives
        // it.
        if (entityData != null) {
            SpannableString lastUpdateTitle = new SpannableString(getString(R.string.pref_title_last_update) + " ");
            lastUpdateTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.contentTextColor)), 0, lastUpdateTitle.length(), 0);
            lastUpdatePreference.setTitle(lastUpdateTitle);
            long time = entityData.realmGet$dateUpdated().getTime();
            // Formats the stored update time as date, year and time in the device locale.
            String dateString = DateUtils.formatDateTime(getActivity(), time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);

            SpannableString lastUpdateSummary = new SpannableString(dateString);
            lastUpdateSummary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.contentTextColor)), 0, lastUpdateSummary.length(), 0);
            lastUpdatePreference.setSummary(lastUpdateSummary);
        }

        // User
        PreferenceCategory userPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_app_user_category));
        Preference questionnairePreference = findPreference(getString(R.string.pref_key_user_questionnaire));
        Preference manageUserProfilesPreference = findPreference(getString(R.string.pref_key_user_profiles));
        Preference deleteUserProfilesPreference = findPreference(getString(R.string.pref_key_delete_user_profiles));
        boolean containsQuestions = false;
        boolean containsUserProfileData = false;

        // Questions
        int questionCount = SodaSharedPreferences.getInstance().get(getActivity(), "pref_questions_count", 0);

        // The questionnaire entry stays only when the stored question count is positive.
        if (questionCount > 0) {
            containsQuestions = true;
        }

        if (containsQuestions) {
            questionnairePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Timber.d("More Info Clicked");
                    boolean result = false;

                    if (NetworkUtils.isOnline(getActivity())) {
                        showSetupView(SETUP_VIEW_QUESTIONS, true);
                        result = true;
                    } else {
                        displayAlert(getActivity().getString(R.string.error_no_internet_prompt));
                    }

                    return result;
                }
            });
        } else {
            // Looks the entry up again by key instead of reusing questionnairePreference; both
            // refer to the same key.
            userPreferenceCategory.removePreference(findPreference(getString(R.string.pref_key_user_questionnaire)));
        }

        // User Profiles
        Menu menu = null;
        // A missing entity data object is logged as a warning and leaves menu null, so the profile
        // check then depends only on DataManager's access modules.
        if (entityData == null) {
            String message = "Error getting entity data from realm in SettingFragment. EntityData is null";
            Timber.w(message);
        } else {
            menu = entityData.realmGet$menu();
        }

        // Profile entries are kept when the menu's access type is APP_ACCESS or ENHANCED_ACCESS,
        // or when DataManager reports access modules, even with a null menu.
        if ((menu != null) && ((menu.getAccessType() == Module.AccessType.APP_ACCESS) || (menu.getAccessType() == Module.AccessType.ENHANCED_ACCESS))
                || (DataManager.getInstance().containsAccessModules())) {
            containsUserProfileData = true;
        }

        if (containsUserProfileData) {
            manageUserProfilesPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Timber.d("Manage Profiles Clicked");

                    boolean result = false;

                    String title = getString(R.string.pref_title_user_profiles);
                    mFragmentEventListener.onNewFragment(ManageProfilesFragment.newInstance(title), null, true);
                    result = true;

                    return result;
                }
            });

            deleteUserProfilesPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Timber.d("Delete Profiles Clicked");

                    boolean result = false;

                    String title = getString(R.string.pref_title_delete_user_profiles);
                    mFragmentEventListener.onNewFragment(DeleteAllUserProfilesFragment.newInstance(title), null, true);
                    result = true;

                    return result;
                }
            });
        } else {
            // The manage and delete profile entries are shown or removed together.
            userPreferenceCategory.removePreference(manageUserProfilesPreference);
            userPreferenceCategory.removePreference(deleteUserProfilesPreference);
        }

        // Remove User category if it has no content
        if (!containsQuestions && !containsUserProfileData) {
            preferenceScreen.removePreference(userPreferenceCategory);
        }

        // Notifications
        PreferenceCategory pushNotificationsPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_push_notifications_category));
        final Preference notificationSubscriptionsPreference = findPreference(getString(R.string.pref_key_notification_subscriptions));
        Preference notificationHistoryPreference = findPreference(getString(R.string.pref_key_notification_history));

        // Push Notification Subscriptions
        if (multipleSubEntities) {
            // The subscription entry is kept under the same multiple sub-entity rule as the app
            // content entry.
            this.findPreference(getString(R.string.pref_key_notification_subscriptions)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    boolean result = false;

                    if (NetworkUtils.isOnline(getActivity())) {
                        showSetupView(SETUP_VIEW_NOTIFICATIONS, true);
                        result = true;
                    } else {
                        String message = getString(R.string.error_no_internet_prompt);
                        displayAlert(message);
                    }
                    return result;
                }
            });
        } else {
            pushNotificationsPreferenceCategory.removePreference(notificationSubscriptionsPreference);
        }

        // Notification history requires an authentication response with the enhanced_push module
        // enabled.
        if ((response != null) && (response.isModuleEnabled("enhanced_push"))) {
            notificationHistoryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Timber.d("Notification History Clicked");
                    boolean result = false;

                    mFragmentEventListener.onNewFragment(new NotificationHistoryFragment(), null, true);
                    result = true;

                    return result;
                }
            });
        } else {
            pushNotificationsPreferenceCategory.removePreference(notificationHistoryPreference);

            // The empty check runs only when history was removed, so the category is dropped only
            // when the subscription entry was removed as well.
            if (pushNotificationsPreferenceCategory.getPreferenceCount() == 0) {
                preferenceScreen.removePreference(pushNotificationsPreferenceCategory);
            }
        }

        // Statistics
        findPreference(getString(R.string.pref_key_statistics_permissions)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mFragmentEventListener.onNewFragment(new StatisticsPermissionsFragment(), null, true);
                return true;
            }
        });

        // Notifications
        findPreference(getString(R.string.pref_key_notifications_permissions)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mFragmentEventListener.onNewFragment(new NotificationsPermissionsFragment(), null, true);
                return true;
            }
        });

        // Location
        findPreference(getString(R.string.pref_key_location_services_permissions)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mFragmentEventListener.onNewFragment(new LocationServicesPermissionsFragment(), null, true);
                return true;
            }
        });

        // Terms
        findPreference(getString(R.string.pref_key_eula)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mFragmentEventListener.onNewFragment(AgreementFragment.newInstance("terms_and_conditions"), null, true);
                return true;
            }
        });

        // Privacy
        findPreference(getString(R.string.pref_key_privacy_policy)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mFragmentEventListener.onNewFragment(AgreementFragment.newInstance("privacy_policy"), null, true);
                return true;
            }
        });

        // Attributions
        findPreference(getString(R.string.pref_key_attributions)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reads the whole attributions asset into one buffer sized by available(); any
                // error is logged and the page opens with an empty HTML string.
                String attributionsHtml;
                try {
                    InputStream is = getActivity().getAssets().open("attributions.html");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    attributionsHtml = new String(buffer);
                } catch (Throwable e) {
                    Timber.i(e);
                    attributionsHtml = null;
                }
                attributionsHtml = (attributionsHtml == null) ? "" : attributionsHtml;

                mFragmentEventListener.onNewFragment(WebModuleFragment.newInstance(getString(R.string.pref_title_attributions), attributionsHtml, null, true), null, true);
                return true;
            }
        });

        // Version
        Preference versionPreference = findPreference(getString(R.string.pref_key_version));
        String versionName;
        // The summary is a fixed version text with the product version string resource inserted in
        // parentheses.
        versionName = "3.0.0 (" + getString(R.string.product_version) + ") Build 314";
        SpannableString versionSummary = new SpannableString(versionName);
        versionSummary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.contentTextColor)), 0, versionSummary.length(), 0);
        versionPreference.setSummary(versionSummary);

        SpannableString versionTitle = new SpannableString(getString(R.string.pref_title_version) + " ");
        versionTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.contentTextColor)), 0, versionTitle.length(), 0);
        versionPreference.setTitle(versionTitle);

        // Three taps within two seconds open the tenant user sign-in
        versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // Tap state lives in this listener instance, so it persists between taps but restarts
            // whenever the preferences are rebuilt.
            private int count = 0;
            private long startMillis = 0;

            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean result = true;

                long currentTimeMillis = System.currentTimeMillis();
                // The window starts at the first tap and is not extended by later taps;
                // startMillis 0 means no window yet. For example, taps at 0, 1500 and 1900 ms
                // reach a count of 3 and open the sign-in, while taps at 0, 1500 and 2100 ms
                // restart at a count of 1.
                if ((startMillis == 0) || (currentTimeMillis - startMillis > 2000)) {
                    startMillis = currentTimeMillis;
                    count = 1;
                } else {
                    count++;
                }

                // Only the exact third tap opens the sign-in; a fourth tap inside the same window
                // raises the count to 4 and opens nothing.
                if (count == 3) {
                    mFragmentEventListener.onNewFragment(new TenantUserSignInFragment(), null, true);
                }

                return result;
            }
        });

        // Feedback
        findPreference(getString(R.string.pref_key_report_an_issue)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Timber.d("Report An Issue Clicked");
                mFragmentEventListener.onNewFragment(new ReportIssueFragment(), null, true);
                return true;
            }
        });

        // The developer options category is built in code and added only when the
        // developer_features boolean resource is true.
        if (getResources().getBoolean(R.bool.developer_features)) {
            PreferenceCategory devCategory = new PreferenceCategory(getContext());
            devCategory.setTitle(getString(R.string.pref_header_dev_options));
            devCategory.setIconSpaceReserved(false);
            getPreferenceScreen().addPreference(devCategory);

            Preference resetDeviceIdPreference = new Preference(getContext());
            resetDeviceIdPreference.setTitle(getString(R.string.pref_title_reset_id));
            // Shows the stored device UUID, or an empty summary when none is stored.
            SpannableString resetDeviceIdSummary = new SpannableString(SodaSharedPreferences.getInstance().
                    get(SodaApp.get(), "pref_device_uuid", ""));
            resetDeviceIdSummary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.contentTextColor)), 0, resetDeviceIdSummary.length(), 0);
            resetDeviceIdPreference.setSummary(resetDeviceIdSummary);
            resetDeviceIdPreference.setIconSpaceReserved(false);
            devCategory.addPreference(resetDeviceIdPreference);

            resetDeviceIdPreference.setOnPreferenceClickListener((preference) -> {
                // The progress dialog stays up across two calls: device ID generation, then push
                // token registration. Each end of that chain hides it and shows an alert.
                showProgressBarDialog();
                ApiClient.getInstance().generateDeviceId(new ApiClient.RequestListener() {
                    @Override
                    public void onRequestComplete(APIRequestType apiRequestType, boolean b, BaseResponse baseResponse) {
                        // Registration starts whenever generateDeviceId calls onRequestComplete,
                        // whatever its success flag; a success callback re-reads the UUID so the
                        // summary shows the new value.
                        PushTokenManager.getInstance().sendRegistrationToServer(new PushTokenManager.DeviceRegisterResultListener() {
                            @Override
                            public void onDeviceRegisterResultSuccess() {
                                resetDeviceIdPreference.setSummary(SodaSharedPreferences.getInstance().
                                        get(SodaApp.get(), "pref_device_uuid", ""));
                                hideProgressBarDialog();
                                displayAlert(getString(R.string.pref_reset_id_success));
                            }

                            @Override
                            public void onDeviceRegisterResultFailure() {
                                hideProgressBarDialog();
                                displayAlert(getString(R.string.pref_reset_id_failed));
                            }
                        });
                    }

                    @Override
                    public void onRequestFailure(APIRequestType apiRequestType, RequestError requestError) {
                        hideProgressBarDialog();
                        displayAlert(requestError.getMessage());
                    }
                });

                return true;
            });

            Preference clearVotingPreference = new Preference(getContext());
            clearVotingPreference.setTitle(getString(R.string.pref_title_clear_voting_history));
            clearVotingPreference.setIconSpaceReserved(false);
            clearVotingPreference.setOnPreferenceClickListener(preference -> {
                // Clears the stored voting history and confirms it with an alert; no network call
                // is made.
                SodaSharedPreferences.getInstance().deleteVotingHistory();
                displayAlert(getString(R.string.pref_clear_voting_history_success));
                return true;
            });
            devCategory.addPreference(clearVotingPreference);

            Preference clearForumsAcceptedPreference = new Preference(getContext());
            clearForumsAcceptedPreference.setTitle(getString(R.string.pref_title_reject_forums_guidelines));
            clearForumsAcceptedPreference.setIconSpaceReserved(false);
            clearForumsAcceptedPreference.setOnPreferenceClickListener(preference -> {
                // Clears every stored forum guideline acceptance and confirms it with an alert.
                SodaSharedPreferences.getInstance().deleteAllAcceptedForumGuidelines();
                displayAlert(getString(R.string.pref_clear_reject_forums_guidelines_success));
                return true;
            });
            devCategory.addPreference(clearForumsAcceptedPreference);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent divider with zero height hides the list dividers.
        final Drawable noColorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setDivider(noColorDrawable);
        setDividerHeight(0);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Throws when the host activity does not implement OnFragmentEventListener, so every
        // listener call below can assume a host that does.
        attachToActivity();
    }

    private void attachToActivity() {
        try {
            mFragmentEventListener = (OnFragmentEventListener) getActivity();
        } catch (ClassCastException ex) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnFragmentEventListener");
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {

        // The fragment is registered as ApiClient's request listener only while it is resumed;
        // onResume registers it and this call removes it.
        ApiClient.getInstance().clearRequestListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The title and action bar are restored on every resume, because fragments opened from
        // here may change them.
        getActivity().setTitle(R.string.settings_title);
        ApiClient.getInstance().setRequestListener(this);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        // Alert Dialog for notification subscriptions change
        if (notificationSubscriptionsChangeSelected) {
            Set<String> newSelectedNotificationEntityIds = SodaSharedPreferences.getInstance().
                    get(getActivity(), "pref_selected_notification_entity_ids", new HashSet<String>());

            if (!selectedNotificationEntityIds.equals(newSelectedNotificationEntityIds)) {
                if (canDisplayDialog(getActivity())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.alert_notification_subscriptions_changed_title);
                    builder.setMessage(R.string.alert_notification_subscriptions_changed_message);
                    builder.setPositiveButton(getString(R.string.general_ok), null);
                    builder.show();
                }
            }

            notificationSubscriptionsChangeSelected = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(NOTIFICATION_CHANGE_FLAG_KEY, notificationSubscriptionsChangeSelected);
        if (selectedNotificationEntityIds != null) {
            // The set is copied into an ArrayList because the Bundle stores string lists, not
            // sets; onCreate converts it back.
            savedInstanceState.putStringArrayList(SELECTED_NOTIFICATIONS_KEY, new ArrayList<String>(selectedNotificationEntityIds));
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A dialog is shown only when there is an activity that is not finishing.
     */
    protected boolean canDisplayDialog(Activity activity) {
        return ((activity != null) && (!activity.isFinishing()));
    }

    protected void showProgressBarDialog() {
        if (canDisplayDialog(getActivity())) {
            // Created lazily, not cancelable by the user, and with a transparent window
            // background; an already showing dialog is not shown twice.
            if (mProgressDialog == null) {
                mProgressDialog = new Dialog(getActivity());
                mProgressDialog.setContentView(R.layout.progress_bar_dialog);
                mProgressDialog.setCancelable(false);
                mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    protected void hideProgressBarDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Dropping the reference after dismissal makes the next show build a new dialog for
            // whatever activity is current then.
            mProgressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive after the fragment has been detached are ignored.
        if (!isAdded()) {
            return;
        }

        // Only a successful location selection is handled: the cached entity data and all queued
        // form submissions are cleared, then the app restarts at SplashActivity in a new, cleared
        // task with a flag saying the target changed, and this activity finishes.
        if ((requestCode == REQUEST_CODE_TARGET_SELECT) && (resultCode == Activity.RESULT_OK)) {
            Timber.d("New App Content entity selected: clear existing Entity Data");
            DataManager.getInstance().handleEntityData(null, true);
            // re-start app
            QueuedSubmissionManager.getInstance().clearAllFormQueues();
            Intent splashIntent = new Intent(getActivity(), SplashActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.putExtra("ARG_TARGET_SELECTION_CHANGED", true);
            startActivity(splashIntent);
            // close current activity
            getActivity().finish();
        }
    }

    /**
     * Alerts are dropped silently when no listener is attached.
     */
    private void displayAlert(String alertMessage) {
        if (mFragmentEventListener != null) {
            mFragmentEventListener.onDisplayAlert(alertMessage);
        }
    }

    /**
     * With reauth true, or with no cached authentication response, this shows the progress dialog,
     * records the requested view and calls authenticate after 300 ms through a Handler on the
     * current thread's looper. onRequestComplete then calls back with reauth false. If a response
     * is now cached, the matching setup step opens; if it is still missing, authentication starts
     * again.
     */
    private void showSetupView(int setupView, boolean reauth) {
        if (setupView != SETUP_VIEW_NONE) {
            if ((DataManager.getInstance().getAuthenticateResponse() == null) || (reauth)) {
                showProgressBarDialog();
                mPendingSetupView = setupView;

                final SettingsFragment fragmentReference = this;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiClient.getInstance().authenticate(fragmentReference);
                    }
                }, 300);
            } else {
                if (setupView == SETUP_VIEW_TARGET) {
                    List<String> onlyShow = Collections.singletonList("select_location");
                    // Only the location selection step is launched, and for a result, so
                    // onActivityResult can restart the app after a change.
                    startActivityForResult(SetupActivity.createIntent(getActivity(), false, true, onlyShow), REQUEST_CODE_TARGET_SELECT);
                } else if (setupView == SETUP_VIEW_NOTIFICATIONS) {
                    // Record current Notification Subscriptions for later comparison
                    selectedNotificationEntityIds = SodaSharedPreferences.getInstance().get(getActivity(), "pref_selected_notification_entity_ids", new HashSet<String>());
                    notificationSubscriptionsChangeSelected = true;

                    List<String> onlyShow = Collections.singletonList("select_notification_locations");

                    Intent setupIntent = SetupActivity.createIntent(getActivity(), false, true, onlyShow);
                    startActivity(setupIntent);
                } else if (setupView == SETUP_VIEW_QUESTIONS) {
                    // The questions step opens without a result and without any check on return.
                    List<String> onlyShow = Collections.singletonList("more_information");

                    Intent setupIntent = SetupActivity.createIntent(getActivity(), false, true, onlyShow);
                    startActivity(setupIntent);
                }
            }
        }
    }

    @Override
    public void onRequestComplete(APIRequestType requestType, boolean success, BaseResponse response) {
        // Callbacks that arrive after detachment are ignored. Otherwise the dialog is hidden and
        // the pending view reopens without forcing another authentication, then the pending view
        // is cleared.
        if (isAdded()) {
            Timber.d("Re-authenticated");
            hideProgressBarDialog();
            showSetupView(mPendingSetupView, false);
            mPendingSetupView = SETUP_VIEW_NONE;
        }
    }

    @Override
    public void onRequestFailure(APIRequestType requestType, RequestError requestError) {
        if (isAdded()) {
            Timber.d("Failed to re-authenticate");
            hideProgressBarDialog();

            // Only authenticate failures produce an alert; other request types just hide the
            // progress dialog.
            if (requestType == APIRequestType.AUTHENTICATE) {
                displayAlert(getActivity().getString(R.string.error_reauthentication_failed));
            }
        }
    }
}
