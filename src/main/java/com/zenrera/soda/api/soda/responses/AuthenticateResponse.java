/*
 * Authentication result holding the access token, locale settings, the signed-in entity with its
 * subentities, and per-module version strings. getVersionForModule parses a version string from
 * supported_modules into an Integer, and isModuleEnabled builds on it by treating only a positive
 * parsed version as enabled. getEntityForDatabaseName looks for a database name first on this
 * response's own entity fields and then recursively through subentities. Nested TermsAndConditions
 * and PrivacyPolicy hold the HTML documents returned with the login.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.entity.Entity;
import com.zenrera.soda.data.model.questions.Question;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AuthenticateResponse extends BaseResponse {

    /**
     * Keys looked up in supported_modules through getVersionForModule and isModuleEnabled.
     */
    public static final String MODULE_VERSION_KEY_QUESTIONS = "questions";
    public static final String MODULE_VERSION_KEY_GRID_MENU = "grid_menu";
    public static final String MODULE_VERSION_KEY_SCHEDULELIST = "schedulelist";
    public static final String MODULE_VERSION_KEY_WPEVENTS = "wpevents";
    public static final String MODULE_VERSION_KEY_HTML = "html";
    public static final String MODULE_VERSION_KEY_URL = "url";
    public static final String MODULE_VERSION_KEY_FORM = "form";
    public static final String MODULE_VERSION_KEY_GPS = "gps";
    public static final String MODULE_VERSION_KEY_RSS = "rss";
    public static final String MODULE_VERSION_KEY_PLAINLIST = "plainlist";
    public static final String MODULE_VERSION_KEY_PDFLIST = "pdflist";
    public static final String MODULE_VERSION_KEY_CONTACTLIST = "contactlist";
    public static final String MODULE_VERSION_KEY_DATA_SOURCE = "data_source";
    public static final String MODULE_VERSION_KEY_MEETING_REQUEST = "meeting_request";
    public static final String MODULE_VERSION_KEY_WEATHER = "weather";
    public static final String MODULE_VERSION_KEY_SMS = "sms";
    public static final String MODULE_VERSION_KEY_FOOTER = "footer";
    public static final String MODULE_VERSION_KEY_ENHANCED_FORM = "enhanced_form";
    public static final String MODULE_VERSION_KEY_ENHANCED_FORM_SIGN_UP = "enhanced_form_sign_up";
    public static final String MODULE_VERSION_KEY_ENHANCED_ACCESS = "enhanced_access";
    public static final String MODULE_VERSION_KEY_ENHANCED_PUSH = "enhanced_push";
    public static final String MODULE_VERSION_KEY_APP_ACCESS = "app_access";

    public String accessToken;
    public String language;
    public String timezone;
    public String questions_show_again;
    public int entity_id;
    public String entity_name;
    public String entity_database_name;
    public boolean app_other_areas;
    public List<String> app_languages;
    /**
     * Maps a module key to its version as a string, which getVersionForModule converts to a
     * number.
     */
    public Map<String, String> supported_modules;
    public List<Question> questions;
    public List<Entity> subentities;
    public Map<String, String> timezone_map;
    public TermsAndConditions terms_and_conditions;
    public PrivacyPolicy privacy_policy;

    /**
     * Returns null both when the key is absent and when its value does not parse, so callers
     * cannot tell the two cases apart; supported_modules must be non-null or containsKey throws.
     */
    public Integer getVersionForModule(String key) {

        Integer result = null;
        if(this.supported_modules.containsKey(key))
        {
            String version = this.supported_modules.get(key);
            try
            {
                // For example "3" gives 3, while "v2", "" or a null map value throws
                // NumberFormatException and leaves result null.
                result = Integer.valueOf(version);
            }
            catch (NumberFormatException e)
            {
                // The parse failure is logged and swallowed, so the caller just sees null.
                Timber.e("Version string for " + key + " has invalid integer format");
            }
        }
        return result;
    }

    public boolean isModuleEnabled(String key) {
        Integer version = this.getVersionForModule(key);
        // A missing key, an unparseable value, "0" or "-1" all give false; only a version of 1 or
        // more counts as enabled.
        return version != null && version.intValue() > 0;
    }

    // returns the entity (this one or one of its subentities) whose database name matches, or null if none does
    public Entity getEntityForDatabaseName(String databaseName) {

        Entity foundEntity = null;
        // databaseName must be non-null because equals is called on it; the top-level entity is
        // checked first, so it wins over any subentity with the same name.
        if(databaseName.equals(this.entity_database_name))
        {
            // A fresh Entity is built from the flat top-level fields on every match, passing 0 as
            // the second argument and sharing this response's subentities list.
            foundEntity = new Entity(this.entity_id, 0, this.entity_name, this.entity_database_name, this.subentities);
        }
        else
        {
            // With no subentities list the lookup ends here and returns null.
            if(this.subentities != null) {
                Iterator<Entity> iterator = this.subentities.iterator();
                while (iterator.hasNext()) {
                    // Each subentity runs its own lookup, which is how deeper levels are reached;
                    // subentities are tried in list order.
                    foundEntity = iterator.next().getEntityForDatabaseName(databaseName);
                    // Stops at the first non-null match, so a later subentity with the same name
                    // is never returned.
                    if(foundEntity != null) break;
                }
            }
        }

        return foundEntity;
    }

    /**
     * Holds the terms text as HTML together with when and why it was last updated, all as strings.
     */
    public class TermsAndConditions {
        public String updated_at;
        public String updated_reason;
        public String terms_html;
    }

    /**
     * Holds the privacy policy text as HTML together with when and why it was last updated.
     */
    public class PrivacyPolicy {
        public String updated_at;
        public String updated_reason;
        public String policy_html;
    }
}
