/*
 * Maps the ModuleField model onto a Realm table of 27 columns and moves its data into and out of
 * that table. ModuleFieldColumnInfo resolves each property name to a column key once per schema.
 * Proxy instances then read and write their own row through those keys, and keep the RealmList
 * wrappers for the four list columns once built. Static helpers create rows from a JSONObject or a
 * streaming JsonReader, copy unmanaged object graphs into the Realm, write rows directly without
 * building proxies, and turn managed objects back into unmanaged copies down to a chosen depth.
 * The copy, insert and detach paths each pass one cache map keyed by source object through their
 * recursion, so a child reached twice maps to one result and cycles stop. A proxy takes its Realm,
 * row and column info from a thread-local context that newProxyInstance fills just before
 * construction and clears right after.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.module.AddOn;
import com.zenrera.soda.data.model.module.ElementProps;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldDependency;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
import com.zenrera.soda.data.model.module.OptionData;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_zenrera_soda_data_model_module_ModuleFieldRealmProxy extends ModuleField
    implements RealmObjectProxy, com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface {

    /**
     * Holds the native column key of each of the 27 persisted properties for one opened schema.
     * Accessors index the row with these longs instead of looking names up on every call. A copy
     * with a different mutability can be made, and copy keeps the two instances in step field by
     * field.
     */
    static final class ModuleFieldColumnInfo extends ColumnInfo {
        /**
         * Each field below holds the key that addColumnDetails returned for the property of the
         * same name. They stay valid only for the schema they were resolved against.
         */
        long typeRawColKey;
        long keyColKey;
        long valueColKey;
        long fieldsColKey;
        long valuesColKey;
        long rankColKey;
        long lengthColKey;
        long onlysetupColKey;
        long customColKey;
        long internal_onlyColKey;
        long use_values_apiColKey;
        long values_api_keyColKey;
        long process_as_htmlColKey;
        long use_prefix_for_subfieldColKey;
        long default_jsonColKey;
        long element_propsColKey;
        long dependenciesColKey;
        long optionalColKey;
        long groupColKey;
        long optionsColKey;
        long fallbackOptionColKey;
        long inputColKey;
        long validationColKey;
        long annotationColKey;
        long profileColKey;
        long auth_urlColKey;
        long add_onsColKey;

        /**
         * Resolves every column key from the live schema. It looks up the "ModuleField" class once
         * and then each property by name, so the key order here has no effect on the key values.
         */
        ModuleFieldColumnInfo(OsSchemaInfo schemaInfo) {
            // 27 matches the number of properties the expected schema declares and the number of
            // key fields set below.
            super(27);
            // The lookup uses the internal class name that ClassNameHelper and getSimpleClassName
            // also return. A schema without that class would leave nothing to resolve the columns
            // against.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ModuleField");
            // Both arguments are the same string because the Java property name and the stored
            // column name are identical for every column of this class.
            this.typeRawColKey = addColumnDetails("typeRaw", "typeRaw", objectSchemaInfo);
            this.keyColKey = addColumnDetails("key", "key", objectSchemaInfo);
            this.valueColKey = addColumnDetails("value", "value", objectSchemaInfo);
            this.fieldsColKey = addColumnDetails("fields", "fields", objectSchemaInfo);
            this.valuesColKey = addColumnDetails("values", "values", objectSchemaInfo);
            this.rankColKey = addColumnDetails("rank", "rank", objectSchemaInfo);
            this.lengthColKey = addColumnDetails("length", "length", objectSchemaInfo);
            this.onlysetupColKey = addColumnDetails("onlysetup", "onlysetup", objectSchemaInfo);
            this.customColKey = addColumnDetails("custom", "custom", objectSchemaInfo);
            this.internal_onlyColKey = addColumnDetails("internal_only", "internal_only", objectSchemaInfo);
            this.use_values_apiColKey = addColumnDetails("use_values_api", "use_values_api", objectSchemaInfo);
            this.values_api_keyColKey = addColumnDetails("values_api_key", "values_api_key", objectSchemaInfo);
            this.process_as_htmlColKey = addColumnDetails("process_as_html", "process_as_html", objectSchemaInfo);
            this.use_prefix_for_subfieldColKey = addColumnDetails("use_prefix_for_subfield", "use_prefix_for_subfield", objectSchemaInfo);
            this.default_jsonColKey = addColumnDetails("default_json", "default_json", objectSchemaInfo);
            this.element_propsColKey = addColumnDetails("element_props", "element_props", objectSchemaInfo);
            this.dependenciesColKey = addColumnDetails("dependencies", "dependencies", objectSchemaInfo);
            this.optionalColKey = addColumnDetails("optional", "optional", objectSchemaInfo);
            this.groupColKey = addColumnDetails("group", "group", objectSchemaInfo);
            this.optionsColKey = addColumnDetails("options", "options", objectSchemaInfo);
            this.fallbackOptionColKey = addColumnDetails("fallbackOption", "fallbackOption", objectSchemaInfo);
            this.inputColKey = addColumnDetails("input", "input", objectSchemaInfo);
            this.validationColKey = addColumnDetails("validation", "validation", objectSchemaInfo);
            this.annotationColKey = addColumnDetails("annotation", "annotation", objectSchemaInfo);
            this.profileColKey = addColumnDetails("profile", "profile", objectSchemaInfo);
            this.auth_urlColKey = addColumnDetails("auth_url", "auth_url", objectSchemaInfo);
            this.add_onsColKey = addColumnDetails("add_ons", "add_ons", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing column map with the given mutability. The base constructor
         * handles the shared ColumnInfo state, and copy(src, this) then brings over the 27 typed
         * keys, which the base class cannot know about.
         */
        ModuleFieldColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep every key at 0 and point all accessors
            // at the wrong column.
            copy(src, this);
        }

        /**
         * Factory the base class uses when it needs a duplicate. It returns the subclass so the
         * typed key fields survive the copy.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ModuleFieldColumnInfo(this, mutable);
        }

        /**
         * Copies all 27 keys one by one from src to dst. Both arguments must really be
         * ModuleFieldColumnInfo, or the casts throw ClassCastException. A new persisted property
         * needs a line here as well as in the constructor, or copies would silently drop its key.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ModuleFieldColumnInfo src = (ModuleFieldColumnInfo) rawSrc;
            final ModuleFieldColumnInfo dst = (ModuleFieldColumnInfo) rawDst;
            dst.typeRawColKey = src.typeRawColKey;
            dst.keyColKey = src.keyColKey;
            dst.valueColKey = src.valueColKey;
            dst.fieldsColKey = src.fieldsColKey;
            dst.valuesColKey = src.valuesColKey;
            dst.rankColKey = src.rankColKey;
            dst.lengthColKey = src.lengthColKey;
            dst.onlysetupColKey = src.onlysetupColKey;
            dst.customColKey = src.customColKey;
            dst.internal_onlyColKey = src.internal_onlyColKey;
            dst.use_values_apiColKey = src.use_values_apiColKey;
            dst.values_api_keyColKey = src.values_api_keyColKey;
            dst.process_as_htmlColKey = src.process_as_htmlColKey;
            dst.use_prefix_for_subfieldColKey = src.use_prefix_for_subfieldColKey;
            dst.default_jsonColKey = src.default_jsonColKey;
            dst.element_propsColKey = src.element_propsColKey;
            dst.dependenciesColKey = src.dependenciesColKey;
            dst.optionalColKey = src.optionalColKey;
            dst.groupColKey = src.groupColKey;
            dst.optionsColKey = src.optionsColKey;
            dst.fallbackOptionColKey = src.fallbackOptionColKey;
            dst.inputColKey = src.inputColKey;
            dst.validationColKey = src.validationColKey;
            dst.annotationColKey = src.annotationColKey;
            dst.profileColKey = src.profileColKey;
            dst.auth_urlColKey = src.auth_urlColKey;
            dst.add_onsColKey = src.add_onsColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and shared by all callers. The Realm layer compares it
     * against the on-disk schema, so it has to list the same properties as the column map.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext and shared by every accessor of this instance.
     */
    private ModuleFieldColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Its presence is the marker that keeps the
     * injection from running twice.
     */
    private ProxyState<ModuleField> proxyState;
    /**
     * These four fields hold the lazily built list wrappers, one per list column. Each getter
     * builds its wrapper on first call and returns the same instance afterwards, so changes seen
     * through one reference are seen through all.
     */
    private RealmList<ModuleField> fieldsRealmList;
    private RealmList<ModuleFieldValue> valuesRealmList;
    private RealmList<ModuleFieldDependency> dependenciesRealmList;
    private RealmList<AddOn> add_onsRealmList;

    /**
     * The body assumes proxyState is already set when it runs. realm$injectObjectContext fills it
     * from the thread-local context that newProxyInstance prepares before calling this
     * constructor. After setConstructionFinished, setters stop treating writes as default values
     * and write through the normal row path.
     */
    com_zenrera_soda_data_model_module_ModuleFieldRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column info, default-value flag and excluded field names
     * held in the current thread's object context. Called with an empty context, it would bind to
     * whatever that context holds, so callers set the context first.
     */
    @Override
    public void realm$injectObjectContext() {
        // Running again would replace the bound row and column info, so a second call does
        // nothing.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so only values set on this thread are seen.
        // newProxyInstance sets and clears it around the constructor on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ModuleFieldColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ModuleField>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When false, every setter ignores writes that arrive while construction is still running,
        // so values assigned by the model's own initialisation never reach the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names listed here are link or list columns that the caller fills itself afterwards, as
        // createOrUpdateUsingJsonObject does for fields found in the JSON.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads typeRaw straight from the row on each call; nothing is cached on the Java side. The
     * column is nullable, so a stored null comes back as null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$typeRaw() {
        // checkIfValid throws when the Realm instance is closed or used from a thread it does not
        // belong to. That stops a read from reaching a released native row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeRawColKey);
    }

    /**
     * Writes typeRaw. While the proxy is under construction the value is recorded as a default
     * through the table; afterwards it goes through the row. A null argument becomes a stored null
     * because the column is nullable.
     */
    @Override
    public void realmSet$typeRaw(String value) {
        // Under construction, the model's initialisation is still running, and its writes are
        // treated as default values rather than user changes.
        if (proxyState.isUnderConstruction()) {
            // The dropped write leaves the column as the new row already holds it.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the table with the row's object key. The
            // trailing true is the default-value flag, which a normal setter call never passes.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeRawColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.typeRawColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        // After construction, the same validity check as the getters runs before any write, so a
        // closed Realm or a wrong thread fails here and not in native code.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeRawColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeRawColKey, value);
        }
    }

    /**
     * Returns the key column as stored, null included. The value is read fresh each time, so
     * changes made through another proxy of the same row show up here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.keyColKey);
    }

    /**
     * Stores key with the same two paths as every string setter: a default write while under
     * construction, a normal row write afterwards. Null clears the column.
     */
    @Override
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.keyColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.keyColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.keyColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.keyColKey, value);
        }
    }

    /**
     * Reads the value column as a string. The column allows null, and null is returned unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$value() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.valueColKey);
    }

    /**
     * Writes the value column. During construction this only happens when the context accepts
     * defaults; otherwise it is a validated row write, where null stores null.
     */
    @Override
    public void realmSet$value(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.valueColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.valueColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.valueColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.valueColKey, value);
        }
    }

    /**
     * Returns a live RealmList backed by the row's fields link list. The first call wraps the
     * native OsList and keeps the wrapper; later calls return that same object. An empty native
     * list gives an empty RealmList, never null.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ModuleField> realmGet$fields() {
        proxyState.getRealm$realm().checkIfValid();
        // Reusing the wrapper gives every caller one shared object. Building a fresh wrapper each
        // time would still show the same rows.
        if (fieldsRealmList != null) {
            return fieldsRealmList;
        } else {
            // getModelList returns the native list of object keys for this column; the RealmList
            // wrapper turns those keys into ModuleField proxies on access.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fieldsColKey);
            fieldsRealmList = new RealmList<ModuleField>(ModuleField.class, osList, proxyState.getRealm$realm());
            return fieldsRealmList;
        }
    }

    /**
     * Replaces the whole fields link list with the given items. A null value empties the list.
     * Every item has to end up as a valid managed object of this Realm before it can be linked,
     * which checkValidObject enforces in the loops below.
     */
    @Override
    public void realmSet$fields(RealmList<ModuleField> value) {
        // Only the under-construction path copies unmanaged items into the Realm. After
        // construction, the caller must already pass managed objects.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // When the caller fills fields itself, any default list assigned during construction
            // is skipped so it does not race the caller's data.
            if (proxyState.getExcludeFields$realm().contains("fields")) {
                return;
            }
            // An unmanaged incoming list is rebuilt into a new list whose elements are managed.
            // The caller's original list and its items are not changed.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleField> original = value;
                value = new RealmList<ModuleField>();
                for (ModuleField item : original) {
                    // Null items and already-managed items pass through as they are; only
                    // unmanaged items are copied.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealm creates a new row for each unmanaged item. An item that
                        // appears twice in the list therefore gets two separate rows, since each
                        // call starts a fresh copy.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Construction writes fall through to here as well, so the same validity check covers both
        // paths.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fieldsColKey);
        // When the sizes match, rows are overwritten in place and the list never shrinks. Example:
        // a stored list of 3 and a new list of 3 run setRow at 0, 1 and 2. A new list of 2 instead
        // clears the stored list and then appends 2 rows.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleField linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Only the linked object's key is stored. The list holds a reference to that row,
                // not a copy of it.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Also reached for a null value, which ends with an empty list instead of a null one,
            // since a list column cannot itself be null.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleField linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Lazily wraps the values link list, like the fields getter but for ModuleFieldValue rows, and
     * returns the same wrapper on every later call.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ModuleFieldValue> realmGet$values() {
        proxyState.getRealm$realm().checkIfValid();
        if (valuesRealmList != null) {
            return valuesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.valuesColKey);
            valuesRealmList = new RealmList<ModuleFieldValue>(ModuleFieldValue.class, osList, proxyState.getRealm$realm());
            return valuesRealmList;
        }
    }

    /**
     * Replaces the values link list. The steps match the fields setter: skip when excluded, copy
     * unmanaged items while under construction, then overwrite in place when sizes match or clear
     * and append otherwise.
     */
    @Override
    public void realmSet$values(RealmList<ModuleFieldValue> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A caller that fills values itself puts "values" in the excluded names, so the
            // construction-time default is skipped here.
            if (proxyState.getExcludeFields$realm().contains("values")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleFieldValue> original = value;
                value = new RealmList<ModuleFieldValue>();
                for (ModuleFieldValue item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.valuesColKey);
        // Example: a stored list of 4 and a new list of 4 are updated in place at indices 0 to 3.
        // Any other size, or null, clears the list first.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleFieldValue linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleFieldValue linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * rank is stored as a 64-bit integer and cast to int on read. Every write path in this class
     * passes an int, so a value written here reads back unchanged.
     */
    @Override
    public int realmGet$rank() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rankColKey);
    }

    /**
     * Writes rank. As a required primitive it has no null branch; the only split is the default
     * write during construction versus the normal row write afterwards.
     */
    @Override
    public void realmSet$rank(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Default write: the trailing true marks the value as coming from construction, not
            // from a later change.
            row.getTable().setLong(columnInfo.rankColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rankColKey, value);
    }

    /**
     * Reads length as a long and narrows it to int, in the same way as rank.
     */
    @Override
    public int realmGet$length() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lengthColKey);
    }

    /**
     * Stores length. The int argument widens to the long column without loss, so any int
     * round-trips.
     */
    @Override
    public void realmSet$length(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lengthColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lengthColKey, value);
    }

    /**
     * Reads the required boolean onlysetup. Because the column is required, it never yields null.
     */
    @Override
    public boolean realmGet$onlysetup() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.onlysetupColKey);
    }

    /**
     * Writes onlysetup. Under construction this is a default write and is ignored when defaults
     * are not accepted.
     */
    @Override
    public void realmSet$onlysetup(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.onlysetupColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.onlysetupColKey, value);
    }

    /**
     * Returns the stored custom flag from the current row.
     */
    @Override
    public boolean realmGet$custom() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.customColKey);
    }

    /**
     * Sets the custom flag, either as a construction default or as a checked row write.
     */
    @Override
    public void realmSet$custom(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.customColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.customColKey, value);
    }

    /**
     * Returns the stored internal_only flag. Like every boolean column here it is required, so no
     * null case exists.
     */
    @Override
    public boolean realmGet$internal_only() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.internal_onlyColKey);
    }

    /**
     * Sets internal_only. A write that arrives during construction while defaults are refused is
     * discarded without error.
     */
    @Override
    public void realmSet$internal_only(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.internal_onlyColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.internal_onlyColKey, value);
    }

    /**
     * Returns the stored use_values_api flag.
     */
    @Override
    public boolean realmGet$use_values_api() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.use_values_apiColKey);
    }

    /**
     * Sets use_values_api, with the same two write paths as the other boolean setters.
     */
    @Override
    public void realmSet$use_values_api(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.use_values_apiColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.use_values_apiColKey, value);
    }

    /**
     * Returns values_api_key from its nullable string column, null when nothing was stored.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$values_api_key() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.values_api_keyColKey);
    }

    /**
     * Writes values_api_key. Null clears the column in both the construction path and the normal
     * path.
     */
    @Override
    public void realmSet$values_api_key(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.values_api_keyColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.values_api_keyColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.values_api_keyColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.values_api_keyColKey, value);
        }
    }

    /**
     * Returns the stored process_as_html flag.
     */
    @Override
    public boolean realmGet$process_as_html() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.process_as_htmlColKey);
    }

    /**
     * Sets process_as_html through the default-or-row write used by all the primitive setters.
     */
    @Override
    public void realmSet$process_as_html(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.process_as_htmlColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.process_as_htmlColKey, value);
    }

    /**
     * Returns the stored use_prefix_for_subfield flag.
     */
    @Override
    public boolean realmGet$use_prefix_for_subfield() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.use_prefix_for_subfieldColKey);
    }

    /**
     * Sets use_prefix_for_subfield. Once construction has finished, writing requires a valid Realm
     * on the right thread.
     */
    @Override
    public void realmSet$use_prefix_for_subfield(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.use_prefix_for_subfieldColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.use_prefix_for_subfieldColKey, value);
    }

    /**
     * Returns the default_json string exactly as stored. It is not parsed here, and null is passed
     * through.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$default_json() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.default_jsonColKey);
    }

    /**
     * Stores default_json as plain text. No JSON validation happens on this path, and null clears
     * the column.
     */
    @Override
    public void realmSet$default_json(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.default_jsonColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.default_jsonColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.default_jsonColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.default_jsonColKey, value);
        }
    }

    /**
     * Follows the single element_props link. A null link returns null; otherwise it returns a
     * proxy for the linked ElementProps row, built on each call rather than cached.
     */
    @Override
    public ElementProps realmGet$element_props() {
        proxyState.getRealm$realm().checkIfValid();
        // The null-link check has to come first, because getLink on an empty link would not give a
        // usable key.
        if (proxyState.getRow$realm().isNullLink(columnInfo.element_propsColKey)) {
            return null;
        }
        // The false argument means no default values are accepted for the new proxy, and the empty
        // list means no fields are excluded. A freshly built proxy for an existing row must not
        // overwrite its data.
        return proxyState.getRealm$realm().get(ElementProps.class, proxyState.getRow$realm().getLink(columnInfo.element_propsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Points element_props at another row or clears it. While under construction an unmanaged
     * value is first copied into the Realm; after construction the value must already be managed
     * in this Realm.
     */
    @Override
    public void realmSet$element_props(ElementProps value) {
        // The cast assumes the bound Realm is a Realm and not another BaseRealm kind, and it runs
        // before any branch, so it applies to both paths.
        final Realm realmObj = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("element_props")) {
                return;
            }
            // copyToRealm creates a new ElementProps row here, so the proxy links to the copy and
            // not to the caller's object.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmObj.copyToRealm(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Clearing the link leaves the previously linked ElementProps row in place; only
                // this reference is removed.
                row.nullifyLink(columnInfo.element_propsColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.element_propsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        // The normal path does not copy. An unmanaged value reaches checkValidObject, which
        // rejects it.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.element_propsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        // The link stores the target's object key. Later changes to that ElementProps row are seen
        // through this link.
        proxyState.getRow$realm().setLink(columnInfo.element_propsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Lazily wraps the dependencies link list of ModuleFieldDependency rows and keeps the wrapper
     * for the life of this proxy.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ModuleFieldDependency> realmGet$dependencies() {
        proxyState.getRealm$realm().checkIfValid();
        if (dependenciesRealmList != null) {
            return dependenciesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.dependenciesColKey);
            dependenciesRealmList = new RealmList<ModuleFieldDependency>(ModuleFieldDependency.class, osList, proxyState.getRealm$realm());
            return dependenciesRealmList;
        }
    }

    /**
     * Replaces the dependencies link list, skipping the write during construction when it is
     * excluded or defaults are refused, and copying unmanaged items into the Realm while
     * constructing.
     */
    @Override
    public void realmSet$dependencies(RealmList<ModuleFieldDependency> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("dependencies")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleFieldDependency> original = value;
                value = new RealmList<ModuleFieldDependency>();
                for (ModuleFieldDependency item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.dependenciesColKey);
        // Equal sizes keep the existing slots and overwrite them; for example 2 stored and 2 new
        // run setRow twice, with no removal.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleFieldDependency linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleFieldDependency linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the stored optional flag.
     */
    @Override
    public boolean realmGet$optional() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.optionalColKey);
    }

    /**
     * Sets optional; as with other required booleans, there is no way to store null.
     */
    @Override
    public void realmSet$optional(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.optionalColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.optionalColKey, value);
    }

    /**
     * Returns group narrowed from the stored long to int.
     */
    @Override
    public int realmGet$group() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.groupColKey);
    }

    /**
     * Writes group; the int widens to the long column.
     */
    @Override
    public void realmSet$group(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.groupColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.groupColKey, value);
    }

    /**
     * Follows the single options link to an OptionData row, or returns null when the link is
     * empty. A new proxy is built on each call.
     */
    @Override
    public OptionData realmGet$options() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.optionsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(OptionData.class, proxyState.getRow$realm().getLink(columnInfo.optionsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Links options to an OptionData row or clears it. It follows the same rules as element_props:
     * construction copies unmanaged values, and later writes need a managed object of this Realm.
     */
    @Override
    public void realmSet$options(OptionData value) {
        final Realm realmObj = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("options")) {
                return;
            }
            // The copy is what gets linked; later changes to the caller's unmanaged object do not
            // reach the row.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmObj.copyToRealm(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.optionsColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.optionsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.optionsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        // Stores the target row's key in the options link after checkValidObject confirms the
        // object is managed here.
        proxyState.getRow$realm().setLink(columnInfo.optionsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns fallbackOption from its nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$fallbackOption() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fallbackOptionColKey);
    }

    /**
     * Writes fallbackOption, storing null when given null.
     */
    @Override
    public void realmSet$fallbackOption(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fallbackOptionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.fallbackOptionColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fallbackOptionColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fallbackOptionColKey, value);
        }
    }

    /**
     * Returns the stored input flag.
     */
    @Override
    public boolean realmGet$input() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.inputColKey);
    }

    /**
     * Sets the input flag through the default-or-row path.
     */
    @Override
    public void realmSet$input(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.inputColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.inputColKey, value);
    }

    /**
     * Returns validation as stored. It is a plain nullable string and is not interpreted here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$validation() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.validationColKey);
    }

    /**
     * Writes validation; null clears it.
     */
    @Override
    public void realmSet$validation(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.validationColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.validationColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.validationColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.validationColKey, value);
        }
    }

    /**
     * Returns the nullable annotation string.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$annotation() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.annotationColKey);
    }

    /**
     * Writes annotation with the usual split between construction and normal writes.
     */
    @Override
    public void realmSet$annotation(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.annotationColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.annotationColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.annotationColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.annotationColKey, value);
        }
    }

    /**
     * Returns the nullable profile string.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$profile() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.profileColKey);
    }

    /**
     * Writes profile; null clears the column.
     */
    @Override
    public void realmSet$profile(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.profileColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.profileColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.profileColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.profileColKey, value);
        }
    }

    /**
     * Returns auth_url as a plain nullable string; it is not checked for form here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$auth_url() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.auth_urlColKey);
    }

    /**
     * Writes auth_url without validating its content; null clears it.
     */
    @Override
    public void realmSet$auth_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.auth_urlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.auth_urlColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.auth_urlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.auth_urlColKey, value);
        }
    }

    /**
     * Lazily wraps the add_ons link list of AddOn rows and returns the same wrapper on later
     * calls.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<AddOn> realmGet$add_ons() {
        proxyState.getRealm$realm().checkIfValid();
        if (add_onsRealmList != null) {
            return add_onsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.add_onsColKey);
            add_onsRealmList = new RealmList<AddOn>(AddOn.class, osList, proxyState.getRealm$realm());
            return add_onsRealmList;
        }
    }

    /**
     * Replaces the add_ons link list, with the same exclude check, construction-time copy and
     * in-place or rebuild logic as the other list setters.
     */
    @Override
    public void realmSet$add_ons(RealmList<AddOn> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("add_ons")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<AddOn> original = value;
                value = new RealmList<AddOn>();
                for (AddOn item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.add_onsColKey);
        // Example: 5 stored and 5 new overwrite slots 0 to 4 in place; 5 stored and 0 new clear
        // the list and add nothing.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                AddOn linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                AddOn linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Describes the schema this class expects: 27 persisted properties and no computed ones. The
     * names, types and nullability here have to match the column map and the accessors.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The two counts are 27 persisted and 0 computed properties, equal to the number of add
        // calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ModuleField", false, 27, 0);
        // The three flags are primary key, indexed and required. No property of this class is
        // marked as a primary key or indexed, and string columns are not required, which is why
        // their accessors accept null.
        builder.addPersistedProperty("", "typeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "key", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "value", RealmFieldType.STRING, false, false, false);
        // A LIST link to ModuleField itself allows nested trees of fields, which the JSON, copy
        // and insert helpers walk recursively.
        builder.addPersistedLinkProperty("", "fields", RealmFieldType.LIST, "ModuleField");
        builder.addPersistedLinkProperty("", "values", RealmFieldType.LIST, "ModuleFieldValue");
        // Integer and boolean properties are marked required, so the JSON helpers reject null for
        // them instead of storing it.
        builder.addPersistedProperty("", "rank", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "length", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "onlysetup", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "custom", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "internal_only", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "use_values_api", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "values_api_key", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "process_as_html", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "use_prefix_for_subfield", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "default_json", RealmFieldType.STRING, false, false, false);
        // A single OBJECT link, which is nullable by nature and read through isNullLink and
        // getLink.
        builder.addPersistedLinkProperty("", "element_props", RealmFieldType.OBJECT, "ElementProps");
        builder.addPersistedLinkProperty("", "dependencies", RealmFieldType.LIST, "ModuleFieldDependency");
        builder.addPersistedProperty("", "optional", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "group", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "options", RealmFieldType.OBJECT, "OptionData");
        builder.addPersistedProperty("", "fallbackOption", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "input", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "validation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "annotation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "profile", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "auth_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "add_ons", RealmFieldType.LIST, "AddOn");
        return builder.build();
    }

    /**
     * Returns the schema built when the class loaded, the same instance on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a fresh column map for the given schema. Each opened schema needs its own, because
     * column keys come from that schema.
     */
    public static ModuleFieldColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ModuleFieldColumnInfo(schemaInfo);
    }

    /**
     * Class name used in the schema, the same literal as ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "ModuleField";
    }

    /**
     * Exposes the internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ModuleField";
    }

    /**
     * Creates a new managed ModuleField and fills it from a JSONObject. Only keys present in the
     * JSON are written; absent keys keep the new row's defaults. Nested objects and arrays are
     * created recursively through the matching proxies' methods. The update flag is passed on to
     * those nested calls but not used for any lookup here. The caller needs an active write
     * transaction, since rows are created.
     */
    @SuppressWarnings("cast")
    public static ModuleField createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Lists the link and list fields present in the JSON, at most six, so construction does
        // not write defaults for them and the parsed values alone remain.
        final List<String> excludeFields = new ArrayList<String>(6);
        if (json.has("fields")) {
            excludeFields.add("fields");
        }
        if (json.has("values")) {
            excludeFields.add("values");
        }
        if (json.has("element_props")) {
            excludeFields.add("element_props");
        }
        if (json.has("dependencies")) {
            excludeFields.add("dependencies");
        }
        if (json.has("options")) {
            excludeFields.add("options");
        }
        if (json.has("add_ons")) {
            excludeFields.add("add_ons");
        }
        // The true argument accepts construction-time defaults for every field not excluded, so a
        // key missing from the JSON takes the model's default value.
        ModuleField obj = realm.createObjectInternal(ModuleField.class, true, excludeFields);

        final com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface objProxy = (com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) obj;
        // has is checked before isNull, so a missing key leaves the field alone, while an explicit
        // JSON null stores null in this nullable column.
        if (json.has("typeRaw")) {
            if (json.isNull("typeRaw")) {
                objProxy.realmSet$typeRaw(null);
            } else {
                objProxy.realmSet$typeRaw((String) json.getString("typeRaw"));
            }
        }
        if (json.has("key")) {
            if (json.isNull("key")) {
                objProxy.realmSet$key(null);
            } else {
                objProxy.realmSet$key((String) json.getString("key"));
            }
        }
        if (json.has("value")) {
            if (json.isNull("value")) {
                objProxy.realmSet$value(null);
            } else {
                objProxy.realmSet$value((String) json.getString("value"));
            }
        }
        // An explicit null empties the list through the setter; an array replaces the whole list.
        if (json.has("fields")) {
            if (json.isNull("fields")) {
                objProxy.realmSet$fields(null);
            } else {
                // Clearing first means the list holds exactly the array's items, in order, even if
                // it had any content before.
                objProxy.realmGet$fields().clear();
                JSONArray array = json.getJSONArray("fields");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object, or getJSONObject throws JSONException.
                    // Nested arrays recurse with no depth limit.
                    ModuleField item = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$fields().add(item);
                }
            }
        }
        if (json.has("values")) {
            if (json.isNull("values")) {
                objProxy.realmSet$values(null);
            } else {
                objProxy.realmGet$values().clear();
                JSONArray array = json.getJSONArray("values");
                for (int i = 0; i < array.length(); i++) {
                    ModuleFieldValue item = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$values().add(item);
                }
            }
        }
        // rank is required, so an explicit null throws IllegalArgumentException. The row created
        // above still exists when this happens.
        if (json.has("rank")) {
            if (json.isNull("rank")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rank' to null.");
            } else {
                // getInt follows org.json coercion: a numeric string such as "3" becomes 3, and
                // 2.9 is truncated to 2.
                objProxy.realmSet$rank((int) json.getInt("rank"));
            }
        }
        if (json.has("length")) {
            if (json.isNull("length")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
            } else {
                objProxy.realmSet$length((int) json.getInt("length"));
            }
        }
        if (json.has("onlysetup")) {
            if (json.isNull("onlysetup")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'onlysetup' to null.");
            } else {
                // getBoolean also accepts the strings "true" and "false", ignoring case.
                objProxy.realmSet$onlysetup((boolean) json.getBoolean("onlysetup"));
            }
        }
        if (json.has("custom")) {
            if (json.isNull("custom")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'custom' to null.");
            } else {
                objProxy.realmSet$custom((boolean) json.getBoolean("custom"));
            }
        }
        if (json.has("internal_only")) {
            if (json.isNull("internal_only")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'internal_only' to null.");
            } else {
                objProxy.realmSet$internal_only((boolean) json.getBoolean("internal_only"));
            }
        }
        if (json.has("use_values_api")) {
            if (json.isNull("use_values_api")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'use_values_api' to null.");
            } else {
                objProxy.realmSet$use_values_api((boolean) json.getBoolean("use_values_api"));
            }
        }
        if (json.has("values_api_key")) {
            if (json.isNull("values_api_key")) {
                objProxy.realmSet$values_api_key(null);
            } else {
                objProxy.realmSet$values_api_key((String) json.getString("values_api_key"));
            }
        }
        if (json.has("process_as_html")) {
            if (json.isNull("process_as_html")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'process_as_html' to null.");
            } else {
                objProxy.realmSet$process_as_html((boolean) json.getBoolean("process_as_html"));
            }
        }
        if (json.has("use_prefix_for_subfield")) {
            if (json.isNull("use_prefix_for_subfield")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'use_prefix_for_subfield' to null.");
            } else {
                objProxy.realmSet$use_prefix_for_subfield((boolean) json.getBoolean("use_prefix_for_subfield"));
            }
        }
        if (json.has("default_json")) {
            if (json.isNull("default_json")) {
                objProxy.realmSet$default_json(null);
            } else {
                objProxy.realmSet$default_json((String) json.getString("default_json"));
            }
        }
        // A null element_props clears the link; an object creates a new ElementProps row and links
        // it.
        if (json.has("element_props")) {
            if (json.isNull("element_props")) {
                objProxy.realmSet$element_props(null);
            } else {
                // The nested call returns an object already managed in this Realm, so the setter's
                // normal path links it without copying.
                objProxy.realmSet$element_props(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("element_props"), update));
            }
        }
        if (json.has("dependencies")) {
            if (json.isNull("dependencies")) {
                objProxy.realmSet$dependencies(null);
            } else {
                objProxy.realmGet$dependencies().clear();
                JSONArray array = json.getJSONArray("dependencies");
                for (int i = 0; i < array.length(); i++) {
                    ModuleFieldDependency item = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$dependencies().add(item);
                }
            }
        }
        if (json.has("optional")) {
            if (json.isNull("optional")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'optional' to null.");
            } else {
                objProxy.realmSet$optional((boolean) json.getBoolean("optional"));
            }
        }
        if (json.has("group")) {
            if (json.isNull("group")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'group' to null.");
            } else {
                objProxy.realmSet$group((int) json.getInt("group"));
            }
        }
        // Same handling as element_props, but for the single OptionData link.
        if (json.has("options")) {
            if (json.isNull("options")) {
                objProxy.realmSet$options(null);
            } else {
                objProxy.realmSet$options(com_zenrera_soda_data_model_module_OptionDataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("options"), update));
            }
        }
        if (json.has("fallbackOption")) {
            if (json.isNull("fallbackOption")) {
                objProxy.realmSet$fallbackOption(null);
            } else {
                objProxy.realmSet$fallbackOption((String) json.getString("fallbackOption"));
            }
        }
        if (json.has("input")) {
            if (json.isNull("input")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'input' to null.");
            } else {
                objProxy.realmSet$input((boolean) json.getBoolean("input"));
            }
        }
        if (json.has("validation")) {
            if (json.isNull("validation")) {
                objProxy.realmSet$validation(null);
            } else {
                objProxy.realmSet$validation((String) json.getString("validation"));
            }
        }
        if (json.has("annotation")) {
            if (json.isNull("annotation")) {
                objProxy.realmSet$annotation(null);
            } else {
                objProxy.realmSet$annotation((String) json.getString("annotation"));
            }
        }
        if (json.has("profile")) {
            if (json.isNull("profile")) {
                objProxy.realmSet$profile(null);
            } else {
                objProxy.realmSet$profile((String) json.getString("profile"));
            }
        }
        if (json.has("auth_url")) {
            if (json.isNull("auth_url")) {
                objProxy.realmSet$auth_url(null);
            } else {
                objProxy.realmSet$auth_url((String) json.getString("auth_url"));
            }
        }
        if (json.has("add_ons")) {
            if (json.isNull("add_ons")) {
                objProxy.realmSet$add_ons(null);
            } else {
                objProxy.realmGet$add_ons().clear();
                JSONArray array = json.getJSONArray("add_ons");
                for (int i = 0; i < array.length(); i++) {
                    AddOn item = com_zenrera_soda_data_model_module_AddOnRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$add_ons().add(item);
                }
            }
        }
        // The object returned is the managed proxy created above, now holding every field that was
        // present in the JSON.
        return obj;
    }

    /**
     * Builds the object from a streaming reader instead of a parsed tree. It fills an unmanaged
     * ModuleField, then copies the whole graph into the Realm at the end, so the stream must hold
     * exactly one JSON object at the reader's position. An active write transaction is needed for
     * the final copy.
     */
    @SuppressWarnings("cast")
    public static ModuleField createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Unmanaged instance: setter calls here only change Java state, and nothing reaches the
        // Realm until copyToRealm.
        ModuleField obj = new ModuleField();
        final com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface objProxy = (com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) obj;
        // Throws IllegalStateException if the next token is not the start of an object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Properties can arrive in any order. Each name is matched against the known columns,
            // and a repeated name overwrites the earlier value.
            if (name.equals("typeRaw")) {
                // peek decides between reading a string and consuming a null; nextString also
                // accepts numbers and returns their text.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$typeRaw((String) reader.nextString());
                } else {
                    // The null token must be consumed before moving on, or the next nextName would
                    // fail.
                    reader.skipValue();
                    objProxy.realmSet$typeRaw(null);
                }
            } else if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$key((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                }
            } else if (name.equals("value")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$value((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$value(null);
                }
            } else if (name.equals("fields")) {
                // A null array clears the list; otherwise a new empty list is set and filled from
                // the array's elements.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fields(null);
                } else {
                    // A new list replaces any list the model set at construction, so only the
                    // streamed items remain.
                    objProxy.realmSet$fields(new RealmList<ModuleField>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each nested element is read recursively from the same reader. The call
                        // returns an already managed object, which the final copyToRealm then
                        // keeps as it is.
                        ModuleField item = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$fields().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("values")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$values(null);
                } else {
                    objProxy.realmSet$values(new RealmList<ModuleFieldValue>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleFieldValue item = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$values().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("rank")) {
                // The null is consumed before throwing, but the reader is still left inside the
                // object, so the caller cannot go on reading the stream after the exception.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rank' to null.");
                } else {
                    // nextInt throws NumberFormatException if the value cannot be represented
                    // exactly as an int, such as 1.5 or a value above the int range.
                    objProxy.realmSet$rank((int) reader.nextInt());
                }
            } else if (name.equals("length")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
                } else {
                    objProxy.realmSet$length((int) reader.nextInt());
                }
            } else if (name.equals("onlysetup")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'onlysetup' to null.");
                } else {
                    // nextBoolean accepts only a JSON boolean token; a string "true" throws
                    // IllegalStateException.
                    objProxy.realmSet$onlysetup((boolean) reader.nextBoolean());
                }
            } else if (name.equals("custom")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'custom' to null.");
                } else {
                    objProxy.realmSet$custom((boolean) reader.nextBoolean());
                }
            } else if (name.equals("internal_only")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'internal_only' to null.");
                } else {
                    objProxy.realmSet$internal_only((boolean) reader.nextBoolean());
                }
            } else if (name.equals("use_values_api")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'use_values_api' to null.");
                } else {
                    objProxy.realmSet$use_values_api((boolean) reader.nextBoolean());
                }
            } else if (name.equals("values_api_key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$values_api_key((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$values_api_key(null);
                }
            } else if (name.equals("process_as_html")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'process_as_html' to null.");
                } else {
                    objProxy.realmSet$process_as_html((boolean) reader.nextBoolean());
                }
            } else if (name.equals("use_prefix_for_subfield")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'use_prefix_for_subfield' to null.");
                } else {
                    objProxy.realmSet$use_prefix_for_subfield((boolean) reader.nextBoolean());
                }
            } else if (name.equals("default_json")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$default_json((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$default_json(null);
                }
            } else if (name.equals("element_props")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$element_props(null);
                } else {
                    // The nested ElementProps is read and copied into the Realm by its own proxy
                    // before being set on the unmanaged parent.
                    ElementProps elementPropsObj = com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$element_props(elementPropsObj);
                }
            } else if (name.equals("dependencies")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dependencies(null);
                } else {
                    objProxy.realmSet$dependencies(new RealmList<ModuleFieldDependency>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleFieldDependency item = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$dependencies().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("optional")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'optional' to null.");
                } else {
                    objProxy.realmSet$optional((boolean) reader.nextBoolean());
                }
            } else if (name.equals("group")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'group' to null.");
                } else {
                    objProxy.realmSet$group((int) reader.nextInt());
                }
            } else if (name.equals("options")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$options(null);
                } else {
                    // As with element_props, the OptionData child is already managed when it is
                    // set here.
                    OptionData optionsObj = com_zenrera_soda_data_model_module_OptionDataRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$options(optionsObj);
                }
            } else if (name.equals("fallbackOption")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fallbackOption((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fallbackOption(null);
                }
            } else if (name.equals("input")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'input' to null.");
                } else {
                    objProxy.realmSet$input((boolean) reader.nextBoolean());
                }
            } else if (name.equals("validation")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$validation((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$validation(null);
                }
            } else if (name.equals("annotation")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$annotation((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$annotation(null);
                }
            } else if (name.equals("profile")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$profile((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$profile(null);
                }
            } else if (name.equals("auth_url")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$auth_url((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$auth_url(null);
                }
            } else if (name.equals("add_ons")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$add_ons(null);
                } else {
                    objProxy.realmSet$add_ons(new RealmList<AddOn>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AddOn item = com_zenrera_soda_data_model_module_AddOnRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$add_ons().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown property names have their whole value skipped, including nested objects
                // and arrays, so extra keys in the stream do no harm.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left just after this object, ready for the
        // caller's next token.
        reader.endObject();
        // copyToRealm writes the unmanaged parent and reuses the children already managed in this
        // Realm, since copyOrUpdate returns same-Realm objects unchanged.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates the proxy for an existing row. It fills the thread-local context, runs the
     * constructor (which reads that context), and clears it at once so no later construction on
     * this thread picks up stale values.
     */
    static com_zenrera_soda_data_model_module_ModuleFieldRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false, so any values the model assigns during construction are
        // dropped and the existing row keeps its data.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ModuleField.class), false, Collections.<String>emptyList());
        com_zenrera_soda_data_model_module_ModuleFieldRealmProxy obj = new com_zenrera_soda_data_model_module_ModuleFieldRealmProxy();
        // Clearing right after construction keeps the context scoped to this one object.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed ModuleField for the given object. A live proxy already in a Realm at the
     * same path is returned as is. A source already copied in this pass is taken from the cache.
     * Anything else is copied into a new row. The update flag is only forwarded to copy.
     */
    public static ModuleField copyOrUpdate(Realm realm, ModuleFieldColumnInfo columnInfo,
        ModuleField object, boolean update, Map<RealmModel,RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always copied, even when they come from the
        // same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cacheProxy = (RealmObjectProxy)object;
            if (cacheProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cacheProxy.realmGet$proxyState().getRealm$realm();
                // A live object of a Realm open on another thread cannot be read here, so it is
                // rejected before any data is read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the same Realm file; the object is already stored there, so
                // nothing is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // objectContext is read but not used further in this method.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache holds sources already copied in this pass; returning the earlier copy keeps
        // shared children and cycles from becoming duplicate rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ModuleField) cachedRealmObject;
        }

        // Only a source that is not yet stored here and not yet copied reaches the full copy.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Copies one ModuleField and, recursively, everything it links to, into new rows. Scalar
     * columns go into the new row in one OsObjectBuilder call; links and lists are then set
     * through the new proxy, so children can see the parent in the cache.
     */
    public static ModuleField copy(Realm realm, ModuleFieldColumnInfo columnInfo,
        ModuleField newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        // Checked again because copy can also be reached directly, without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ModuleField) cachedRealmObject;
        }

        com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) newObject;

        Table table = realm.getTable(ModuleField.class);
        // The builder gathers column values and writes them with the given import flags when
        // createNewObject runs.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.typeRawColKey, realmObjectSource.realmGet$typeRaw());
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
        builder.addString(columnInfo.valueColKey, realmObjectSource.realmGet$value());
        // Primitive columns are always written. An unmanaged source's ints and booleans carry
        // whatever values the model holds, often 0 or false.
        builder.addInteger(columnInfo.rankColKey, realmObjectSource.realmGet$rank());
        builder.addInteger(columnInfo.lengthColKey, realmObjectSource.realmGet$length());
        builder.addBoolean(columnInfo.onlysetupColKey, realmObjectSource.realmGet$onlysetup());
        builder.addBoolean(columnInfo.customColKey, realmObjectSource.realmGet$custom());
        builder.addBoolean(columnInfo.internal_onlyColKey, realmObjectSource.realmGet$internal_only());
        builder.addBoolean(columnInfo.use_values_apiColKey, realmObjectSource.realmGet$use_values_api());
        builder.addString(columnInfo.values_api_keyColKey, realmObjectSource.realmGet$values_api_key());
        builder.addBoolean(columnInfo.process_as_htmlColKey, realmObjectSource.realmGet$process_as_html());
        builder.addBoolean(columnInfo.use_prefix_for_subfieldColKey, realmObjectSource.realmGet$use_prefix_for_subfield());
        builder.addString(columnInfo.default_jsonColKey, realmObjectSource.realmGet$default_json());
        builder.addBoolean(columnInfo.optionalColKey, realmObjectSource.realmGet$optional());
        builder.addInteger(columnInfo.groupColKey, realmObjectSource.realmGet$group());
        builder.addString(columnInfo.fallbackOptionColKey, realmObjectSource.realmGet$fallbackOption());
        builder.addBoolean(columnInfo.inputColKey, realmObjectSource.realmGet$input());
        builder.addString(columnInfo.validationColKey, realmObjectSource.realmGet$validation());
        builder.addString(columnInfo.annotationColKey, realmObjectSource.realmGet$annotation());
        builder.addString(columnInfo.profileColKey, realmObjectSource.realmGet$profile());
        builder.addString(columnInfo.auth_urlColKey, realmObjectSource.realmGet$auth_url());

        // The row exists from this point with all scalar columns set; its links and lists are
        // still empty.
        UncheckedRow row = builder.createNewObject();
        // The new proxy is built with defaults refused, so the model's construction cannot
        // overwrite the values just written.
        com_zenrera_soda_data_model_module_ModuleFieldRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The cache entry is made before any child is copied, so a child that links back to this
        // object resolves to this copy instead of recursing forever.
        cache.put(newObject, realmObjectCopy);

        // A null source list leaves the new row's list empty. An empty source list gives the same
        // result.
        RealmList<ModuleField> fieldsList = realmObjectSource.realmGet$fields();
        if (fieldsList != null) {
            RealmList<ModuleField> fieldsRealmList = realmObjectCopy.realmGet$fields();
            // The new row's list is cleared before filling, so only the source's items end up in
            // it.
            fieldsRealmList.clear();
            for (int i = 0; i < fieldsList.size(); i++) {
                ModuleField fieldsItem = fieldsList.get(i);
                // A child that appears twice is copied once; both slots then point to the same new
                // row.
                ModuleField cachefields = (ModuleField) cache.get(fieldsItem);
                if (cachefields != null) {
                    fieldsRealmList.add(cachefields);
                } else {
                    // Recursion goes through copyOrUpdate, so a child already stored in this Realm
                    // is linked directly rather than duplicated.
                    fieldsRealmList.add(com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class), fieldsItem, update, cache, flags));
                }
            }
        }

        RealmList<ModuleFieldValue> valuesList = realmObjectSource.realmGet$values();
        if (valuesList != null) {
            RealmList<ModuleFieldValue> valuesRealmList = realmObjectCopy.realmGet$values();
            valuesRealmList.clear();
            for (int i = 0; i < valuesList.size(); i++) {
                ModuleFieldValue valuesItem = valuesList.get(i);
                ModuleFieldValue cachevalues = (ModuleFieldValue) cache.get(valuesItem);
                if (cachevalues != null) {
                    valuesRealmList.add(cachevalues);
                } else {
                    valuesRealmList.add(com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.ModuleFieldValueColumnInfo) realm.getSchema().getColumnInfo(ModuleFieldValue.class), valuesItem, update, cache, flags));
                }
            }
        }

        // A null link on the source becomes a cleared link on the copy; otherwise the target is
        // taken from the cache or copied first.
        ElementProps element_props = realmObjectSource.realmGet$element_props();
        if (element_props == null) {
            // The proxy is past construction here, so the setter takes its normal path and just
            // clears the link.
            realmObjectCopy.realmSet$element_props(null);
        } else {
            ElementProps cacheelement_props = (ElementProps) cache.get(element_props);
            if (cacheelement_props != null) {
                realmObjectCopy.realmSet$element_props(cacheelement_props);
            } else {
                realmObjectCopy.realmSet$element_props(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ElementPropsRealmProxy.ElementPropsColumnInfo) realm.getSchema().getColumnInfo(ElementProps.class), element_props, update, cache, flags));
            }
        }

        // dependencies are copied with the same per-item cache lookup as fields and values.
        RealmList<ModuleFieldDependency> dependenciesList = realmObjectSource.realmGet$dependencies();
        if (dependenciesList != null) {
            RealmList<ModuleFieldDependency> dependenciesRealmList = realmObjectCopy.realmGet$dependencies();
            dependenciesRealmList.clear();
            for (int i = 0; i < dependenciesList.size(); i++) {
                ModuleFieldDependency dependenciesItem = dependenciesList.get(i);
                ModuleFieldDependency cachedependencies = (ModuleFieldDependency) cache.get(dependenciesItem);
                if (cachedependencies != null) {
                    dependenciesRealmList.add(cachedependencies);
                } else {
                    dependenciesRealmList.add(com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.ModuleFieldDependencyColumnInfo) realm.getSchema().getColumnInfo(ModuleFieldDependency.class), dependenciesItem, update, cache, flags));
                }
            }
        }

        // The single options link is copied through the cache, or through OptionData's
        // copyOrUpdate, as element_props is.
        OptionData options = realmObjectSource.realmGet$options();
        if (options == null) {
            realmObjectCopy.realmSet$options(null);
        } else {
            OptionData cacheoptions = (OptionData) cache.get(options);
            if (cacheoptions != null) {
                realmObjectCopy.realmSet$options(cacheoptions);
            } else {
                realmObjectCopy.realmSet$options(com_zenrera_soda_data_model_module_OptionDataRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_OptionDataRealmProxy.OptionDataColumnInfo) realm.getSchema().getColumnInfo(OptionData.class), options, update, cache, flags));
            }
        }

        // add_ons items are resolved one by one, as the other lists are, keeping their order.
        RealmList<AddOn> add_onsList = realmObjectSource.realmGet$add_ons();
        if (add_onsList != null) {
            RealmList<AddOn> add_onsRealmList = realmObjectCopy.realmGet$add_ons();
            add_onsRealmList.clear();
            for (int i = 0; i < add_onsList.size(); i++) {
                AddOn add_onsItem = add_onsList.get(i);
                AddOn cacheadd_ons = (AddOn) cache.get(add_onsItem);
                if (cacheadd_ons != null) {
                    add_onsRealmList.add(cacheadd_ons);
                } else {
                    add_onsRealmList.add(com_zenrera_soda_data_model_module_AddOnRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_AddOnRealmProxy.AddOnColumnInfo) realm.getSchema().getColumnInfo(AddOn.class), add_onsItem, update, cache, flags));
                }
            }
        }

        // The result is the managed proxy, with every scalar, link and list filled from the
        // source.
        return realmObjectCopy;
    }

    /**
     * Writes one ModuleField and its linked graph straight into native rows without building
     * proxies, and returns the new row's key. A live proxy already in a Realm at the same path is
     * not rewritten; its existing key is returned. Null strings and null links are simply not
     * written.
     */
    public static long insert(Realm realm, ModuleField object, Map<RealmModel,Long> cache) {
        // Frozen objects are always written as new rows, even when they come from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // Same path means the row already exists here, so its key is returned unchanged.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ModuleField.class);
        // The raw native table pointer lets each column write below go straight to native code
        // without a Java wrapper call.
        long tableNativePtr = table.getNativePtr();
        ModuleFieldColumnInfo columnInfo = (ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class);
        // A new row is created on every pass through here; no column is a primary key, so nothing
        // is matched against existing rows.
        long key = OsObject.createRow(table);
        // Recorded before any child is written, so a child that links back to this object reuses
        // this key instead of recursing forever.
        cache.put(object, key);
        String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$typeRaw();
        // A null string is skipped, which leaves the new row's column at its initial value instead
        // of writing it explicitly.
        if (realmGet$typeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, key, realmGet$typeRaw, false);
        }
        String realmGet$key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, key, realmGet$key, false);
        }
        String realmGet$value = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, key, realmGet$value, false);
        }

        RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fields();
        // A null list is skipped. Otherwise each item's key is appended in the source's order.
        if (fieldsList != null) {
            // Wraps the new row's fields list for appending; it starts empty because the row is
            // new.
            OsList fieldsOsList = new OsList(table.getUncheckedRow(key), columnInfo.fieldsColKey);
            for (ModuleField fieldsItem : fieldsList) {
                // A cache hit means the item was already written in this pass, so its key is
                // reused and no second row is made.
                Long cacheItemIndexfields = cache.get(fieldsItem);
                if (cacheItemIndexfields == null) {
                    // Recursive insert for a child not yet written. It returns the child's key,
                    // which is then appended.
                    cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, fieldsItem, cache);
                }
                fieldsOsList.addRow(cacheItemIndexfields);
            }
        }

        RealmList<ModuleFieldValue> valuesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values();
        if (valuesList != null) {
            OsList valuesOsList = new OsList(table.getUncheckedRow(key), columnInfo.valuesColKey);
            for (ModuleFieldValue valuesItem : valuesList) {
                Long cacheItemIndexvalues = cache.get(valuesItem);
                if (cacheItemIndexvalues == null) {
                    cacheItemIndexvalues = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insert(realm, valuesItem, cache);
                }
                valuesOsList.addRow(cacheItemIndexvalues);
            }
        }

        // Required primitives are written with no null check. The final false on each native
        // setter is the default-value flag, left off for these real writes.
        Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$rank(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lengthColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$length(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.onlysetupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$onlysetup(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$custom(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.internal_onlyColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$internal_only(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.use_values_apiColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_values_api(), false);
        String realmGet$values_api_key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values_api_key();
        if (realmGet$values_api_key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.values_api_keyColKey, key, realmGet$values_api_key, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.process_as_htmlColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$process_as_html(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.use_prefix_for_subfieldColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_prefix_for_subfield(), false);
        String realmGet$default_json = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$default_json();
        if (realmGet$default_json != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.default_jsonColKey, key, realmGet$default_json, false);
        }

        ElementProps element_props = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$element_props();
        // The link is set only when the source has one. A null leaves the new row's link empty.
        if (element_props != null) {
            Long cacheelement_props = cache.get(element_props);
            if (cacheelement_props == null) {
                cacheelement_props = com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insert(realm, element_props, cache);
            }
            // Links the new row to the ElementProps row found in the cache or just inserted.
            Table.nativeSetLink(tableNativePtr, columnInfo.element_propsColKey, key, cacheelement_props, false);
        }

        RealmList<ModuleFieldDependency> dependenciesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$dependencies();
        if (dependenciesList != null) {
            OsList dependenciesOsList = new OsList(table.getUncheckedRow(key), columnInfo.dependenciesColKey);
            for (ModuleFieldDependency dependenciesItem : dependenciesList) {
                Long cacheItemIndexdependencies = cache.get(dependenciesItem);
                if (cacheItemIndexdependencies == null) {
                    cacheItemIndexdependencies = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insert(realm, dependenciesItem, cache);
                }
                dependenciesOsList.addRow(cacheItemIndexdependencies);
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.optionalColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$optional(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.groupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$group(), false);

        OptionData options = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$options();
        if (options != null) {
            Long cacheoptions = cache.get(options);
            if (cacheoptions == null) {
                cacheoptions = com_zenrera_soda_data_model_module_OptionDataRealmProxy.insert(realm, options, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.optionsColKey, key, cacheoptions, false);
        }
        String realmGet$fallbackOption = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fallbackOption();
        if (realmGet$fallbackOption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fallbackOptionColKey, key, realmGet$fallbackOption, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inputColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$input(), false);
        String realmGet$validation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$validation();
        if (realmGet$validation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validationColKey, key, realmGet$validation, false);
        }
        String realmGet$annotation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$annotation();
        if (realmGet$annotation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.annotationColKey, key, realmGet$annotation, false);
        }
        String realmGet$profile = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$profile();
        if (realmGet$profile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, key, realmGet$profile, false);
        }
        String realmGet$auth_url = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$auth_url();
        if (realmGet$auth_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.auth_urlColKey, key, realmGet$auth_url, false);
        }

        RealmList<AddOn> add_onsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$add_ons();
        if (add_onsList != null) {
            OsList add_onsOsList = new OsList(table.getUncheckedRow(key), columnInfo.add_onsColKey);
            for (AddOn add_onsItem : add_onsList) {
                Long cacheItemIndexadd_ons = cache.get(add_onsItem);
                if (cacheItemIndexadd_ons == null) {
                    cacheItemIndexadd_ons = com_zenrera_soda_data_model_module_AddOnRealmProxy.insert(realm, add_onsItem, cache);
                }
                add_onsOsList.addRow(cacheItemIndexadd_ons);
            }
        }

        // The returned key identifies the row just created, or the existing one when the shortcut
        // above was taken.
        return key;
    }

    /**
     * Writes many ModuleField objects in one pass through the iterator, sharing one cache, table
     * pointer and column map across them. Objects already in the cache are skipped, so duplicates
     * in the iterator produce one row. Nothing is returned; callers read the keys from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ModuleField.class);
        long tableNativePtr = table.getNativePtr();
        ModuleFieldColumnInfo columnInfo = (ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class);
        // The per-item body repeats the single-object insert, so a change to how columns are
        // written belongs in both places.
        ModuleField object = null;
        while (objects.hasNext()) {
            // Every element must be a ModuleField, or the cast throws ClassCastException.
            object = (ModuleField) objects.next();
            // An object already written in this pass, as a top-level item or as a child of an
            // earlier one, is skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    // A same-path live proxy is recorded with its existing key and no new row is
                    // written for it.
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // The new row's key goes into the cache before its columns and children are
                // written, for the same cycle reason as in the single insert.
                long key = OsObject.createRow(table);
                cache.put(object, key);
                String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$typeRaw();
                if (realmGet$typeRaw != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, key, realmGet$typeRaw, false);
                }
                String realmGet$key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$key();
                if (realmGet$key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, key, realmGet$key, false);
                }
                String realmGet$value = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$value();
                if (realmGet$value != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, key, realmGet$value, false);
                }

                RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fields();
                if (fieldsList != null) {
                    OsList fieldsOsList = new OsList(table.getUncheckedRow(key), columnInfo.fieldsColKey);
                    for (ModuleField fieldsItem : fieldsList) {
                        Long cacheItemIndexfields = cache.get(fieldsItem);
                        if (cacheItemIndexfields == null) {
                            cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, fieldsItem, cache);
                        }
                        fieldsOsList.addRow(cacheItemIndexfields);
                    }
                }

                RealmList<ModuleFieldValue> valuesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values();
                if (valuesList != null) {
                    OsList valuesOsList = new OsList(table.getUncheckedRow(key), columnInfo.valuesColKey);
                    for (ModuleFieldValue valuesItem : valuesList) {
                        Long cacheItemIndexvalues = cache.get(valuesItem);
                        if (cacheItemIndexvalues == null) {
                            cacheItemIndexvalues = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insert(realm, valuesItem, cache);
                        }
                        valuesOsList.addRow(cacheItemIndexvalues);
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$rank(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lengthColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$length(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.onlysetupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$onlysetup(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.customColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$custom(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.internal_onlyColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$internal_only(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.use_values_apiColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_values_api(), false);
                String realmGet$values_api_key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values_api_key();
                if (realmGet$values_api_key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.values_api_keyColKey, key, realmGet$values_api_key, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.process_as_htmlColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$process_as_html(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.use_prefix_for_subfieldColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_prefix_for_subfield(), false);
                String realmGet$default_json = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$default_json();
                if (realmGet$default_json != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.default_jsonColKey, key, realmGet$default_json, false);
                }

                ElementProps element_props = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$element_props();
                if (element_props != null) {
                    Long cacheelement_props = cache.get(element_props);
                    if (cacheelement_props == null) {
                        cacheelement_props = com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insert(realm, element_props, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.element_propsColKey, key, cacheelement_props, false);
                }

                RealmList<ModuleFieldDependency> dependenciesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$dependencies();
                if (dependenciesList != null) {
                    OsList dependenciesOsList = new OsList(table.getUncheckedRow(key), columnInfo.dependenciesColKey);
                    for (ModuleFieldDependency dependenciesItem : dependenciesList) {
                        Long cacheItemIndexdependencies = cache.get(dependenciesItem);
                        if (cacheItemIndexdependencies == null) {
                            cacheItemIndexdependencies = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insert(realm, dependenciesItem, cache);
                        }
                        dependenciesOsList.addRow(cacheItemIndexdependencies);
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.optionalColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$optional(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.groupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$group(), false);

                OptionData options = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$options();
                if (options != null) {
                    Long cacheoptions = cache.get(options);
                    if (cacheoptions == null) {
                        cacheoptions = com_zenrera_soda_data_model_module_OptionDataRealmProxy.insert(realm, options, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.optionsColKey, key, cacheoptions, false);
                }
                String realmGet$fallbackOption = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fallbackOption();
                if (realmGet$fallbackOption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fallbackOptionColKey, key, realmGet$fallbackOption, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.inputColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$input(), false);
                String realmGet$validation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$validation();
                if (realmGet$validation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validationColKey, key, realmGet$validation, false);
                }
                String realmGet$annotation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$annotation();
                if (realmGet$annotation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.annotationColKey, key, realmGet$annotation, false);
                }
                String realmGet$profile = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$profile();
                if (realmGet$profile != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, key, realmGet$profile, false);
                }
                String realmGet$auth_url = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$auth_url();
                if (realmGet$auth_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.auth_urlColKey, key, realmGet$auth_url, false);
                }

                RealmList<AddOn> add_onsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$add_ons();
                if (add_onsList != null) {
                    OsList add_onsOsList = new OsList(table.getUncheckedRow(key), columnInfo.add_onsColKey);
                    for (AddOn add_onsItem : add_onsList) {
                        Long cacheItemIndexadd_ons = cache.get(add_onsItem);
                        if (cacheItemIndexadd_ons == null) {
                            cacheItemIndexadd_ons = com_zenrera_soda_data_model_module_AddOnRealmProxy.insert(realm, add_onsItem, cache);
                        }
                        add_onsOsList.addRow(cacheItemIndexadd_ons);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but it also writes explicit nulls and cleared links for null source values and
     * always rewrites the list columns. No column is a primary key, so a new row is still created
     * each time a source object is not already a same-path proxy.
     */
    public static long insertOrUpdate(Realm realm, ModuleField object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // A same-path live proxy returns its existing key; its row is not rewritten from the
            // proxy's own data.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ModuleField.class);
        long tableNativePtr = table.getNativePtr();
        ModuleFieldColumnInfo columnInfo = (ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class);
        // Each pass creates one new row, so calling this twice with the same unmanaged object
        // gives two rows unless the same cache is reused.
        long key = OsObject.createRow(table);
        cache.put(object, key);
        String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$typeRaw();
        if (realmGet$typeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, key, realmGet$typeRaw, false);
        } else {
            // Unlike insert, a null source value is written as an explicit null.
            Table.nativeSetNull(tableNativePtr, columnInfo.typeRawColKey, key, false);
        }
        String realmGet$key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, key, realmGet$key, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.keyColKey, key, false);
        }
        String realmGet$value = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, key, realmGet$value, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.valueColKey, key, false);
        }

        // The list wrapper is opened before the source list is read, because the size comparison
        // below needs both.
        OsList fieldsOsList = new OsList(table.getUncheckedRow(key), columnInfo.fieldsColKey);
        RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fields();
        // On a row just created the stored list has size 0. Only an empty source list takes the
        // in-place branch, where the loop then runs zero times. A non-empty source list clears and
        // appends.
        if (fieldsList != null && fieldsList.size() == fieldsOsList.size()) {
            int objects = fieldsList.size();
            for (int i = 0; i < objects; i++) {
                ModuleField fieldsItem = fieldsList.get(i);
                Long cacheItemIndexfields = cache.get(fieldsItem);
                if (cacheItemIndexfields == null) {
                    cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, fieldsItem, cache);
                }
                // setRow replaces the key at index i; it relies on both lists having the same
                // size, which the condition guarantees.
                fieldsOsList.setRow(i, cacheItemIndexfields);
            }
        } else {
            // Also reached when the source list is null, which leaves the stored list empty.
            fieldsOsList.removeAll();
            if (fieldsList != null) {
                for (ModuleField fieldsItem : fieldsList) {
                    Long cacheItemIndexfields = cache.get(fieldsItem);
                    if (cacheItemIndexfields == null) {
                        // The recursion uses insertOrUpdate too, so children also get explicit
                        // nulls for their null fields.
                        cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, fieldsItem, cache);
                    }
                    fieldsOsList.addRow(cacheItemIndexfields);
                }
            }
        }

        OsList valuesOsList = new OsList(table.getUncheckedRow(key), columnInfo.valuesColKey);
        RealmList<ModuleFieldValue> valuesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values();
        // The values list uses the same size test: equal sizes overwrite in place, anything else
        // clears and appends.
        if (valuesList != null && valuesList.size() == valuesOsList.size()) {
            int objects = valuesList.size();
            for (int i = 0; i < objects; i++) {
                ModuleFieldValue valuesItem = valuesList.get(i);
                Long cacheItemIndexvalues = cache.get(valuesItem);
                if (cacheItemIndexvalues == null) {
                    cacheItemIndexvalues = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, valuesItem, cache);
                }
                valuesOsList.setRow(i, cacheItemIndexvalues);
            }
        } else {
            valuesOsList.removeAll();
            if (valuesList != null) {
                for (ModuleFieldValue valuesItem : valuesList) {
                    Long cacheItemIndexvalues = cache.get(valuesItem);
                    if (cacheItemIndexvalues == null) {
                        cacheItemIndexvalues = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, valuesItem, cache);
                    }
                    valuesOsList.addRow(cacheItemIndexvalues);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$rank(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lengthColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$length(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.onlysetupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$onlysetup(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$custom(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.internal_onlyColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$internal_only(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.use_values_apiColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_values_api(), false);
        String realmGet$values_api_key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values_api_key();
        if (realmGet$values_api_key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.values_api_keyColKey, key, realmGet$values_api_key, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.values_api_keyColKey, key, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.process_as_htmlColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$process_as_html(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.use_prefix_for_subfieldColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_prefix_for_subfield(), false);
        String realmGet$default_json = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$default_json();
        if (realmGet$default_json != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.default_jsonColKey, key, realmGet$default_json, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.default_jsonColKey, key, false);
        }

        ElementProps element_props = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$element_props();
        if (element_props != null) {
            Long cacheelement_props = cache.get(element_props);
            if (cacheelement_props == null) {
                cacheelement_props = com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insertOrUpdate(realm, element_props, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.element_propsColKey, key, cacheelement_props, false);
        } else {
            // A null link is cleared explicitly rather than left untouched.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.element_propsColKey, key);
        }

        // dependencies follow the same in-place or rebuild rule as the other lists.
        OsList dependenciesOsList = new OsList(table.getUncheckedRow(key), columnInfo.dependenciesColKey);
        RealmList<ModuleFieldDependency> dependenciesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$dependencies();
        if (dependenciesList != null && dependenciesList.size() == dependenciesOsList.size()) {
            int objects = dependenciesList.size();
            for (int i = 0; i < objects; i++) {
                ModuleFieldDependency dependenciesItem = dependenciesList.get(i);
                Long cacheItemIndexdependencies = cache.get(dependenciesItem);
                if (cacheItemIndexdependencies == null) {
                    cacheItemIndexdependencies = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, dependenciesItem, cache);
                }
                dependenciesOsList.setRow(i, cacheItemIndexdependencies);
            }
        } else {
            dependenciesOsList.removeAll();
            if (dependenciesList != null) {
                for (ModuleFieldDependency dependenciesItem : dependenciesList) {
                    Long cacheItemIndexdependencies = cache.get(dependenciesItem);
                    if (cacheItemIndexdependencies == null) {
                        cacheItemIndexdependencies = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, dependenciesItem, cache);
                    }
                    dependenciesOsList.addRow(cacheItemIndexdependencies);
                }
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.optionalColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$optional(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.groupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$group(), false);

        OptionData options = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$options();
        if (options != null) {
            Long cacheoptions = cache.get(options);
            if (cacheoptions == null) {
                cacheoptions = com_zenrera_soda_data_model_module_OptionDataRealmProxy.insertOrUpdate(realm, options, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.optionsColKey, key, cacheoptions, false);
        } else {
            // A null options value clears the link in the same way as element_props.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.optionsColKey, key);
        }
        String realmGet$fallbackOption = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fallbackOption();
        if (realmGet$fallbackOption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fallbackOptionColKey, key, realmGet$fallbackOption, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fallbackOptionColKey, key, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inputColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$input(), false);
        String realmGet$validation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$validation();
        if (realmGet$validation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validationColKey, key, realmGet$validation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.validationColKey, key, false);
        }
        String realmGet$annotation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$annotation();
        if (realmGet$annotation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.annotationColKey, key, realmGet$annotation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.annotationColKey, key, false);
        }
        String realmGet$profile = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$profile();
        if (realmGet$profile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, key, realmGet$profile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.profileColKey, key, false);
        }
        String realmGet$auth_url = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$auth_url();
        if (realmGet$auth_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.auth_urlColKey, key, realmGet$auth_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.auth_urlColKey, key, false);
        }

        // add_ons is handled last and uses the same size test as the other lists.
        OsList add_onsOsList = new OsList(table.getUncheckedRow(key), columnInfo.add_onsColKey);
        RealmList<AddOn> add_onsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$add_ons();
        if (add_onsList != null && add_onsList.size() == add_onsOsList.size()) {
            int objects = add_onsList.size();
            for (int i = 0; i < objects; i++) {
                AddOn add_onsItem = add_onsList.get(i);
                Long cacheItemIndexadd_ons = cache.get(add_onsItem);
                if (cacheItemIndexadd_ons == null) {
                    cacheItemIndexadd_ons = com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, add_onsItem, cache);
                }
                add_onsOsList.setRow(i, cacheItemIndexadd_ons);
            }
        } else {
            add_onsOsList.removeAll();
            if (add_onsList != null) {
                for (AddOn add_onsItem : add_onsList) {
                    Long cacheItemIndexadd_ons = cache.get(add_onsItem);
                    if (cacheItemIndexadd_ons == null) {
                        cacheItemIndexadd_ons = com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, add_onsItem, cache);
                    }
                    add_onsOsList.addRow(cacheItemIndexadd_ons);
                }
            }
        }

        // Returns the key of the row just created, or the existing key from the same-path
        // shortcut.
        return key;
    }

    /**
     * Bulk form of insertOrUpdate: for each object not yet in the cache it creates a row and
     * writes every column, with explicit nulls and rewritten lists, sharing one cache across the
     * whole iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ModuleField.class);
        long tableNativePtr = table.getNativePtr();
        ModuleFieldColumnInfo columnInfo = (ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class);
        ModuleField object = null;
        while (objects.hasNext()) {
            object = (ModuleField) objects.next();
            // Objects already written earlier in the same pass, whether at the top level or as
            // children, are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    // A same-path live proxy is recorded under its existing key and skipped.
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // Key cached first so that back-references from children resolve to this row.
                long key = OsObject.createRow(table);
                cache.put(object, key);
                String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$typeRaw();
                if (realmGet$typeRaw != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, key, realmGet$typeRaw, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typeRawColKey, key, false);
                }
                String realmGet$key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$key();
                if (realmGet$key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, key, realmGet$key, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.keyColKey, key, false);
                }
                String realmGet$value = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$value();
                if (realmGet$value != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, key, realmGet$value, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.valueColKey, key, false);
                }

                OsList fieldsOsList = new OsList(table.getUncheckedRow(key), columnInfo.fieldsColKey);
                RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fields();
                if (fieldsList != null && fieldsList.size() == fieldsOsList.size()) {
                    // Equal size on a new row means both are 0, so this loop runs only when the
                    // source list is empty and does nothing.
                    int modules = fieldsList.size();
                    for (int i = 0; i < modules; i++) {
                        ModuleField fieldsItem = fieldsList.get(i);
                        Long cacheItemIndexfields = cache.get(fieldsItem);
                        if (cacheItemIndexfields == null) {
                            cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, fieldsItem, cache);
                        }
                        fieldsOsList.setRow(i, cacheItemIndexfields);
                    }
                } else {
                    fieldsOsList.removeAll();
                    if (fieldsList != null) {
                        for (ModuleField fieldsItem : fieldsList) {
                            Long cacheItemIndexfields = cache.get(fieldsItem);
                            if (cacheItemIndexfields == null) {
                                cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, fieldsItem, cache);
                            }
                            fieldsOsList.addRow(cacheItemIndexfields);
                        }
                    }
                }

                OsList valuesOsList = new OsList(table.getUncheckedRow(key), columnInfo.valuesColKey);
                RealmList<ModuleFieldValue> valuesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values();
                if (valuesList != null && valuesList.size() == valuesOsList.size()) {
                    int modules = valuesList.size();
                    for (int i = 0; i < modules; i++) {
                        ModuleFieldValue valuesItem = valuesList.get(i);
                        Long cacheItemIndexvalues = cache.get(valuesItem);
                        if (cacheItemIndexvalues == null) {
                            cacheItemIndexvalues = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, valuesItem, cache);
                        }
                        valuesOsList.setRow(i, cacheItemIndexvalues);
                    }
                } else {
                    // Any size mismatch clears the new row's values list and appends each item's
                    // key in order.
                    valuesOsList.removeAll();
                    if (valuesList != null) {
                        for (ModuleFieldValue valuesItem : valuesList) {
                            Long cacheItemIndexvalues = cache.get(valuesItem);
                            if (cacheItemIndexvalues == null) {
                                cacheItemIndexvalues = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, valuesItem, cache);
                            }
                            valuesOsList.addRow(cacheItemIndexvalues);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$rank(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lengthColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$length(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.onlysetupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$onlysetup(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.customColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$custom(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.internal_onlyColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$internal_only(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.use_values_apiColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_values_api(), false);
                String realmGet$values_api_key = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$values_api_key();
                if (realmGet$values_api_key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.values_api_keyColKey, key, realmGet$values_api_key, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.values_api_keyColKey, key, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.process_as_htmlColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$process_as_html(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.use_prefix_for_subfieldColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$use_prefix_for_subfield(), false);
                String realmGet$default_json = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$default_json();
                if (realmGet$default_json != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.default_jsonColKey, key, realmGet$default_json, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.default_jsonColKey, key, false);
                }

                ElementProps element_props = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$element_props();
                if (element_props != null) {
                    Long cacheelement_props = cache.get(element_props);
                    if (cacheelement_props == null) {
                        cacheelement_props = com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insertOrUpdate(realm, element_props, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.element_propsColKey, key, cacheelement_props, false);
                } else {
                    // Explicitly clears the element_props link when the source has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.element_propsColKey, key);
                }

                OsList dependenciesOsList = new OsList(table.getUncheckedRow(key), columnInfo.dependenciesColKey);
                RealmList<ModuleFieldDependency> dependenciesList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$dependencies();
                if (dependenciesList != null && dependenciesList.size() == dependenciesOsList.size()) {
                    int modules = dependenciesList.size();
                    for (int i = 0; i < modules; i++) {
                        ModuleFieldDependency dependenciesItem = dependenciesList.get(i);
                        Long cacheItemIndexdependencies = cache.get(dependenciesItem);
                        if (cacheItemIndexdependencies == null) {
                            cacheItemIndexdependencies = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, dependenciesItem, cache);
                        }
                        dependenciesOsList.setRow(i, cacheItemIndexdependencies);
                    }
                } else {
                    dependenciesOsList.removeAll();
                    if (dependenciesList != null) {
                        for (ModuleFieldDependency dependenciesItem : dependenciesList) {
                            Long cacheItemIndexdependencies = cache.get(dependenciesItem);
                            if (cacheItemIndexdependencies == null) {
                                cacheItemIndexdependencies = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, dependenciesItem, cache);
                            }
                            dependenciesOsList.addRow(cacheItemIndexdependencies);
                        }
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.optionalColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$optional(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.groupColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$group(), false);

                OptionData options = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$options();
                if (options != null) {
                    Long cacheoptions = cache.get(options);
                    if (cacheoptions == null) {
                        cacheoptions = com_zenrera_soda_data_model_module_OptionDataRealmProxy.insertOrUpdate(realm, options, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.optionsColKey, key, cacheoptions, false);
                } else {
                    // Explicitly clears the options link when the source has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.optionsColKey, key);
                }
                String realmGet$fallbackOption = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$fallbackOption();
                if (realmGet$fallbackOption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fallbackOptionColKey, key, realmGet$fallbackOption, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fallbackOptionColKey, key, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.inputColKey, key, ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$input(), false);
                String realmGet$validation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$validation();
                if (realmGet$validation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validationColKey, key, realmGet$validation, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.validationColKey, key, false);
                }
                String realmGet$annotation = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$annotation();
                if (realmGet$annotation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.annotationColKey, key, realmGet$annotation, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.annotationColKey, key, false);
                }
                String realmGet$profile = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$profile();
                if (realmGet$profile != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, key, realmGet$profile, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.profileColKey, key, false);
                }
                String realmGet$auth_url = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$auth_url();
                if (realmGet$auth_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.auth_urlColKey, key, realmGet$auth_url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.auth_urlColKey, key, false);
                }

                OsList add_onsOsList = new OsList(table.getUncheckedRow(key), columnInfo.add_onsColKey);
                RealmList<AddOn> add_onsList = ((com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) object).realmGet$add_ons();
                if (add_onsList != null && add_onsList.size() == add_onsOsList.size()) {
                    int modules = add_onsList.size();
                    for (int i = 0; i < modules; i++) {
                        AddOn add_onsItem = add_onsList.get(i);
                        Long cacheItemIndexadd_ons = cache.get(add_onsItem);
                        if (cacheItemIndexadd_ons == null) {
                            cacheItemIndexadd_ons = com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, add_onsItem, cache);
                        }
                        add_onsOsList.setRow(i, cacheItemIndexadd_ons);
                    }
                } else {
                    // A mismatched or null add_ons list clears the stored list, then appends
                    // whatever the source holds.
                    add_onsOsList.removeAll();
                    if (add_onsList != null) {
                        for (AddOn add_onsItem : add_onsList) {
                            Long cacheItemIndexadd_ons = cache.get(add_onsItem);
                            if (cacheItemIndexadd_ons == null) {
                                cacheItemIndexadd_ons = com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, add_onsItem, cache);
                            }
                            add_onsOsList.addRow(cacheItemIndexadd_ons);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed ModuleField, following links and lists down to
     * maxDepth. The cache holds, for each source, the copy made so far and the smallest depth it
     * was reached at. Example with maxDepth 1: the top object at depth 0 gets its lists copied;
     * its children at depth 1 get their lists set to null and their single links come back null,
     * because depth 2 is past the limit.
     */
    public static ModuleField createDetachedCopy(ModuleField realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null. The caller then stores a
        // null link, or a null entry in an unmanaged list.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A cache hit means this source was already copied during the same call tree.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ModuleField unmanagedObject;
        if (cachedObject != null) {
            unmanagedObject = (ModuleField) cachedObject.object;
            // Reached at the same or a greater depth than before, the existing copy already goes
            // at least as deep, so it is returned as is. Example: first copied at depth 1 and
            // reached again at depth 2, it is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return unmanagedObject;
            }
            // Reached at a smaller depth than before, the same copy is filled again from here so
            // its children can go one level deeper. Example: first at depth 2, now at depth 1.
            cachedObject.minDepth = currentDepth;
        } else {
            // A new unmanaged object is cached before its fields are filled, so a child that
            // refers back to this source gets this same instance.
            unmanagedObject = new ModuleField();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface realmSource = (com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface) realmObject;
        BaseRealm baseRealm = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        Realm realm = (Realm)baseRealm;

        unmanagedCopy.realmSet$typeRaw(realmSource.realmGet$typeRaw());
        unmanagedCopy.realmSet$key(realmSource.realmGet$key());
        unmanagedCopy.realmSet$value(realmSource.realmGet$value());

        // Deep copy of fields
        if (currentDepth == maxDepth) {
            // At maxDepth the lists are set to null, not empty. This tells a caller that the copy
            // was cut off here, not that the source list had no items.
            unmanagedCopy.realmSet$fields(null);
        } else {
            RealmList<ModuleField> managedfieldsList = realmSource.realmGet$fields();
            RealmList<ModuleField> unmanagedfieldsList = new RealmList<ModuleField>();
            unmanagedCopy.realmSet$fields(unmanagedfieldsList);
            // Children are copied one level deeper than this object, so the depth check at the
            // start of the recursion stops them at the limit.
            int nextDepth = currentDepth + 1;
            int size = managedfieldsList.size();

            for (int i = 0; i < size; i++) {
                // A child past maxDepth comes back as null and is added as a null entry of the
                // unmanaged list.
                ModuleField item = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createDetachedCopy(managedfieldsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfieldsList.add(item);
            }
        }

        // Deep copy of values
        if (currentDepth == maxDepth) {
            // values are also set to null at the depth limit.
            unmanagedCopy.realmSet$values(null);
        } else {
            RealmList<ModuleFieldValue> managedvaluesList = realmSource.realmGet$values();
            RealmList<ModuleFieldValue> unmanagedvaluesList = new RealmList<ModuleFieldValue>();
            unmanagedCopy.realmSet$values(unmanagedvaluesList);
            int nextDepth = currentDepth + 1;
            int size = managedvaluesList.size();

            for (int i = 0; i < size; i++) {
                ModuleFieldValue item = com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createDetachedCopy(managedvaluesList.get(i), nextDepth, maxDepth, cache);
                unmanagedvaluesList.add(item);
            }
        }

        unmanagedCopy.realmSet$rank(realmSource.realmGet$rank());
        unmanagedCopy.realmSet$length(realmSource.realmGet$length());
        unmanagedCopy.realmSet$onlysetup(realmSource.realmGet$onlysetup());
        unmanagedCopy.realmSet$custom(realmSource.realmGet$custom());
        unmanagedCopy.realmSet$internal_only(realmSource.realmGet$internal_only());
        unmanagedCopy.realmSet$use_values_api(realmSource.realmGet$use_values_api());
        unmanagedCopy.realmSet$values_api_key(realmSource.realmGet$values_api_key());
        unmanagedCopy.realmSet$process_as_html(realmSource.realmGet$process_as_html());
        unmanagedCopy.realmSet$use_prefix_for_subfield(realmSource.realmGet$use_prefix_for_subfield());
        unmanagedCopy.realmSet$default_json(realmSource.realmGet$default_json());

        // Deep copy of element_props
        unmanagedCopy.realmSet$element_props(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createDetachedCopy(realmSource.realmGet$element_props(), currentDepth + 1, maxDepth, cache));

        // Deep copy of dependencies
        if (currentDepth == maxDepth) {
            // dependencies follow the same depth rule as the other lists.
            unmanagedCopy.realmSet$dependencies(null);
        } else {
            RealmList<ModuleFieldDependency> managedDependenciesList = realmSource.realmGet$dependencies();
            RealmList<ModuleFieldDependency> unmanagedDependenciesList = new RealmList<ModuleFieldDependency>();
            unmanagedCopy.realmSet$dependencies(unmanagedDependenciesList);
            int nextDepth = currentDepth + 1;
            int size = managedDependenciesList.size();

            for (int i = 0; i < size; i++) {
                ModuleFieldDependency item = com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createDetachedCopy(managedDependenciesList.get(i), nextDepth, maxDepth, cache);
                unmanagedDependenciesList.add(item);
            }
        }

        unmanagedCopy.realmSet$optional(realmSource.realmGet$optional());
        unmanagedCopy.realmSet$group(realmSource.realmGet$group());

        // Deep copy of options
        unmanagedCopy.realmSet$options(com_zenrera_soda_data_model_module_OptionDataRealmProxy.createDetachedCopy(realmSource.realmGet$options(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$fallbackOption(realmSource.realmGet$fallbackOption());
        unmanagedCopy.realmSet$input(realmSource.realmGet$input());
        unmanagedCopy.realmSet$validation(realmSource.realmGet$validation());
        unmanagedCopy.realmSet$annotation(realmSource.realmGet$annotation());
        unmanagedCopy.realmSet$profile(realmSource.realmGet$profile());
        unmanagedCopy.realmSet$auth_url(realmSource.realmGet$auth_url());

        // Deep copy of add_ons
        if (currentDepth == maxDepth) {
            // add_ons are nulled at the limit and otherwise copied item by item at currentDepth +
            // 1.
            unmanagedCopy.realmSet$add_ons(null);
        } else {
            RealmList<AddOn> managedadd_onsList = realmSource.realmGet$add_ons();
            RealmList<AddOn> unmanagedadd_onsList = new RealmList<AddOn>();
            unmanagedCopy.realmSet$add_ons(unmanagedadd_onsList);
            int nextDepth = currentDepth + 1;
            int size = managedadd_onsList.size();

            for (int i = 0; i < size; i++) {
                AddOn item = com_zenrera_soda_data_model_module_AddOnRealmProxy.createDetachedCopy(managedadd_onsList.get(i), nextDepth, maxDepth, cache);
                unmanagedadd_onsList.add(item);
            }
        }

        // The object returned is the cached instance, so every path in this call tree that reaches
        // the same source shares it.
        return unmanagedObject;
    }

    /**
     * Builds a one-line description of the row: nullable strings print as their text or "null",
     * primitives by value, single links only as the target class name or "null", and lists as
     * their element type and size. A proxy whose row is no longer valid prints "Invalid object".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity check comes first, so reading a deleted or closed row does not throw from
        // inside toString.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ModuleField = proxy[");
        {
            stringBuilder.append("{typeRaw:");
            stringBuilder.append(realmGet$typeRaw() != null ? realmGet$typeRaw() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{key:");
            stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{value:");
            stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{fields:");
            // Lists show only their size, for example RealmList<ModuleField>[3], so printing a
            // deep tree stays short.
            stringBuilder.append("RealmList<ModuleField>[").append(realmGet$fields().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{values:");
            stringBuilder.append("RealmList<ModuleFieldValue>[").append(realmGet$values().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{rank:");
            stringBuilder.append(realmGet$rank());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{length:");
            stringBuilder.append(realmGet$length());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{onlysetup:");
            stringBuilder.append(realmGet$onlysetup());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{custom:");
            stringBuilder.append(realmGet$custom());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{internal_only:");
            stringBuilder.append(realmGet$internal_only());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{use_values_api:");
            stringBuilder.append(realmGet$use_values_api());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{values_api_key:");
            stringBuilder.append(realmGet$values_api_key() != null ? realmGet$values_api_key() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{process_as_html:");
            stringBuilder.append(realmGet$process_as_html());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{use_prefix_for_subfield:");
            stringBuilder.append(realmGet$use_prefix_for_subfield());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{default_json:");
            stringBuilder.append(realmGet$default_json() != null ? realmGet$default_json() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{element_props:");
            // Only the class name is printed for a linked object, so a link that leads back to
            // this row cannot loop.
            stringBuilder.append(realmGet$element_props() != null ? "ElementProps" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{dependencies:");
            stringBuilder.append("RealmList<ModuleFieldDependency>[").append(realmGet$dependencies().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{optional:");
            stringBuilder.append(realmGet$optional());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{group:");
            stringBuilder.append(realmGet$group());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{options:");
            stringBuilder.append(realmGet$options() != null ? "OptionData" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{fallbackOption:");
            stringBuilder.append(realmGet$fallbackOption() != null ? realmGet$fallbackOption() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{input:");
            stringBuilder.append(realmGet$input());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{validation:");
            stringBuilder.append(realmGet$validation() != null ? realmGet$validation() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{annotation:");
            stringBuilder.append(realmGet$annotation() != null ? realmGet$annotation() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{profile:");
            stringBuilder.append(realmGet$profile() != null ? realmGet$profile() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{auth_url:");
            stringBuilder.append(realmGet$auth_url() != null ? realmGet$auth_url() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{add_ons:");
            stringBuilder.append("RealmList<AddOn>[").append(realmGet$add_ons().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy's binding to the Realm layer and to other proxies, which read the Realm
     * and row from it when linking or checking objects.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes identity rather than content: the Realm path, the table name and the object key. Two
     * proxies for the same row hash alike even if their field values change later.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // 17 is the start value and each component is folded in with a factor of 31, so the order
        // of path, table and key affects the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into 32 bits by XOR of its halves. Example: key 4294967297
        // (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to 0 and so hashes like key 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of this exact class and point to the same object key in
     * the same table, in the same Realm file, with matching frozen state and the same version.
     * Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means an unmanaged ModuleField never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_module_ModuleFieldRealmProxy aModuleField = (com_zenrera_soda_data_model_module_ModuleFieldRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aModuleField.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Different file paths mean different Realms, so the proxies cannot share a row.
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        // A frozen and a live proxy of the same row are not equal, because their data may differ.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies seen at different versions are not equal, even for the same row; for frozen
        // objects each freeze point counts separately.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aModuleField.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // The object key is compared last, after the checks above have shown it is meaningful in
        // the same table.
        if (proxyState.getRow$realm().getObjectKey() != aModuleField.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
