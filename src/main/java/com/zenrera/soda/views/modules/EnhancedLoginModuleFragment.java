package com.zenrera.soda.views.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.PasswordResetResponse;
import com.zenrera.soda.api.soda.responses.SendDataResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.externalsignin.ExternalSignInData;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.BaseActivity;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.TextEditField;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Login form built on the enhanced form module. One instance shows either the login view or the
 * password reset view, chosen by ARG_RESET_PASSWORD, and after a successful login it routes to a
 * dashboard entry, the app, a record or a module.
 */
public class EnhancedLoginModuleFragment extends EnhancedFormModuleFragment {

    private static final String ARG_RESET_PASSWORD = "arg_reset_password";
    private static final String ARG_REDIRECT_DASHBOARD_ENTRY = "arg_redirect_dashboard_entry";
    private static final String ARG_HAS_AUTHENTICATED = "arg_has_authenticated";
    private static final String ARG_IS_APP_LOGIN = "arg_is_app_login";

    private static final String ARG_REDIRECT_MODULE_ID = "arg_redirect_module_id";
    private static final String ARG_REDIRECT_RECORD_ID = "arg_redirect_record_id";
    private static final String ARG_REDIRECT_RECORD_TITLE = "arg_redirect_record_title";

    private boolean mHasAuthenticated = false;
    private EnhancedLoginModuleFragment mFragment = this;
    private boolean isAppLogin; // Used for custom UI layout

    /**
     * Creates an instance of the EnhancedLoginModuleFragment
     *
     * @param moduleId                ModuleId of the module to display
     * @param redirectModuleId        Module to redirect to once mHasAuthenticated, can be null
     * @param redirectRecordTitle     Name of the record to redirect to, can be null
     * @param redirectRecordId        Id of the record to redirect to, can be null
     * @param redirectDashboardEntry DashboardEntry used to redirect to a SubDashboard, can be null
     * @param resetPassword          Whether or not to display password reset view or default view
     * @return EnhancedLoginModuleFragment
     */
    public static EnhancedLoginModuleFragment newInstance(String databaseName, String moduleId, String redirectModuleId,
                                                          String redirectRecordTitle, String redirectRecordId,
                                                          DashboardEntry redirectDashboardEntry, boolean resetPassword) {
        // The module must exist for this database and id, since its name becomes the title.
        Module module = DataManager.getInstance().getModule(databaseName, moduleId);

        EnhancedLoginModuleFragment fragment = new EnhancedLoginModuleFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", module.realmGet$name());
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_REDIRECT_MODULE_ID, redirectModuleId);
        args.putString(ARG_REDIRECT_RECORD_TITLE, redirectRecordTitle);
        args.putString(ARG_REDIRECT_RECORD_ID, redirectRecordId);
        args.putBoolean(ARG_RESET_PASSWORD, resetPassword);

        // DashboardEntry needs to be converted to a JSON string before adding to Arguments
        if (redirectDashboardEntry != null) {
            // Bundles cannot hold the object directly, so it is stored as JSON and parsed again on
            // a successful login.
            String dashboardEntry = new GsonBuilder().create().toJson(redirectDashboardEntry);
            args.putString(ARG_REDIRECT_DASHBOARD_ENTRY, dashboardEntry);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates an instance of the EnhancedLoginModuleFragment, loading certain app layout elements
     *
     * @param moduleId                ModuleId of the module to display
     * @param redirectModuleId        Module to redirect to once mHasAuthenticated, can be null
     * @param resetPassword          Whether or not to display password reset view or default view
     * @return EnhancedLoginModuleFragment
     */
    public static EnhancedLoginModuleFragment newAppLoginInstance(String databaseName, String moduleId, String redirectModuleId,
                                                                  boolean resetPassword) {
        // App-login instances carry no record or dashboard redirect, so only the module redirect
        // or the app entry point can follow login.
        Module module = DataManager.getInstance().getModule(databaseName, moduleId);

        EnhancedLoginModuleFragment fragment = new EnhancedLoginModuleFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", module.realmGet$name());
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_REDIRECT_MODULE_ID, redirectModuleId);
        args.putBoolean(ARG_RESET_PASSWORD, resetPassword);
        args.putBoolean(ARG_IS_APP_LOGIN, true);

        fragment.setArguments(args);
        return fragment;
    }

    private Intent mExternalSignInResultIntent;
    private BroadcastReceiver mExternalSignInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver stays registered from onCreate to onDestroy, so results can arrive
            // while the fragment is paused or detached; broadcasts arriving while not added are
            // dropped.
            if (isAdded()) {
                String action = intent.getAction();
                if (action != null && action.equals("action_external_sign_in_result")) {
                    Timber.d("OpenID LOGIN: ACTION_EXTERNAL_SIGN_IN_RESULT");
                    if (isResumed()) {
                        Timber.d("OpenID LOGIN: ACTION_EXTERNAL_SIGN_IN_RESULT isResumed");
                        handleExternalSignInResult(intent);
                    }
                    else {
                        Timber.d("OpenID LOGIN: ACTION_EXTERNAL_SIGN_IN_RESULT isResumed FALSE");
                        // Holds only the latest result until onResume replays it, so a second
                        // broadcast before resuming replaces the first.
                        mExternalSignInResultIntent = intent;
                    }
                }
            }
        }
    };

    private void handleExternalSignInResult(Intent intent) {
        boolean success = intent.getBooleanExtra("external_sign_in_success", false);
        String authorizationCode = intent.getStringExtra("external_sign_in_auth_code");
        String databaseName = intent.getStringExtra("external_sign_in_database_name");
        String moduleId = intent.getStringExtra("external_sign_in_module_id");

        // Only handle success if we know this fragment was the one that started the task
        if (getModuleId() != null && getModuleId().equals(moduleId)) {
            if (success) {
                showProgressBar(mProgressBar);
                Map<String, Object> formData = new HashMap<>();
                formData.put(getString(R.string.api_auth_type), "auth_code");
                formData.put(getString(R.string.api_auth_code), authorizationCode);

                // The response comes back through onRequestComplete as SEND_DATA, so an auth-code
                // sign-in follows the same redirect path as a typed login.
                ApiClient.getInstance().sendData(databaseName, moduleId, getString(R.string.api_enhanced_access), formData, mFragment);
            }
            else {
                displaySnackbar(getString(R.string.alert_error_external_sign_in));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mHasAuthenticated is restored here and again in onCreateView; both read the same saved
        // key, so the value is the same either way.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_HAS_AUTHENTICATED)) {
                mHasAuthenticated = savedInstanceState.getBoolean(ARG_HAS_AUTHENTICATED);
            }
        }

        // The title is set here and again in onResume, so it is restored when the fragment returns
        // from the back stack.
        if (getArguments().getBoolean(ARG_RESET_PASSWORD, false)) {
            // Set the title as reset password instead of Login
            getActivity().setTitle(getString(R.string.login_reset_password_title));
        }

        isAppLogin = getArguments().getBoolean(ARG_IS_APP_LOGIN, false);
        setHasOptionsMenu(false);

        IntentFilter externalSignInFilter = new IntentFilter();
        externalSignInFilter.addAction("action_external_sign_in_result");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mExternalSignInReceiver, externalSignInFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_HAS_AUTHENTICATED)) {
                mHasAuthenticated = savedInstanceState.getBoolean(ARG_HAS_AUTHENTICATED);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Instructions come from the module field keyed "instructions"; with no such field or an
        // empty value the text view keeps its current visibility.
        if (!getArguments().getBoolean(ARG_RESET_PASSWORD, false)) {
            List<ModuleField> moduleFields = DataManager.getInstance().getModuleFields(getModule().realmGet$id());
            ModuleField moduleField = null;

            for (ModuleField field : moduleFields) {
                if (field.realmGet$key().equals("instructions")) {
                    moduleField = field;
                    break;
                }
            }

            String instructions = null;
            if (moduleField != null) {
                instructions = moduleField.realmGet$value();
            }
            if (!TextUtils.isEmpty(instructions)) {
                GeneralUtils.setAttributedText(mInstructionsTextView, instructions);
                mInstructionsTextView.setVisibility(View.VISIBLE);
            }
        }
        else {
            mInstructionsTextView.setText(getString(R.string.login_reset_password_instructions));
            mInstructionsTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        Timber.d("OpenID LOGIN: onResume");
        super.onResume();

        // Update logo view based on module field
        List<ModuleField> moduleFields = getModule().realmGet$fields();
        boolean showLogo = true;
        // A missing "show_brand_logo" field leaves the logo shown; app login always hides it.
        if (!isAppLogin) { // The logo is hidden for app login
            for (ModuleField field : moduleFields) {
                if (field.realmGet$key().equals("show_brand_logo")) {
                    showLogo = StringUtils.booleanValue(field.realmGet$value());
                    break;
                }
            }
        } else {
            showLogo = false;
        }

        mLogoImageView.setVisibility(showLogo ? View.VISIBLE : View.GONE);

        // After a successful login the fragment pops itself when shown again, for example on
        // return from the redirect target or after recreation.
        if (mHasAuthenticated) {
            mFragmentEventListener.onPopBackStack();
        }

        if (getArguments().getBoolean(ARG_RESET_PASSWORD, false)) {
            // Set the title as reset password instead of Login
            getActivity().setTitle(getString(R.string.login_reset_password_title));
        }

        // Replays a result that arrived while paused; it is cleared after handling so a later
        // resume does not submit the same auth code twice.
        if (mExternalSignInResultIntent != null) {
            handleExternalSignInResult(mExternalSignInResultIntent);
            mExternalSignInResultIntent = null;
        }
    }

    @Override
    public void onStop() {
        // Clears typed values, including passwords, whenever the screen leaves view.
        clearFields();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mExternalSignInReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a recreated fragment still pops itself in onResume after a login that already
        // succeeded.
        outState.putBoolean(ARG_HAS_AUTHENTICATED, mHasAuthenticated);
    }

    // region Overrides

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType type, boolean offlineRequest, BaseResponse response) {
        // Async requests may come back after the fragment has been detached, so only handle them while added
        if (isAdded()) {
            Timber.i("Success");

            // Cleared first so the form can be submitted again, whatever the request type.
            submitInProgress = false;

            if (type == ApiClient.RequestListener.APIRequestType.SEND_DATA) {
                hideProgressBar(mProgressBar);

                Timber.d("OpenID LOGIN: EnhancedLoginModuleFragment: sendData onRequestComplete");

                String moduleId = getArguments().getString(ARG_REDIRECT_MODULE_ID);
                String recordId = getArguments().getString(ARG_REDIRECT_RECORD_ID);
                String databaseName = getArguments().getString("arg_database_name");

                // Set before routing so that when this fragment comes back into view, onResume
                // pops it instead of showing the form again.
                mHasAuthenticated = true;

                SendDataResponse sendDataResponse = (SendDataResponse)response;
                // Subscribe user to all topics
                ForumsSubscriptionManager.getInstance().subscribeUserToAllTopics(getContext(), sendDataResponse.user_id, sendDataResponse.database_name, sendDataResponse.access_module_id);

                // Update the server with the push token after a successful login
                PushTokenManager.getInstance().sendRegistrationToServer();

                // Handle redirecting by dashboard entry, app login, record id, or fallback to the module
                DashboardEntry dashboardEntry = null;

                // Redirect the user to the module intended
                String jsonDashboardEntry = getArguments().getString(ARG_REDIRECT_DASHBOARD_ENTRY);

                // Redirect priority: a dashboard entry, then the "APP_MODULE_ID" marker, then a
                // record id, then the redirect module itself.
                if (!TextUtils.isEmpty(jsonDashboardEntry)) {
                    // Convert JSON to DashboardEntry
                    try {
                        dashboardEntry = new Gson().fromJson(jsonDashboardEntry, DashboardEntry.class);
                    } catch (Throwable e) {
                        // Invalid JSON is only logged; dashboardEntry stays null and nothing is
                        // opened, and the other redirect branches are not tried.
                        Timber.w(e, e.getLocalizedMessage() + " - Dashboard entry contains invalid JSON: " + jsonDashboardEntry);
                    }

                    if (dashboardEntry != null) {
                        // Read before the new fragment is pushed, so the listener knows whether
                        // earlier screens exist.
                        boolean hasBackStack = getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0;

                        Module module = DataManager.getInstance().getModule(dashboardEntry.database_name, dashboardEntry.module_id);
                        SubDashboardFragment fragment = SubDashboardFragment.newInstance(dashboardEntry.database_name, dashboardEntry.module_id, module.realmGet$name(), dashboardEntry);
                        mFragmentEventListener.onNewFragment(fragment, dashboardEntry.module_id, hasBackStack);
                    }
                } else if (moduleId != null && moduleId.equals("APP_MODULE_ID")) {
                    mFragmentEventListener.onAppLogin();
                } else if (!TextUtils.isEmpty(recordId)) {
                    // The record branch needs the redirect module id as well, since its type picks
                    // how the record is shown.
                    Module redirectModule = DataManager.getInstance().getModule(databaseName, moduleId);
                    String recordTitle = getArguments().getString(ARG_REDIRECT_RECORD_TITLE);
                    mFragmentEventListener.onShowRecord(recordTitle, databaseName, moduleId, recordId, redirectModule.getType());
                } else if (TextUtils.isEmpty(moduleId)) {
                    // No redirect target, so return to the previous screen.
                    mFragmentEventListener.onPopBackStack();
                } else {
                    boolean hasBackStack = getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0;

                    Fragment newFragment = null;
                    BaseActivity baseActivity = (BaseActivity)getActivity();
                    MenuItem menuItem = DataManager.getInstance().getMenuItem(databaseName, moduleId);

                    // A matching menu item lets the activity build its own fragment; without one,
                    // or if it yields null, a plain module fragment is used.
                    if (menuItem != null) {
                        newFragment = baseActivity.handleFragment(menuItem);
                    }

                    if (newFragment == null) {
                        newFragment = BaseModuleFragment.newModuleInstance(databaseName, moduleId);
                    }

                    mFragmentEventListener.onNewFragment(newFragment, moduleId, hasBackStack);
                }
            }
            else if (type == ApiClient.RequestListener.APIRequestType.RESET_PASSWORD) {
                Timber.d("Password reset successful");

                // Rebuilds the form, which clears the entered values before the result message is
                // shown.
                generateForm();

                PasswordResetResponse resetPasswordResponse = (PasswordResetResponse)response;

                // Display the message returned by the reset password request
                if (!TextUtils.isEmpty(resetPasswordResponse.message) && canDisplayDialog(getActivity())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.login_reset_password_title));
                    builder.setMessage(resetPasswordResponse.message);
                    builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mFragmentEventListener != null) {
                                mFragmentEventListener.onPopBackStack();
                            }
                        }
                    });

                    builder.show();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType type, RequestError error) {
        if (isAdded()) {
            hideProgressBar(mProgressBar);

            Timber.e("Failed");

            submitInProgress = false;

            // Every failure is shown in an alert dialog, including failed resets.
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), error.getMessage());
        }
    }

    @Override
    protected void addButton() {
        // Forms with an external sign-in button get no submit buttons here.
        if (!mHasExternalSignInButton) {
            final ButtonField button = new ButtonField(getActivity());
            // The secondary button is only placed on screen for app login, where one copy sits in
            // each bottom group.
            final ButtonField buttonSecondary = new ButtonField(getActivity());

            if (getArguments().getBoolean(ARG_RESET_PASSWORD, false)) {
                button.setText(getString(R.string.form_submit));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleResetPassword();
                    }
                });

                buttonSecondary.setText(getString(R.string.form_submit));
                buttonSecondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleResetPassword();
                    }
                });
            }
            else {
                button.setText(getString(R.string.login_button_text_submit));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSubmit();
                    }
                });
                button.setContentDescription("login_button");

                buttonSecondary.setText(getString(R.string.login_button_text_submit));
                buttonSecondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSubmit();
                    }
                });
                buttonSecondary.setContentDescription("login_button_2");
            }

            if(isAppLogin){
                button.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                bottomViewGroupKeyboardOpen.addView(button);
                bottomViewGroupKeyboardClosed.addView(buttonSecondary);

                // Runs on every layout pass. One group is shown and the other hidden: the
                // keyboard-open group when the hidden part of the screen exceeds 15 percent of the
                // root height. With a root of 2000 px, a visible bottom at 1200 gives 800 > 300,
                // so the keyboard-open group shows; a bottom at 1900 gives 100, so the
                // keyboard-closed group shows. A group keeps its visibility when nothing changed,
                // so a pass does not ask for another.
                rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    //r will be populated with the coordinates of your view that area still visible.
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);

                    final int screenHeight = rootLayout.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    // 0.15 ratio is perhaps enough to determine keypad height.
                    boolean keypadOpen = keypadHeight > screenHeight * 0.15;
                    bottomViewGroupKeyboardOpen.setVisibility(keypadOpen ? View.VISIBLE : View.GONE);
                    bottomViewGroupKeyboardClosed.setVisibility(keypadOpen ? View.GONE : View.VISIBLE);
                });

            }
            else {
                mParentViewGroup.addView(button);
            }

        }
    }

    /**
     * Overrides generateForm to either render all the fields in the module, or hide the password fields
     * when the user needs to reset their password. In addition, adds the reset password field and updates the last field to submit
     * on the done action.
     */
    @Override
    protected void generateForm() {
        super.generateForm();

        if (getArguments().getBoolean(ARG_RESET_PASSWORD, false)) {
            // Hide password fields
            for (ModuleField moduleField : getModule().realmGet$fields()) {
                // Fields are found by their key used as the view tag; only text edit fields of
                // password type are hidden.
                BaseField baseField = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());
                if (baseField instanceof TextEditField) {
                    TextEditField editField = (TextEditField)baseField;
                    if (moduleField.getType() == ModuleField.Type.PASSWORD) {
                        editField.setVisibility(View.GONE);
                    }
                }
            }
        }
        else {
            // Add the password reset button field (if we're on the login view)
            addPasswordReset();

            // Submit the form when the done action is triggered on the last field
            if (mLastEditField != null) {
                EditText editText = mLastEditField.getValueView();
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            handleSubmit();
                            return true;
                        }

                        return false;
                    }
                });
            }
        }
    }

    /**
     * Sets the reset password field below all regular form fields.
     */
    private void addPasswordReset() {
        boolean includePasswordReset = false;

        if (getModule() != null) {
            includePasswordReset = StringUtils.booleanValue(getModule().realmGet$password_reset());
        }

        // The reset link hangs off the last edit field, so a form without one shows no reset link.
        if (includePasswordReset && mLastEditField != null) {
            mLastEditField.addResetPasswordFunctionality(view -> {
                Timber.d("Launching reset password view");

                String databaseName = getArguments().getString("arg_database_name");
                String moduleId = getArguments().getString("arg_module_id");
                String redirectRecordId = getArguments().getString(ARG_REDIRECT_RECORD_ID);

                if (isAppLogin) {
                    // Opens a new reset-mode instance on the back stack with no redirect, so after
                    // a reset the user pops back to this login screen.
                    mFragmentEventListener.onNewFragment(newAppLoginInstance(databaseName, moduleId, null, true), moduleId, true);
                } else {
                    mFragmentEventListener.onNewFragment(newInstance(databaseName, moduleId, null, null, null, null, true), moduleId, true);
                }
            });
        }
    }

    /**
     * Handles resetting a user's password by sending all non-password field values in the API request
     */
    private void handleResetPassword() {
        // Create the form data from all fields that are not password fields
        String databaseName = getArguments().getString("arg_database_name");
        String moduleId = getArguments().getString("arg_module_id");
        Map<String, String> formData = new HashMap<String, String>();
        List<ModuleField> moduleFields = getModule().realmGet$fields();

        // Validation runs with the flag false before any values are read; an invalid form sends
        // nothing.
        if (isValidForm(moduleFields, false)) {
            for (ModuleField moduleField : moduleFields) {
                // Password fields are skipped and only fields whose views are found are sent,
                // keyed by the module field key.
                if (moduleField.getType() != ModuleField.Type.PASSWORD) {
                    BaseField baseField = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());
                    if (baseField != null) {
                        formData.put(moduleField.realmGet$key(), baseField.getValue());
                    }
                }
            }

            // Resets are never queued offline; without a connection only a prompt is shown.
            if (NetworkUtils.isOnline(getActivity())) {
                // Call API to reset the password
                ApiClient.getInstance().resetPassword(databaseName, moduleId, formData);
            } else {
                displaySnackbar(mParentViewGroup, getActivity().getString(R.string.error_no_internet_prompt));
            }
        }
    }

    @Override
    protected boolean shouldQueueFormIfNoNetwork() {
        // Login must reach the server at once, so the form is never queued for later.
        return false;
    }

    @Override
    protected void handleFormQueueStatusUpdate(String updatedStatus) {
        // Don't need to handle
    }

    @Override
    protected void handleExternalSignIn(String authPageUrl) {
        ExternalSignInData externalSignInData = new ExternalSignInData(
                getActivity(),
                "APP_EXTERNAL_AUTH",
                getArguments().getString("arg_database_name"),
                getModuleId(),
                getArguments().getString(ARG_REDIRECT_MODULE_ID),
                getArguments().getString(ARG_REDIRECT_RECORD_ID)
        );

        // Pass the sign in data as the encoded state parameter
        authPageUrl += "&state=" + Uri.encode(Base64.encodeToString(new Gson().toJson(externalSignInData).getBytes(), Base64.NO_WRAP));

        Timber.d("OpenID LOGIN: handleExternalSignIn");
        try {
            IntentUtils.sendURLIntent(authPageUrl);
        }
        catch (SodaException e) {
            displaySnackbar(e.getMessage());
        }
    }

    // endregion
}
