/*
 * Each create*Intent factory packs one error type, plus the extras that type needs, into an
 * intent; onCreate reads the type back and sets up one message view and up to two buttons. Every
 * button except the update prompt's store button ends in restartLaunch, which starts
 * SplashActivity again and finishes this screen. The type codes are private, so callers choose a
 * screen only through the factories.
 */
package com.zenrera.soda.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.SodaException;
import com.google.android.material.snackbar.Snackbar;

/**
 * Screen that ends a failed start: an update prompt, no internet on the first run, a general error
 * or missing Google Play services. Except for a mandatory update, the user can start the launch
 * again from here; the splash screen has already finished.
 */
public class ErrorActivity extends AppCompatActivity {
    private static final String ARG_ERROR_TYPE = "arg_error_type";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_UPDATE_VERSION = "arg_update_version";
    private static final String ARG_UPDATE_MANDATORY = "arg_update_mandatory";

    /**
     * An intent without the type extra, or with an unknown value, falls through to the general
     * screen.
     */
    private static final int ERROR_TYPE_GENERAL = 0;
    private static final int ERROR_TYPE_UPDATE = 1;
    private static final int ERROR_TYPE_NO_INTERNET = 2;
    private static final int ERROR_TYPE_GOOGLE_PLAY_SERVICES = 3;

    public static Intent createUpdateIntent(Context context, String updateVersion, boolean mandatory) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(ARG_ERROR_TYPE, ERROR_TYPE_UPDATE);
        intent.putExtra(ARG_UPDATE_VERSION, updateVersion);
        intent.putExtra(ARG_UPDATE_MANDATORY, mandatory);
        return intent;
    }

    public static Intent createNoInternetIntent(Context context) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(ARG_ERROR_TYPE, ERROR_TYPE_NO_INTERNET);
        return intent;
    }

    /**
     * A null or empty message shows the default error text.
     */
    public static Intent createGeneralIntent(Context context, String message) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(ARG_ERROR_TYPE, ERROR_TYPE_GENERAL);
        intent.putExtra(ARG_MESSAGE, message);
        return intent;
    }

    public static Intent createGooglePlayServicesIntent(Context context) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(ARG_ERROR_TYPE, ERROR_TYPE_GOOGLE_PLAY_SERVICES);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_error);

        final TextView messageView = findViewById(R.id.tv_error_message);
        Button primaryButton = findViewById(R.id.btn_primary);
        Button secondaryButton = findViewById(R.id.btn_secondary);

        // Every screen but the update prompt offers to run the launch again.
        primaryButton.setText(getString(R.string.retry_button_label));
        primaryButton.setOnClickListener(v -> restartLaunch());
        // Hidden by default; only an optional update shows it.
        secondaryButton.setVisibility(View.GONE);

        switch (getIntent().getIntExtra(ARG_ERROR_TYPE, ERROR_TYPE_GENERAL)) {
            case ERROR_TYPE_UPDATE:
                // The version fills the message placeholder and is what a skip records.
                final String updateVersion = getIntent().getStringExtra(ARG_UPDATE_VERSION);
                boolean mandatory = getIntent().getBooleanExtra(ARG_UPDATE_MANDATORY, false);
                // Mandatory and optional updates differ here only in their text; the buttons below
                // enforce the difference.
                messageView.setText(getString(mandatory ? R.string.error_update_mandatory_message : R.string.error_update_message, updateVersion));

                // The update opens the app's store page; this screen stays so a mandatory update
                // cannot be bypassed.
                primaryButton.setText(getString(R.string.update_button_label));
                primaryButton.setOnClickListener(v -> {
                    try {
                        // The store address is a string resource with this app's package name
                        // filled in.
                        IntentUtils.sendURLIntent(getString(R.string.app_url, getPackageName()));
                    } catch (SodaException e) {
                        // If the store page cannot be opened, a snackbar shows why and the screen
                        // stays.
                        Snackbar.make(messageView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                });

                // Skipping marks this version so the next launch's version check lets the start go
                // on.
                if (!mandatory) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(getString(R.string.setup_skip_button_label));
                    secondaryButton.setOnClickListener(v -> {
                        // Recorded before the restart so that the new launch already sees it.
                        DataManager.getInstance().setAppVersionSkipped(updateVersion);
                        restartLaunch();
                    });
                }
                break;

            case ERROR_TYPE_NO_INTERNET:
                // Keeps the default retry button, so the launch is simply tried again.
                messageView.setText(getString(R.string.error_no_internet_first_launch));
                break;

            case ERROR_TYPE_GOOGLE_PLAY_SERVICES:
                messageView.setText(getString(R.string.error_google_play_services));
                break;

            default:
                String message = getIntent().getStringExtra(ARG_MESSAGE);
                messageView.setText(TextUtils.isEmpty(message) ? getString(R.string.app_error_api_default_message) : message);
                break;
        }
    }

    private void restartLaunch() {
        // Finishing after the start keeps this screen out of the task, so back from the new launch
        // does not return to the error.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
