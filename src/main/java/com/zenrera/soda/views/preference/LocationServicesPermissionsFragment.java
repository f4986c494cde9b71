/*
 * Keeps one switch, stored nowhere, in step with the fine-location permission. onCreatePreferences
 * builds the screen in code, and its change listener rejects every change, either launching the
 * permission request or opening the app's system settings. The launcher callback and onResume both
 * end in updateState, which reads the permission and sets the switch, so the switch only ever
 * shows the real state.
 */
package com.zenrera.soda.views.preference;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.zenrera.soda.R;

import java.util.Map;

import timber.log.Timber;

/**
 * Settings page showing whether the app may use the device's location. Switching it on asks for
 * the location permission; after a permanent denial, and to switch it off, the app's system
 * settings open. The switch follows the permission whenever the page is shown.
 */
public class LocationServicesPermissionsFragment extends PreferenceFragmentCompat {

    /**
     * Created in onCreatePreferences and written only by updateState.
     */
    private SwitchPreferenceCompat mLocationPreference;

    // Fine and coarse location are asked together, as Android 12 and later require.
    private ActivityResultLauncher<String[]> requestLocationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                // Only the fine-location entry decides the result; a missing entry gives null, and
                // Boolean.TRUE.equals(null) is false.
                boolean granted = Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION));
                Timber.i("Location permission granted: %s", granted);
                // Without a rationale to show, Android no longer asks, so only the settings can
                // grant it.
                if (!granted && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    openAppSettings();
                }
                // Runs after either outcome so the switch matches the permission now held.
                updateState();
            });

    public LocationServicesPermissionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getContext());

        mLocationPreference = new SwitchPreferenceCompat(getContext());
        // Not persisted: the permission is the state, so no value is written to shared
        // preferences.
        mLocationPreference.setPersistent(false);
        mLocationPreference.setTitle(R.string.location_permissions_switch_title);
        mLocationPreference.setSummary(R.string.location_permissions_switch_summary);
        mLocationPreference.setIconSpaceReserved(false);
        // The switch is never changed here; updateState sets it from the permission.
        mLocationPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                requestLocationPermissionLauncher.launch(new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            } else {
                // An app cannot withdraw its own permission at once.
                openAppSettings();
            }
            // Returning false rejects the change, so the switch keeps its old position until
            // updateState sets it.
            return false;
        });
        preferenceScreen.addPreference(mLocationPreference);

        setPreferenceScreen(preferenceScreen);
    }

    /**
     * Opens the system details page of this app, addressed by a "package" URI built from the
     * package name.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Checked exactly when fine location is granted; coarse location alone does not check it.
     */
    private void updateState() {
        mLocationPreference.setChecked(ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity title each time this page becomes active.
        getActivity().setTitle(R.string.location_services_permissions_title);
        // Checked on every return, so a change made in the system settings shows at once.
        updateState();
    }
}
