/*
 * Base screen that other activities extend; it handles in-app alerts, file downloads and
 * navigation to module content. While resumed it listens on two receivers: a local one for
 * notifications, download status, cellular-download warnings, queued form results and push token
 * changes, and a system one for connectivity changes. onResume registers both and onPause removes
 * them. Menu items, modules and records are routed through access-gated fragments first, then
 * type-specific fragments, then generic module fragments or external apps. A file record is either
 * opened at once or followed through a Realm change listener and a blocking dialog, and the active
 * download's id is carried across recreation in the saved state bundle.
 */
package com.zenrera.soda.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.FileDownloadManager;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.data.model.notifications.Notification;
import com.zenrera.soda.services.FileDownloadIntentService;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.zenrera.soda.views.modules.CampaignActionEmailFragment;
import com.zenrera.soda.views.modules.ExperienceModuleFragment;
import com.zenrera.soda.views.modules.ExternalUrlListModuleFragment;
import com.zenrera.soda.views.modules.FileListModuleFragment;
import com.zenrera.soda.views.modules.ForumPostsModuleFragment;
import com.zenrera.soda.views.modules.RecordDetailsFragment;
import com.zenrera.soda.views.modules.RssDetailsFragment;
import com.zenrera.soda.views.modules.SearchModuleFragment;
import com.zenrera.soda.views.modules.SubModuleFragment;
import com.zenrera.soda.views.modules.WebModuleFragment;
import com.zenrera.soda.views.modules.YouTubeModuleFragment;
import com.zenrera.soda.views.preference.SettingsFragment;
import com.zenrera.soda.views.setup.SetupActivity;
import com.zenrera.soda.views.youtube.YouTubeVideoFragment;
import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.RealmChangeListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Implements OnFragmentEventListener so fragments can report events back, but most of the
 * interface callbacks are empty here and only subclasses give them behaviour.
 */
public class BaseActivity extends AppCompatActivity implements OnFragmentEventListener {

    /***
     * Request codes for interactive activities
     */
    protected static final int REQUEST_CODE_SETTINGS = 0;
    /**
     * Passed to startActivityForResult when the setup screen is opened for MANAGE_ENTITIES in
     * showSetupView.
     */
    protected static final int REQUEST_CODE_TARGET_SELECT = 101;
    /**
     * Container that content fragments are swapped into; the connectivity receiver also reads the
     * current fragment from it.
     */
    protected static final int FRAGMENT_CONTENT_ID = R.id.fragment_content;
    protected static final int FRAGMENT_CONTENT_GRID_ID = R.id.fragment_content_grid;

    /**
     * Actions added to the LocalBroadcastManager filter in onCreate; each one must match a case
     * label in mLocalBroadcastReceiver, or the broadcast reaches the default branch and is
     * ignored.
     */
    private static final String[] SUPPORTED_LOCAL_INTENT_FILTER_ACTIONS = {
            "action_notification_received",
            "action_download_status",
            "action_download_wifi_warning",
            "action_queued_form_submission_succeeded",
            "action_push_token_status_change"
    };
    /**
     * Bundle key under which onSaveInstanceState stores mActiveFileDownload's id and onCreate
     * reads it back after recreation.
     */
    private static String ARG_ACTIVE_FILE_DOWNLOAD_ID = "arg_active_file_download_id";
    /**
     * System broadcast actions for mIntentFilter; only connectivity changes are listened for, and
     * mBroadcastReceiver handles nothing else.
     */
    private static final String[] SUPPORTED_INTENT_FILTER_ACTIONS = {
            ConnectivityManager.CONNECTIVITY_ACTION
    };
    /**
     * Both filters are built once in onCreate and reused each time onResume registers the
     * receivers.
     */
    private IntentFilter mLocalIntentFilter;
    private IntentFilter mIntentFilter;
    /**
     * Download whose progress dialog is showing. It is set at the end of handleFileDownload and
     * cleared when the file appears, when an error text is recorded or when the user cancels, so a
     * non-null value means a dialog is waiting on it.
     */
    FileDownload mActiveFileDownload;
    /**
     * Kept so the Realm listener in handleFileDownload can dismiss the dialog once the download
     * finishes or fails.
     */
    AlertDialog mFileDownloadDialog;
    /**
     * Read from a boolean resource in onCreate; when true, updateRequestedOrientation never locks
     * the screen to portrait.
     */
    protected boolean isTablet;
    /**
     * Created in onCreate through ViewModelProvider, so it is scoped to this activity; the local
     * receiver uses it to raise forum badge counts.
     */
    protected ForumsViewModel forumsViewModel;
    /**
     * Maps a request code to the fragment waiting for that result; onActivityResult only consults
     * the entry for 10001.
     */
    protected Map<Integer, BaseModuleFragment> mActivityResultListeners = new HashMap<>();

    /**
     * Handles in-app broadcasts while the activity is resumed. Each branch that builds a dialog
     * first checks isFinishing(), because a dialog cannot be attached to a window that is going
     * away.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action is dropped without any work.
            if (action != null) {
                switch(action) {
                    case "action_queued_form_submission_succeeded":

                        // The message is treated as HTML; FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                        // separates paragraphs with single line breaks, which keeps the dialog
                        // compact. An empty or missing message shows nothing.
                        String message = intent.getStringExtra("form_submission_notification_message");
                        if (!TextUtils.isEmpty(message) && !isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                            String title = getString(R.string.queued_form_submission_title);
                            builder.setTitle(title);
                            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                            builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        break;

                    case "action_notification_received":
                        String nTitle = intent.getStringExtra("title");
                        String nMessage = intent.getStringExtra("message");
                        String nDatabase = intent.getStringExtra("database");
                        String nModuleId = intent.getStringExtra("module_id");
                        String nRecordId = intent.getStringExtra("record_id");
                        String nViewTitle = intent.getStringExtra("view_title");
                        String nType = intent.getStringExtra("type");
                        // Built before any checks so the dialog's open button below can hand the
                        // same object to handleNotification.
                        final Notification n = Notification.newInstance(nTitle, nMessage, nDatabase, nModuleId, nRecordId, nViewTitle);
                        if (!isFinishing()) {
                            // Forum reply notifications get a snackbar and a badge update; every
                            // other type falls through to the dialog branch.
                            if (TextUtils.equals(nType, "forums_topic_new_reply")) {
                                String forumId = intent.getStringExtra("forum_id");
                                String topicId = intent.getStringExtra("topic_id");
                                // All four ids are needed to look up the subscription. If any is
                                // missing the notification is only logged, and the user sees
                                // nothing.
                                if (forumId != null && topicId != null && nDatabase != null && nModuleId != null) {
                                    String userId = ForumsSubscriptionManager.getInstance().getForumUserIdWithActiveSubscription(BaseActivity.this, nDatabase, nModuleId, forumId, topicId);
                                    // A null user id means no subscribed forum user matched these
                                    // ids, so the reply is only logged.
                                    if (userId != null) {
                                        String postUserId = intent.getStringExtra("user_id");
                                        if (TextUtils.equals(userId, postUserId)) {
                                            // Post was by this user, don't give notification
                                            return;
                                        }
                                        // Reached only for replies by other users, because the
                                        // return above skips the user's own posts; the badge is
                                        // raised even if the snackbar cannot be shown.
                                        forumsViewModel.addOneToBadgeCount(nDatabase, nModuleId);
                                        // The action opens the topic through onNewFragment with a
                                        // back-stack entry. onNewFragment is empty in this class,
                                        // so the effect depends on the subclass. displaySnackbar
                                        // also returns early when getSnackbarParentView gives
                                        // null.
                                        displaySnackbar(nTitle, getString(R.string.alert_open_content), view -> {
                                            ForumPostsModuleFragment fragment = ForumPostsModuleFragment.newInstance(forumId, topicId,
                                                    nDatabase, nModuleId, userId, true);
                                            onNewFragment(fragment, null, true);
                                        });
                                    } else {
                                        Timber.d("Notification from forums was received but forum user id wasn't found.");
                                    }
                                } else {
                                    Timber.d("Notification from forums was received but some information is missing:\n"
                                            + "forumId: " + forumId + "\n"
                                            + "topicId: " + topicId + "\n"
                                            + "database: " + nDatabase + "\n"
                                            + "moduleId: " + nModuleId);
                                }
                            } else {
                                // The dialog always has an OK button, while the open button
                                // appears only when n.hasView() is true; tapping it restarts the
                                // app through handleNotification.
                                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                                if (!TextUtils.isEmpty(nTitle)) {
                                    builder.setTitle(nTitle);
                                }
                                builder.setMessage(nMessage);

                                if (n.hasView()) {
                                    builder.setPositiveButton(getString(R.string.alert_open_content), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            handleNotification(n);
                                        }
                                    });
                                }
                                // A null listener is enough here; an AlertDialog button dismisses
                                // the dialog on its own after its listener runs.
                                builder.setNegativeButton(getString(R.string.general_ok), null);
                                builder.show();
                            }
                        }

                        break;

                    case "action_download_status":
                        // Each count falls back to 0 and each flag to false when the sender leaves
                        // the extra out.
                        int pendingCount = intent.getIntExtra("extra_pending_download_count", 0);
                        int completedCount = intent.getIntExtra("extra_completed_download_count", 0);
                        int failedCount = intent.getIntExtra("extra_failed_download_count", 0);
                        boolean wifiInterrupted = intent.getBooleanExtra("extra_download_interrupted_no_wifi", false);
                        boolean noInternet =  intent.getBooleanExtra("extra_download_interrupted_offline", false);
                        String downloadName = intent.getStringExtra("extra_downloading_file_name");
                        Timber.d("FILE DOWNLOAD: Status Update: Pending: %s, complete: %s, failed: %s", pendingCount, completedCount, failedCount);
                        // Three outcomes. Pending work clears any stored error and reports
                        // progress. A finished batch with failures or an interruption stores an
                        // error and alerts. A clean finish clears the error. Example: pending 0,
                        // completed 2, failed 1, both flags false goes to the second branch with
                        // the generic message formatted with 1.
                        if (pendingCount > 0) {
                            SodaSharedPreferences.getInstance().clear(getBaseContext(), "pref_download_error_message");
                            showBackgroundDownloadStatus(pendingCount, completedCount, failedCount, downloadName);
                        } else if (failedCount > 0 || wifiInterrupted || noInternet) {
                            String errorMessage;
                            // The Wi-Fi interruption message takes priority over the offline one,
                            // and both take priority over the failed-count message, so only one
                            // reason is shown.
                            if (wifiInterrupted) {
                                errorMessage = getString(R.string.alert_file_download_failed_no_wifi_message);
                            } else if (noInternet) {
                                errorMessage = getString(R.string.alert_file_download_failed_offline_message);
                            } else {
                                errorMessage = getString(R.string.alert_file_download_failed_message, failedCount);
                            }
                            // Saved before showErrorStatus runs, so the message is already in
                            // preferences when that hook is called. It stays there until a later
                            // status with pending work or no failures clears it.
                            SodaSharedPreferences.getInstance().put(getBaseContext(), "pref_download_error_message", errorMessage);
                            showErrorStatus();
                            // The error is still stored and the status hook still runs when
                            // finishing; only the alert is skipped.
                            if (isFinishing()) {
                                // we can't show the alert if this activity isn't showing anymore.
                                break;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                            String title = getString(R.string.alert_file_download_failed_title);
                            builder.setTitle(title);
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            SodaSharedPreferences.getInstance().clear(getBaseContext(), "pref_download_error_message");
                            showErrorStatus();
                        }
                        break;

                    case "action_push_token_status_change":
                        Timber.d("PUSH TOKEN: Status Update");
                        // Push token changes only refresh the status hook; nothing is shown
                        // directly.
                        showErrorStatus();
                        break;

                    case "action_download_wifi_warning":
                        // The URL is passed back unchanged with the user's yes or no answer. If
                        // the dialog is dismissed with back or an outside tap, neither button runs
                        // and no answer is sent.
                        final String downloadingFileUrl = intent.getStringExtra("extra_downloading_file_url");
                        if (isFinishing()) {
                            // we can't show the alert if this activity isn't showing anymore.
                            break;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                        String title = getString(R.string.alert_file_download_wifi_warning_title);
                        builder.setTitle(title);
                        builder.setMessage(getString(R.string.alert_file_download_wifi_warning_message));
                        builder.setPositiveButton(getString(R.string.alert_button_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileDownloadManager.getInstance().handleCellularWarningResponse(getBaseContext(), downloadingFileUrl, true);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.alert_button_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileDownloadManager.getInstance().handleCellularWarningResponse(getBaseContext(), downloadingFileUrl, false);
                            }
                        });
                        builder.show();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * System receiver for connectivity changes. The download manager is told first, then the
     * visible fragment and the navigation menu are refreshed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        Timber.d("FILE DOWNLOAD: mBroadcastReceiver:onReceive: %s", action);
                        FileDownloadManager.getInstance().connectivityChanged();
                        // Looked up once and used both for the search notification and for the
                        // reconnect refreshes below.
                        Fragment f = getSupportFragmentManager().findFragmentById(FRAGMENT_CONTENT_ID);
                        // A search fragment is told about both connection and disconnection; the
                        // other refreshes below only happen when the device is back online.
                        if (f instanceof SearchModuleFragment) {
                            boolean isOnline = NetworkUtils.isOnline(BaseActivity.this);
                            ((SearchModuleFragment) f).connectivityChanged(isOnline);
                        }
                        // CONNECTIVITY_ACTION also fires when the connection drops, so a fresh
                        // online check guards the reconnect-only refreshes.
                        if (NetworkUtils.isOnline(BaseActivity.this)) {
                            if (f instanceof GridFragment) {
                                ((GridFragment) f).onNetworkReconected();
                            } else if (f instanceof SubModuleFragment) {
                                ((SubModuleFragment) f).refreahSubModuleAdapter();
                            }

                            // Only the main screen has a navigation menu to rebuild after
                            // reconnecting.
                            if (BaseActivity.this instanceof MainActivity) {
                                ((MainActivity) BaseActivity.this).refreshNavMenuAdapter();
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before any view is inflated, lets ViewPump's inflation
        // interceptors apply to every view this activity creates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale check runs only on API 33 and above. get(0) is the primary locale, whose
        // string form looks like "en_US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String currentLocale = getResources().getConfiguration().getLocales().get(0).toString();
            checkLocaleChanged(currentLocale);
        }

        // On tablets the orientation lock is removed at once; phones keep whatever the manifest
        // sets until updateRequestedOrientation changes it.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        mLocalIntentFilter = new IntentFilter();
        for (String filterAction : SUPPORTED_LOCAL_INTENT_FILTER_ACTIONS) {
            mLocalIntentFilter.addAction(filterAction);
        }

        mIntentFilter = new IntentFilter();
        for (String filterAction : SUPPORTED_INTENT_FILTER_ACTIONS) {
            mIntentFilter.addAction(filterAction);
        }

        // On recreation, a saved download id restores the waiting dialog and listener. The
        // download is not restarted (false), and this only happens when its state is still 3.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_ACTIVE_FILE_DOWNLOAD_ID)) {
            FileDownload fileDownload = FileDownloadManager.getInstance().getFileDownLoad(savedInstanceState.getString(ARG_ACTIVE_FILE_DOWNLOAD_ID));
            if (fileDownload == null) {
                Timber.w("No file download exists... this should never happen");
            } else {
                // State 3 is also the case in which handleShowRecord only shows the dialog instead
                // of starting a new download.
                if (fileDownload.realmGet$state() == 3) {
                    handleFileDownload(fileDownload, false);
                }
            }
        }

        forumsViewModel = new ViewModelProvider(this).get(ForumsViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so other
            // apps cannot deliver broadcasts to it.
            registerReceiver(mBroadcastReceiver, mIntentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
        // The local receiver only gets broadcasts sent inside this process through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(mLocalBroadcastReceiver, mLocalIntentFilter);

        // processFileDownload returns true here; a subclass can return false to skip this step.
        // The preference is reset after processing, so pending work is handled on one resume only.
        if (processFileDownload()) {
            // Start any file downloads that were flagged as required while this activity wasn't resumed.
            if (SodaSharedPreferences.getInstance().get(this, "pref_file_download_update_required", false)) {
                FileDownloadManager.getInstance().processEntityData(this, false);
                SodaSharedPreferences.getInstance().put(this, "pref_file_download_update_required", false);
            }
        }
    }

    @Override
    protected void onPause() {
        // Both receivers are removed on every pause because onResume registers them again.
        // Broadcasts sent while paused are therefore not delivered, and no dialog is built for a
        // paused screen.
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mLocalBroadcastReceiver);
        unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Realm listener, which captures this activity, so it stops firing after
        // destruction.
        if (mActiveFileDownload != null) {
            mActiveFileDownload.removeAllChangeListeners();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActiveFileDownload != null) {
            // Only the id is saved; onCreate looks the FileDownload up again through
            // FileDownloadManager.
            outState.putString(ARG_ACTIVE_FILE_DOWNLOAD_ID, mActiveFileDownload.realmGet$id());
        }
    }

    protected void displaySnackbar(String message) {
        // Shorthand for a snackbar with no action button.
        displaySnackbar(message, null, null);
    }

    protected void displaySnackbar(String message, String actionMessage, View.OnClickListener actionListener) {
        // The base getSnackbarParentView returns null, so snackbars appear only in subclasses that
        // supply a parent view.
        View snackbarParentView = getSnackbarParentView();
        if (snackbarParentView == null) {
            return;
        }
        try {
            // The keyboard is hidden first so it does not cover the snackbar at the bottom of the
            // screen.
            hideSoftKeyboard();
            Snackbar sb = Snackbar.make(snackbarParentView, message, Snackbar.LENGTH_LONG);
            // A null action text or listener leaves the snackbar without an action button, which
            // is how the short overload shows plain messages.
            sb.setAction(actionMessage, actionListener);
            //specify maximum number of lines
            TextView snackTextView = sb.getView().findViewById(R.id.snackbar_text);
            // Raised to six lines so longer messages, such as download errors, are not cut short.
            snackTextView.setMaxLines(6);
            sb.show();
        } catch (Throwable t) {
            /***
             * catch any exception and move on
             */
            Timber.w(t, "Failed to display snackbar");
        }
    }

    /**
     * Stores the first locale seen and triggers a full data refresh when it later changes. When
     * nothing is stored yet, the default returned equals currentLocale, so nothing happens.
     * Example: stored "en_US" and current "fr_FR" while online stores "fr_FR" and calls
     * forceRefresh. Offline, only a snackbar is shown and the stored value is kept, so the next
     * onCreate tries again.
     */
    protected void checkLocaleChanged(String currentLocale) {
        if (TextUtils.isEmpty(currentLocale)) {
            return;
        }
        String storedLocale = SodaSharedPreferences.getInstance().get(this, "pref_current_locale", currentLocale);
        if (!currentLocale.equalsIgnoreCase(storedLocale)) {
            if (NetworkUtils.isOnline(this)) {
                SodaSharedPreferences.getInstance().put(this, "pref_current_locale", currentLocale);
                forceRefresh();
            } else {
                displaySnackbar(getString(R.string.alert_language_update_failed_offline), null, null);
            }
        }
    }

    /**
     * Sets the force-update flag, then restarts from SplashActivity in a cleared task and finishes
     * this activity, so no older screen stays behind the new start.
     */
    protected void forceRefresh() {
        Timber.d("forceRefresh");
        SodaSharedPreferences.getInstance().put(this, "pref_force_update", true);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Timber.d("Launched Splash activity, finish this Activity");
        finish();
    }

    /**
     * Opens a record. For PDFLIST the recordId is the FileDownload id, and the file is opened or
     * downloaded. For other types an access fragment from AccessManager wins, and only when it is
     * null is a fragment chosen by type. Any fragment chosen ends up in FRAGMENT_CONTENT_ID.
     */
    protected void handleShowRecord(String title, String database, String moduleId, String recordId, Module.Type type, boolean addToBackStack) {
        if (type == Module.Type.PDFLIST) {
            FileDownload fileDownload = FileDownloadManager.getInstance().getFileDownLoad(recordId);
            if (fileDownload == null) {
                Timber.w("No file download exists... this should never happen");
            } else if (SodaApp.get().isRunningUITest()) {
                Fragment fragment = Generic404Fragment.newInstance("UITest Dummy.", "generic_404_ui_test_dummy");
                GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, fragment, null, true, null);
            } else {
                // The checks run in this order. A file already on disk opens at once. When online,
                // state 3 only waits with the dialog, and any other state starts a download,
                // asking first when not on Wi-Fi. When offline, the user is prompted to connect.
                if (fileDownload.doesFileExist(this)) {
                    // The last-use record is updated before the viewer is launched, even if
                    // sendFileIntent then throws.
                    FileDownloadManager.getInstance().updateFileDownloadLastUsed(fileDownload.realmGet$id());
                    try {
                        IntentUtils.sendFileIntent(this, fileDownload);
                    } catch (SodaException e) {
                        displaySnackbar(e.getMessage());
                    }
                } else if (NetworkUtils.isOnline(this)) {
                    if (fileDownload.realmGet$state() == 3) {
                        showFileDownloadDialog(fileDownload);
                    } else {
                        // Off Wi-Fi, showDataUseDialog asks before any data is spent; its yes
                        // button calls handleFileDownload with startDownload true.
                        if (!NetworkUtils.isWifi(this)) {
                            showDataUseDialog(fileDownload);
                        }else {
                            handleFileDownload(fileDownload, true);
                        }
                    }
                } else {
                    displaySnackbar(getString(R.string.error_no_internet_prompt));
                }
            }
        } else {
            // The module is needed for the access check. If it is missing, accessFragment stays
            // null and the choice falls straight to the type switch.
            Module module = DataManager.getInstance().getModule(database, moduleId);
            BaseModuleFragment accessFragment = null;
            if (module != null) {
                // A non-null result here replaces the type-specific fragment entirely, whatever
                // the record type is.
                accessFragment = AccessManager.getInstance().getAccessFragment(this, module, database, null, recordId, this);
            }
            if (accessFragment == null) {
                switch (type) {
                    case OUTPUT_LIST:
                    case PLAINLIST:
                    case CONTACTLIST:
                    case WPEVENTS:
                    case LOCATIONS:
                    case CAMPAIGNS:
                        accessFragment = RecordDetailsFragment.newInstance(database, moduleId, recordId, type, addToBackStack);
                        break;

                    case RSS:
                        accessFragment = RssDetailsFragment.newInstance(database, moduleId, title, recordId);
                        break;

                    case SCHEDULELIST:
                    case SCHEDULELIST_SYNC:
                        // Looked up by module id alone, unlike the lookup above, which also passes
                        // the database.
                        Module m = DataManager.getInstance().getModule(moduleId);
                        ModuleSetting ms = null;
                        if (m == null) {
                            Timber.w("Error getting Module data from realm for Schedule sync fragment. Module with id %s is null.", moduleId);
                        } else {
                            ms = m.getSettingWithKey("override_with_direct_link");
                        }
                        // The setting's value names the record field that holds the direct link.
                        // Example: a value of "link" makes url the record's "link" field. With no
                        // setting or an empty value, the record falls back to
                        // RecordDetailsFragment.
                        String key = ms != null ? ms.getStringValue() : null;
                        if (TextUtils.isEmpty(key)) {
                            // Without a direct link field the record is shown as a regular record.
                            accessFragment = RecordDetailsFragment.newInstance(database, moduleId, recordId, type, addToBackStack);
                        } else {
                            ModuleRecord mr = DataManager.getInstance().getModuleRecord(recordId);
                            String url = null;
                            if (mr == null) {
                                Timber.w("Error getting ModuleRecord data from realm for Schedule sync fragment. Module record with id %s is null.", recordId);
                            } else {
                                url = mr.getFieldValue(key);
                            }
                            // When the record or its link field is missing, a framework
                            // AlertDialog reports it and accessFragment stays null, so the current
                            // content is not replaced.
                            if (TextUtils.isEmpty(url)) {
                                // Some other error occurred.
                                new android.app.AlertDialog.Builder(this)
                                        .setTitle(getString(R.string.alert_generic_error_title))
                                        .setMessage(getString(R.string.error_content_not_available))
                                        .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                // Show record details in a WebModuleFragment
                                accessFragment = WebModuleFragment.newInstance(mr.getTitle(type), null, url);
                            }
                        }
                        break;

                    case CAMPAIGN_ACTIONS:
                        ModuleRecord record = DataManager.getInstance().getModuleRecord(recordId);
                        if (record == null) {
                            Timber.w("Error getting ModuleRecord data from realm for Campaing Actions fragment. Module record with id %s is null.", recordId);
                        } else {
                            // The record's "name" field becomes the email fragment's title.
                            String recordTitle = record.getFieldValue("name");
                            String actionType = record.getFieldValue("action_type");
                            // Only "prepared_email" actions get a fragment; any other action type
                            // leaves accessFragment null and is only logged.
                            if (actionType != null && actionType.equals("prepared_email")) {
                                accessFragment = CampaignActionEmailFragment.newInstance(recordTitle, database, moduleId, recordId);
                            } else {
                                // Campaign action isn't implemented yet.
                                Timber.d("Campaign action not supported for %s", actionType);
                            }
                        }
                        break;

                    case EXPERIENCE:
                        ModuleRecord experienceRecord = DataManager.getInstance().getModuleRecord(recordId);
                        // ExperienceModuleFragment chooses the sub-experience fragment from the
                        // record it is given.
                        accessFragment = ExperienceModuleFragment.getSubExperienceFragment(getBaseContext(), experienceRecord);
                        break;

                    case URL_LIST:
                        accessFragment = ExternalUrlListModuleFragment.newInstance(database, moduleId, recordId);
                        break;

                    case PDFLIST:
                        accessFragment = FileListModuleFragment.newInstance(database, moduleId, recordId);
                        break;

                    case ENHANCED_FORM:
                    case APP_LINK:
                    case HTML:
                    case URL:
                        // These types have no record detail screen, so the module's own fragment
                        // is shown and recordId is not used.
                        accessFragment = BaseModuleFragment.newModuleInstance(database, moduleId);
                        Timber.d("Module record detail not supported for %s", type);
                        break;

                    default:
                        Timber.d("Module record detail not supported for %s", type);
                        break;
                }
            }

            // The replacement always passes true for the back stack; the addToBackStack argument
            // only reaches RecordDetailsFragment.newInstance.
            if (accessFragment != null) {
                GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, accessFragment, null, true, null);
            }
        }
    }

    /**
     * Asks before downloading over a non-Wi-Fi connection. Yes starts the download and shows the
     * progress dialog; No only closes the dialog, so nothing is downloaded.
     */
    private void showDataUseDialog(FileDownload fileDownload) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            String title = getString(R.string.alert_file_download_indirect_wifi_warning_title);
            builder.setTitle(title);
            builder.setMessage(R.string.alert_file_download_indirect_wifi_warning_message);
            builder.setPositiveButton(getString(R.string.alert_button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleFileDownload(fileDownload, true);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.alert_button_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Blocking progress dialog that cannot be cancelled with back or an outside tap. Cancel only
     * detaches the Realm listeners and forgets the active download; no call is made to stop the
     * download itself.
     */
    private void showFileDownloadDialog(final FileDownload fileDownload) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            String title = getString(R.string.alert_file_download_indirect_downloading_title);
            builder.setTitle(title);
            // The file name fills the format argument of the message string, so the user sees
            // which file is being fetched.
            builder.setMessage(getString(R.string.alert_file_download_indirect_downloading_message, fileDownload.realmGet$fileName()));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fileDownload.removeAllChangeListeners();
                    dialog.dismiss();
                    mActiveFileDownload = null;
                }
            });
            // Kept in mFileDownloadDialog so the Realm listener can dismiss this instance when the
            // download ends.
            mFileDownloadDialog = builder.create();
            mFileDownloadDialog.show();
        }
    }

    /**
     * Order matters here. The listener is attached before the service is started so no state
     * change is missed, the dialog is shown, and mActiveFileDownload is set last so
     * onSaveInstanceState can record the id. With startDownload false, as after recreation, it
     * only rewires the listener and dialog for a download already running.
     */
    private void handleFileDownload(final FileDownload fileDownload, boolean startDownload) {
        fileDownload.addChangeListener(new RealmChangeListener<FileDownload>() {
            @Override
            public void onChange(FileDownload fileDownload) {
                // Runs on each Realm change of the record. A file on disk opens it, a non-empty
                // error text reports it, and any other change keeps waiting with the dialog still
                // open.
                if (fileDownload.doesFileExist(BaseActivity.this)) {
                    if (mFileDownloadDialog != null && mFileDownloadDialog.isShowing()) {
                        mFileDownloadDialog.dismiss();
                    }

                    // Clearing the field and removing listeners before opening ensures the file is
                    // opened only once, even if the record changes again.
                    mActiveFileDownload = null;
                    fileDownload.removeAllChangeListeners();

                    FileDownloadManager.getInstance().updateFileDownloadLastUsed(fileDownload.realmGet$id());
                    try {
                        IntentUtils.sendFileIntent(BaseActivity.this, fileDownload);
                    } catch (SodaException e) {
                        displaySnackbar(e.getMessage());
                    }
                } else if (!TextUtils.isEmpty(fileDownload.realmGet$downloadError())) {
                    if (mFileDownloadDialog != null && mFileDownloadDialog.isShowing()) {
                        mFileDownloadDialog.dismiss();
                    }

                    // The failure path also clears state so a later attempt starts fresh; the
                    // stored error text is placed into the snackbar message.
                    mActiveFileDownload = null;
                    fileDownload.removeAllChangeListeners();
                    displaySnackbar(getString(R.string.download_failed_with_error, fileDownload.realmGet$downloadError()));
                }
            }
        });
        showFileDownloadDialog(fileDownload);
        if (startDownload) {
            // The service gets only the download id and reads the rest of the record itself.
            FileDownloadIntentService.downloadFile(BaseActivity.this, fileDownload.realmGet$id());
        }
        mActiveFileDownload = fileDownload;
    }

    /**
     * Hook that decides whether onResume processes the deferred file-download flag; the base class
     * always allows it.
     */
    protected boolean processFileDownload() {
        return true;
    }

    /**
     * Hook called with the counts from a download status broadcast while downloads are pending; it
     * does nothing here.
     */
    protected void showBackgroundDownloadStatus(int pendingCount, int completedCount, int failedCount, String fileName) {

    }

    /**
     * Hook called after the stored download error changes or the push token status changes; it
     * does nothing here.
     */
    protected void showErrorStatus() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward the result to the fragment registered for this request code
        if (requestCode == 10001
                && mActivityResultListeners.containsKey(10001)) {
            // containsKey is true even when null was stored, so the value is checked again before
            // forwarding.
            BaseModuleFragment baseModuleFragment = mActivityResultListeners.get(10001);
            if (baseModuleFragment != null) {
                baseModuleFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Restarts the app from SplashActivity in a cleared task and passes the notification's target
     * as extras. Null fields are left out, and the title is not copied.
     */
    protected void handleNotification(Notification notification) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (notification.database != null) {
            intent.putExtra("database", notification.database);
        }
        if (notification.message != null) {
            intent.putExtra("message", notification.message);
        }
        if (notification.module_id != null) {
            intent.putExtra("module_id", notification.module_id);
        }
        if (notification.record_id != null) {
            intent.putExtra("record_id", notification.record_id);
        }
        if (notification.view_title != null) {
            intent.putExtra("view_title", notification.view_title);
        }
        startActivity(intent);
    }

    /**
     * Works only when a view has focus, because its window token is needed to hide the keyboard.
     */
    protected void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Phones are locked to portrait except for the media, image, YouTube, experience and web
     * fragments listed below; tablets are never locked.
     */
    protected void updateRequestedOrientation(Fragment fragment) {
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (fragment instanceof ExperienceModuleFragment ||
                fragment instanceof MediaPlayerFragment ||
                fragment instanceof ImageViewerFragment ||
                fragment instanceof YouTubeModuleFragment ||
                fragment instanceof YouTubeVideoFragment ||
                fragment instanceof WebModuleFragment) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Without a back-stack entry, the whole back stack is popped first, so settings becomes the
     * root and back leaves the content area. The orientation is updated before the swap.
     */
    protected void onSettingsMenuItemSelected(boolean addToBackStack) {
        Fragment settingsFragment = new SettingsFragment();
        updateRequestedOrientation(settingsFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!addToBackStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        GeneralUtils.replaceFragment(fragmentManager, FRAGMENT_CONTENT_ID, settingsFragment, null, addToBackStack, null);
    }

    /*
    * Interface to OnFragmentEventListener
    * */

    @Override
    public void onReShowModule(String database, String moduleId) {

    }

    /**
     * Settings opened from a fragment event always get a back-stack entry.
     */
    public void onSettingsSelected() {
        onSettingsMenuItemSelected(true);
    }

    /**
     * Does nothing when there is no authenticate response. Each setup type opens SetupActivity
     * with a single step name, and only MANAGE_ENTITIES waits for a result.
     */
    private void showSetupView(MenuItem.Type type, String menuItemTitle) {
        if (DataManager.getInstance().getAuthenticateResponse() != null) {
            Intent intent;
            switch (type) {
                default:
                    break;

                case MANAGE_ENTITIES:
                    // Started for a result with REQUEST_CODE_TARGET_SELECT, so the selection can
                    // be handled when the setup screen closes.
                    intent = SetupActivity.createIntent(this, false, true, Collections.singletonList("select_location"), menuItemTitle);
                    startActivityForResult(intent, REQUEST_CODE_TARGET_SELECT);
                    break;

                case NOTIFICATION_LOCATIONS:
                    intent = SetupActivity.createIntent(this, false, true, Collections.singletonList("select_notification_locations"), menuItemTitle);
                    startActivity(intent);
                    break;

                case STARTUP_QUESTIONS:
                    // Re-show setup view w/ Startup Questions fragment in view hierarchy
                    intent = SetupActivity.createIntent(this, false, true, Collections.singletonList("more_information"), menuItemTitle);
                    startActivity(intent);
                    break;
            }
        }
    }

    protected void onSystemShortcutSelected(MenuItem menuItem, boolean addToBackStack) {
        // Uses the menu item's type and name, so the item's name becomes the title of the opened
        // screen.
        onSystemShortcutSelected(menuItem.getType(), menuItem.realmGet$name(), addToBackStack);
    }

    /**
     * Setup-related shortcuts need a connection and otherwise only show the offline prompt.
     * Settings goes through onSettingsMenuItemSelected. The rest build a fragment and pass it to
     * onNewFragment, which is empty in this class. Unknown types do nothing.
     */
    public void onSystemShortcutSelected(MenuItem.Type type, String menuItemTitle, boolean addToBackStack) {
        Fragment fragment = null;
        switch (type) {
            default:
                break;

            case MANAGE_ENTITIES:
            case NOTIFICATION_LOCATIONS:
            case STARTUP_QUESTIONS:
                if (NetworkUtils.isOnline(this)) {
                    showSetupView(type, menuItemTitle);
                } else {
                    displaySnackbar(getString(R.string.error_no_internet_prompt), null, null);
                }
                break;

            case SETTINGS:
                onSettingsMenuItemSelected(addToBackStack);
                break;
            case MANAGE_DOWNLOADS:
                fragment = ManageDownloadsFragment.newInstance(menuItemTitle);
                // The only shortcut given a tag, so this fragment can be found again by
                // "TAG_MANAGE_DOWNLOAD_FRAGMENT".
                onNewFragment(fragment, "TAG_MANAGE_DOWNLOAD_FRAGMENT", addToBackStack);
                break;

            case TERMS_AND_CONDITIONS:
                fragment = AgreementFragment.newInstance("terms_and_conditions", menuItemTitle);
                onNewFragment(fragment, null, addToBackStack);
                break;

            case PRIVACY_POLICY:
                fragment = AgreementFragment.newInstance("privacy_policy", menuItemTitle);
                onNewFragment(fragment, null, addToBackStack);
                break;

            case NOTIFICATION_HISTORY:
                fragment = NotificationHistoryFragment.newInstance(menuItemTitle);
                onNewFragment(fragment, null, addToBackStack);
                break;

            case MANAGE_PROFILES:
                fragment = ManageProfilesFragment.newInstance(menuItemTitle);
                onNewFragment(fragment, null, addToBackStack);
                break;
        }
    }

    public void onSystemShortcutSelected(MenuItem menuItem) {
        // Shortcuts picked without an explicit flag are added to the back stack.
        onSystemShortcutSelected(menuItem, true);
    }

    /**
     * Builds a fragment for menu items that act as parents. With children, an access fragment is
     * tried first, then SubModuleFragment. Without children, a parent-type module or a module id
     * starting with "0_" (for example "0_12") gives a 404 fragment. Anything else returns null, so
     * the caller keeps looking.
     */
    private Fragment handleSubModules(MenuItem menuItem) {
        Fragment fragment = null;
        if (menuItem.realmGet$children() != null && menuItem.realmGet$children().size() > 0) {
            Module module = menuItem.getModuleData();
            if (module != null) {
                fragment = AccessManager.getInstance().getAccessFragment(this, module, menuItem.realmGet$database_name(), null, menuItem.realmGet$record_id(), this);
            }
            if (fragment == null) {
                fragment = SubModuleFragment.newInstance(menuItem.realmGet$database_name(), menuItem.realmGet$module_id(), menuItem.realmGet$name(), menuItem.realmGet$menuItemId());
            }
        } else {
            Module module = menuItem.getModuleData();
            if ((module != null && module.getType() == Module.Type.PARENT)
                    || menuItem.realmGet$module_id() != null && menuItem.realmGet$module_id().startsWith("0_")) {
                Timber.e("Error, parent module with no children defined.");
                String s = getString(R.string.general_no_content, menuItem.realmGet$name());
                fragment = Generic404Fragment.newInstance(s, "generic_404_empty_parent");
            }
        }
        return fragment;
    }

    /**
     * Tries, in turn, the parent-item handling, the module handler and finally a record view. When
     * a record id points to an existing record, onShowRecord is called, which is empty here, and
     * null is still returned.
     */
    public Fragment handleFragment(MenuItem menuItem) {
        Fragment fragment = handleSubModules(menuItem);
        if (fragment == null) {
            Module module = menuItem.getModuleData();
            fragment = handleFragment(module, menuItem.realmGet$database_name(), menuItem.realmGet$module_id(), null, menuItem.realmGet$record_id());
            if (fragment == null) {
                if (!TextUtils.isEmpty(menuItem.realmGet$record_id())
                        && DataManager.getInstance().getModuleRecord(menuItem.realmGet$record_id()) != null) {
                    onShowRecord(menuItem.realmGet$name(), menuItem.realmGet$database_name(), menuItem.realmGet$module_id(), menuItem.realmGet$record_id(), module.getType());
                }
            }
        }
        return fragment;
    }

    /**
     * Returns, in order, an access fragment, null when an app link was handled (or a placeholder
     * under UI tests), null when the module id is empty or a record id is present, and otherwise
     * the generic module fragment. Example: no access fragment, not an app link, moduleId "m1",
     * recordId null gives newModuleInstance(database, "m1").
     */
    public Fragment handleFragment(Module module, String database, String moduleId, String viewType, String recordId) {
        BaseModuleFragment baseModuleFragment = AccessManager.getInstance().getAccessFragment(this, module, database, viewType, recordId, this);
        boolean isApp = false;
        if (baseModuleFragment == null) {
            isApp = handleAppLink(module);
            if (SodaApp.get().isRunningUITest() && isApp) {
                baseModuleFragment = Generic404Fragment.newInstance("UITest Dummy.", "generic_404_ui_test_dummy");
            }
        }
        if (isApp || baseModuleFragment != null || TextUtils.isEmpty(moduleId) || !TextUtils.isEmpty(recordId)) {
            return baseModuleFragment;
        } else {
            return BaseModuleFragment.newModuleInstance(database, moduleId);
        }
    }

    /**
     * Returns true when the link is handled, either by the unavailable-app snackbar or by a launch
     * attempt, which is skipped under UI tests. It returns false for other module types, an empty
     * package name, or when launching throws. Only the first record's "android_app_bundle" field
     * is read.
     */
    private boolean handleAppLink(Module module) {
        if (module.getType() == Module.Type.APP_LINK) {
            List<ModuleRecord> moduleRecords = module.realmGet$records();
            if (moduleRecords == null || moduleRecords.size() <= 0) {
                displaySnackbar(getString(R.string.alert_app_unavailable, module.realmGet$name()), null, null);
                return true;
            }
            ModuleRecord moduleRecord = moduleRecords.get(0);
            String packageName = moduleRecord.getFieldValue("android_app_bundle");
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    if (getPackageManager() != null && !SodaApp.get().isRunningUITest()) {
                        Intent launchAppIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        startActivity(launchAppIntent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /*
    The following methods are overridden by sub classes
     */

    protected View getSnackbarParentView() {
        // Returning null makes displaySnackbar return without showing anything, so subclasses must
        // override this to get snackbars.
        return null;
    }

    @Override
    public void onDisplayAlert(String message) {

    }

    @Override
    public void onDisplayAlertDialog(String title, String message) {

    }

    @Override
    public void onDisplayAlert(String message, String actionMessage, View.OnClickListener actionListener) {

    }

    @Override
    public void onNewFragment(Fragment fragment, String toolBarTitle, boolean addToBackStack) {

    }

    @Override
    public void onShowRecord(String title, String providerId, String moduleId, String recordId, Module.Type type, boolean addToBackStack) {

    }

    @Override
    public void onShowRecord(String title, String provider, String moduleId, String recordId, Module.Type moduleType) {

    }

    @Override
    public void onAppLogin() {

    }

    @Override
    public boolean onPopBackStackImmediate(String name, int flags) {
        // The base class pops nothing and reports false to the caller.
        return false;
    }

    @Override
    public void onPopBackStack() {

    }

    @Override
    public void onSetActivityResultListener(BaseModuleFragment listener, int requestCode) {

    }
}
