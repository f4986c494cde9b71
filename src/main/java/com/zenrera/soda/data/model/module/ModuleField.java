/*
 * Holds one module field as a Realm object: a raw type string, behaviour flags, nested sub-fields
 * and a list of selectable values. getType and getValidationType turn the stored raw strings into
 * enum constants by upper-casing them, and the other helpers build on getType, so renaming an enum
 * constant changes how stored data is read. convertModuleFieldDataJsonStringToString turns a saved
 * answer, kept as a JSON string array, into one display string. cascadeDeleteFromRealm removes the
 * field together with its values and options. The realmGet$ and realmSet$ methods expose the
 * public fields through the Realm proxy interface the class implements.
 */
package com.zenrera.soda.data.model.module;

import android.text.TextUtils;

import com.zenrera.soda.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ModuleField extends RealmObject implements com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface {

    /**
     * String constants for field keys; within this class only MODULE_FIELD_KEY_TYPE is read, as
     * the JSON name that fills typeRaw below.
     */
    public static final String MODULE_FIELD_KEY_URL = "url";
    public static final String MODULE_FIELD_KEY_PHOTO = "photo";
    public static final String MODULE_FIELD_KEY_GPS_SUBMIT = "gps_submit";
    public static final String MODULE_FIELD_KEY_VENUE = "venue";
    public static final String MODULE_FIELD_KEY_LABEL = "label";
    public static final String MODULE_FIELD_KEY_NAME = "name";
    public static final String MODULE_FIELD_KEY_EMAIL = "email";
    public static final String MODULE_FIELD_KEY_COMPANY = "company";
    public static final String MODULE_FIELD_KEY_PHOTOS = "photos";
    public static final String MODULE_FIELD_KEY_MOBILE = "mobile";
    public static final String MODULE_FIELD_KEY_ALLOW_PREVIEW = "allow_preview";
    public static final String MODULE_FIELD_KEY_EXCERPT = "excerpt";
    public static final String MODULE_FIELD_KEY_CONTENT = "content";
    public static final String MODULE_FIELD_KEY_KEYWORD = "keywords";
    public static final String MODULE_FIELD_KEY_START_DATE = "startdate";
    public static final String MODULE_FIELD_KEY_TIMEZONE = "timezone";
    public static final String MODULE_FIELD_KEY_DESCRIPTION = "description";
    public static final String MODULE_FIELD_KEY_LATITUDE = "latitude";
    public static final String MODULE_FIELD_KEY_LONGITUDE = "longitude";
    public static final String MODULE_FIELD_KEY_END_DATE = "enddate";
    public static final String MODULE_FIELD_KEY_START_DATETIME = "start_datetime";
    public static final String MODULE_FIELD_KEY_END_DATETIME = "end_datetime";
    public static final String MODULE_FIELD_KEY_STARTDATE_TZ_ABBR = "startdate_tz_abbr";
    public static final String MODULE_FIELD_KEY_ENDDATE_TZ_ABBR = "enddate_tz_abbr";
    public static final String MODULE_FIELD_KEY_ALLDAY = "allday";
    public static final String MODULE_FIELD_KEY_DATE = "date";
    public static final String MODULE_FIELD_KEY_DATE_TIMEZONE_ABBR = "date_timezone_abbr";
    public static final String MODULE_FIELD_KEY_BIO = "bio";
    public static final String MODULE_FIELD_KEY_TRACK = "track";
    public static final String MODULE_FIELD_KEY_ROOM = "room";
    public static final String MODULE_FIELD_KEY_VIDEO = "video";
    public static final String MODULE_FIELD_KEY_FACEBOOK = "facebook";
    public static final String MODULE_FIELD_KEY_TWITTER = "twitter";
    public static final String MODULE_FIELD_KEY_ACTIVE = "active";
    public static final String MODULE_FIELD_KEY_ACTION_TYPE = "action_type";
    public static final String MODULE_FIELD_KEY_ACTION_TYPE_SETTINGS = "action_type_settings";
    public static final String MODULE_FIELD_KEY_RANK = "rank";
    public static final String MODULE_FIELD_KEY_INSTAGRAM = "instagram";
    public static final String MODULE_FIELD_KEY_LINKEDIN = "linkedin";
    public static final String MODULE_FIELD_KEY_YOUTUBE = "youtube";
    public static final String MODULE_FIELD_KEY_HTML = "html";
    public static final String MODULE_FIELD_KEY_EXCERPT_HTML = "excerpt_html";
    public static final String MODULE_FIELD_KEY_TITLE_HTML = "title_html";
    public static final String MODULE_FIELD_KEY_TYPE = "type";
    public static final String MODULE_FIELD_KEY_TITLE = "title";
    public static final String MODULE_FIELD_KEY_CHANNEL_ID = "channel_id";
    public static final String MODULE_FIELD_KEY_FORCE_DOWNLOAD = "force_download";
    public static final String MODULE_FIELD_KEY_IMAGE_URL = "image_url";
    public static final String MODULE_FIELD_KEY_PDF_URL = "pdf_url";
    public static final String MODULE_FIELD_KEY_DEFAULT_SHOW = "default_show";
    public static final String MODULE_FIELD_KEY_CONTACTS = "contacts";
    public static final String MODULE_FIELD_KEY_DEPENDENCIES = "dependencies";
    public static final String MODULE_FIELD_KEY_END_DATE_UTC = "enddateutc";
    public static final String MODULE_FIELD_KEY_START_DATE_UTC = "startdateutc";
    public static final String MODULE_FIELD_KEY_QUESTIONS = "questions";
    public static final String MODULE_FIELD_KEY_GEO_JSON = "geojson";
    public static final String MODULE_FIELD_KEY_OPEN_IN_EXTERNAL = "open_in_external";
    public static final String MODULE_FIELD_KEY_BUTTON = "button";
    public static final String MODULE_FIELD_KEY_INSTRUCTIONS = "instructions";
    public static final String MODULE_FIELD_KEY_SUPPORTS_CHECKIN = "supports_checkin";
    public static final String MODULE_FIELD_KEY_MEDIA_TYPE = "media_type";
    public static final String MODULE_FIELD_KEY_MEDIA_DESCRIPTION = "media_description";
    public static final String MODULE_FIELD_KEY_ADDRESS = "address";
    public static final String MODULE_FIELD_KEY_PIN_COLOR = "pin_color";
    public static final String MODULE_FIELD_KEY_ADDITIONAL_SEARCH_MESSAGE = "additional_search_message";
    public static final String MODULE_FIELD_KEY_OFFLINE = "offline";
    public static final String MODULE_FIELD_KEY_VIEW = "view";
    public static final String MODULE_FIELD_KEY_INTERACTIVE_GRID = "interactive_grid";
    public static final String MODULE_FIELD_KEY_EXPAND_IN_HAMBURGER_MENU = "expand_children_in_hamburger_menu";
    public static final String MODULE_FIELD_KEY_EMBED_GRID = "embed_grid";
    public static final String MODULE_FIELD_KEY_MAX_GRID_HEIGHT = "max_height_grid";
    public static final String MODULE_FIELD_KEY_PHONE = "phone";
    public static final String MODULE_FIELD_KEY_JSON_DATA = "json_data";
    public static final String MODULE_FIELD_KEY_TIME_TBA = "time_tba";
    public static final String MODULE_FIELD_KEY_WEBSITE = "website";
    public static final String MODULE_FIELD_KEY_EMBED_CODE = "embed_code";
    public static final String MODULE_FIELD_KEY_AUDIO = "audio";
    public static final String MODULE_FIELD_KEY_SHOW_BRAND_LOGO = "show_brand_logo";

    public static final String MODULE_FIELD_KEY_TO_MODULE = "to_module";
    public static final String MODULE_FIELD_KEY_FROM_MODULE = "from_module";

    public static final String MODULE_FIELD_APP_BUNDLE = "android_app_bundle";
    public static final String MODULE_FIELD_APP_STORE_URL = "android_app_store_url";
    public static final String MODULE_FIELD_APP_LINK_HAS_APP = "has_android_app";

    public static final String MODULE_FIELD_KEY_SUBMIT_BUTTON_LABEL = "button_label";
    public static final String MODULE_FIELD_SUBMISSION_MESSAGE = "submission_message";

    /**
     * getValidationType fills this from the validation string: an empty string maps to NONE, and a
     * non-empty one must match a constant name once upper-cased, so "email" gives EMAIL.
     */
    public enum ValidationType {
        EMAIL,
        NONE
    }

    /**
     * getType matches the upper-cased typeRaw against these names, so "datetime_tz" becomes
     * DATETIME_TZ. A raw type with no matching constant becomes UNKNOWN, so a new server type is
     * only recognised once a constant spelled as its upper-case form is added.
     */
    public enum Type {
        URL,
        EDITOR,
        TEXT,
        TEXTAREA,
        PHONE,
        EMAIL,
        PHOTO,
        DATETIME,
        DATE,
        SOCIAL_FACEBOOK,
        SOCIAL_TWITTER,
        SOCIAL_YOUTUBE,
        SOCIAL_INSTAGRAM,
        SOCIAL_LINKEDIN,
        TIMEZONE,
        TIME,
        BOOLEAN,
        COORDINATE,
        PDF,
        RANK,
        LINK,
        MEETING_REQUEST,
        NUMBER,
        USERNAME,
        GPS,
        PASSWORD,
        ARRAY,
        SELECT_LIST,
        SUBMIT_BUTTON,
        HTML,
        CONTACTS,
        PRODUCT_LIST,
        MULTI_PHOTO,
        MULTI_SELECT,
        MOBILE,
        EXTERNAL_SIGN_IN_BUTTON,
        CHECKBOX,
        CHECKBOX_ARRAY,
        SUBFIELD_ARRAY,
        DATETIME_TZ,
        HEADER,
        UNKNOWN
    }

    public String key;

    /**
     * Gson fills this from the JSON member "type". The string is stored as given and is only
     * turned into an enum when getType is called, which happens again on every call.
     */
    @SerializedName(MODULE_FIELD_KEY_TYPE)
    public String typeRaw;

    public RealmList<AddOn> add_ons;

    public String annotation;

    public boolean custom;

    public String default_json;

    public RealmList<ModuleFieldDependency> dependencies;

    public ElementProps element_props;

    /**
     * Nested sub-fields of the same class, so fields can form a tree; cascadeDeleteFromRealm does
     * not walk this list.
     */
    public RealmList<ModuleField> fields;

    public int group;

    public int length;

    public boolean onlysetup;

    public boolean optional;

    /**
     * Deleted together with this field by cascadeDeleteFromRealm when it is not null.
     */
    public OptionData options;

    /**
     * Together with optional and getType, this flag decides shouldValidateNonEmpty.
     */
    public boolean input;

    public String fallbackOption;

    public boolean process_as_html;

    public String profile;

    public int rank;

    public boolean use_prefix_for_subfield;

    public String validation;

    /**
     * Searched by moduleFieldValueForKey and deleted entry by entry in cascadeDeleteFromRealm.
     */
    public RealmList<ModuleFieldValue> values;

    public boolean use_values_api;

    public String values_api_key;

    public String value;

    public String auth_url;

    public boolean internal_only;

    /**
     * Never returns null. A null or empty raw type, or one that matches no constant, gives
     * UNKNOWN; for example "Photo" gives PHOTO and "foo" gives UNKNOWN.
     */
    public Type getType() {

        Type t;

        if (TextUtils.isEmpty(getTypeRaw())) {

            t = Type.UNKNOWN;

        } else {

            try {

                // toUpperCase(Locale.ROOT) keeps the mapping to the enum name independent of the
                // device locale.
                t = Type.valueOf(getTypeRaw().toUpperCase(Locale.ROOT));

            } catch (Exception ex) {
                // valueOf throws IllegalArgumentException for a name with no constant, and
                // catching it here turns that into UNKNOWN.
                t = Type.UNKNOWN;
            }
        }

        return t;
    }

    /**
     * True only when profile equals "editable" exactly; null, empty or "Editable" all give false.
     */
    public boolean isProfileEditable() {
        return !TextUtils.isEmpty(profile) && profile.equals("editable");
    }

    public boolean isOptional() {

        boolean b = false;

        try {
            b = optional;
        } catch (Exception ex) {

        }

        return b;
    }

    /**
     * A value is required only for an input field that is not optional and is not a submit button.
     * For example, input true, optional false and type "text" give true, while type
     * "submit_button" gives false whatever the flags.
     */
    public boolean shouldValidateNonEmpty() {

        boolean should = true;

        if (!input || optional || getType() == Type.SUBMIT_BUTTON) {
            should = false;
        }

        return should;
    }

    /**
     * Null or empty validation gives NONE. Otherwise the upper-cased string must name a constant;
     * an unknown name lets valueOf's IllegalArgumentException reach the caller, unlike getType,
     * which falls back to UNKNOWN.
     */
    public ValidationType getValidationType() {

        if (TextUtils.isEmpty(validation)) {

            return ValidationType.NONE;

        } else {
            return ValidationType.valueOf(validation.toUpperCase(Locale.ROOT));
        }

    }

    public String getTypeRaw() {
        return typeRaw;
    }

    /**
     * Scans values in order and returns the first one whose key matches ignoring case, so "RED"
     * finds a value keyed "red"; returns null when none matches.
     */
    public ModuleFieldValue moduleFieldValueForKey(String key) {

        for (ModuleFieldValue v : values)
            if (key.equalsIgnoreCase(v.key))
                return v;

        return null;
    }

    /**
     * For CHECKBOX_ARRAY and MULTI_SELECT the JSON text is returned unchanged. Other types parse
     * it as a string array and return its first element, so ["a","b"] gives "a" and [] gives null.
     * Text that is not a JSON array, or a date that fails to parse, is logged and returned as is.
     */
    public String convertModuleFieldDataJsonStringToString(String dataJson) {

        if (getType() == Type.CHECKBOX_ARRAY || getType() == Type.MULTI_SELECT) return dataJson;

        try {

            // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson builds
            // a list of strings.
            java.lang.reflect.Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = new Gson().fromJson(dataJson, type);

            // An empty array skips this block and yields null rather than an empty string.
            if (list.size() > 0) {

                String firstValue = list.get(0);
                // This branch parses firstValue. A parse error is
                // caught below and the raw JSON is returned.
                if (getType() == Type.DATETIME_TZ) {
                    // Date-time fields are stored in UTC and shown in local time
                    Date date = DateUtils.convertUTCToLocalDate(DateUtils.sDateTimeTimezoneUTCFormat.parse(firstValue));

                    // Only this first element is converted, and the returned text uses
                    // sDateTimeTimezoneFormat instead of the stored UTC pattern.
                    return DateUtils.sDateTimeTimezoneFormat.format(date);
                }
                return firstValue;
            }

            return null;

        } catch (Throwable throwable) {

            // Throwable is caught rather than only Exception. A null dataJson, for which Gson
            // returns a null list, also ends here through the size call and so returns null.
            Timber.w(throwable);
            return dataJson;
        }

    }

    /**
     * Values are deleted from the last index down, because deleting a managed object also removes
     * it from the RealmList, which would shift later entries and make a forward loop skip them.
     * Options follow, and the field itself goes last while its links can still be read. This must
     * run inside a Realm write transaction. add_ons, dependencies and nested fields are not
     * deleted here.
     */
    public void cascadeDeleteFromRealm() {

        for (int i = realmGet$values().size() - 1; i >= 0; i--)
            realmGet$values().get(i).cascadeDeleteFromRealm();

        if (realmGet$options() != null)
            realmGet$options().cascadeDeleteFromRealm();

        deleteFromRealm();

    }

    /**
     * These accessors satisfy the Realm proxy interface by reading and writing the public fields
     * directly; only some fields have setters.
     */
    @Override
    public RealmList<AddOn> realmGet$add_ons() {
        return add_ons;
    }

    @Override
    public String realmGet$annotation() {
        return annotation;
    }

    @Override
    public String realmGet$auth_url() {
        return auth_url;
    }

    @Override
    public boolean realmGet$custom() {
        return custom;
    }

    @Override
    public String realmGet$default_json() {
        return default_json;
    }

    @Override
    public RealmList<ModuleFieldDependency> realmGet$dependencies() {
        return dependencies;
    }

    @Override
    public String realmGet$fallbackOption() {
        return fallbackOption;
    }

    @Override
    public RealmList<ModuleField> realmGet$fields() {
        return fields;
    }

    @Override
    public int realmGet$group() {
        return group;
    }

    @Override
    public boolean realmGet$input() {
        return input;
    }

    @Override
    public boolean realmGet$internal_only() {
        return internal_only;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public int realmGet$length() {
        return length;
    }

    @Override
    public boolean realmGet$onlysetup() {
        return onlysetup;
    }

    @Override
    public boolean realmGet$optional() {
        return optional;
    }

    @Override
    public OptionData realmGet$options() {
        return options;
    }

    @Override
    public boolean realmGet$process_as_html() {
        return process_as_html;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public boolean realmGet$use_prefix_for_subfield() {
        return use_prefix_for_subfield;
    }

    @Override
    public boolean realmGet$use_values_api() {
        return use_values_api;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public RealmList<ModuleFieldValue> realmGet$values() {
        return values;
    }

    @Override
    public String realmGet$values_api_key() {
        return values_api_key;
    }

    @Override
    public void realmSet$default_json(String default_json) {
        this.default_json = default_json;
    }

    @Override
    public void realmSet$dependencies(RealmList<ModuleFieldDependency> dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public void realmSet$fields(RealmList<ModuleField> fields) {
        this.fields = fields;
    }

    @Override
    public void realmSet$input(boolean input) {
        this.input = input;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$length(int length) {
        this.length = length;
    }

    @Override
    public void realmSet$optional(boolean optional) {
        this.optional = optional;
    }

    @Override
    public void realmSet$process_as_html(boolean process_as_html) {
        this.process_as_html = process_as_html;
    }

    @Override
    public void realmSet$typeRaw(String typeRaw) {
        this.typeRaw = typeRaw;
    }

    @Override
    public void realmSet$use_prefix_for_subfield(boolean use_prefix_for_subfield) {
        this.use_prefix_for_subfield = use_prefix_for_subfield;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
