/*
 * Backs the ModuleConstants model with a Realm table row, reading and writing each of its seven
 * integer fields through a column key that ModuleConstantsColumnInfo resolves from the schema. A
 * proxy is bound to its row through a thread-local object context: newProxyInstance fills the
 * context before construction and clears it afterwards, and realm$injectObjectContext copies it
 * into proxyState. The static methods move data into the Realm in three ways. They parse a
 * JSONObject or a streaming JsonReader, copy an unmanaged object through an OsObjectBuilder with a
 * cache that maps each source object to one row, or, in insert and insertOrUpdate, write columns
 * straight through the native table pointer. createDetachedCopy moves data back out into an
 * unmanaged object, and equals and hashCode identify a proxy by Realm path, table name and object
 * key.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.module.ModuleConstants;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of ModuleConstants whose accessors go to the bound row instead of to the
 * superclass. columnInfo and proxyState stay null until realm$injectObjectContext runs, and every
 * accessor, toString, hashCode and equals dereferences them.
 */
public class com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy extends ModuleConstants
    implements RealmObjectProxy, com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface {

    /**
     * Holds the column key of each of the seven properties of the ModuleConstants table. Keys are
     * resolved once from a schema and then copied between instances, so no accessor looks a column
     * up by name.
     */
    static final class ModuleConstantsColumnInfo extends ColumnInfo {
        long excerptMaxCharsBeforeMatchColKey;
        long excerptMaxCharsAfterMatchColKey;
        long minQueryStringLengthColKey;
        long maxResultsTotalColKey;
        long scoreModuleNameMatchColKey;
        long scoreRecordNameMatchColKey;
        long scoreRecordFieldMatchColKey;

        /**
         * Looks each property up by name in the schema's ModuleConstants object info. super(7)
         * sizes the base for exactly seven columns, so adding a property means raising that count
         * and adding a matching line here, in copy and in createExpectedObjectSchemaInfo.
         */
        ModuleConstantsColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ModuleConstants");
            this.excerptMaxCharsBeforeMatchColKey = addColumnDetails("excerptMaxCharsBeforeMatch", "excerptMaxCharsBeforeMatch", objectSchemaInfo);
            this.excerptMaxCharsAfterMatchColKey = addColumnDetails("excerptMaxCharsAfterMatch", "excerptMaxCharsAfterMatch", objectSchemaInfo);
            this.minQueryStringLengthColKey = addColumnDetails("minQueryStringLength", "minQueryStringLength", objectSchemaInfo);
            this.maxResultsTotalColKey = addColumnDetails("maxResultsTotal", "maxResultsTotal", objectSchemaInfo);
            this.scoreModuleNameMatchColKey = addColumnDetails("scoreModuleNameMatch", "scoreModuleNameMatch", objectSchemaInfo);
            this.scoreRecordNameMatchColKey = addColumnDetails("scoreRecordNameMatch", "scoreRecordNameMatch", objectSchemaInfo);
            this.scoreRecordFieldMatchColKey = addColumnDetails("scoreRecordFieldMatch", "scoreRecordFieldMatch", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base takes the mutable flag, and copy(src, this) then carries over
         * all seven keys, so the new instance resolves to the same columns as src.
         */
        ModuleConstantsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ModuleConstantsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ModuleConstantsColumnInfo src = (ModuleConstantsColumnInfo) rawSrc;
            final ModuleConstantsColumnInfo dst = (ModuleConstantsColumnInfo) rawDst;
            dst.excerptMaxCharsBeforeMatchColKey = src.excerptMaxCharsBeforeMatchColKey;
            dst.excerptMaxCharsAfterMatchColKey = src.excerptMaxCharsAfterMatchColKey;
            dst.minQueryStringLengthColKey = src.minQueryStringLengthColKey;
            dst.maxResultsTotalColKey = src.maxResultsTotalColKey;
            dst.scoreModuleNameMatchColKey = src.scoreModuleNameMatchColKey;
            dst.scoreRecordNameMatchColKey = src.scoreRecordNameMatchColKey;
            dst.scoreRecordFieldMatchColKey = src.scoreRecordFieldMatchColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is initialized and handed out unchanged by
     * getExpectedObjectSchemaInfo; NO_ALIAS is a compile-time constant, so it is available to this
     * initializer.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys of the Realm this proxy is bound to, taken from the object context.
     */
    private ModuleConstantsColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this proxy; every accessor
     * reads through it.
     */
    private ProxyState<ModuleConstants> proxyState;

    /**
     * Requires proxyState to be non-null already, and realm$injectObjectContext is the method that
     * sets it. Marking construction finished switches every setter from the construction-time path
     * to normal row writes.
     */
    com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // objectContext is per thread, so this reads the context filled on the calling thread
        // only.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ModuleConstantsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copied so the setters can tell whether writes made during construction should reach the
        // row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$excerptMaxCharsBeforeMatch() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.excerptMaxCharsBeforeMatchColKey);
    }

    @Override
    public void realmSet$excerptMaxCharsBeforeMatch(int value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance sets this flag to false, so in that case the assignment is dropped
            // and the row keeps its stored value.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Uses the table and object key because the row write below is reserved for finished
            // proxies that have passed checkIfValid.
            row.getTable().setLong(columnInfo.excerptMaxCharsBeforeMatchColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.excerptMaxCharsBeforeMatchColKey, value);
    }

    @Override
    public int realmGet$excerptMaxCharsAfterMatch() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.excerptMaxCharsAfterMatchColKey);
    }

    @Override
    public void realmSet$excerptMaxCharsAfterMatch(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.excerptMaxCharsAfterMatchColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.excerptMaxCharsAfterMatchColKey, value);
    }

    @Override
    public int realmGet$minQueryStringLength() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.minQueryStringLengthColKey);
    }

    @Override
    public void realmSet$minQueryStringLength(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.minQueryStringLengthColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.minQueryStringLengthColKey, value);
    }

    @Override
    public int realmGet$maxResultsTotal() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxResultsTotalColKey);
    }

    @Override
    public void realmSet$maxResultsTotal(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maxResultsTotalColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.maxResultsTotalColKey, value);
    }

    @Override
    public int realmGet$scoreModuleNameMatch() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.scoreModuleNameMatchColKey);
    }

    @Override
    public void realmSet$scoreModuleNameMatch(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.scoreModuleNameMatchColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.scoreModuleNameMatchColKey, value);
    }

    @Override
    public int realmGet$scoreRecordNameMatch() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.scoreRecordNameMatchColKey);
    }

    @Override
    public void realmSet$scoreRecordNameMatch(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.scoreRecordNameMatchColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.scoreRecordNameMatchColKey, value);
    }

    @Override
    public int realmGet$scoreRecordFieldMatch() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.scoreRecordFieldMatchColKey);
    }

    @Override
    public void realmSet$scoreRecordFieldMatch(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.scoreRecordFieldMatchColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.scoreRecordFieldMatchColKey, value);
    }

    /**
     * Declares seven INTEGER properties. The three booleans on each mark it as not a primary key,
     * not indexed and required, which is why both JSON readers reject null for every one of them.
     * The builder's 7 and 0 are the persisted and computed property counts and must match the
     * calls below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "ModuleConstants", false, 7, 0);
        builder.addPersistedProperty(NO_ALIAS, "excerptMaxCharsBeforeMatch", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "excerptMaxCharsAfterMatch", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "minQueryStringLength", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "maxResultsTotal", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "scoreModuleNameMatch", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "scoreRecordNameMatch", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "scoreRecordFieldMatch", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the one instance built at class initialization, so every caller receives the same
     * object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column keys against the given schema, which must contain a ModuleConstants
     * class for the lookups to succeed.
     */
    public static ModuleConstantsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ModuleConstantsColumnInfo(schemaInfo);
    }

    /**
     * Schema name of the model class, identical to ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "ModuleConstants";
    }

    /**
     * Exposes the same schema name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ModuleConstants";
    }

    @SuppressWarnings("cast")
    public static ModuleConstants createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
            throws JSONException {
        // Created before any key is read, so the object already exists in the Realm when a later
        // key throws.
        final ModuleConstants obj = realm.createObjectInternal(ModuleConstants.class, true, Collections.<String>emptyList());
        final com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface objProxy = (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) obj;
        if (json.has("excerptMaxCharsBeforeMatch")) {
            // isNull is checked before getInt because the property is required. The same check
            // repeats for every property below, in the same order as the columns.
            if (json.isNull("excerptMaxCharsBeforeMatch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'excerptMaxCharsBeforeMatch' to null.");
            } else {
                objProxy.realmSet$excerptMaxCharsBeforeMatch((int) json.getInt("excerptMaxCharsBeforeMatch"));
            }
        }
        if (json.has("excerptMaxCharsAfterMatch")) {
            if (json.isNull("excerptMaxCharsAfterMatch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'excerptMaxCharsAfterMatch' to null.");
            } else {
                objProxy.realmSet$excerptMaxCharsAfterMatch((int) json.getInt("excerptMaxCharsAfterMatch"));
            }
        }
        if (json.has("minQueryStringLength")) {
            if (json.isNull("minQueryStringLength")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'minQueryStringLength' to null.");
            } else {
                objProxy.realmSet$minQueryStringLength((int) json.getInt("minQueryStringLength"));
            }
        }
        if (json.has("maxResultsTotal")) {
            if (json.isNull("maxResultsTotal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maxResultsTotal' to null.");
            } else {
                objProxy.realmSet$maxResultsTotal((int) json.getInt("maxResultsTotal"));
            }
        }
        if (json.has("scoreModuleNameMatch")) {
            if (json.isNull("scoreModuleNameMatch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'scoreModuleNameMatch' to null.");
            } else {
                objProxy.realmSet$scoreModuleNameMatch((int) json.getInt("scoreModuleNameMatch"));
            }
        }
        if (json.has("scoreRecordNameMatch")) {
            if (json.isNull("scoreRecordNameMatch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'scoreRecordNameMatch' to null.");
            } else {
                objProxy.realmSet$scoreRecordNameMatch((int) json.getInt("scoreRecordNameMatch"));
            }
        }
        if (json.has("scoreRecordFieldMatch")) {
            if (json.isNull("scoreRecordFieldMatch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'scoreRecordFieldMatch' to null.");
            } else {
                objProxy.realmSet$scoreRecordFieldMatch((int) json.getInt("scoreRecordFieldMatch"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ModuleConstants createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final ModuleConstants obj = new ModuleConstants();
        final com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface objProxy = (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject and the endObject
        // below consume its braces.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("excerptMaxCharsBeforeMatch")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null first, so the reader sits past the value when
                    // the exception propagates.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'excerptMaxCharsBeforeMatch' to null.");
                } else {
                    objProxy.realmSet$excerptMaxCharsBeforeMatch((int) reader.nextInt());
                }
            } else if (name.equals("excerptMaxCharsAfterMatch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'excerptMaxCharsAfterMatch' to null.");
                } else {
                    objProxy.realmSet$excerptMaxCharsAfterMatch((int) reader.nextInt());
                }
            } else if (name.equals("minQueryStringLength")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'minQueryStringLength' to null.");
                } else {
                    objProxy.realmSet$minQueryStringLength((int) reader.nextInt());
                }
            } else if (name.equals("maxResultsTotal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'maxResultsTotal' to null.");
                } else {
                    objProxy.realmSet$maxResultsTotal((int) reader.nextInt());
                }
            } else if (name.equals("scoreModuleNameMatch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'scoreModuleNameMatch' to null.");
                } else {
                    objProxy.realmSet$scoreModuleNameMatch((int) reader.nextInt());
                }
            } else if (name.equals("scoreRecordNameMatch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'scoreRecordNameMatch' to null.");
                } else {
                    objProxy.realmSet$scoreRecordNameMatch((int) reader.nextInt());
                }
            } else if (name.equals("scoreRecordFieldMatch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'scoreRecordFieldMatch' to null.");
                } else {
                    objProxy.realmSet$scoreRecordFieldMatch((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, which keeps
                // the loop aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The returned object is the managed copy produced by copyToRealm, not the local obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates the proxy while the thread-local context holds this Realm, the row and the schema's
     * column info, which realm$injectObjectContext copies into the proxy.
     */
    static com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ModuleConstants.class), false, Collections.<String> emptyList());
        com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy obj = new com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy();
        // Cleared right after construction so a later construction on this thread cannot pick up
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * For a live managed object, a different thread throws, and the same Realm path returns the
     * object unchanged with no copy. Frozen objects, and objects from another path on the same
     * thread, fall through to a copy. The cache lookup returns the proxy already made for this
     * source in the current operation, so the source is not copied twice.
     */
    public static ModuleConstants copyOrUpdate(Realm realm, ModuleConstantsColumnInfo columnInfo, ModuleConstants object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ModuleConstants) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads all seven values through the proxy interface, so the source may be unmanaged or
     * managed, and creates one new row through OsObjectBuilder with the given import flags. The
     * source is cached against the new proxy so that later references to the same source reuse
     * that row.
     */
    public static ModuleConstants copy(Realm realm, ModuleConstantsColumnInfo columnInfo, ModuleConstants newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check because this method can also be called directly, not only
        // through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ModuleConstants) cachedRealmObject;
        } else {
            com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface newObjectProxy = (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) newObject;
            Table table = realm.getTable(ModuleConstants.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.excerptMaxCharsBeforeMatchColKey, newObjectProxy.realmGet$excerptMaxCharsBeforeMatch());
            builder.addInteger(columnInfo.excerptMaxCharsAfterMatchColKey, newObjectProxy.realmGet$excerptMaxCharsAfterMatch());
            builder.addInteger(columnInfo.minQueryStringLengthColKey, newObjectProxy.realmGet$minQueryStringLength());
            builder.addInteger(columnInfo.maxResultsTotalColKey, newObjectProxy.realmGet$maxResultsTotal());
            builder.addInteger(columnInfo.scoreModuleNameMatchColKey, newObjectProxy.realmGet$scoreModuleNameMatch());
            builder.addInteger(columnInfo.scoreRecordNameMatchColKey, newObjectProxy.realmGet$scoreRecordNameMatch());
            builder.addInteger(columnInfo.scoreRecordFieldMatchColKey, newObjectProxy.realmGet$scoreRecordFieldMatch());

            // createNewObject inserts the row with every added value at once. newProxyInstance
            // then wraps it with default values ignored, so the values just written are kept.
            com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObject);
            return realmObject;
        }
    }

    /**
     * Writes the object into a new row through the native table pointer and returns its object
     * key. Unlike copy, no proxy object is created and the caller gets only the key.
     */
    public static long insert(Realm realm, ModuleConstants object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm keeps its existing row
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.getTable(ModuleConstants.class);
        long tableNativePtr = table.getNativePtr();
        ModuleConstantsColumnInfo columnInfo = (ModuleConstantsColumnInfo) realm.getSchema().getColumnInfo(ModuleConstants.class);
        // The row is created and cached before its columns are filled, so the cache maps the
        // object to its key before any value is written.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        // The final argument is false here, while the construction-time setters pass true to the
        // table write.
        Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsBeforeMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsBeforeMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsAfterMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsAfterMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.minQueryStringLengthColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$minQueryStringLength(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxResultsTotalColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$maxResultsTotal(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreModuleNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreModuleNameMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordNameMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordFieldMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordFieldMatch(), false);
        return objKey;
    }

    /**
     * The table, its pointer and the column info are fetched once for the whole iterator. Objects
     * already in cache are skipped, so an object that appears twice, or that was inserted earlier
     * with the same cache, gets one row. A live object from the same Realm path is recorded with
     * its existing key and gets no new row. Each element must be a ModuleConstants or the cast
     * throws.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ModuleConstants.class);
        long tableNativePtr = table.getNativePtr();
        ModuleConstantsColumnInfo columnInfo = (ModuleConstantsColumnInfo) realm.getSchema().getColumnInfo(ModuleConstants.class);
        ModuleConstants object = null;
        while (objects.hasNext()) {
            object = (ModuleConstants) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if(object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsBeforeMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsBeforeMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsAfterMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsAfterMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.minQueryStringLengthColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$minQueryStringLength(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.maxResultsTotalColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$maxResultsTotal(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.scoreModuleNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreModuleNameMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordNameMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordFieldMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordFieldMatch(), false);
        }
    }

    /**
     * Follows the same steps as insert(Realm, ModuleConstants, Map). The schema declares no
     * primary key and no existing row is looked up, so an unmanaged object gets a new row each
     * time.
     */
    public static long insertOrUpdate(Realm realm, ModuleConstants object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm keeps its existing row
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.getTable(ModuleConstants.class);
        long tableNativePtr = table.getNativePtr();
        ModuleConstantsColumnInfo columnInfo = (ModuleConstantsColumnInfo) realm.getSchema().getColumnInfo(ModuleConstants.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsBeforeMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsBeforeMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsAfterMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsAfterMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.minQueryStringLengthColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$minQueryStringLength(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxResultsTotalColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$maxResultsTotal(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreModuleNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreModuleNameMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordNameMatch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordFieldMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordFieldMatch(), false);
        return objKey;
    }

    /**
     * Same loop as the bulk insert: cached objects are skipped, and live objects from this Realm
     * path keep their existing key.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ModuleConstants.class);
        long tableNativePtr = table.getNativePtr();
        ModuleConstantsColumnInfo columnInfo = (ModuleConstantsColumnInfo) realm.getSchema().getColumnInfo(ModuleConstants.class);
        ModuleConstants object = null;
        while (objects.hasNext()) {
            object = (ModuleConstants) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if(object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsBeforeMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsBeforeMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.excerptMaxCharsAfterMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$excerptMaxCharsAfterMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.minQueryStringLengthColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$minQueryStringLength(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.maxResultsTotalColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$maxResultsTotal(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.scoreModuleNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreModuleNameMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordNameMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordNameMatch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.scoreRecordFieldMatchColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) object).realmGet$scoreRecordFieldMatch(), false);
        }
    }

    /**
     * Returns null past maxDepth or for null input; with maxDepth 0, depth 0 is copied and depth 1
     * returns null. A source cached at minDepth 2 and met again at depth 3 returns the cached copy
     * unchanged. Met at depth 1, the cached copy is refilled and its minDepth lowered to 1.
     * realmObject must be a RealmObjectProxy, since its proxyState is read.
     */
    public static ModuleConstants createDetachedCopy(ModuleConstants realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ModuleConstants unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ModuleConstants();
            // Cached before the fields are filled, keyed by the managed source, so later visits of
            // the same source find this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ModuleConstants) cachedObject.object;
            }
            unmanagedObject = (ModuleConstants) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface realmSource = (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each value is read from the source row now, so later changes to the source row do not
        // reach the returned copy.
        unmanagedCopy.realmSet$excerptMaxCharsBeforeMatch(realmSource.realmGet$excerptMaxCharsBeforeMatch());
        unmanagedCopy.realmSet$excerptMaxCharsAfterMatch(realmSource.realmGet$excerptMaxCharsAfterMatch());
        unmanagedCopy.realmSet$minQueryStringLength(realmSource.realmGet$minQueryStringLength());
        unmanagedCopy.realmSet$maxResultsTotal(realmSource.realmGet$maxResultsTotal());
        unmanagedCopy.realmSet$scoreModuleNameMatch(realmSource.realmGet$scoreModuleNameMatch());
        unmanagedCopy.realmSet$scoreRecordNameMatch(realmSource.realmGet$scoreRecordNameMatch());
        unmanagedCopy.realmSet$scoreRecordFieldMatch(realmSource.realmGet$scoreRecordFieldMatch());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ModuleConstants = proxy[");
        stringBuilder.append("{excerptMaxCharsBeforeMatch:");
        stringBuilder.append(realmGet$excerptMaxCharsBeforeMatch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{excerptMaxCharsAfterMatch:");
        stringBuilder.append(realmGet$excerptMaxCharsAfterMatch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minQueryStringLength:");
        stringBuilder.append(realmGet$minQueryStringLength());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxResultsTotal:");
        stringBuilder.append(realmGet$maxResultsTotal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scoreModuleNameMatch:");
        stringBuilder.append(realmGet$scoreModuleNameMatch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scoreRecordNameMatch:");
        stringBuilder.append(realmGet$scoreRecordNameMatch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scoreRecordFieldMatch:");
        stringBuilder.append(realmGet$scoreRecordFieldMatch());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy aModuleConstants = (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy)o;

        BaseRealm otherRealm = aModuleConstants.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        // Null-tolerant comparison: two null paths count as a match, and a null on one side only
        // is a mismatch. The table-name check below uses the same rule.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aModuleConstants.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Compared last because it is meaningful only once path, state, version and table are
        // known to agree.
        if (proxyState.getRow$realm().getObjectKey() != aModuleConstants.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
