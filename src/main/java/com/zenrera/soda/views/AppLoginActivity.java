/*
 * Hosts a single login fragment in FRAGMENT_CONTENT_ID and serves as the event listener those
 * fragments call back into. onCreate picks the fragment from the extras that createIntent set.
 * onNewFragment and onPopBackStack move between the login page and any page it pushes, and
 * onAppLogin ends the activity with a result for its caller. Both kinds of fragment are given
 * SplashActivity.APP_MODULE_ID as their module id.
 */
package com.zenrera.soda.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.views.modules.EnhancedLoginModuleFragment;

/**
 * The login gate of the start-up chain, for a menu protected as a whole. Without an access module
 * id the app access login checks local users; with one, the enhanced access login of that module
 * signs in through the server. Once signed in it finishes with RESULT_OK and the splash screen
 * goes on.
 */
public class AppLoginActivity extends BaseActivity {
    /**
     * Extra keys shared by createIntent and onCreate; both must use the same constants.
     */
    private static final String ARG_ENTITY_ID = "arg_entity_id";
    private static final String ARG_ACCESS_MODULE_ID = "arg_access_module_id";

    /**
     * @param entityId       The selected target entity, whose id is also the database name of the
     *                       menu's access module.
     * @param accessModuleId The enhanced access module, or null for app access.
     */
    public static Intent createIntent(Context context, String entityId, String accessModuleId) {
        Intent intent = new Intent(context, AppLoginActivity.class);
        intent.putExtra(ARG_ENTITY_ID, entityId);
        intent.putExtra(ARG_ACCESS_MODULE_ID, accessModuleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_login);

        // Back only leaves the password reset page; like the other start-up screens, the login
        // itself cannot be skipped.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With an empty back stack the press is swallowed, so the activity neither
                // finishes nor returns a result.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });

        // On recreation the fragment manager restores the current fragment and its back stack, and
        // building a new login here would discard them.
        if (savedInstanceState == null) {
            String entityId = getIntent().getStringExtra(ARG_ENTITY_ID);
            String accessModuleId = getIntent().getStringExtra(ARG_ACCESS_MODULE_ID);
            Fragment fragment;
            if (accessModuleId == null) {
                // The page is titled with the app access module's name, as AccessManager does for
                // protected modules.
                String title = getString(R.string.app_name);
                EntityData entityData = DataManager.getInstance().getEntityData();
                // Any of these lookups may give null, and any gap leaves the app name as the
                // title.
                AppAccess appAccess = entityData != null ? entityData.getAppAccess(entityId) : null;
                Module accessModule = appAccess != null ? DataManager.getInstance().getModule(entityId, appAccess.realmGet$id()) : null;
                if (accessModule != null) {
                    title = accessModule.realmGet$name();
                }
                fragment = LoginFragment.newInstance(title, entityId, SplashActivity.APP_MODULE_ID, null, null, null);
            } else {
                fragment = EnhancedLoginModuleFragment.newAppLoginInstance(entityId, accessModuleId, SplashActivity.APP_MODULE_ID, false);
            }
            // Not added to the back stack, so back never removes the login page itself.
            GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, fragment, null, false, null);
        }
    }

    @Override
    protected boolean processFileDownload() {
        // Downloads wait for the main screen.
        return false;
    }

    @Override
    protected View getSnackbarParentView() {
        // Snackbars attach to the coordinator layout so they sit over this screen's content.
        return findViewById(R.id.coordinator_layout);
    }

    @Override
    public void onAppLogin() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Used by the enhanced login for its password reset page.
     */
    @Override
    public void onNewFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Entries pushed with addToBackStack are what the back callback and onPopBackStack pop.
        GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, fragment, tag, addToBackStack, null);
    }

    @Override
    public void onPopBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDisplayAlertDialog(String title, String message) {
        // A dialog shown while finishing would leak its window, so messages that arrive after
        // onAppLogin are dropped.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.general_ok), null)
                    .show();
        }
    }
}
