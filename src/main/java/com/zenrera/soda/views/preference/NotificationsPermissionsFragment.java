/*
 * Keeps one switch, stored nowhere, in step with whether the app's notifications are enabled.
 * onCreatePreferences builds the screen in code, and its change listener rejects every change:
 * switching on where a runtime permission exists and is missing launches the request, every other
 * case opens the app's notification settings. The launcher callback and onResume both end in
 * updateState, which reads the system state and sets the switch.
 */
package com.zenrera.soda.views.preference;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.zenrera.soda.R;

import timber.log.Timber;

/**
 * Settings page showing whether the app may post notifications. Switching it on asks for the
 * notification permission where Android has one; otherwise, after a permanent denial, and to
 * switch notifications off, the app's notification settings open. The switch follows the system
 * state whenever the page is shown.
 */
public class NotificationsPermissionsFragment extends PreferenceFragmentCompat {

    /**
     * Created in onCreatePreferences and written only by updateState.
     */
    private SwitchPreferenceCompat mNotificationsPreference;

    // Registered as a field initializer because launchers must be registered before the fragment
    // is created.
    private ActivityResultLauncher<String> requestNotificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // isGranted is the single result of the POST_NOTIFICATIONS request.
                Timber.i("Notification permission granted: %s", isGranted);
                // Without a rationale to show, Android no longer asks, so only the settings can
                // grant it.
                if (!isGranted && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    openNotificationSettings();
                }
                // Runs after either outcome so the switch matches the system state.
                updateState();
            });

    public NotificationsPermissionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getContext());

        mNotificationsPreference = new SwitchPreferenceCompat(getContext());
        // Not persisted: the system setting is the state, so no value is written to shared
        // preferences.
        mNotificationsPreference.setPersistent(false);
        mNotificationsPreference.setTitle(R.string.setup_notifications_permission_title);
        // The summary text has the app name filled in.
        mNotificationsPreference.setSummary(getString(R.string.setup_notifications_permission_message, getString(R.string.app_name)));
        mNotificationsPreference.setIconSpaceReserved(false);
        // The switch is never changed here; updateState sets it from the system state.
        mNotificationsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // The request is launched only when switching on, on Android 13 (TIRAMISU) or later,
            // and while the permission is missing. Switching off, an older Android, or a granted
            // permission with notifications turned off in settings all open the settings page
            // instead; on Android 12, for example, switching on opens the settings.
            if ((Boolean) newValue && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                openNotificationSettings();
            }
            // Returning false rejects the change, so the switch keeps its old position until
            // updateState sets it.
            return false;
        });
        preferenceScreen.addPreference(mNotificationsPreference);

        setPreferenceScreen(preferenceScreen);
    }

    private void openNotificationSettings() {
        // EXTRA_APP_PACKAGE names this app, so the page opens on its own notification settings.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        startActivity(intent);
    }

    private void updateState() {
        // Reads the app's notification state through NotificationManagerCompat rather than
        // checking the permission.
        mNotificationsPreference.setChecked(NotificationManagerCompat.from(getContext()).areNotificationsEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity title each time this page becomes active.
        getActivity().setTitle(R.string.notifications_permissions_title);
        // Checked on every return, so a change made in the system settings shows at once.
        updateState();
    }
}
