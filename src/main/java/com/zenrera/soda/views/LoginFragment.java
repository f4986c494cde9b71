/*
 * Runs a local sign-in for an app-access database and then opens whatever the login was guarding.
 * newInstance packs the title, database, module, redirect record and an optional dashboard entry
 * (as Gson JSON) into the arguments, and onCreateView builds the email, password and submit
 * fields. handleLogin is reached from the button or the keyboard's Done action. It looks the user
 * up in the cached entity data and, on success, records access, re-sends the push registration and
 * calls redirect. mHasAuthenticated is saved across recreation and makes the page pop itself when
 * it is resumed after a successful sign-in.
 */
package com.zenrera.soda.views;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.access.User;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.zenrera.soda.views.modules.SubDashboardFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import timber.log.Timber;

/**
 * App-access login: checks an email and password against the local users of the database's app
 * access (entity data, no server call), records the user as signed in to the local access module,
 * and then routes like the enhanced login: to a dashboard entry, the app, a record or the module.
 */
public class LoginFragment extends BaseModuleFragment {

    private static final String ARG_REDIRECT_DASHBOARD_ENTRY = "arg_redirect_dashboard_entry";
    private static final String ARG_REDIRECT_RECORD_TITLE = "arg_redirect_record_title";
    private static final String ARG_REDIRECT_RECORD_ID = "arg_redirect_record_id";
    /**
     * Key for the saved-state flag, not for the arguments.
     */
    private static final String ARG_HAS_AUTHENTICATED = "arg_has_authenticated";

    private LinearLayout mParentViewGroup;
    private TextEditField mEmailField;
    private TextEditField mPasswordField;
    /**
     * Set only by a successful handleLogin. Once true, onResume pops this page instead of showing
     * the form again.
     */
    private boolean mHasAuthenticated = false;

    /**
     * @param moduleId      The protected module to open after login, or "APP_MODULE_ID" for the
     *                      app login.
     * @param authCode      As AccessManager passes it on: the title of the record to open, can be
     *                      null.
     * @param modulePrefix  As AccessManager passes it on: the id of the record to open, can be
     *                      null.
     * @param dashboardEntry Sub-dashboard to open after login, can be null.
     */
    public static LoginFragment newInstance(String title, String databaseName, String moduleId, String authCode,
                                            String modulePrefix, DashboardEntry dashboardEntry) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        // The record title and id arrive under the parameter names authCode and modulePrefix.
        // redirect opens the record only when the id is non-empty.
        args.putString(ARG_REDIRECT_RECORD_TITLE, authCode);
        args.putString(ARG_REDIRECT_RECORD_ID, modulePrefix);
        if (dashboardEntry != null) {
            // The entry is carried as JSON so it fits in the arguments bundle, and redirect turns
            // it back into a DashboardEntry with Gson. With no entry the key is absent, so
            // redirect reads null and skips that branch.
            args.putString(ARG_REDIRECT_DASHBOARD_ENTRY, new GsonBuilder().create().toJson(dashboardEntry));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the flag so that a page recreated after signing in still removes itself in
            // onResume.
            mHasAuthenticated = savedInstanceState.getBoolean(ARG_HAS_AUTHENTICATED, false);
        }
        // No shortcut or info actions on a login page.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mParentViewGroup = view.findViewById(R.id.container);

        mEmailField = new TextEditField(getActivity());
        mEmailField.setTitle(getString(R.string.login_email_title));
        mEmailField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEmailField.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mParentViewGroup.addView(mEmailField);

        mPasswordField = new TextEditField(getActivity());
        mPasswordField.setTitle(getString(R.string.login_password_title));
        mPasswordField.setupAsPasswordField();
        mPasswordField.getValueView().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done on the password keyboard submits just like the button. Other actions return false
        // so the keyboard's default handling runs.
        mPasswordField.getValueView().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleLogin();
                return true;
            }
            return false;
        });
        mParentViewGroup.addView(mPasswordField);

        ButtonField button = new ButtonField(getActivity());
        button.setText(getString(R.string.login_button_text_submit));
        button.setContentDescription("login_button");
        button.setOnClickListener(v -> handleLogin());
        mParentViewGroup.addView(button);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a successful login the page removes itself when it comes back into view.
        if (mHasAuthenticated) {
            mFragmentEventListener.onPopBackStack();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_HAS_AUTHENTICATED, mHasAuthenticated);
    }

    /**
     * The email is matched without case among the users of the app access for this database; the
     * password is checked against the user's stored hash (SHA-1 hashes are salted with the user's
     * id).
     */
    private void handleLogin() {
        // The keyboard is hidden first so it does not stay over the error dialog or the next
        // screen.
        hideSoftKeyboard();
        String databaseName = getDatabaseName();
        EntityData entityData = DataManager.getInstance().getEntityData();
        AppAccess appAccess = entityData != null ? entityData.getAppAccess(databaseName) : null;
        // Any missing link leaves user null and ends in the same error as a wrong password: no
        // entity data, no app access for this database, or no user with this email. The email is
        // trimmed but the password is passed as typed.
        User user = appAccess != null ? appAccess.getUser(mEmailField.getValue().trim()) : null;

        if (user == null || !user.validatePassword(mPasswordField.getValue(), user.realmGet$_id())) {
            Timber.d("App access login failed");
            // mHasAuthenticated stays false, so the form stays open for another try.
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), getString(R.string.login_error_invalid_credentials));
            return;
        }

        // Every app-access module shares the one local access module id.
        AccessManager.getInstance().setAuthorizedAccessModule(getActivity(), appAccess.realmGet$database_name(),
                AccessManager.LOCAL_ACCESS_MODULE_ID, user.realmGet$_id(), user.realmGet$email());
        // Set before redirect, so that if the redirect leaves this page on the back stack and the
        // user returns to it, onResume pops it.
        mHasAuthenticated = true;

        // The server's list of signed-in users goes with the push registration.
        PushTokenManager.getInstance().sendRegistrationToServer();

        redirect();
    }

    /**
     * Redirect priority, as for the enhanced login: a dashboard entry, then the app, then a record,
     * then the protected module itself.
     */
    private void redirect() {
        String databaseName = getDatabaseName();
        String moduleId = getModuleId();
        String recordId = getArguments().getString(ARG_REDIRECT_RECORD_ID);
        String jsonDashboardEntry = getArguments().getString(ARG_REDIRECT_DASHBOARD_ENTRY);
        // Read before any new screen is added. With an empty back stack the next screen replaces
        // this login without being stacked; otherwise it is put on the stack.
        boolean hasBackStack = getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0;

        if (!TextUtils.isEmpty(jsonDashboardEntry)) {
            DashboardEntry dashboardEntry = new Gson().fromJson(jsonDashboardEntry, DashboardEntry.class);
            Module module = DataManager.getInstance().getModule(dashboardEntry.database_name, dashboardEntry.module_id);
            // The module name for the sub-dashboard title comes from the entry's own database and
            // module, which can differ from this login's.
            SubDashboardFragment fragment = SubDashboardFragment.newInstance(dashboardEntry.database_name, dashboardEntry.module_id, module.realmGet$name(), dashboardEntry);
            mFragmentEventListener.onNewFragment(fragment, dashboardEntry.module_id, hasBackStack);
        } else if (SplashActivity.APP_MODULE_ID.equals(moduleId)) {
            // For the app login the activity decides what to show next.
            mFragmentEventListener.onAppLogin();
        } else if (!TextUtils.isEmpty(recordId)) {
            Module redirectModule = DataManager.getInstance().getModule(databaseName, moduleId);
            // The record title is the value passed to newInstance as authCode.
            mFragmentEventListener.onShowRecord(getArguments().getString(ARG_REDIRECT_RECORD_TITLE), databaseName, moduleId, recordId, redirectModule.getType());
        } else {
            // A matching menu item lets the activity build the fragment, as a menu tap would.
            Fragment newFragment = null;
            MenuItem menuItem = DataManager.getInstance().getMenuItem(databaseName, moduleId);
            if (menuItem != null) {
                newFragment = ((BaseActivity) getActivity()).handleFragment(menuItem);
            }
            if (newFragment == null) {
                // Without a menu item, or when the activity builds no fragment for it, the module
                // screen is built straight from its database and module id.
                newFragment = BaseModuleFragment.newModuleInstance(databaseName, moduleId);
            }
            mFragmentEventListener.onNewFragment(newFragment, moduleId, hasBackStack);
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Snackbars attach to the form container.
        displaySnackbar(mParentViewGroup, message);
    }

    @Override
    public boolean onBack() {
        // Back is never consumed here, so it falls to the activity's default handling.
        return false;
    }
}
