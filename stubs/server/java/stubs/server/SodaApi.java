/*
 * Stand-in for the Soda API server (the app maker's server, which can't be had here): the
 * endpoints of the entity, its data, devices, forms, sign-in, voting, campaigns and payments.
 * Written from the app's callers (SodaApiInterface, ApiClient, the response classes, the models
 * and their Gson deserializers, and the screens that read each field). Each answer is computed
 * from the data folder and from what was posted before; failures are non-2xx with the JSON error
 * the app reads.
 */
package stubs.server;

import static stubs.server.SodaData.arr;
import static stubs.server.SodaData.flag;
import static stubs.server.SodaData.obj;
import static stubs.server.SodaData.str;
import static stubs.server.SodaData.value;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

final class SodaApi {

    /**
     * Record hashes seen under each module hash, kept across servers of one process so that a
     * restart with changed data can still count what changed since a client's hash.
     */
    private static final Map<String, Set<String>> sRecordHashes = new HashMap<>();

    private final SodaServer mServer;
    private final SodaData mData;

    SodaApi(SodaServer server) {
        mServer = server;
        mData = server.mData;
    }

    // region Checks

    void checkEntity(String entity) throws SodaServer.ApiError {
        if (!mData.entityId().equals(entity)) {
            throw new SodaServer.ApiError(404, "INVALID_ENTITY", "The entity \"" + entity + "\" is not known.");
        }
    }

    /** The databases from the entity down to the subentity. */
    JsonArray checkSubentity(String subentity) throws SodaServer.ApiError {
        JsonArray path = mData.pathTo(mData.entityTree(), subentity);
        if (path == null) {
            throw new SodaServer.ApiError(404, "INVALID_SUBENTITY", "The area \"" + subentity + "\" is not known.");
        }
        return path;
    }

    void checkDatabase(String database) throws SodaServer.ApiError {
        if (!mData.isDatabase(database)) {
            throw new SodaServer.ApiError(404, "INVALID_DATABASE", "The database \"" + database + "\" is not known.");
        }
    }

    JsonObject module(String database, String moduleId, String type) throws SodaServer.ApiError {
        checkDatabase(database);
        JsonObject module = mData.module(database, moduleId);
        if (module == null || (type != null && !str(module, "type").equalsIgnoreCase(type))) {
            throw new SodaServer.ApiError(404, "MODULE_NOT_FOUND", "The module \"" + moduleId + "\" is not known.");
        }
        return module;
    }

    static JsonObject record(JsonObject module, String recordId) throws SodaServer.ApiError {
        JsonObject record = SodaData.record(module, recordId);
        if (record == null) {
            throw new SodaServer.ApiError(404, "RECORD_NOT_FOUND", "The record \"" + recordId + "\" is not known.");
        }
        return record;
    }

    // endregion

    // region Entity, device, version

    JsonObject authenticate(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.query.getOrDefault("entity", ""));
        String subentity = call.query.getOrDefault("subentity", "");
        checkSubentity(subentity);
        // The first of the entity's languages the device locale starts with, else its default.
        String locale = call.query.getOrDefault("language", "").toLowerCase(Locale.ROOT);
        String language = str(mData.mEntity, "default_language");
        for (JsonElement l : arr(mData.mEntity, "languages")) {
            if (locale.startsWith(l.getAsString())) {
                language = l.getAsString();
                break;
            }
        }
        String token = UUID.randomUUID().toString();
        JsonObject issued = new JsonObject();
        issued.addProperty("token", token);
        issued.addProperty("subentity", subentity);
        issued.addProperty("language", language);
        issued.addProperty("device_id", call.header("Device-ID"));
        mServer.store("tokens", issued);

        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", token);
        answer.addProperty("language", language);
        answer.add("timezone", mData.mEntity.get("timezone"));
        answer.add("questions_show_again", mData.mEntity.get("questions_show_again"));
        answer.add("entity_id", mData.mEntity.get("entity_number"));
        answer.add("entity_name", mData.mEntity.get("name"));
        answer.addProperty("entity_database_name", mData.entityId());
        answer.add("app_other_areas", mData.mEntity.get("app_other_areas"));
        answer.add("app_languages", arr(mData.mEntity, "languages"));
        answer.add("supported_modules", obj(mData.mEntity, "supported_modules"));
        answer.add("questions", arr(mData.mEntity, "questions"));
        answer.add("subentities", arr(mData.mEntity, "subentities"));
        answer.add("timezone_map", obj(mData.mEntity, "timezone_map"));
        answer.add("terms_and_conditions", obj(mData.mEntity, "terms_and_conditions"));
        answer.add("privacy_policy", obj(mData.mEntity, "privacy_policy"));
        return answer;
    }

    JsonObject generateDeviceId(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(str(call.body, "entity"));
        JsonObject device = new JsonObject();
        device.addProperty("device_id", UUID.randomUUID().toString());
        device.addProperty("entity", mData.entityId());
        mServer.store("device_ids", device);
        JsonObject answer = new JsonObject();
        answer.add("device_id", device.get("device_id"));
        return answer;
    }

    JsonObject checkVersion(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        JsonObject versions = obj(obj(mData.mEntity, "app_versions"), call.seg(3));
        String version = call.seg(2);
        String latest = str(versions, "latest");
        JsonObject answer = new JsonObject();
        answer.addProperty("update", !latest.isEmpty() && compareVersions(version, latest) < 0);
        answer.addProperty("update_mandatory", compareVersions(version, str(versions, "minimum")) < 0);
        answer.addProperty("update_version", latest.isEmpty() ? version : latest);
        return answer;
    }

    /** Compares dotted versions number by number: "3.0.0" before "3.0.10". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String text) {
        String digits = text.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // endregion

    // region Entity data and change summary

    /** One module of a database as it stands now, compared with the client's copy. */
    private static final class ModuleState {
        String database;
        JsonObject module;
        String hash;
        boolean changed;
        int changeCount;
        int newRecords;
    }

    /**
     * Compares what the server holds for the databases of the path with the client's
     * last_modified_data. A module's hash is "<publish state>-<digest of its definition and
     * records in the language>"; a module whose hash differs counts the records the client's copy
     * did not have.
     */
    private List<ModuleState> diff(JsonArray path, String language, String publishState, JsonElement clientData) {
        Map<String, JsonObject> client = new HashMap<>();
        if (clientData != null && clientData.isJsonArray()) {
            for (JsonElement database : clientData.getAsJsonArray()) {
                for (JsonElement m : arr(database.getAsJsonObject(), "modules")) {
                    client.put(str(database.getAsJsonObject(), "database_name") + "/"
                            + str(m.getAsJsonObject(), "id").toLowerCase(Locale.ROOT), m.getAsJsonObject());
                }
            }
        }
        String languageKey = language.substring(0, Math.min(2, language.length())).toUpperCase(Locale.ROOT);
        List<ModuleState> states = new ArrayList<>();
        for (JsonElement db : path) {
            for (JsonElement m : mData.modules(db.getAsString())) {
                ModuleState state = new ModuleState();
                state.database = db.getAsString();
                state.module = m.getAsJsonObject().deepCopy();
                JsonArray records = new JsonArray();
                Set<String> recordHashes = new HashSet<>();
                for (JsonElement r : arr(state.module, "records")) {
                    String recordLanguage = str(r.getAsJsonObject(), "language");
                    if (recordLanguage.isEmpty() || language.toLowerCase(Locale.ROOT).startsWith(recordLanguage.toLowerCase(Locale.ROOT))) {
                        records.add(r);
                        recordHashes.add(SodaData.sha1(r.toString()));
                    }
                }
                state.module.add("records", records);
                state.hash = publishState + "-" + SodaData.sha1(state.module.toString()).substring(0, 20);
                synchronized (sRecordHashes) {
                    sRecordHashes.put(state.hash, recordHashes);
                }
                JsonObject known = client.get(state.database + "/" + str(state.module, "id").toLowerCase(Locale.ROOT));
                String knownHash = known == null ? "" : str(obj(known, "last_modified_hash"), languageKey);
                int knownCount = known == null ? 0 : (int) Double.parseDouble("0" + str(known, "change_count"));
                state.changed = !state.hash.equals(knownHash);
                state.changeCount = knownCount;
                if (state.changed && known != null) {
                    Set<String> before;
                    synchronized (sRecordHashes) {
                        before = sRecordHashes.getOrDefault(knownHash, new HashSet<>());
                    }
                    for (String h : recordHashes) {
                        state.newRecords += before.contains(h) ? 0 : 1;
                    }
                    state.changeCount += state.newRecords;
                }
                if (known != null && known.has("topics_last_viewed_datetimes")) {
                    // A forums module's count is its posts the signed-in reader has not seen.
                    state.changeCount = SodaForums.changes(obj(mData.mForums, str(state.module, "id")),
                            SodaForums.lastViewed(known.get("topics_last_viewed_datetimes")));
                }
                states.add(state);
            }
        }
        return states;
    }

    JsonObject entityData(SodaServer.Call call) throws SodaServer.ApiError {
        String language = call.seg(0);
        checkEntity(call.seg(1));
        JsonArray path = checkSubentity(call.seg(4));
        String publishState = str(call.body, "publish_state").isEmpty() ? "published" : str(call.body, "publish_state");
        JsonElement clientData = call.body.get("last_modified_data");
        List<ModuleState> states = diff(path, language, publishState, clientData);
        // Full data when the client has nothing, or holds data of the other publish state.
        boolean full = clientData == null || !clientData.isJsonArray();
        for (JsonElement database : full ? new JsonArray() : clientData.getAsJsonArray()) {
            for (JsonElement m : arr(database.getAsJsonObject(), "modules")) {
                for (Map.Entry<String, JsonElement> hash : obj(m.getAsJsonObject(), "last_modified_hash").entrySet()) {
                    if (!hash.getValue().isJsonNull() && !hash.getValue().getAsString().startsWith(publishState + "-")) {
                        full = true;
                    }
                }
            }
        }

        JsonArray databases = new JsonArray();
        JsonArray lastModified = new JsonArray();
        for (JsonElement db : path) {
            JsonArray modules = new JsonArray();
            JsonArray hashes = new JsonArray();
            for (ModuleState state : states) {
                if (!state.database.equals(db.getAsString())) {
                    continue;
                }
                // A delta lists every module, and leaves out the records of unchanged ones.
                if (!full && !state.changed) {
                    state.module.remove("records");
                }
                modules.add(state.module);
                JsonObject hash = new JsonObject();
                hash.addProperty(language.substring(0, Math.min(2, language.length())).toUpperCase(Locale.ROOT), state.hash);
                JsonObject item = new JsonObject();
                item.add("id", state.module.get("id"));
                item.addProperty("change_count", full ? 0 : state.changeCount);
                item.add("last_modified_hash", hash);
                hashes.add(item);
            }
            JsonObject database = new JsonObject();
            database.add("database_name", db);
            database.add("modules", modules);
            databases.add(database);
            JsonObject modified = new JsonObject();
            modified.add("database_name", db);
            modified.add("modules", hashes);
            lastModified.add(modified);
        }

        JsonObject entityData = new JsonObject();
        entityData.add("curbside_services_supported", mData.mMenu.get("curbside_services_supported"));
        entityData.add("app_logo", mData.mMenu.get("app_logo"));
        JsonObject menu = obj(mData.mMenu, "menu").deepCopy();
        menu.add("compiled_menu", menuItems(arr(menu, "compiled_menu"), path));
        entityData.add("menu", menu);
        entityData.add("entity_databases", databases);
        entityData.add("module_links", arr(mData.mMenu, "module_links"));
        entityData.add("app_access", arr(mData.mMenu, "app_access"));
        entityData.add("last_modified_data", lastModified);
        entityData.add("add_ons", mData.mMenu.get("add_ons"));
        JsonObject answer = new JsonObject();
        answer.addProperty("full_data", full);
        answer.add("entity_data", entityData);
        return answer;
    }

    /** The menu items of the databases on the path (items of other areas are left out). */
    private static JsonArray menuItems(JsonArray items, JsonArray path) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String database = str(item, "database_name");
            if (database.isEmpty() || path.contains(item.get("database_name"))) {
                item.add("children", menuItems(arr(item, "children"), path));
                kept.add(item);
            }
        }
        return kept;
    }

    JsonObject changeSummary(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        JsonArray path = checkSubentity(call.seg(4));
        String publishState = str(call.body, "publish_state").isEmpty() ? "published" : str(call.body, "publish_state");
        JsonElement clientData = call.body.get("last_modified_data");
        int count = 0;
        StringBuilder names = new StringBuilder();
        if (clientData != null && clientData.isJsonArray()) {
            for (ModuleState state : diff(path, call.seg(0), publishState, clientData)) {
                if (state.newRecords > 0 && "1".equals(str(state.module, "track_changes"))) {
                    count += state.newRecords;
                    names.append(names.length() > 0 ? ", " : "").append(str(state.module, "name"));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("change_count", count);
        answer.addProperty("message", count == 0 ? "" : count + (count == 1 ? " new item in " : " new items in ") + names + ".");
        return answer;
    }

    // endregion

    // region Forms and sign-in

    JsonObject sendData(SodaServer.Call call) throws SodaServer.ApiError {
        String database = call.seg(1);
        JsonObject module = module(database, call.seg(2), null);
        JsonObject submission = new JsonObject();
        submission.addProperty("database_name", database);
        submission.add("module_id", module.get("id"));
        submission.addProperty("module_type", call.seg(3));
        submission.addProperty("language", call.seg(0));
        submission.addProperty("device_id", call.header("Device-ID"));
        submission.addProperty("received_at", SodaData.now("yyyy-MM-dd HH:mm:ss"));
        submission.add("data", call.body);

        if (str(module, "type").equalsIgnoreCase("enhanced_access")) {
            JsonArray users = mData.users(str(module, "id"));
            if (call.seg(3).equals("enhanced_access_profile_edit")) {
                return editProfile(module, database, userInBody(users, call.body), call.body);
            }
            if (passwordField(module) != null && call.body.has(str(passwordField(module), "key"))) {
                return signIn(login(module, users, call.body), module, database);
            }
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals("auth_code")) {
                    // A code the outside sign-in page handed back: the user whose data holds it.
                    for (JsonElement u : users) {
                        if (arr(u.getAsJsonObject(), "auth_codes").contains(call.body.get("auth_code"))) {
                            return signIn(u.getAsJsonObject(), module, database);
                        }
                    }
                    throw new SodaServer.ApiError(401, "INVALID_AUTH_CODE", "This sign-in could not be confirmed. Please try again.");
                }
            }
            // Validation of a signed-in user: the body carries the user's id.
            return signIn(userInBody(users, call.body), module, database);
        }

        checkRequired(module, call.body);
        if (str(module, "type").equalsIgnoreCase("enhanced_form") && str(module, "access_type").equals("enhanced_access")
                && userInBody(mData.users(str(module, "access_module_id")), call.body) == null) {
            throw new SodaServer.ApiError(403, "USER_NO_ACCESS", "Please sign in again to send this form.");
        }
        String subType = str(module, "sub_type");
        JsonObject answer = new JsonObject();
        if (subType.equals("enhanced_form_sign_up")) {
            JsonObject accessModule = module(database, accessModuleOf(module, database), "enhanced_access");
            answer = signIn(signUp(accessModule, module, call.body), accessModule, database);
        } else if (subType.equals("enhanced_form_profile_default")) {
            JsonArray users = mData.users(str(module, "access_module_id"));
            JsonObject user = userInBody(users, call.body);
            if (user == null) {
                throw new SodaServer.ApiError(404, "USER_NOT_FOUND", "This account no longer exists.");
            }
            updateProfile(user, module, call.body);
        }
        mServer.store("submissions", submission);
        return answer;
    }

    /** A profile edit of the profiles screen: the current passwords must match, then the changed values are kept. */
    private JsonObject editProfile(JsonObject accessModule, String database, JsonObject user, JsonObject body) throws SodaServer.ApiError {
        if (user == null) {
            throw new SodaServer.ApiError(404, "USER_NOT_FOUND", "This account no longer exists.");
        }
        for (Map.Entry<String, JsonElement> e : obj(body, "passwords").entrySet()) {
            if (!SodaData.sha1(e.getValue().getAsString() + "_" + str(user, "_id")).equals(str(user, "password"))) {
                throw new SodaServer.ApiError(401, "INVALID_CREDENTIALS", "The current password is not correct.");
            }
        }
        for (JsonElement m : mData.modules(database)) {
            if (str(m.getAsJsonObject(), "sub_type").equals("enhanced_form_profile_default")
                    && str(m.getAsJsonObject(), "access_module_id").equalsIgnoreCase(str(accessModule, "id"))) {
                updateProfile(user, m.getAsJsonObject(), obj(body, "form_data"));
            }
        }
        return new JsonObject();
    }

    private static JsonObject passwordField(JsonObject module) {
        for (JsonElement f : arr(module, "fields")) {
            if (str(f.getAsJsonObject(), "type").equals("password")) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user named by the login form's username or email field, if the password matches. */
    private JsonObject login(JsonObject module, JsonArray users, JsonObject body) throws SodaServer.ApiError {
        String name = "";
        for (JsonElement f : arr(module, "fields")) {
            String type = str(f.getAsJsonObject(), "type");
            if ((type.equals("email") || type.equals("username")) && !str(body, str(f.getAsJsonObject(), "key")).isEmpty()) {
                name = str(body, str(f.getAsJsonObject(), "key")).trim();
            }
        }
        String password = str(body, str(passwordField(module), "key"));
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            if (name.equalsIgnoreCase(str(user, "email")) || name.equalsIgnoreCase(str(user, "username"))) {
                if (SodaData.sha1(password + "_" + str(user, "_id")).equals(str(user, "password"))) {
                    return user;
                }
            }
        }
        throw new SodaServer.ApiError(401, "INVALID_CREDENTIALS", "The email address or password is not correct.");
    }

    /** The user whose id is one of the body's values (the key name is the app's setting). */
    private static JsonObject userInBody(JsonArray users, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                JsonObject user = SodaData.user(users, e.getValue().getAsString());
                if (user != null) {
                    return user;
                }
            }
        }
        return null;
    }

    private JsonObject signIn(JsonObject user, JsonObject accessModule, String database) throws SodaServer.ApiError {
        if (user == null) {
            throw new SodaServer.ApiError(404, "USER_NOT_FOUND", "This account no longer exists.");
        }
        if (user.has("active") && !user.get("active").getAsBoolean()) {
            throw new SodaServer.ApiError(403, "USER_NO_ACCESS", "This account is disabled.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", UUID.randomUUID().toString());
        answer.add("user_id", user.get("_id"));
        answer.add("signed_in_as", user.get("email"));
        answer.add("access_module_id", accessModule.get("id"));
        answer.addProperty("database_name", database);
        JsonObject signIn = answer.deepCopy();
        mServer.store("sign_ins", signIn);
        return answer;
    }

    /** The access module a sign-up form fills: its access_module_id, else the sign-up link that opens it. */
    private String accessModuleOf(JsonObject form, String database) {
        if (!str(form, "access_module_id").isEmpty()) {
            return str(form, "access_module_id");
        }
        for (JsonElement link : arr(mData.mMenu, "module_links")) {
            JsonObject data = obj(link.getAsJsonObject(), "data");
            if (str(data, "type").equals("enhanced_access_sign_up")
                    && str(obj(data, "to_module"), "module_id").equalsIgnoreCase(str(form, "id"))) {
                return str(obj(data, "from_module"), "module_id");
            }
        }
        return "";
    }

    private JsonObject signUp(JsonObject accessModule, JsonObject form, JsonObject body) throws SodaServer.ApiError {
        String email = "";
        String password = "";
        for (JsonElement f : arr(form, "fields")) {
            String type = str(f.getAsJsonObject(), "type");
            if (type.equals("email")) {
                email = str(body, str(f.getAsJsonObject(), "key")).trim();
            } else if (type.equals("password")) {
                password = str(body, str(f.getAsJsonObject(), "key"));
            }
        }
        JsonArray users = mData.users(str(accessModule, "id"));
        for (JsonElement u : users) {
            if (str(u.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                throw new SodaServer.ApiError(409, "USER_EXISTS", "An account with this email address already exists.");
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", "u" + UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("email", email);
        user.addProperty("password", SodaData.sha1(password + "_" + str(user, "_id")));
        user.addProperty("active", true);
        updateProfile(user, form, body);
        users.add(user);
        mServer.store("users", user);
        return user;
    }

    /** Keeps the form's values on the user's profile; a password field sets a new password. */
    private static void updateProfile(JsonObject user, JsonObject form, JsonObject body) {
        JsonObject profile = obj(user, "profile");
        for (JsonElement f : arr(form, "fields")) {
            JsonObject field = f.getAsJsonObject();
            String key = str(field, "key");
            if (!body.has(key) || str(field, "type").equals("submit_button")) {
                continue;
            }
            if (str(field, "type").equals("password")) {
                if (!str(body, key).isEmpty()) {
                    user.addProperty("password", SodaData.sha1(str(body, key) + "_" + str(user, "_id")));
                }
            } else {
                profile.add(key, body.get(key));
            }
        }
        user.add("profile", profile);
    }

    /**
     * The form's required fields must hold a value: input fields that are not optional, not
     * shown only on some condition, and in the group of the submit button pressed, if any.
     */
    private static void checkRequired(JsonObject module, JsonObject body) throws SodaServer.ApiError {
        String group = null;
        for (JsonElement f : arr(module, "fields")) {
            JsonObject field = f.getAsJsonObject();
            if (str(field, "type").equals("submit_button") && body.has(str(field, "key"))) {
                group = str(field, "group");
            }
        }
        for (JsonElement f : arr(module, "fields")) {
            JsonObject field = f.getAsJsonObject();
            boolean optional = field.has("optional") ? field.get("optional").getAsBoolean()
                    : field.has("mandatory") && !field.get("mandatory").getAsBoolean();
            String type = str(field, "type");
            if (!field.has("input") || !field.get("input").getAsBoolean() || optional || type.equals("submit_button")
                    || type.equals("header") || type.equals("subfield_array") || arr(field, "dependencies").size() > 0
                    || (group != null && !group.equals(str(field, "group")))) {
                continue;
            }
            String value = str(body, str(field, "key"));
            if (value.isEmpty() || value.equals("[]")) {
                throw new SodaServer.ApiError(400, "MISSING_FIELD", "Please fill in \"" + str(field, "value") + "\".");
            }
            if (str(field, "validation").equals("email") && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new SodaServer.ApiError(400, "INVALID_EMAIL", "\"" + value + "\" is not an email address.");
            }
        }
    }

    JsonObject dynamicData(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        String database = str(call.body, "module_db");
        JsonObject module = module(database, str(call.body, "module_id"), null);
        String fieldKey = str(call.body, "module_field");
        JsonObject field = SodaData.field(module, fieldKey);
        if (field == null) {
            throw new SodaServer.ApiError(404, "FIELD_NOT_FOUND", "The field \"" + fieldKey + "\" is not known.");
        }
        // Values come from the records of the module the data names, filtered by the value of the
        // field the form's field depends on; without such a source, the field's own values.
        JsonObject source = obj(obj(mData.mServices, "dynamic_values"), str(module, "id") + "." + fieldKey);
        JsonArray values = arr(field, "values");
        if (source.size() > 0) {
            values = new JsonArray();
            String keyValue = str(call.body, "key_value");
            for (JsonElement r : arr(module(database, str(source, "module_id"), null), "records")) {
                JsonObject record = r.getAsJsonObject();
                if (!str(source, "filter").isEmpty() && !keyValue.isEmpty()
                        && !value(record, str(source, "filter")).equalsIgnoreCase(keyValue)) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("key", "_id".equals(str(source, "key")) ? str(record, "_id") : value(record, str(source, "key")));
                v.addProperty("value", value(record, str(source, "value")));
                v.addProperty("display", value(record, str(source, "value")));
                v.addProperty("depth", 0);
                v.addProperty("disabled", false);
                v.addProperty("internal_only", false);
                v.addProperty("additional_info", "");
                v.add("children", new JsonArray());
                values.add(v);
            }
        }
        JsonObject answerField = new JsonObject();
        answerField.add("values", values);
        JsonObject answer = new JsonObject();
        answer.add("field", answerField);
        answer.add("request", call.body);
        return answer;
    }

    JsonObject passwordReset(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject module = module(call.seg(1), call.seg(2), "enhanced_access");
        for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
            for (JsonElement u : mData.users(str(module, "id"))) {
                JsonObject user = u.getAsJsonObject();
                if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()
                        && (e.getValue().getAsString().trim().equalsIgnoreCase(str(user, "email"))
                        || e.getValue().getAsString().trim().equalsIgnoreCase(str(user, "username")))) {
                    JsonObject reset = new JsonObject();
                    reset.add("user_id", user.get("_id"));
                    reset.add("email", user.get("email"));
                    reset.addProperty("reset_token", UUID.randomUUID().toString());
                    mServer.store("password_resets", reset);
                }
            }
        }
        // The same answer whether or not an account matched.
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "If an account matches, password reset instructions have been sent to its email address.");
        return answer;
    }

    JsonObject accessList(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        JsonArray items = new JsonArray();
        for (JsonElement info : arr(call.body, "user_info")) {
            String database = str(info.getAsJsonObject(), "database_name");
            String accessModuleId = str(info.getAsJsonObject(), "access_module_id");
            JsonObject user = SodaData.user(mData.users(accessModuleId), str(info.getAsJsonObject(), "user_id"));
            if (user == null || !mData.isDatabase(database) || mData.module(database, accessModuleId) == null) {
                continue;
            }
            JsonObject accessModule = mData.module(database, accessModuleId);
            JsonObject profileModule = null;
            for (JsonElement m : mData.modules(database)) {
                if (str(m.getAsJsonObject(), "sub_type").equals("enhanced_form_profile_default")
                        && str(m.getAsJsonObject(), "access_module_id").equalsIgnoreCase(accessModuleId)) {
                    profileModule = m.getAsJsonObject().deepCopy();
                }
            }
            JsonArray passwordFields = new JsonArray();
            for (JsonElement f : arr(accessModule, "fields")) {
                if (str(f.getAsJsonObject(), "type").equals("password")) {
                    passwordFields.add(f);
                }
            }
            JsonObject item = new JsonObject();
            item.add("user_id", user.get("_id"));
            item.addProperty("access_module_id", accessModuleId);
            item.addProperty("database_name", database);
            item.add("signed_in_as", user.get("email"));
            item.addProperty("supports_profile", profileModule != null);
            item.add("password_fields", passwordFields);
            if (profileModule != null) {
                // Record 0 holds the profile's values.
                JsonObject record = new JsonObject();
                record.add("_id", user.get("_id"));
                record.add("module_id", profileModule.get("id"));
                JsonObject data = obj(user, "profile").deepCopy();
                data.add("email", user.get("email"));
                record.add("data", data);
                JsonArray records = new JsonArray();
                records.add(record);
                profileModule.add("records", records);
            }
            item.add("module", profileModule);
            item.addProperty("external_sign_out_url", str(user, "external_sign_out_url"));
            item.addProperty("external_sign_out_confirmation", str(user, "external_sign_out_confirmation"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    JsonObject deleteAccessList(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        JsonArray messages = new JsonArray();
        for (JsonElement info : arr(call.body, "user_info")) {
            JsonArray users = mData.users(str(info.getAsJsonObject(), "access_module_id"));
            JsonObject user = SodaData.user(users, str(info.getAsJsonObject(), "user_id"));
            JsonObject message = new JsonObject();
            message.add("user_id", info.getAsJsonObject().get("user_id"));
            message.addProperty("signed_in_as", user == null ? "" : str(user, "email"));
            message.addProperty("message", user == null ? "No account was found." : "The account and its data were deleted.");
            if (user != null) {
                users.remove(user);
                mServer.store("deleted_users", user);
            }
            messages.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer;
    }

    /** Tenant (content editor) users: a sign-in with credentials issues a token, "token" validates one. */
    JsonObject tenantUser(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(str(call.body, "entity"));
        JsonObject answer = new JsonObject();
        if (call.body.has("token")) {
            for (JsonObject issued : mServer.getStored("tenant_tokens")) {
                if (str(issued, "token").equals(str(call.body, "token"))) {
                    answer.add("token", issued.get("token"));
                    return answer;
                }
            }
            throw new SodaServer.ApiError(401, "INVALID_TOKEN", "The preview sign-in has expired.");
        }
        String name = str(call.body, "username").isEmpty() ? str(call.body, "email") : str(call.body, "username");
        for (JsonElement u : arr(mData.mServices, "tenant_users")) {
            JsonObject user = u.getAsJsonObject();
            if (str(user, "username").equalsIgnoreCase(name)
                    && SodaData.sha1(str(call.body, "password") + "_" + str(user, "username")).equals(str(user, "password"))) {
                JsonObject issued = new JsonObject();
                issued.addProperty("token", UUID.randomUUID().toString());
                issued.add("username", user.get("username"));
                mServer.store("tenant_tokens", issued);
                answer.add("token", issued.get("token"));
                return answer;
            }
        }
        throw new SodaServer.ApiError(401, "INVALID_CREDENTIALS", "The username or password is not correct.");
    }

    // endregion

    // region Devices, notifications, issues, memberships

    JsonObject registerDevice(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        JsonObject device = call.body.deepCopy();
        device.addProperty("device_id", call.header("Device-ID"));
        device.addProperty("language", call.seg(0));
        synchronized (mServer) {
            List<JsonObject> devices = mServer.mStored.computeIfAbsent("devices", k -> new ArrayList<>());
            devices.removeIf(d -> str(d, "device_id").equals(call.header("Device-ID")));
            devices.add(device);
        }
        JsonObject answer = new JsonObject();
        answer.add("device_token", call.body.get("device_token"));
        return answer;
    }

    JsonObject unregisterDevice(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        for (JsonObject device : mServer.getStored("devices")) {
            if (str(device, "device_token").equals(str(call.body, "device_token"))) {
                device.add("device_token", null);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("device_token", call.body.get("device_token"));
        return answer;
    }

    /** The newest notifications sent to the databases of the area, or to those the device subscribed to. */
    JsonObject pushHistory(SodaServer.Call call) throws SodaServer.ApiError {
        checkEntity(call.seg(1));
        Set<String> databases = new HashSet<>();
        checkSubentity(call.seg(4)).forEach(d -> databases.add(d.getAsString()));
        for (JsonObject device : mServer.getStored("devices")) {
            if (str(device, "device_id").equals(call.header("Device-ID"))) {
                for (String d : str(device, "database_names").split(",")) {
                    databases.add(d.trim());
                }
            }
        }
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement n : arr(mData.mServices, "push_history")) {
            if (databases.contains(str(n.getAsJsonObject(), "database"))) {
                sent.add(n.getAsJsonObject());
            }
        }
        sent.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        int limit = (int) Double.parseDouble("0" + call.seg(3));
        JsonArray history = new JsonArray();
        sent.stream().limit(limit).forEach(history::add);
        JsonObject answer = new JsonObject();
        answer.add("push_history", history);
        return answer;
    }

    JsonObject issue(SodaServer.Call call) throws SodaServer.ApiError {
        if (str(call.body, "description").trim().isEmpty()) {
            throw new SodaServer.ApiError(400, "MISSING_FIELD", "Please describe the issue.");
        }
        JsonObject issue = call.body.deepCopy();
        issue.addProperty("issue_id", String.valueOf(1001 + mServer.getStored("issues").size()));
        issue.addProperty("device_id", call.header("Device-ID"));
        mServer.store("issues", issue);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Thank you, your report was received as issue #" + str(issue, "issue_id") + ".");
        answer.add("issue_id", issue.get("issue_id"));
        return answer;
    }

    JsonObject logFile(SodaServer.Call call) throws SodaServer.ApiError {
        boolean known = mServer.getStored("issues").stream().anyMatch(i -> str(i, "issue_id").equals(call.seg(0)));
        if (!known) {
            throw new SodaServer.ApiError(404, "ISSUE_NOT_FOUND", "The issue #" + call.seg(0) + " is not known.");
        }
        byte[] log;
        try {
            log = Base64.getMimeDecoder().decode(str(call.body, "log_file"));
        } catch (IllegalArgumentException e) {
            throw new SodaServer.ApiError(400, "INVALID_FILE", "The log file is not valid base64.");
        }
        JsonObject file = new JsonObject();
        file.addProperty("issue_id", call.seg(0));
        file.add("log_date", call.body.get("log_date"));
        file.add("timezone", call.body.get("timezone"));
        file.addProperty("log", new String(log, StandardCharsets.UTF_8));
        mServer.store("log_files", file);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "The log file was attached to issue #" + call.seg(0) + ".");
        return answer;
    }

    JsonObject membership(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject module = module(call.seg(1), call.seg(2), "membership");
        JsonObject user = SodaData.user(mData.users(str(module, "access_module_id")), call.seg(3));
        if (user == null) {
            throw new SodaServer.ApiError(404, "USER_NOT_FOUND", "No membership was found for this account.");
        }
        JsonArray memberships = new JsonArray();
        for (JsonElement m : arr(user, "memberships")) {
            JsonObject membership = new JsonObject();
            membership.add("user_id", user.get("_id"));
            membership.add("data", m);
            memberships.add(membership);
        }
        JsonObject answer = new JsonObject();
        answer.add("memberships", memberships);
        return answer;
    }

    // endregion

    // region Data sources, campaigns, voting

    /** Runs the query of an external data source module over the records of the module its data names. */
    JsonObject externalData(SodaServer.Call call) throws SodaServer.ApiError {
        String database = call.seg(1);
        JsonObject module = module(database, call.seg(2), "external_data_source");
        JsonObject source = obj(obj(mData.mServices, "external_data"), str(module, "id"));
        JsonObject sourceModule = module(database, str(source, "source_module_id"), null);
        JsonArray records = new JsonArray();
        for (JsonElement r : arr(sourceModule, "records")) {
            boolean matches = true;
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                String wanted = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().trim() : "";
                JsonObject field = SodaData.field(module, e.getKey());
                if (!wanted.isEmpty() && field != null && !str(field, "type").equals("submit_button")
                        && !value(r.getAsJsonObject(), e.getKey()).toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT))) {
                    matches = false;
                }
            }
            if (matches) {
                records.add(r.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("id", module.get("id"));
        result.add("name", module.get("name"));
        result.add("type", source.get("result_type"));
        result.add("type_actual", source.get("result_type"));
        result.add("fields", arr(sourceModule, "fields"));
        result.add("groups", arr(sourceModule, "groups"));
        result.add("settings", new JsonArray());
        result.add("records", records);
        JsonObject answer = new JsonObject();
        answer.add("module", result);
        return answer;
    }

    /** Recipients of a campaign email: a form to ask for the address, then the people for that address. */
    JsonObject externalEmailSource(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject source = obj(obj(mData.mServices, "email_sources"), str(call.body, "source_type"));
        if (source.size() == 0) {
            throw new SodaServer.ApiError(404, "SOURCE_NOT_FOUND", "The email source \"" + str(call.body, "source_type") + "\" is not known.");
        }
        JsonObject settings = obj(call.body, "source_settings");
        String zip = !str(call.body, "zip_code").isEmpty() ? str(call.body, "zip_code") : str(settings, "zip_code");
        JsonObject data = new JsonObject();
        JsonObject answer = new JsonObject();
        if (zip.trim().isEmpty()) {
            answer.addProperty("type", "form");
            data.add("fields", arr(source, "fields"));
        } else {
            answer.addProperty("type", "result");
            data.add("fields", new JsonArray());
            data.add("to", recipients(source, arr(settings, "to_categories"), zip.trim(), true));
            data.add("cc", recipients(source, arr(settings, "cc_categories"), zip.trim(), false));
        }
        answer.add("data", data);
        return answer;
    }

    private static JsonArray recipients(JsonObject source, JsonArray categories, String zip, boolean allWhenNoCategory) {
        JsonArray list = new JsonArray();
        for (JsonElement r : arr(source, "recipients")) {
            JsonObject recipient = r.getAsJsonObject();
            boolean inCategory = categories.size() == 0 ? allWhenNoCategory : categories.contains(recipient.get("category"));
            boolean inArea = arr(recipient, "zip_codes").size() == 0 || arr(recipient, "zip_codes").contains(new JsonPrimitive(zip));
            if (inCategory && inArea) {
                JsonObject email = new JsonObject();
                email.add("name", recipient.get("name"));
                email.add("email", recipient.get("email"));
                list.add(email);
            }
        }
        return list;
    }

    JsonObject campaignAction(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject module = module(call.seg(1), call.seg(2), "campaign_actions");
        JsonObject record = record(module, call.seg(3));
        JsonObject action = call.body.deepCopy();
        action.addProperty("database_name", call.seg(1));
        action.addProperty("device_id", call.header("Device-ID"));
        mServer.store("campaign_actions", action);
        long count = mServer.getStored("campaign_actions").stream()
                .filter(a -> str(a, "record_id").equals(str(record, "_id"))).count();
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Thank you for taking action. " + count + (count == 1 ? " person has" : " people have") + " sent this email.");
        answer.addProperty("change_count", count);
        return answer;
    }

    JsonObject vote(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject module = module(call.seg(1), call.seg(2), "voting");
        JsonObject ballot = record(module, call.seg(3));
        // The ballot's times are in the zone its timezone name maps to.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(str(obj(mData.mEntity, "timezone_map"), value(ballot, "timezone"))));
        Date now = new Date();
        try {
            if (!flag(value(ballot, "active")) || now.before(format.parse(value(ballot, "start_datetime")))
                    || now.after(format.parse(value(ballot, "end_datetime")))) {
                throw new SodaServer.ApiError(403, "BALLOT_CLOSED", "This ballot is not open for voting.");
            }
        } catch (ParseException e) {
            throw new SodaServer.ApiError(403, "BALLOT_CLOSED", "This ballot is not open for voting.");
        }
        // One ballot per signed-in user, or per device without a sign-in.
        String voter = call.header("Device-ID");
        for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
            if (!e.getKey().equals("vote") && !e.getKey().equals("access_module_id") && e.getValue().isJsonPrimitive()) {
                voter = e.getValue().getAsString();
            }
        }
        String ballotKey = call.seg(1) + "/" + str(module, "id") + "/" + str(ballot, "_id");
        JsonObject answer = new JsonObject();
        for (JsonObject earlier : mServer.getStored("votes")) {
            if (str(earlier, "ballot").equals(ballotKey) && str(earlier, "voter").equals(voter)) {
                answer.add("voted_at", earlier.get("voted_at"));
                answer.addProperty("previously_voted", true);
                answer.addProperty("message", "You already voted on this ballot; your first ballot stands.");
                return answer;
            }
        }
        JsonArray questions = JsonParser.parseString(value(ballot, "questions").isEmpty() ? "[]" : value(ballot, "questions")).getAsJsonArray();
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            if (!flag(str(question, "active"))) {
                continue;
            }
            int chosen = 0;
            for (JsonElement v : arr(call.body, "vote")) {
                if (!str(v.getAsJsonObject(), "tracking_id").equals(str(question, "tracking_id"))) {
                    continue;
                }
                for (JsonElement item : arr(v.getAsJsonObject(), "items")) {
                    JsonElement choice = item.getAsJsonObject().get("value");
                    boolean writeIn = choice != null && choice.isJsonPrimitive() && choice.getAsJsonPrimitive().isString();
                    if (writeIn && !flag(str(question, "write_in"))) {
                        throw new SodaServer.ApiError(400, "INVALID_BALLOT", "\"" + str(question, "description") + "\" takes no write-in.");
                    }
                    chosen += writeIn ? (choice.getAsString().trim().isEmpty() ? 0 : 1) : (choice != null && choice.getAsBoolean() ? 1 : 0);
                }
            }
            int min = (int) Double.parseDouble("0" + str(question, "min_selections"));
            int max = str(question, "max_selections").isEmpty() ? Integer.MAX_VALUE : (int) Double.parseDouble(str(question, "max_selections"));
            if (chosen < min || chosen > max) {
                throw new SodaServer.ApiError(400, "INVALID_BALLOT", "\"" + str(question, "description") + "\" needs between "
                        + min + " and " + (max == Integer.MAX_VALUE ? "any number of" : String.valueOf(max)) + " choices.");
            }
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("ballot", ballotKey);
        vote.addProperty("voter", voter);
        vote.addProperty("voted_at", SodaData.now("yyyy-MM-dd HH:mm:ss"));
        vote.add("vote", arr(call.body, "vote"));
        mServer.store("votes", vote);
        answer.add("voted_at", vote.get("voted_at"));
        answer.addProperty("previously_voted", false);
        answer.addProperty("message", "Thank you, your ballot was recorded.");
        return answer;
    }

    // endregion

    // region Payments

    JsonObject paymentsProducts(SodaServer.Call call) throws SodaServer.ApiError {
        checkDatabase(call.seg(1));
        JsonObject payments = obj(mData.mServices, "payments");
        JsonArray products = new JsonArray();
        double total = 0;
        for (JsonElement info : arr(call.body, "product_info")) {
            JsonObject product = price(payments, info.getAsJsonObject());
            total += Double.parseDouble(str(product, "total_amount"));
            products.add(product);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", total));
        answer.add("currency", obj(payments, "provider").get("currency"));
        answer.add("products", products);
        answer.add("provider", obj(payments, "provider"));
        return answer;
    }

    /** A product of the data priced for a quantity, with its fee as a line of text. */
    private static JsonObject price(JsonObject payments, JsonObject info) throws SodaServer.ApiError {
        String id = str(info, "product_id");
        JsonObject data = obj(obj(payments, "products"), id);
        if (data.size() == 0) {
            throw new SodaServer.ApiError(404, "PRODUCT_NOT_FOUND", "The product \"" + id + "\" is not sold here.");
        }
        int quantity = str(info, "quantity").isEmpty() ? 1 : (int) Double.parseDouble(str(info, "quantity"));
        double base = Double.parseDouble(str(data, "base_amount")) * quantity;
        double fee = base * Double.parseDouble("0" + str(data, "fee_percent")) / 100;
        JsonObject product = new JsonObject();
        product.addProperty("_id", id);
        product.add("description", data.get("description"));
        product.add("display_text", data.get("display_text"));
        product.addProperty("quantity", String.valueOf(quantity));
        product.add("currency", obj(payments, "provider").get("currency"));
        product.addProperty("base_amount", String.format(Locale.ROOT, "%.2f", base));
        JsonArray fees = new JsonArray();
        if (fee > 0) {
            fees.add(String.format(Locale.ROOT, "Processing fee (%s%%): %.2f", str(data, "fee_percent"), fee));
        }
        product.add("taxes_fees", fees);
        product.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", base + fee));
        return product;
    }

    JsonObject paymentsCreate(SodaServer.Call call) throws SodaServer.ApiError {
        checkDatabase(call.seg(1));
        JsonObject payments = obj(mData.mServices, "payments");
        if (!str(call.body, "provider_id").equals(str(obj(payments, "provider"), "_id"))) {
            throw new SodaServer.ApiError(400, "INVALID_PROVIDER", "The payment provider is not known.");
        }
        double total = 0;
        for (JsonElement info : arr(call.body, "product_info")) {
            total += Double.parseDouble(str(price(payments, info.getAsJsonObject()), "total_amount"));
        }
        if (Math.abs(total - Double.parseDouble("0" + str(call.body, "total_amount"))) > 0.005) {
            throw new SodaServer.ApiError(400, "AMOUNT_MISMATCH", String.format(Locale.ROOT, "The order totals %.2f.", total));
        }
        JsonObject transaction = call.body.deepCopy();
        transaction.addProperty("database_name", call.seg(1));
        transaction.addProperty("order_id", "ORD-" + (1001 + mServer.getStored("transactions").size()));
        String intent = "pi_" + UUID.randomUUID().toString().replace("-", "");
        transaction.addProperty("client_secret", intent + "_secret_" + UUID.randomUUID().toString().replace("-", ""));
        transaction.addProperty("status", "pending");
        mServer.store("transactions", transaction);
        JsonObject answer = new JsonObject();
        answer.add("order_id", transaction.get("order_id"));
        answer.add("client_secret", transaction.get("client_secret"));
        return answer;
    }

    JsonObject paymentsUpdate(SodaServer.Call call) throws SodaServer.ApiError {
        for (JsonObject transaction : mServer.getStored("transactions")) {
            if (str(transaction, "order_id").equals(call.seg(2)) && str(transaction, "database_name").equals(call.seg(1))) {
                boolean paid = str(call.body, "status").equals("success");
                transaction.addProperty("status", paid ? "paid" : "failed");
                transaction.add("updated_at", call.body.get("datetime"));
                JsonObject answer = new JsonObject();
                answer.addProperty("message", paid ? "Payment received for order " + call.seg(2) + ". Thank you."
                        : "The payment for order " + call.seg(2) + " did not complete.");
                return answer;
            }
        }
        throw new SodaServer.ApiError(404, "ORDER_NOT_FOUND", "The order " + call.seg(2) + " is not known.");
    }

    // endregion
}
