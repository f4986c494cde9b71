/*
 * Receives the redirect from the external sign-in page, checks it, and passes the outcome on as a
 * local broadcast before finishing. Only URIs whose scheme matches the app_ext_sign_in_schema
 * string are read; the state parameter is Base64-encoded JSON for an ExternalSignInData, whose
 * CSRF token must be accepted before anything is sent. The host picks the broadcast: auth-callback
 * carries the authorization code, sign-out-callback does not, and any other host sends nothing.
 */
package com.zenrera.soda.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.externalsignin.ExternalSignInData;
import com.zenrera.soda.utils.StringUtils;
import com.google.gson.Gson;

import timber.log.Timber;

/**
 * This Activity is used to handle intent filter results from the External Sign In page.
 * It sends a local broadcast back to the application to continue application flow.
 */

public class ExternalSignInRedirectActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();

        String ext_sign_in_scheme = getString(R.string.app_ext_sign_in_schema);

        Timber.d("OpenID LOGIN: ExternalSignInRedirectActivity: onCreate");

        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme != null && scheme.equals(ext_sign_in_scheme)) {
                final String success = uri.getQueryParameter("success");
                final String state = uri.getQueryParameter("state");
                try {
                    // A missing or malformed state, bad JSON or any other error in this block is
                    // caught below and only logged, so the redirect is dropped without a
                    // broadcast.
                    byte[] decode = Base64.decode(state, Base64.NO_WRAP);
                    final String jsonState = new String(decode);
                    ExternalSignInData extSignInData = new Gson().fromJson(jsonState, ExternalSignInData.class);
                    // The broadcast is sent only when matchAndClearCsrfToken accepts the module id
                    // and token carried inside the decoded state.
                    if (ExternalSignInData.matchAndClearCsrfToken(this, extSignInData.access_module_id, extSignInData.csrf_token)) {
                        if (host != null) {
                            if (host.equals("auth-callback")) {
                                String code = uri.getQueryParameter("code");
                                handleExternalSignInResult("action_external_sign_in_result", StringUtils.booleanValue(success),
                                        extSignInData.database_name, extSignInData.access_module_id, code);
                            } else if (host.equals("sign-out-callback")) {
                                handleExternalSignInResult("action_external_sign_out_result", StringUtils.booleanValue(success),
                                        extSignInData.database_name, extSignInData.access_module_id, null);
                            }
                        }
                    }
                } catch (Throwable t) {
                    Timber.e(t);
                }
            }
        }

        // The activity finishes on every path, whether or not a broadcast went out, so it never
        // stays on screen.
        finish();
    }

    private void handleExternalSignInResult(final String actionId, final boolean success, final String database_name,
                                            final String access_module_id, final String authCode) {

        // Null or empty values are left out of the extras instead of being sent blank, so
        // receivers must allow them to be absent; only the success flag is always present.
        Intent intent = new Intent(actionId);
        intent.putExtra("external_sign_in_success", success);
        if (!TextUtils.isEmpty(database_name)) {
            intent.putExtra("external_sign_in_database_name", database_name);
        }
        if (!TextUtils.isEmpty(access_module_id)) {
            intent.putExtra("external_sign_in_module_id", access_module_id);
        }
        if (!TextUtils.isEmpty(authCode)) {
            intent.putExtra("external_sign_in_auth_code", authCode);
        }
        Timber.d("OpenID LOGIN: ExternalSignInRedirectActivity: sendBroadcast");
        LocalBroadcastManager.getInstance(SodaApp.get()).sendBroadcast(intent);
    }
}
