/*
 * Shows one switch saved in the default shared preferences under "pref_statistics_enabled", on
 * when nothing is stored yet. Each change the user makes is logged and passed to
 * FirebaseAnalytics.setAnalyticsCollectionEnabled, and the listener returns true so the preference
 * library also stores the new value.
 */
package com.zenrera.soda.views.preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.zenrera.soda.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

/**
 * Settings page where the user allows or stops the collection of usage statistics, a choice
 * Firebase keeps itself; the switch shows it from "pref_statistics_enabled".
 */
public class StatisticsPermissionsFragment extends PreferenceFragmentCompat {

    public StatisticsPermissionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getContext());

        SwitchPreferenceCompat statisticsPreference = new SwitchPreferenceCompat(getContext());
        // Unlike the permission pages, this switch is persisted under this key, and the stored
        // value decides its position.
        statisticsPreference.setKey("pref_statistics_enabled");
        statisticsPreference.setDefaultValue(true);
        statisticsPreference.setTitle(R.string.statistics_permissions_switch_title);
        statisticsPreference.setSummary(R.string.statistics_permissions_switch_summary);
        statisticsPreference.setIconSpaceReserved(false);
        // Runs only on a change from the switch, before the new value is stored.
        statisticsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = (Boolean) newValue;
            Timber.d("Statistics collection enabled: %s", enabled);
            FirebaseAnalytics.getInstance(getActivity()).setAnalyticsCollectionEnabled(enabled);
            // true accepts the change, so the value is stored and the switch moves.
            return true;
        });
        preferenceScreen.addPreference(statisticsPreference);

        setPreferenceScreen(preferenceScreen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity title each time this page becomes active.
        getActivity().setTitle(R.string.statistics_permissions_title);
    }
}
