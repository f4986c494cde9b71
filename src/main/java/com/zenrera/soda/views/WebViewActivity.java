/*
 * Shows one URL inside the app by hosting a WebModuleFragment built from the title and URL extras
 * that createIntent packs. The fragment is added only on first creation. After that, the back
 * callback asks the fragment in the content container to step back first, and the activity closes
 * once the fragment declines. The up arrow closes the activity at once, without walking back
 * through the page history. Alerts appear as snackbars in the coordinator layout.
 */
package com.zenrera.soda.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.views.modules.IModuleFragment;
import com.zenrera.soda.views.modules.WebModuleFragment;

/**
 * In-app browser for a single URL. The page is shown by a WebModuleFragment, so it gets the same
 * web view settings, link handling and navigation bar as web modules; back first goes back in the
 * page history.
 */
public class WebViewActivity extends BaseActivity {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_URL = "arg_url";

    /**
     * Callers start the screen with this intent, and onCreate reads the same two extra keys back.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra(ARG_TITLE);
        setTitle(title);

        // On recreation the fragment manager restores the page fragment itself.
        if (savedInstanceState == null) {
            // The fragment gets the title and the URL from the intent, with null in the middle
            // argument.
            Fragment fragment = WebModuleFragment.newInstance(title, null, getIntent().getStringExtra(ARG_URL));
            updateRequestedOrientation(fragment);
            GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, fragment, null, false, null);
        }

        // The callback is created enabled and bound to this activity's lifecycle, so every back
        // press lands here while the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(FRAGMENT_CONTENT_ID);
                // The screen closes when the fragment is missing or is not an IModuleFragment, or
                // when its onBack returns false. A true from onBack means the fragment handled the
                // press.
                if (!(fragment instanceof IModuleFragment) || !((IModuleFragment) fragment).onBack()) {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View getSnackbarParentView() {
        return findViewById(R.id.coordinator_layout);
    }

    @Override
    public void onDisplayAlert(String message) {
        displaySnackbar(message);
    }
}
