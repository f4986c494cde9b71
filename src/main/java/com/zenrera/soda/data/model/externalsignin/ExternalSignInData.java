/*
 * Builds the payload for an external sign-in or sign-out request from the app's resource strings,
 * the API client's language and a fresh CSRF token. The token is kept in a shared-preferences map
 * keyed by access module id. matchAndClearCsrfToken later checks a returned token against that map
 * and removes it on a match, so the constructor must run before the check can succeed for a
 * module.
 */
package com.zenrera.soda.data.model.externalsignin;

import android.content.Context;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ExternalSignInData {

    public static final String ACTION_EXTERNAL_SIGN_IN = "APP_EXTERNAL_AUTH";
    public static final String ACTION_EXTERNAL_SIGN_OUT = "APP_EXTERNAL_SIGN_OUT";

    public String action;
    public String csrf_token;
    public String app_version;
    public String app_os;
    public String entity;
    public String database_name;
    public String language;
    public String env;
    public String access_module_id;
    public String redirect_module_id;
    public String redirect_record_id;

    public ExternalSignInData(Context context, String action, String database_name,
                              String access_module_id, String redirect_module_id, String redirect_record_id) {
        // Resource strings are read through the application context from SodaApp.get(). The passed
        // context is used only for the token preferences.
        Context application_context = SodaApp.get();
        this.action = action;
        // Constructing the object has a side effect: it writes a new token to shared preferences.
        this.csrf_token = getCsrfToken(context, access_module_id);
        this.app_version = application_context.getString(R.string.product_version);
        this.app_os = "android";
        this.entity = application_context.getString(R.string.entity_id);
        this.database_name = database_name;
        this.language = ApiClient.getInstance().getAppLanguage();
        this.env = application_context.getString(R.string.app_env);
        this.access_module_id = access_module_id;
        this.redirect_module_id = redirect_module_id;
        this.redirect_record_id = redirect_record_id;
    }

    // Creates a new token and stores it per access module for later verification.
    private String getCsrfToken(Context context, String moduleAccessId) {
        // A random UUID string, 36 characters including hyphens.
        String token = UUID.randomUUID().toString();
        // Reads the whole map, changes it and writes it back. The empty HashMap serves as the
        // default when nothing is stored yet.
        Map<String, String> tokenMap = SodaSharedPreferences.getInstance().get(context,
                "external_sign_in_csrf_tokens_map", new HashMap<String, String>());
        // Replaces any earlier token for the same module id, so only the most recent request for
        // that module can match.
        tokenMap.put(moduleAccessId, token);
        SodaSharedPreferences.getInstance().put(context, "external_sign_in_csrf_tokens_map", tokenMap);
        return token;
    }

    public static boolean matchAndClearCsrfToken(Context context, String moduleAccessId, String csrfToken) {
        Map<String, String> tokenMap = SodaSharedPreferences.getInstance().get(context,
                "external_sign_in_csrf_tokens_map", new HashMap<String, String>());
        String actualToken = tokenMap.get(moduleAccessId);
        // Returns false without writing anything when no token is stored for the module or the
        // tokens differ. A null csrfToken never matches.
        if (null != actualToken && actualToken.equals(csrfToken)) {
            // Removing the entry after a match makes the token single-use: a second call with the
            // same token returns false.
            tokenMap.remove(moduleAccessId);
            SodaSharedPreferences.getInstance().put(context, "external_sign_in_csrf_tokens_map", tokenMap);
            return true;
        } else {
            return false;
        }
    }
}
