/*
 * Shows one of three setup messages (a welcome screen, a notification permission request, or a
 * request to lift the app's unused-app restrictions), chosen by the message type that a factory
 * method stores in the arguments. onCreateView reads the arguments, fills the views and wires the
 * buttons. Every path that moves the flow on goes through onFinish, which calls the inherited
 * mSetupFragmentEventListener.onComplete(). For the hibernation message, onResume asks
 * PackageManagerCompat for the restriction status in the background, and onResult turns that
 * status into either finishing at once or enabling the next button to open the system settings
 * screen.
 */
package com.zenrera.soda.views.setup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.content.PackageManagerCompat;
import androidx.core.content.UnusedAppRestrictionsConstants;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.google.android.gms.location.LocationRequest;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * A simple text-only message to the user (welcome message) or to request a permission from the user.
 */
public class MessageFragment extends BaseSetupFragment {

    /**
     * Argument key holding one of the three type strings below; onCreateView reads it with
     * "unknown" as the default, and that value matches no switch case, so the view keeps its
     * default icon, texts and plain finish listeners.
     */
    public static final String ARG_MESSAGE_TYPE = "arg_message_type";

    // Types of supported messages.
    private static final String WELCOME_SCREEN = "welcome_screen";
    private static final String NOTIFICATIONS_MESSAGE = "notifications_message";
    private static final String DISABLE_HIBERNATION_PERMISSION = "disable_hibernation_permission";

    /**
     * Request code passed to startActivityForResult when opening the unused-app restrictions
     * screen; onRequestPermissionsResult acts on this code and no other.
     */
    private static final int DISABLED_HIBERNATION_REQUEST_CODE = 1501;

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mMessageView;
    private Button mNextButton;
    private TextView mSkipButton;
    private LocationRequest mLocationRequest;

    private String messageType;

    /**
     * Becomes true only when onResult receives API_30_BACKPORT, API_30 or API_31; until then a
     * press on the hibernation next button does nothing.
     */
    private boolean openDisableHibernationScreen = false;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is started, as
     * registerForActivityResult requires; a grant and a denial are only logged, and both move the
     * flow on.
     */
    private ActivityResultLauncher<String> requestNotificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Timber.i("Notification permission granted.");
                } else {
                    Timber.i("Notification permission not granted.");
                }
                onFinish();
            });

    /**
     * Only the type and full-screen flag are stored, so onCreateView reads the last-fragment and
     * last-setup flags as false.
     */
    public static MessageFragment newWelcomeMessageFragment() {
        MessageFragment fragment = new MessageFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TYPE, WELCOME_SCREEN);
        args.putBoolean("arg_full_screen", true); // always full screen for the welcome message
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * doneButton is stored under "arg_last_setup", the key onCreateView reads back as lastSetup.
     */
    public static MessageFragment newNotificationsMessageFragment(boolean fullScreen,
                                                                  boolean lastFragment,
                                                                  boolean doneButton) {
        MessageFragment fragment = new MessageFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TYPE, NOTIFICATIONS_MESSAGE);
        args.putBoolean("arg_full_screen", fullScreen);
        args.putBoolean("arg_last_fragment", lastFragment);
        args.putBoolean("arg_last_setup", doneButton);
        fragment.setArguments(args);
        return fragment;
    }

    public static MessageFragment newDisableHibernationPermissionFragment(boolean fullScreen,
                                                                          boolean lastFragment,
                                                                          boolean doneButton) {
        MessageFragment fragment = new MessageFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TYPE, DISABLE_HIBERNATION_PERMISSION);
        args.putBoolean("arg_full_screen", fullScreen);
        args.putBoolean("arg_last_fragment", lastFragment);
        args.putBoolean("arg_last_setup", doneButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(getString(R.string.setup_questions_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_message, container, false);
        mIconView = (ImageView) view.findViewById(R.id.iv_icon);
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        mMessageView = (TextView) view.findViewById(R.id.tv_message);
        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mSkipButton = (TextView) view.findViewById(R.id.setup_skip_button);
        // The skip button is shown by default; the welcome case hides it again below.
        mSkipButton.setVisibility(View.VISIBLE);

        messageType = getArguments().getString(ARG_MESSAGE_TYPE, "unknown");
        boolean fullScreen = getArguments().getBoolean("arg_full_screen", false);
        boolean lastFragment = getArguments().getBoolean("arg_last_fragment", false);
        boolean lastSetup = getArguments().getBoolean("arg_last_setup", false);

        // Submit applies to a non-full-screen last page; done needs full screen plus both flags,
        // e.g. (true, true, true) gives done, while (true, true, false) keeps the layout's label.
        // The switch below can still overwrite the label.
        if (!fullScreen && lastFragment) {
            // show a submit button
            mNextButton.setText(getString(R.string.submit_button_label));
        } else if (lastFragment && lastSetup) {
            // show a done button
            mNextButton.setText(getString(R.string.done_button_label));
        }

        // Default listeners that just finish; each switch case below replaces the next button's
        // listener with its own.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        // A string switch on a null type would throw, but getString with a default returns
        // "unknown" when the key is absent.
        switch (messageType) {
            case WELCOME_SCREEN:
                mIconView.setImageResource(R.drawable.arrow_right_solid);
                mTitleView.setText(getString(R.string.setup_welcome_screen_title));
                mMessageView.setText(getString(R.string.setup_welcome_screen_Message,
                        getString(R.string.app_name)));
                mMessageView.setContentDescription(getString(R.string.app_name));
                mNextButton.setText(getString(R.string.setup_welcome_screen_button));
                mNextButton.setContentDescription("get_started");
                mSkipButton.setVisibility(View.GONE);
                mNextButton.setOnClickListener(v -> onFinish());
                break;
            case NOTIFICATIONS_MESSAGE:
                mIconView.setImageResource(R.drawable.comment_alt_regular);
                mTitleView.setText(getString(R.string.setup_notifications_permission_title));
                mMessageView.setText(getString(R.string.setup_notifications_permission_message,
                        getString(R.string.app_name)));
                mNextButton.setText(getString(R.string.setup_notifications_permission_title));

                // onEnableNotifications launches the request only on API 33 and later; on older
                // versions the press has no effect, and the visible skip button moves the flow on.
                mNextButton.setOnClickListener(v -> onEnableNotifications());
                break;

            case DISABLE_HIBERNATION_PERMISSION:
                mIconView.setImageResource(R.drawable.cog_solid);
                mTitleView.setText(getString(R.string.setup_hibernation_permission_title));
                mMessageView.setText(getString(R.string.setup_hibernation_permission_message));
                mNextButton.setText(getString(R.string.setup_hibernation_permission_title));

                mSkipButton.setContentDescription("app_pause_skip");

                // The settings screen is opened only after onResult has enabled it; on ERROR,
                // FEATURE_NOT_AVAILABLE or DISABLED, onResult has already finished this step
                // instead.
                mNextButton.setOnClickListener(v -> {
                    if (openDisableHibernationScreen) {
                        Intent intent = IntentCompat.createManageUnusedAppRestrictionsIntent(getContext(),
                                getContext().getPackageName());
                        startActivityForResult(intent, DISABLED_HIBERNATION_REQUEST_CODE);
                    }
                });

                // Saved as soon as the view is built, before the user presses either button.
                SodaSharedPreferences.getInstance().put(getActivity(), "disable_hibernation_request_shown", true);
                break;
        }

        LinearLayout headerView = (LinearLayout) view.findViewById(R.id.header_view);
        // The header is kept only in full-screen (startup) mode.
        if (!fullScreen) {
            headerView.setVisibility(View.GONE);
        }

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(6000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return view;
    }

    /**
     * Maps a PackageManagerCompat restriction status to the next step: statuses where nothing can
     * or needs to be asked finish the step, and the three API statuses only arm the next button
     * and leave the fragment on screen.
     */
    private void onResult(int responseCode) {
        switch (responseCode) {
            case UnusedAppRestrictionsConstants.ERROR:
                Timber.w("Disable hibernation onResult error");
                onFinish();
                break;
            case UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE:
                Timber.w("Disable hibernation feature not available");
                onFinish();
                break;
            case UnusedAppRestrictionsConstants.DISABLED:
                // restrictions already disabled, nothing to ask
                onFinish();
                break;
            // These statuses fall through together; the step stays open until the user presses
            // next or skip.
            case UnusedAppRestrictionsConstants.API_30_BACKPORT:
            case UnusedAppRestrictionsConstants.API_30:
            case UnusedAppRestrictionsConstants.API_31:
                openDisableHibernationScreen = true;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so coming back from the settings screen queries the status
        // again, and a DISABLED result then finishes the step through onResult.
        if (TextUtils.equals(messageType, DISABLE_HIBERNATION_PERMISSION)) {
            final ListenableFuture<Integer> future =
                    PackageManagerCompat.getUnusedAppRestrictionsStatus(getContext());
            // The listener runs on the main executor so onResult can touch fragment state and call
            // the listener on the UI thread; a failed query is only logged and leaves the next
            // button inactive.
            future.addListener(() -> {
                try {
                    int responseCode = future.get();
                    onResult(responseCode);
                } catch (ExecutionException | InterruptedException e) {
                    Timber.e(e, "Error asking hibernation permission");
                }
            }, ContextCompat.getMainExecutor(getActivity()));
        }
    }

    /**
     * POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU), so only those versions
     * need a prompt.
     */
    private void onEnableNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermissionLauncher
                    .launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * The message content comes only from arguments, so there is nothing to reload.
     */
    @Override
    protected void update() {
        // Do nothing
    }

    private void onFinish() {
        mSetupFragmentEventListener.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // isAdded guards against a result that arrives after the fragment has been detached, when
        // the listener call would act on a stale screen.
        if (isAdded()) {
            Timber.i("onRequestPermissionResult");
            if (requestCode == DISABLED_HIBERNATION_REQUEST_CODE) { // disable app pause
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Timber.i("Disable hibernation: User interaction was cancelled.");
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.i("Disable hibernation Permission granted.");
                } else {
                    // Permission denied.
                    Timber.i("Disable hibernation Permission denied.");
                }
                // The step finishes for every outcome of this request code: cancelled, granted or
                // denied.
                onFinish();
            }
        }
    }
}
