/*
 * Stand-in for the Soda API server (the app maker's server, which can't be had here): the data
 * it serves. Written from the app's callers (ApiClient, SodaApiInterface, the response and model
 * classes); reads the JSON files of a data folder once, keeps them in memory, and lets the
 * handlers look up entities, modules, records, fields and users. What the app posts is added to
 * these objects and lives as long as the process.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class SodaData {

    final File mDir;
    final JsonObject mEntity;
    final JsonObject mMenu;
    final JsonObject mModules;
    final JsonObject mUsers;
    final JsonObject mForums;
    final JsonObject mCurbside;
    final JsonObject mServices;
    final JsonObject mYouTube;

    /**
     * Reads the folder's files; a file that is missing counts as empty, so a folder holding only
     * entity.json (another entity id) is a valid setting. "{server}" in the files is replaced by
     * this server's own address.
     */
    SodaData(File dir, String serverUrl) throws IOException {
        mDir = dir;
        mEntity = read("entity.json", serverUrl);
        mMenu = read("menu.json", serverUrl);
        mModules = read("modules.json", serverUrl);
        mUsers = read("users.json", serverUrl);
        mForums = read("forums.json", serverUrl);
        mCurbside = read("curbside.json", serverUrl);
        mServices = read("services.json", serverUrl);
        mYouTube = read("youtube.json", serverUrl);
    }

    private JsonObject read(String name, String serverUrl) throws IOException {
        File file = new File(mDir, name);
        if (!file.isFile()) {
            return new JsonObject();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{server}", serverUrl)).getAsJsonObject();
    }

    String entityId() {
        return str(mEntity, "id");
    }

    /** The entity's tree: the entity itself with its subentities as children. */
    JsonObject entityTree() {
        JsonObject root = new JsonObject();
        root.addProperty("database_name", entityId());
        root.add("children", arr(mEntity, "subentities"));
        return root;
    }

    /** The database names from the entity down to the given subentity, or null when not in the tree. */
    JsonArray pathTo(JsonObject node, String databaseName) {
        JsonArray path = new JsonArray();
        path.add(str(node, "database_name"));
        if (databaseName.equals(str(node, "database_name"))) {
            return path;
        }
        for (JsonElement child : arr(node, "children")) {
            JsonArray sub = pathTo(child.getAsJsonObject(), databaseName);
            if (sub != null) {
                path.addAll(sub);
                return path;
            }
        }
        return null;
    }

    boolean isDatabase(String databaseName) {
        return mModules.has(databaseName);
    }

    JsonArray modules(String databaseName) {
        return arr(mModules, databaseName);
    }

    /** Module ids are matched without case, as the app does. */
    JsonObject module(String databaseName, String moduleId) {
        for (JsonElement m : modules(databaseName)) {
            if (str(m.getAsJsonObject(), "id").equalsIgnoreCase(moduleId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject record(JsonObject module, String recordId) {
        for (JsonElement r : arr(module, "records")) {
            if (str(r.getAsJsonObject(), "_id").equals(recordId)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject field(JsonObject module, String key) {
        for (JsonElement f : arr(module, "fields")) {
            if (str(f.getAsJsonObject(), "key").equals(key)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    /** A record's data value as text: primitives as their string, objects and arrays as JSON. */
    static String value(JsonObject record, String key) {
        JsonObject data = record.has("data") ? record.getAsJsonObject("data") : new JsonObject();
        JsonElement value = data.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The users of an access module (kept on the server only). */
    JsonArray users(String accessModuleId) {
        if (!mUsers.has(accessModuleId)) {
            mUsers.add(accessModuleId, new JsonArray());
        }
        return mUsers.getAsJsonArray(accessModuleId);
    }

    static JsonObject user(JsonArray users, String userId) {
        for (JsonElement u : users) {
            if (str(u.getAsJsonObject(), "_id").equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The app's string flags: true when the text starts with y, t or 1. */
    static boolean flag(String value) {
        return !value.isEmpty() && "yt1".indexOf(Character.toLowerCase(value.charAt(0))) >= 0;
    }

    /** Lower-case hex SHA-1, the way access users' passwords are stored: SHA1("<password>_<user _id>"). */
    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
