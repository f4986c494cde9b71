/*
 * Backs each stored Module with one row of a Realm table, and moves Module data between that
 * table, JSON input and plain unmanaged objects. A thread-local object context fills in columnInfo
 * and proxyState before any accessor runs. After that, every realmGet$ or realmSet$ reads or
 * writes one column of the bound row through the keys held in ModuleColumnInfo. Static entry
 * points cover the other paths: parsing a JSONObject or a JsonReader, copying an unmanaged graph
 * into a Realm with an identity cache that breaks cycles, bulk insert and insertOrUpdate through
 * native table calls, and detaching a depth-limited unmanaged copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleConstants;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleGroup;
import com.zenrera.soda.data.model.module.ModuleInfo;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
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

/**
 * Subclass of Module whose instances are bound to one table row each. It overrides the realmGet$
 * and realmSet$ accessors so a managed instance reads and writes that row instead of Java fields.
 * Callers still see the Module type; the static methods below create, copy and export rows of this
 * class for the rest of the Realm machinery.
 */
@SuppressWarnings("all")
public class com_zenrera_soda_data_model_module_ModuleRealmProxy extends Module
    implements RealmObjectProxy, com_zenrera_soda_data_model_module_ModuleRealmProxyInterface {

    /**
     * Maps each of the 24 Module properties to the column key that the open Realm file gives it.
     * Keys are resolved by name at runtime, so every accessor must go through these fields. Adding
     * a property means adding a field here, a lookup in the schema constructor, a line in
     * copy(src, dst) and an entry in createExpectedObjectSchemaInfo; if any of these is missed,
     * the new key is never filled in.
     */
    static final class ModuleColumnInfo extends ColumnInfo {
        /**
         * Each key is an opaque handle that is handed back to Row and Table calls; nothing here
         * does arithmetic on it. A key is only meaningful for the schema it was read from.
         */
        long idColKey;
        long database_nameColKey;
        long typeRawColKey;
        long typeActualColKey;
        long type_fields_versionColKey;
        long fieldsColKey;
        long nameColKey;
        long rankColKey;
        long is_parentColKey;
        long recordsColKey;
        long footer_module_idColKey;
        long footer_module_dbColKey;
        long password_resetColKey;
        long accessTypeRawColKey;
        long subTypeRawColKey;
        long settingsColKey;
        long groupsColKey;
        long messageColKey;
        long infoColKey;
        long constantsColKey;
        long access_module_idColKey;
        long grouping_fieldColKey;
        long dirtyColKey;
        long track_changesColKey;

        /**
         * Looks up every column of the "Module" object schema by its property name. The two name
         * arguments to addColumnDetails are equal because each Java field is stored under its own
         * name.
         */
        ModuleColumnInfo(OsSchemaInfo schemaInfo) {
            // The 24 passed to the base class is the number of columns registered below; it must
            // change together with that list and with the count in createExpectedObjectSchemaInfo.
            super(24);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Module");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.database_nameColKey = addColumnDetails("database_name", "database_name", objectSchemaInfo);
            this.typeRawColKey = addColumnDetails("typeRaw", "typeRaw", objectSchemaInfo);
            this.typeActualColKey = addColumnDetails("typeActual", "typeActual", objectSchemaInfo);
            this.type_fields_versionColKey = addColumnDetails("type_fields_version", "type_fields_version", objectSchemaInfo);
            this.fieldsColKey = addColumnDetails("fields", "fields", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.rankColKey = addColumnDetails("rank", "rank", objectSchemaInfo);
            this.is_parentColKey = addColumnDetails("is_parent", "is_parent", objectSchemaInfo);
            this.recordsColKey = addColumnDetails("records", "records", objectSchemaInfo);
            this.footer_module_idColKey = addColumnDetails("footer_module_id", "footer_module_id", objectSchemaInfo);
            this.footer_module_dbColKey = addColumnDetails("footer_module_db", "footer_module_db", objectSchemaInfo);
            this.password_resetColKey = addColumnDetails("password_reset", "password_reset", objectSchemaInfo);
            this.accessTypeRawColKey = addColumnDetails("accessTypeRaw", "accessTypeRaw", objectSchemaInfo);
            this.subTypeRawColKey = addColumnDetails("subTypeRaw", "subTypeRaw", objectSchemaInfo);
            this.settingsColKey = addColumnDetails("settings", "settings", objectSchemaInfo);
            this.groupsColKey = addColumnDetails("groups", "groups", objectSchemaInfo);
            this.messageColKey = addColumnDetails("message", "message", objectSchemaInfo);
            this.infoColKey = addColumnDetails("info", "info", objectSchemaInfo);
            this.constantsColKey = addColumnDetails("constants", "constants", objectSchemaInfo);
            this.access_module_idColKey = addColumnDetails("access_module_id", "access_module_id", objectSchemaInfo);
            this.grouping_fieldColKey = addColumnDetails("grouping_field", "grouping_field", objectSchemaInfo);
            this.dirtyColKey = addColumnDetails("dirty", "dirty", objectSchemaInfo);
            this.track_changesColKey = addColumnDetails("track_changes", "track_changes", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base constructor takes the shared details
         * and the mutability flag, then copy(src, this) transfers the 24 key fields that only this
         * subclass knows about.
         */
        ModuleColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new ModuleColumnInfo carrying the same keys, so a caller can hold a snapshot
         * with its own mutability flag without sharing this instance.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ModuleColumnInfo(this, mutable);
        }

        /**
         * Transfers every key field from src to dst. Both casts throw ClassCastException if either
         * argument is the ColumnInfo of another table, so this may only be used between
         * ModuleColumnInfo instances.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ModuleColumnInfo src = (ModuleColumnInfo) rawSrc;
            final ModuleColumnInfo dst = (ModuleColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.database_nameColKey = src.database_nameColKey;
            dst.typeRawColKey = src.typeRawColKey;
            dst.typeActualColKey = src.typeActualColKey;
            dst.type_fields_versionColKey = src.type_fields_versionColKey;
            dst.fieldsColKey = src.fieldsColKey;
            dst.nameColKey = src.nameColKey;
            dst.rankColKey = src.rankColKey;
            dst.is_parentColKey = src.is_parentColKey;
            dst.recordsColKey = src.recordsColKey;
            dst.footer_module_idColKey = src.footer_module_idColKey;
            dst.footer_module_dbColKey = src.footer_module_dbColKey;
            dst.password_resetColKey = src.password_resetColKey;
            dst.accessTypeRawColKey = src.accessTypeRawColKey;
            dst.subTypeRawColKey = src.subTypeRawColKey;
            dst.settingsColKey = src.settingsColKey;
            dst.groupsColKey = src.groupsColKey;
            dst.messageColKey = src.messageColKey;
            dst.infoColKey = src.infoColKey;
            dst.constantsColKey = src.constantsColKey;
            dst.access_module_idColKey = src.access_module_idColKey;
            dst.grouping_fieldColKey = src.grouping_fieldColKey;
            dst.dirtyColKey = src.dirtyColKey;
            dst.track_changesColKey = src.track_changesColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class initialises, by createExpectedObjectSchemaInfo.
     * getExpectedObjectSchemaInfo returns this same instance on every call instead of rebuilding
     * it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both columnInfo and proxyState are assigned only in realm$injectObjectContext. Until that
     * has run, any accessor on a managed instance fails with a NullPointerException on these
     * fields.
     */
    private ModuleColumnInfo columnInfo;
    private ProxyState<Module> proxyState;
    /**
     * Lazily built wrappers for the four list columns, one set per proxy instance. Each is created
     * on the first call to its realmGet$ and returned on every later call, so all callers of one
     * proxy share the same RealmList object.
     */
    private RealmList<ModuleField> fieldsRealmList;
    private RealmList<ModuleRecord> recordsRealmList;
    private RealmList<ModuleSetting> settingsRealmList;
    private RealmList<ModuleGroup> groupsRealmList;

    /**
     * proxyState is used here without a null check, so realm$injectObjectContext must already have
     * run during superclass construction, with a context set on this thread as newProxyInstance
     * arranges. proxyState has no field initializer, so the value stored during super() is not
     * overwritten afterwards. Marking construction finished switches every setter from its
     * default-value branch to its normal write branch.
     */
    com_zenrera_soda_data_model_module_ModuleRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row and column keys placed in the thread-local
     * BaseRealm.objectContext. The early return makes any second call a no-op, so an instance
     * stays bound to the row it was built for. The acceptDefaultValue flag and the exclude list
     * copied here decide what the setters do while the object is under construction.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so the proxy must be constructed on the same thread that
        // filled it, and before that thread clears it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ModuleColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Module>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the id column of the bound row. checkIfValid runs first so that a read on a Realm that
     * is closed or used from the wrong thread fails before the row is touched. A null column value
     * comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Writes the id column. While the object is under construction, the write is dropped when
     * acceptDefaultValue is false, which is how newProxyInstance creates proxies. Otherwise the
     * value goes through the Table with the final true flag marking it as a default value. After
     * construction, the Realm is validated and the row is written directly; null clears the
     * column, which the schema allows for every string property.
     */
    public void realmSet$id(String value) {
        // Construction-time writes use the Table and the object key rather than the Row setters,
        // because the proxy is not finished yet; this branch also skips checkIfValid.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        // Everything after this point runs only once construction has finished, and so it works
        // like an ordinary managed write inside the caller's transaction.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idColKey, value);
        }
    }

    /**
     * Same read pattern as realmGet$id, applied to the database_name column.
     */
    @SuppressWarnings("cast")
    public String realmGet$database_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.database_nameColKey);
    }

    /**
     * Follows the two-branch pattern of realmSet$id. Passing null stores null in database_name,
     * not an empty string.
     */
    public void realmSet$database_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.database_nameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.database_nameColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.database_nameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.database_nameColKey, value);
        }
    }

    /**
     * Returns the stored typeRaw string as it is, or null. No conversion to any other type happens
     * at this level.
     */
    @SuppressWarnings("cast")
    public String realmGet$typeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeRawColKey);
    }

    /**
     * Writes typeRaw with the same construction and null rules as realmSet$id. Any check on
     * allowed values would have to be made by callers, because the column accepts any string.
     */
    public void realmSet$typeRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeRawColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.typeRawColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeRawColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeRawColKey, value);
        }
    }

    /**
     * Reads typeActual as a plain nullable string, under the same validity check as the other
     * getters.
     */
    @SuppressWarnings("cast")
    public String realmGet$typeActual() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeActualColKey);
    }

    /**
     * Same write rules as realmSet$typeRaw, applied to the typeActual column.
     */
    public void realmSet$typeActual(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeActualColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.typeActualColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeActualColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeActualColKey, value);
        }
    }

    /**
     * The column is a 64-bit INTEGER, but the getter narrows it with an int cast that keeps only
     * the low 32 bits. For example, a stored 4294967298 (2^32 + 2) reads back as 2. Values written
     * through realmSet$type_fields_version come from an int, so those always read back unchanged.
     */
    public int realmGet$type_fields_version() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.type_fields_versionColKey);
    }

    /**
     * The int widens to long for storage. There is no null branch because the column is required.
     * Under construction the value goes through the Table with the default flag; otherwise it goes
     * straight to the row after checkIfValid.
     */
    public void realmSet$type_fields_version(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.type_fields_versionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.type_fields_versionColKey, value);
    }

    /**
     * Returns a managed RealmList over the fields link list. The wrapper is cached in
     * fieldsRealmList, but the OsList behind it reads the row live, so the same returned list
     * shows later changes to the column without being rebuilt.
     */
    public RealmList<ModuleField> realmGet$fields() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (fieldsRealmList != null) {
            return fieldsRealmList;
        } else {
            // getModelList resolves the list column of this row once; the RealmList built from it
            // needs the element class in order to create ModuleField proxies for its entries.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fieldsColKey);
            fieldsRealmList = new RealmList<ModuleField>(ModuleField.class, osList, proxyState.getRealm$realm());
            return fieldsRealmList;
        }
    }

    /**
     * Replaces the stored fields link list with the given objects. Under construction the call
     * does nothing when default values are off, or when "fields" is in the exclude list, which
     * createOrUpdateUsingJsonObject sets when the JSON carries that key. Otherwise an unmanaged
     * list is rebuilt into a new list before it is stored.
     */
    public void realmSet$fields(RealmList<ModuleField> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The exclude check comes before any copying, so an excluded list never has its
            // elements copied into the Realm at all.
            if (!proxyState.getExcludeFields$realm().contains("fields")) {
                // A managed list is used as it is. In an unmanaged list, each unmanaged element is
                // copied into the Realm with copyToRealm, while null elements and already managed
                // elements are kept as they are.
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<ModuleField> original = value;
                    value = new RealmList<ModuleField>();
                    for (ModuleField item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            value.add(realm.copyToRealm(item));
                        }
                    }
                }
            } else {
                return;
            }
        }

        // By this point every element must be a managed object of this Realm. checkValidObject
        // rejects any other object, and the cast to RealmObjectProxy is how each element's object
        // key is reached.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.fieldsColKey);
        // A null value counts as zero elements. If no links are stored, nothing changes; otherwise
        // the second branch empties the list and returns.
        int objects = (value == null) ? 0 : value.size();
        // Equal sizes let the links be overwritten in place. Example: stored [A, B, C] and value
        // [C, A, B] give three setRow calls and no removal. Stored size 3 and value size 2 instead
        // clear all three links and append the two new ones in order.
        if (objects == links.size()) {
            // List in Java and Object Store are equals, so update List in Object Store to efficiently update the rows order
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each element is checked just before its key is read, so an invalid element
                // partway through leaves the earlier positions already changed.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Update whole list in Object Store
            links.removeAll();
            // Reached only after the list has been emptied, so a null value leaves the column as
            // an empty list.
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Reads name as a nullable string from the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Writes name under the same construction and null rules as realmSet$id.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
        }
    }

    /**
     * The same int narrowing as realmGet$type_fields_version applies to rank: only the low 32 bits
     * of the stored long are returned.
     */
    public int realmGet$rank() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rankColKey);
    }

    /**
     * Stores rank as a long. The column is required, so there is nothing to clear, and every call
     * writes a number.
     */
    public void realmSet$rank(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.rankColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rankColKey, value);
    }

    /**
     * Boolean columns are required in the schema, so there is no null case to map here.
     */
    public boolean realmGet$is_parent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.is_parentColKey);
    }

    /**
     * Writes is_parent. Under construction with default values off, the call is dropped and the
     * column keeps whatever the row already holds.
     */
    public void realmSet$is_parent(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.is_parentColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.is_parentColKey, value);
    }

    /**
     * Cached like realmGet$fields. The first call after binding builds the wrapper for the records
     * column, and later calls return it.
     */
    public RealmList<ModuleRecord> realmGet$records() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (recordsRealmList != null) {
            return recordsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.recordsColKey);
            recordsRealmList = new RealmList<ModuleRecord>(ModuleRecord.class, osList, proxyState.getRealm$realm());
            return recordsRealmList;
        }
    }

    /**
     * Behaves like realmSet$fields, but on the records column and the "records" exclude entry; see
     * that method for the rule between in-place overwrite and full rebuild.
     */
    public void realmSet$records(RealmList<ModuleRecord> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("records")) {
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<ModuleRecord> original = value;
                    value = new RealmList<ModuleRecord>();
                    for (ModuleRecord item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            value.add(realm.copyToRealm(item));
                        }
                    }
                }
            } else {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.recordsColKey);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            // List in Java and Object Store are equals, so update List in Object Store to efficiently update the rows order
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Update whole list in Object Store
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Reads footer_module_id as a nullable string. Nothing here resolves it to another object; it
     * is stored only as text.
     */
    @SuppressWarnings("cast")
    public String realmGet$footer_module_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.footer_module_idColKey);
    }

    /**
     * Writes footer_module_id under the same construction and null rules as the other string
     * setters.
     */
    public void realmSet$footer_module_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.footer_module_idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.footer_module_idColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.footer_module_idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.footer_module_idColKey, value);
        }
    }

    /**
     * Reads footer_module_db as a nullable string from the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$footer_module_db() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.footer_module_dbColKey);
    }

    /**
     * Writes footer_module_db. Null clears the column rather than storing an empty string.
     */
    public void realmSet$footer_module_db(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.footer_module_dbColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.footer_module_dbColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.footer_module_dbColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.footer_module_dbColKey, value);
        }
    }

    /**
     * Reads password_reset as stored; this accessor applies no transformation to the value.
     */
    @SuppressWarnings("cast")
    public String realmGet$password_reset() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.password_resetColKey);
    }

    /**
     * Writes password_reset with the shared string-setter rules; the value is stored exactly as
     * given.
     */
    public void realmSet$password_reset(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.password_resetColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.password_resetColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.password_resetColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.password_resetColKey, value);
        }
    }

    /**
     * Reads accessTypeRaw as a nullable string; any mapping to another type happens outside this
     * proxy.
     */
    @SuppressWarnings("cast")
    public String realmGet$accessTypeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accessTypeRawColKey);
    }

    /**
     * Writes accessTypeRaw with the shared string-setter rules.
     */
    public void realmSet$accessTypeRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accessTypeRawColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.accessTypeRawColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accessTypeRawColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.accessTypeRawColKey, value);
        }
    }

    /**
     * Reads subTypeRaw as a nullable string from the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$subTypeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subTypeRawColKey);
    }

    /**
     * Writes subTypeRaw with the shared string-setter rules.
     */
    public void realmSet$subTypeRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subTypeRawColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.subTypeRawColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subTypeRawColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.subTypeRawColKey, value);
        }
    }

    /**
     * Cached like realmGet$fields, over the settings column with ModuleSetting elements.
     */
    public RealmList<ModuleSetting> realmGet$settings() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (settingsRealmList != null) {
            return settingsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.settingsColKey);
            settingsRealmList = new RealmList<ModuleSetting>(ModuleSetting.class, osList, proxyState.getRealm$realm());
            return settingsRealmList;
        }
    }

    /**
     * Same replacement rules as realmSet$fields, applied to settings and to the "settings" exclude
     * entry.
     */
    public void realmSet$settings(RealmList<ModuleSetting> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("settings")) {
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<ModuleSetting> original = value;
                    value = new RealmList<ModuleSetting>();
                    for (ModuleSetting item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            value.add(realm.copyToRealm(item));
                        }
                    }
                }
            } else {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.settingsColKey);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            // List in Java and Object Store are equals, so update List in Object Store to efficiently update the rows order
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Update whole list in Object Store
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Cached like realmGet$fields, over the groups column with ModuleGroup elements.
     */
    public RealmList<ModuleGroup> realmGet$groups() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (groupsRealmList != null) {
            return groupsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.groupsColKey);
            groupsRealmList = new RealmList<ModuleGroup>(ModuleGroup.class, osList, proxyState.getRealm$realm());
            return groupsRealmList;
        }
    }

    /**
     * Same replacement rules as realmSet$fields, applied to groups and to the "groups" exclude
     * entry.
     */
    public void realmSet$groups(RealmList<ModuleGroup> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("groups")) {
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<ModuleGroup> original = value;
                    value = new RealmList<ModuleGroup>();
                    for (ModuleGroup item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            value.add(realm.copyToRealm(item));
                        }
                    }
                }
            } else {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.groupsColKey);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            // List in Java and Object Store are equals, so update List in Object Store to efficiently update the rows order
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Update whole list in Object Store
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Reads message as a nullable string from the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$message() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.messageColKey);
    }

    /**
     * Writes message with the shared string-setter rules.
     */
    public void realmSet$message(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.messageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.messageColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.messageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.messageColKey, value);
        }
    }

    /**
     * Reads a single-object link to a ModuleInfo row. Unlike the list getters, nothing is cached,
     * so each call asks the Realm again for the linked row.
     */
    public ModuleInfo realmGet$info() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null before any lookup is tried.
        if (proxyState.getRow$realm().isNullLink(columnInfo.infoColKey)) {
            return null;
        }
        // The linked row is fetched by its object key, with default values off and an empty
        // exclude list, so building the returned proxy does not write to that row.
        return proxyState.getRealm$realm().get(ModuleInfo.class, proxyState.getRow$realm().getLink(columnInfo.infoColKey), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the info link. Under construction, when default values are on and "info" is
     * not excluded, an unmanaged ModuleInfo is first copied into the Realm and then linked through
     * the Table with the default flag; null clears the link. After construction, null clears the
     * link and any other value must already be a valid managed object of this Realm.
     */
    public void realmSet$info(ModuleInfo value) {
        // The cast to Realm happens before any branch, so the method expects this proxy to belong
        // to a Realm instance rather than to another BaseRealm subtype.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("info")) {
                // copyToRealm creates a new row for the unmanaged object. The caller's instance
                // stays unmanaged, and the link points to the managed copy that is returned.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = realm.copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.infoColKey);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.infoColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            // Returning here also covers the excluded case, so an excluded link is left exactly as
            // createObjectInternal made it.
            return;
        }
        // After construction there is no copying step: an unmanaged ModuleInfo passed here fails
        // checkValidObject instead of being copied in.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.infoColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.infoColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Same lookup as realmGet$info, for the ModuleConstants link: null for an empty link,
     * otherwise a proxy fetched by object key.
     */
    public ModuleConstants realmGet$constants() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.constantsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ModuleConstants.class, proxyState.getRow$realm().getLink(columnInfo.constantsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$info, for the constants link and the "constants" exclude entry.
     */
    public void realmSet$constants(ModuleConstants value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("constants")) {
                if (value != null && !RealmObject.isManaged(value)) {
                    value = realm.copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.constantsColKey);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.constantsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.constantsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.constantsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Reads access_module_id as a nullable string; no link is followed from it.
     */
    @SuppressWarnings("cast")
    public String realmGet$access_module_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.access_module_idColKey);
    }

    /**
     * Writes access_module_id with the shared string-setter rules.
     */
    public void realmSet$access_module_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.access_module_idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.access_module_idColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.access_module_idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.access_module_idColKey, value);
        }
    }

    /**
     * Reads grouping_field as a nullable string from the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$grouping_field() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.grouping_fieldColKey);
    }

    /**
     * Writes grouping_field with the shared string-setter rules.
     */
    public void realmSet$grouping_field(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.grouping_fieldColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.grouping_fieldColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.grouping_fieldColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.grouping_fieldColKey, value);
        }
    }

    /**
     * Reads the required boolean dirty column.
     */
    public boolean realmGet$dirty() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.dirtyColKey);
    }

    /**
     * Writes dirty. A change made here is stored like any other column; nothing in this proxy sets
     * or reads the flag by itself.
     */
    public void realmSet$dirty(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.dirtyColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.dirtyColKey, value);
    }

    /**
     * Reads track_changes as a nullable string, even though its name might suggest a flag; the
     * schema declares it as STRING.
     */
    @SuppressWarnings("cast")
    public String realmGet$track_changes() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.track_changesColKey);
    }

    /**
     * Writes track_changes with the shared string-setter rules.
     */
    public void realmSet$track_changes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.track_changesColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.track_changesColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.track_changesColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.track_changesColKey, value);
        }
    }

    /**
     * Describes the schema this proxy expects for the "Module" class: 24 persisted properties, no
     * computed ones, in the same order as the column keys. In addPersistedProperty the three flags
     * are primary key, indexed and required. No column is a primary key or indexed, and required
     * is true only for the two INTEGER and two BOOLEAN columns, which matches the JSON readers
     * refusing null for exactly those four.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 24 and 0 are the counts of persisted and computed properties; they must match the calls
        // that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Module", false, 24, 0);
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "database_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "typeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "typeActual", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "type_fields_version", RealmFieldType.INTEGER, false, false, true);
        // List and object links name their target by schema class name, so each target class must
        // be part of the same schema.
        builder.addPersistedLinkProperty("", "fields", RealmFieldType.LIST, "ModuleField");
        builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "rank", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "is_parent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("", "records", RealmFieldType.LIST, "ModuleRecord");
        builder.addPersistedProperty("", "footer_module_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "footer_module_db", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "password_reset", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "accessTypeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "subTypeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "settings", RealmFieldType.LIST, "ModuleSetting");
        builder.addPersistedLinkProperty("", "groups", RealmFieldType.LIST, "ModuleGroup");
        builder.addPersistedProperty("", "message", RealmFieldType.STRING, false, false, false);
        // OBJECT links hold at most one row, which is why info and constants use single-object
        // accessors and not RealmList.
        builder.addPersistedLinkProperty("", "info", RealmFieldType.OBJECT, "ModuleInfo");
        builder.addPersistedLinkProperty("", "constants", RealmFieldType.OBJECT, "ModuleConstants");
        builder.addPersistedProperty("", "access_module_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "grouping_field", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "dirty", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "track_changes", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation; callers get the same object every
     * time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against the given schema. The result is only valid for Realms that
     * use that schema.
     */
    public static ModuleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ModuleColumnInfo(schemaInfo);
    }

    /**
     * Returns the schema name, the same name used in the schema lookups and in
     * ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "Module";
    }

    /**
     * Creates a new Module row and fills it from whichever JSON keys are present. Absent keys keep
     * the values set during creation, and keys not handled here are ignored. The update flag has
     * no effect on this object, which has no primary key to match, and is only passed on to the
     * nested importers for list elements and the two single links.
     */
    public static Module createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        // Every link property present in the JSON goes into the exclude list, so those setters
        // skip the column while the object is under construction and only the JSON values below
        // fill it. The capacity of 6 matches the six link properties checked.
        final List<String> excludeFields = new ArrayList<String>(6);
        if (json.has("fields")) {
            excludeFields.add("fields");
        }
        if (json.has("records")) {
            excludeFields.add("records");
        }
        if (json.has("settings")) {
            excludeFields.add("settings");
        }
        if (json.has("groups")) {
            excludeFields.add("groups");
        }
        if (json.has("info")) {
            excludeFields.add("info");
        }
        if (json.has("constants")) {
            excludeFields.add("constants");
        }
        // Creates the row and its proxy. true lets default values through during construction,
        // except for the columns in excludeFields.
        Module obj = realm.createObjectInternal(Module.class, true, excludeFields);

        // obj is already a managed proxy, so each realmSet$ below writes straight into the row
        // inside the caller's write transaction.
        final com_zenrera_soda_data_model_module_ModuleRealmProxyInterface objProxy = (com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) obj;
        // Each key follows the same pattern: JSON null stores null, and any other value is read
        // with getString and stored.
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("database_name")) {
            if (json.isNull("database_name")) {
                objProxy.realmSet$database_name(null);
            } else {
                objProxy.realmSet$database_name((String) json.getString("database_name"));
            }
        }
        if (json.has("typeRaw")) {
            if (json.isNull("typeRaw")) {
                objProxy.realmSet$typeRaw(null);
            } else {
                objProxy.realmSet$typeRaw((String) json.getString("typeRaw"));
            }
        }
        if (json.has("typeActual")) {
            if (json.isNull("typeActual")) {
                objProxy.realmSet$typeActual(null);
            } else {
                objProxy.realmSet$typeActual((String) json.getString("typeActual"));
            }
        }
        // type_fields_version is required, so JSON null is rejected. The row created above is not
        // removed by this method when that happens.
        if (json.has("type_fields_version")) {
            if (json.isNull("type_fields_version")) {
                // Fields that were applied before this check stay written on the row when the
                // exception is thrown.
                throw new IllegalArgumentException("Trying to set non-nullable field 'type_fields_version' to null.");
            } else {
                objProxy.realmSet$type_fields_version((int) json.getInt("type_fields_version"));
            }
        }
        // A non-null array replaces the list: the list is cleared, then each element is built by
        // the ModuleField importer with the same realm and update flag and appended in array
        // order. For example, an array of two objects gives exactly two links, whatever the list
        // held before. JSON null empties the list through realmSet$fields(null).
        if (json.has("fields")) {
            if (json.isNull("fields")) {
                objProxy.realmSet$fields(null);
            } else {
                // Clearing first is what makes the import a replacement and not an append; an
                // empty JSON array therefore leaves an empty list.
                objProxy.realmGet$fields().clear();
                JSONArray array = json.getJSONArray("fields");
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException if an array element is not a JSON object,
                    // and that stops the import partway through.
                    ModuleField item = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$fields().add(item);
                }
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        // rank follows the same required-field rule as type_fields_version; getInt reads the
        // number and the setter stores it as a long.
        if (json.has("rank")) {
            if (json.isNull("rank")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rank' to null.");
            } else {
                objProxy.realmSet$rank((int) json.getInt("rank"));
            }
        }
        // is_parent is required as well, so only a readable boolean is accepted and JSON null
        // throws.
        if (json.has("is_parent")) {
            if (json.isNull("is_parent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'is_parent' to null.");
            } else {
                objProxy.realmSet$is_parent((boolean) json.getBoolean("is_parent"));
            }
        }
        // Same clear-and-rebuild handling as fields, using the ModuleRecord importer for each
        // element.
        if (json.has("records")) {
            if (json.isNull("records")) {
                objProxy.realmSet$records(null);
            } else {
                objProxy.realmGet$records().clear();
                JSONArray array = json.getJSONArray("records");
                for (int i = 0; i < array.length(); i++) {
                    ModuleRecord item = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$records().add(item);
                }
            }
        }
        if (json.has("footer_module_id")) {
            if (json.isNull("footer_module_id")) {
                objProxy.realmSet$footer_module_id(null);
            } else {
                objProxy.realmSet$footer_module_id((String) json.getString("footer_module_id"));
            }
        }
        if (json.has("footer_module_db")) {
            if (json.isNull("footer_module_db")) {
                objProxy.realmSet$footer_module_db(null);
            } else {
                objProxy.realmSet$footer_module_db((String) json.getString("footer_module_db"));
            }
        }
        if (json.has("password_reset")) {
            if (json.isNull("password_reset")) {
                objProxy.realmSet$password_reset(null);
            } else {
                objProxy.realmSet$password_reset((String) json.getString("password_reset"));
            }
        }
        if (json.has("accessTypeRaw")) {
            if (json.isNull("accessTypeRaw")) {
                objProxy.realmSet$accessTypeRaw(null);
            } else {
                objProxy.realmSet$accessTypeRaw((String) json.getString("accessTypeRaw"));
            }
        }
        if (json.has("subTypeRaw")) {
            if (json.isNull("subTypeRaw")) {
                objProxy.realmSet$subTypeRaw(null);
            } else {
                objProxy.realmSet$subTypeRaw((String) json.getString("subTypeRaw"));
            }
        }
        // Same clear-and-rebuild handling as fields, using the ModuleSetting importer.
        if (json.has("settings")) {
            if (json.isNull("settings")) {
                objProxy.realmSet$settings(null);
            } else {
                objProxy.realmGet$settings().clear();
                JSONArray array = json.getJSONArray("settings");
                for (int i = 0; i < array.length(); i++) {
                    ModuleSetting item = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$settings().add(item);
                }
            }
        }
        // Same clear-and-rebuild handling as fields, using the ModuleGroup importer.
        if (json.has("groups")) {
            if (json.isNull("groups")) {
                objProxy.realmSet$groups(null);
            } else {
                objProxy.realmGet$groups().clear();
                JSONArray array = json.getJSONArray("groups");
                for (int i = 0; i < array.length(); i++) {
                    ModuleGroup item = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$groups().add(item);
                }
            }
        }
        if (json.has("message")) {
            if (json.isNull("message")) {
                objProxy.realmSet$message(null);
            } else {
                objProxy.realmSet$message((String) json.getString("message"));
            }
        }
        // A JSON object under "info" is passed to the ModuleInfo importer and the result is
        // linked; JSON null clears the link. Because "info" was excluded at creation, no default
        // ModuleInfo was linked beforehand.
        if (json.has("info")) {
            if (json.isNull("info")) {
                objProxy.realmSet$info(null);
            } else {
                // getJSONObject throws JSONException if "info" holds anything other than an object
                // or null.
                ModuleInfo infoObj = com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("info"), update);
                objProxy.realmSet$info(infoObj);
            }
        }
        // Same handling as info, for the constants link through the ModuleConstants importer.
        if (json.has("constants")) {
            if (json.isNull("constants")) {
                objProxy.realmSet$constants(null);
            } else {
                ModuleConstants constantsObj = com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("constants"), update);
                objProxy.realmSet$constants(constantsObj);
            }
        }
        if (json.has("access_module_id")) {
            if (json.isNull("access_module_id")) {
                objProxy.realmSet$access_module_id(null);
            } else {
                objProxy.realmSet$access_module_id((String) json.getString("access_module_id"));
            }
        }
        if (json.has("grouping_field")) {
            if (json.isNull("grouping_field")) {
                objProxy.realmSet$grouping_field(null);
            } else {
                objProxy.realmSet$grouping_field((String) json.getString("grouping_field"));
            }
        }
        // dirty is the last required field; JSON null is rejected in the same way as for rank and
        // is_parent.
        if (json.has("dirty")) {
            if (json.isNull("dirty")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dirty' to null.");
            } else {
                objProxy.realmSet$dirty((boolean) json.getBoolean("dirty"));
            }
        }
        if (json.has("track_changes")) {
            if (json.isNull("track_changes")) {
                objProxy.realmSet$track_changes(null);
            } else {
                objProxy.realmSet$track_changes((String) json.getString("track_changes"));
            }
        }
        // Returns the managed proxy created above, now holding every value read from the JSON.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged Module, then copies it into the Realm at the
     * end. Keys may come in any order, and a later duplicate of a scalar key overwrites the
     * earlier value. This object itself is only written to the Realm by the final copyToRealm.
     */
    public static Module createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // An unmanaged instance is used, so no row exists for this Module while the stream is
        // being read.
        final Module obj = new Module();
        final com_zenrera_soda_data_model_module_ModuleRealmProxyInterface objProxy = (com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject throws if it is
        // not.
        reader.beginObject();
        // Each iteration consumes exactly one name and its value, so the reader stays aligned for
        // the next key.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Null is consumed with skipValue before null is stored, so the reader has moved
                // past the value whichever branch runs.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    objProxy.realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("database_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$database_name(null);
                } else {
                    objProxy.realmSet$database_name((String) reader.nextString());
                }
            } else if (name.equals("typeRaw")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$typeRaw(null);
                } else {
                    objProxy.realmSet$typeRaw((String) reader.nextString());
                }
            } else if (name.equals("typeActual")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$typeActual(null);
                } else {
                    objProxy.realmSet$typeActual((String) reader.nextString());
                }
            } else if (name.equals("type_fields_version")) {
                // For a required field the null is skipped and then rejected. The exception leaves
                // the reader just after the offending value, and the partly filled Module is
                // dropped without being copied.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type_fields_version' to null.");
                } else {
                    objProxy.realmSet$type_fields_version((int) reader.nextInt());
                }
            } else if (name.equals("fields")) {
                // JSON null for a list stores a null list on the unmanaged object, rather than an
                // empty one.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fields(null);
                } else {
                    // A new empty list is set before the array is read, so a repeated "fields" key
                    // replaces the list instead of appending to it.
                    objProxy.realmSet$fields(new RealmList<ModuleField>());
                    // The value must be an array; beginArray throws on any other token.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The ModuleField stream importer consumes one whole JSON object per call,
                        // so the loop can keep asking hasNext until the array ends.
                        ModuleField item = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$fields().add(item);
                    }
                    // Closes the array so the reader is back at the key level of this object.
                    reader.endArray();
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("rank")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rank' to null.");
                } else {
                    objProxy.realmSet$rank((int) reader.nextInt());
                }
            } else if (name.equals("is_parent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'is_parent' to null.");
                } else {
                    objProxy.realmSet$is_parent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("records")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$records(null);
                } else {
                    objProxy.realmSet$records(new RealmList<ModuleRecord>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleRecord item = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$records().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("footer_module_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$footer_module_id(null);
                } else {
                    objProxy.realmSet$footer_module_id((String) reader.nextString());
                }
            } else if (name.equals("footer_module_db")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$footer_module_db(null);
                } else {
                    objProxy.realmSet$footer_module_db((String) reader.nextString());
                }
            } else if (name.equals("password_reset")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$password_reset(null);
                } else {
                    objProxy.realmSet$password_reset((String) reader.nextString());
                }
            } else if (name.equals("accessTypeRaw")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$accessTypeRaw(null);
                } else {
                    objProxy.realmSet$accessTypeRaw((String) reader.nextString());
                }
            } else if (name.equals("subTypeRaw")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$subTypeRaw(null);
                } else {
                    objProxy.realmSet$subTypeRaw((String) reader.nextString());
                }
            } else if (name.equals("settings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$settings(null);
                } else {
                    objProxy.realmSet$settings(new RealmList<ModuleSetting>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleSetting item = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$settings().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("groups")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$groups(null);
                } else {
                    objProxy.realmSet$groups(new RealmList<ModuleGroup>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleGroup item = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$groups().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("message")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$message(null);
                } else {
                    objProxy.realmSet$message((String) reader.nextString());
                }
            } else if (name.equals("info")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$info(null);
                } else {
                    // The nested importer reads the whole "info" object from the stream, and its
                    // result is linked on the unmanaged Module.
                    ModuleInfo infoObj = com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$info(infoObj);
                }
            } else if (name.equals("constants")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$constants(null);
                } else {
                    ModuleConstants constantsObj = com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$constants(constantsObj);
                }
            } else if (name.equals("access_module_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$access_module_id(null);
                } else {
                    objProxy.realmSet$access_module_id((String) reader.nextString());
                }
            } else if (name.equals("grouping_field")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$grouping_field(null);
                } else {
                    objProxy.realmSet$grouping_field((String) reader.nextString());
                }
            } else if (name.equals("dirty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dirty' to null.");
                } else {
                    objProxy.realmSet$dirty((boolean) reader.nextBoolean());
                }
            } else if (name.equals("track_changes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$track_changes(null);
                } else {
                    objProxy.realmSet$track_changes((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        // Must match the beginObject above; the reader then sits after this object for the caller.
        reader.endObject();
        // Returns the managed copy made by copyToRealm, not obj; obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a proxy bound to row. It fills the thread-local context, constructs the proxy, which
     * reads that context while it is being built, and then clears the context so that a later
     * construction on this thread cannot pick up this row.
     */
    static com_zenrera_soda_data_model_module_ModuleRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info comes from the Realm's own schema, so the keys match the file that row
        // belongs to.
        objectContext.set(realm, row,
            realm.getSchema().getColumnInfo(Module.class),
            false, Collections.<String>emptyList());
        // Must run between set and clear, because the constructor depends on the context being
        // present.
        com_zenrera_soda_data_model_module_ModuleRealmProxy obj = new com_zenrera_soda_data_model_module_ModuleRealmProxy();
        // The context is cleared only on the normal path; an exception thrown by the constructor
        // would leave it set on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed Module in realm for object. A live proxy that already belongs to a Realm
     * at the same path is returned unchanged, and one from a Realm on another thread is rejected.
     * Frozen proxies and unmanaged objects go on to the cache, where an object already copied
     * during this same operation is reused; otherwise copy creates a new row.
     */
    public static Module copyOrUpdate(Realm realm, ModuleColumnInfo columnInfo, Module object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the ownership checks and are always copied, even when their Realm
        // has the same path.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check comes before the path check, so an object from another thread
                // is refused even when both Realms use the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path and same thread means the object already lives in this Realm, so no
                // copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object and holds the proxies made so far in this
        // operation, which is how shared and circular references end up as one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Module) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row for newObject and copies every property into it. The scalar columns are
     * collected in an OsObjectBuilder and written in one createNewObject call. The four lists and
     * the two links are then set on the new proxy; each element is reused from the cache or copied
     * through its own class's copyOrUpdate with the same cache, update flag and import flags.
     */
    public static Module copy(Realm realm, ModuleColumnInfo columnInfo, Module newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // copy is public, so a caller that skips copyOrUpdate still gets the cached result for an
        // object already copied.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Module) cachedRealmObject;
        }

        final com_zenrera_soda_data_model_module_ModuleRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) newObject;

        // The builder writes into the Module table and applies the caller's import flags to the
        // row it creates.
        Table table = realm.getTable(Module.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        // Null strings are passed on as they are, and the builder stores them as nulls in these
        // nullable columns.
        builder.addString(columnInfo.database_nameColKey, realmObjectSource.realmGet$database_name());
        builder.addString(columnInfo.typeRawColKey, realmObjectSource.realmGet$typeRaw());
        builder.addString(columnInfo.typeActualColKey, realmObjectSource.realmGet$typeActual());
        builder.addInteger(columnInfo.type_fields_versionColKey, realmObjectSource.realmGet$type_fields_version());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addInteger(columnInfo.rankColKey, realmObjectSource.realmGet$rank());
        builder.addBoolean(columnInfo.is_parentColKey, realmObjectSource.realmGet$is_parent());
        builder.addString(columnInfo.footer_module_idColKey, realmObjectSource.realmGet$footer_module_id());
        builder.addString(columnInfo.footer_module_dbColKey, realmObjectSource.realmGet$footer_module_db());
        builder.addString(columnInfo.password_resetColKey, realmObjectSource.realmGet$password_reset());
        builder.addString(columnInfo.accessTypeRawColKey, realmObjectSource.realmGet$accessTypeRaw());
        builder.addString(columnInfo.subTypeRawColKey, realmObjectSource.realmGet$subTypeRaw());
        builder.addString(columnInfo.messageColKey, realmObjectSource.realmGet$message());
        builder.addString(columnInfo.access_module_idColKey, realmObjectSource.realmGet$access_module_id());
        builder.addString(columnInfo.grouping_fieldColKey, realmObjectSource.realmGet$grouping_field());
        builder.addBoolean(columnInfo.dirtyColKey, realmObjectSource.realmGet$dirty());
        builder.addString(columnInfo.track_changesColKey, realmObjectSource.realmGet$track_changes());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is bound to the new row with default values off, so building it adds nothing
        // beyond the builder's values.
        com_zenrera_soda_data_model_module_ModuleRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Any nested copy that looks up newObject in the cache now receives realmObjectCopy. For
        // example, if a record in the list refers back to this Module, it is linked to the new row
        // instead of being copied a second time.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<ModuleField> fieldsList = realmObjectSource.realmGet$fields();
        // A null source list leaves the new row's list as it was created. A non-null one replaces
        // it, after clear(), with one entry per source element in the same order.
        if (fieldsList != null) {
            RealmList<ModuleField> fieldsRealmList = realmObjectCopy.realmGet$fields();
            // The proxy here has finished construction, so clear() and add() write straight to the
            // new row.
            fieldsRealmList.clear();
            for (int i = 0; i < fieldsList.size(); i++) {
                ModuleField fieldsItem = fieldsList.get(i);
                // Example: an unmanaged ModuleField that appears twice in the list gives one new
                // row linked twice, as long as its copy records itself in the cache the way copy
                // does here.
                ModuleField cachefields = (ModuleField) cache.get(fieldsItem);
                if (cachefields != null) {
                    fieldsRealmList.add(cachefields);
                } else {
                    fieldsRealmList.add(com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class), fieldsItem, update, cache, flags));
                }
            }
        }

        RealmList<ModuleRecord> recordsList = realmObjectSource.realmGet$records();
        if (recordsList != null) {
            RealmList<ModuleRecord> recordsRealmList = realmObjectCopy.realmGet$records();
            recordsRealmList.clear();
            for (int i = 0; i < recordsList.size(); i++) {
                ModuleRecord recordsItem = recordsList.get(i);
                ModuleRecord cacherecords = (ModuleRecord) cache.get(recordsItem);
                if (cacherecords != null) {
                    recordsRealmList.add(cacherecords);
                } else {
                    recordsRealmList.add(com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.ModuleRecordColumnInfo) realm.getSchema().getColumnInfo(ModuleRecord.class), recordsItem, update, cache, flags));
                }
            }
        }

        RealmList<ModuleSetting> settingsList = realmObjectSource.realmGet$settings();
        if (settingsList != null) {
            RealmList<ModuleSetting> settingsRealmList = realmObjectCopy.realmGet$settings();
            settingsRealmList.clear();
            for (int i = 0; i < settingsList.size(); i++) {
                ModuleSetting settingsItem = settingsList.get(i);
                ModuleSetting cachesettings = (ModuleSetting) cache.get(settingsItem);
                if (cachesettings != null) {
                    settingsRealmList.add(cachesettings);
                } else {
                    settingsRealmList.add(com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.ModuleSettingColumnInfo) realm.getSchema().getColumnInfo(ModuleSetting.class), settingsItem, update, cache, flags));
                }
            }
        }

        RealmList<ModuleGroup> groupsList = realmObjectSource.realmGet$groups();
        if (groupsList != null) {
            RealmList<ModuleGroup> groupsRealmList = realmObjectCopy.realmGet$groups();
            groupsRealmList.clear();
            for (int i = 0; i < groupsList.size(); i++) {
                ModuleGroup groupsItem = groupsList.get(i);
                ModuleGroup cachegroups = (ModuleGroup) cache.get(groupsItem);
                if (cachegroups != null) {
                    groupsRealmList.add(cachegroups);
                } else {
                    groupsRealmList.add(com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.ModuleGroupColumnInfo) realm.getSchema().getColumnInfo(ModuleGroup.class), groupsItem, update, cache, flags));
                }
            }
        }

        // A null link is cleared explicitly; otherwise the cached copy, or a fresh copyOrUpdate
        // result, is linked. realmSet$info runs after construction has finished here, so it takes
        // the direct row-write branch.
        ModuleInfo infoObj = realmObjectSource.realmGet$info();
        if (infoObj == null) {
            realmObjectCopy.realmSet$info(null);
        } else {
            // The cache lookup keeps a ModuleInfo that is shared by several copied objects as one
            // row.
            ModuleInfo cacheinfo = (ModuleInfo) cache.get(infoObj);
            if (cacheinfo != null) {
                realmObjectCopy.realmSet$info(cacheinfo);
            } else {
                realmObjectCopy.realmSet$info(com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.ModuleInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleInfo.class), infoObj, update, cache, flags));
            }
        }

        ModuleConstants constantsObj = realmObjectSource.realmGet$constants();
        if (constantsObj == null) {
            realmObjectCopy.realmSet$constants(null);
        } else {
            ModuleConstants cacheconstants = (ModuleConstants) cache.get(constantsObj);
            if (cacheconstants != null) {
                realmObjectCopy.realmSet$constants(cacheconstants);
            } else {
                realmObjectCopy.realmSet$constants(com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.ModuleConstantsColumnInfo) realm.getSchema().getColumnInfo(ModuleConstants.class), constantsObj, update, cache, flags));
            }
        }

        // Returns the proxy registered in the cache, so repeated lookups for newObject during the
        // same operation give this same instance.
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row using native table calls and returns its object key, without
     * building a proxy for it. A live proxy already in a Realm at the same path is not copied; its
     * existing key is returned.
     */
    public static long insert(Realm realm, Module object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // Only non-frozen proxies get this shortcut; a frozen one is inserted as a new row
            // like an unmanaged object.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        // The table handle, native pointer and column info are fetched once and reused for every
        // column write below.
        Table table = realm.getTable(Module.class);
        long tableNativePtr = table.getNativePtr();
        ModuleColumnInfo columnInfo = (ModuleColumnInfo) realm.getSchema().getColumnInfo(Module.class);
        // createRow makes an empty row with no primary key, so every call for an unmanaged object
        // adds a row.
        long objKey = OsObject.createRow(table);
        // The key is cached before any list or link is followed, so a nested insert that meets
        // object again reuses this row instead of recursing.
        cache.put(object, objKey);
        String realmGet$id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$id();
        // Null strings are simply not written, which leaves that column of the new row at its
        // initial null. The last false marks each write as an ordinary value, not a default.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        }
        String realmGet$database_name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$database_name();
        if (realmGet$database_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
        }
        String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeRaw();
        if (realmGet$typeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
        }
        String realmGet$typeActual = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeActual();
        if (realmGet$typeActual != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeActualColKey, objKey, realmGet$typeActual, false);
        }
        // Required int and boolean columns are written whatever their value, zero and false
        // included.
        Table.nativeSetLong(tableNativePtr, columnInfo.type_fields_versionColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$type_fields_version(), false);
        RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$fields();
        // Each element is appended by its object key. An element already in the cache reuses its
        // key; otherwise ModuleField's insert creates its row.
        if (fieldsList != null) {
            // The OsList is opened on the row just created, so appending to it fills this Module's
            // fields column.
            OsList fieldsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.fieldsColKey);
            for (ModuleField fieldsItem : fieldsList) {
                Long cacheItemIndexfields = cache.get(fieldsItem);
                if (cacheItemIndexfields == null) {
                    cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, fieldsItem, cache);
                }
                // Example: with the list [F, F] and F not yet inserted, F is inserted once and its
                // key is appended twice, provided F's insert records it in the cache as this
                // method does.
                fieldsOsList.addRow(cacheItemIndexfields);
            }
        }
        String realmGet$name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$rank(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_parentColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$is_parent(), false);
        RealmList<ModuleRecord> recordsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$records();
        if (recordsList != null) {
            OsList recordsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.recordsColKey);
            for (ModuleRecord recordsItem : recordsList) {
                Long cacheItemIndexrecords = cache.get(recordsItem);
                if (cacheItemIndexrecords == null) {
                    cacheItemIndexrecords = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, recordsItem, cache);
                }
                recordsOsList.addRow(cacheItemIndexrecords);
            }
        }
        String realmGet$footer_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_id();
        if (realmGet$footer_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
        }
        String realmGet$footer_module_db = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_db();
        if (realmGet$footer_module_db != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
        }
        String realmGet$password_reset = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$password_reset();
        if (realmGet$password_reset != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.password_resetColKey, objKey, realmGet$password_reset, false);
        }
        String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$accessTypeRaw();
        if (realmGet$accessTypeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
        }
        String realmGet$subTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$subTypeRaw();
        if (realmGet$subTypeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subTypeRawColKey, objKey, realmGet$subTypeRaw, false);
        }
        RealmList<ModuleSetting> settingsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$settings();
        if (settingsList != null) {
            OsList settingsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.settingsColKey);
            for (ModuleSetting settingsItem : settingsList) {
                Long cacheItemIndexsettings = cache.get(settingsItem);
                if (cacheItemIndexsettings == null) {
                    cacheItemIndexsettings = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insert(realm, settingsItem, cache);
                }
                settingsOsList.addRow(cacheItemIndexsettings);
            }
        }
        RealmList<ModuleGroup> groupsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$groups();
        if (groupsList != null) {
            OsList groupsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.groupsColKey);
            for (ModuleGroup groupsItem : groupsList) {
                Long cacheItemIndexgroups = cache.get(groupsItem);
                if (cacheItemIndexgroups == null) {
                    cacheItemIndexgroups = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insert(realm, groupsItem, cache);
                }
                groupsOsList.addRow(cacheItemIndexgroups);
            }
        }
        String realmGet$message = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$message();
        if (realmGet$message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageColKey, objKey, realmGet$message, false);
        }

        // The link is only set when it is non-null; a new row's link starts empty, so a null
        // source needs no write.
        ModuleInfo infoObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$info();
        if (infoObj != null) {
            Long cacheinfo = cache.get(infoObj);
            if (cacheinfo == null) {
                cacheinfo = com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insert(realm, infoObj, cache);
            }
            // cacheinfo is the key of an existing or newly inserted ModuleInfo row, and it becomes
            // the link target.
            Table.nativeSetLink(tableNativePtr, columnInfo.infoColKey, objKey, cacheinfo, false);
        }

        ModuleConstants constantsObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$constants();
        if (constantsObj != null) {
            Long cacheconstants = cache.get(constantsObj);
            if (cacheconstants == null) {
                cacheconstants = com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insert(realm, constantsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.constantsColKey, objKey, cacheconstants, false);
        }
        String realmGet$access_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$access_module_id();
        if (realmGet$access_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
        }
        String realmGet$grouping_field = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$grouping_field();
        if (realmGet$grouping_field != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.grouping_fieldColKey, objKey, realmGet$grouping_field, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.dirtyColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$dirty(), false);
        String realmGet$track_changes = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$track_changes();
        if (realmGet$track_changes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.track_changesColKey, objKey, realmGet$track_changes, false);
        }
        // Returns the new row's key, which is also the value stored in the cache for object.
        return objKey;
    }

    /**
     * Bulk form of insert, where many objects share one table handle and one column info. Objects
     * already in the cache are skipped, so a Module met earlier in the same call, or nested inside
     * an earlier one, is not inserted twice. Live proxies at the same path only record their
     * existing key. Each remaining object is written the same way as in the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Module.class);
        long tableNativePtr = table.getNativePtr();
        ModuleColumnInfo columnInfo = (ModuleColumnInfo) realm.getSchema().getColumnInfo(Module.class);
        Module object = null;
        while (objects.hasNext()) {
            object = (Module) objects.next();
            // containsKey is checked first, so even a proxy that would be short-circuited is not
            // looked at a second time.
            if (cache.containsKey(object)) {
                continue;
            }
            // A managed same-path object is cached with its own key rather than returned, because
            // the loop still has other objects to process.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // From here on, each object gets a new row, with the same column order and null
            // handling as the single-object insert.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
            }
            String realmGet$database_name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$database_name();
            if (realmGet$database_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
            }
            String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeRaw();
            if (realmGet$typeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
            }
            String realmGet$typeActual = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeActual();
            if (realmGet$typeActual != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeActualColKey, objKey, realmGet$typeActual, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.type_fields_versionColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$type_fields_version(), false);
            RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$fields();
            if (fieldsList != null) {
                OsList fieldsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.fieldsColKey);
                for (ModuleField fieldsItem : fieldsList) {
                    Long cacheItemIndexfields = cache.get(fieldsItem);
                    if (cacheItemIndexfields == null) {
                        cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, fieldsItem, cache);
                    }
                    fieldsOsList.addRow(cacheItemIndexfields);
                }
            }
            String realmGet$name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$rank(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_parentColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$is_parent(), false);
            RealmList<ModuleRecord> recordsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$records();
            if (recordsList != null) {
                OsList recordsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.recordsColKey);
                for (ModuleRecord recordsItem : recordsList) {
                    Long cacheItemIndexrecords = cache.get(recordsItem);
                    if (cacheItemIndexrecords == null) {
                        cacheItemIndexrecords = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, recordsItem, cache);
                    }
                    recordsOsList.addRow(cacheItemIndexrecords);
                }
            }
            String realmGet$footer_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_id();
            if (realmGet$footer_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
            }
            String realmGet$footer_module_db = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_db();
            if (realmGet$footer_module_db != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
            }
            String realmGet$password_reset = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$password_reset();
            if (realmGet$password_reset != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.password_resetColKey, objKey, realmGet$password_reset, false);
            }
            String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$accessTypeRaw();
            if (realmGet$accessTypeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
            }
            String realmGet$subTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$subTypeRaw();
            if (realmGet$subTypeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subTypeRawColKey, objKey, realmGet$subTypeRaw, false);
            }
            RealmList<ModuleSetting> settingsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$settings();
            if (settingsList != null) {
                OsList settingsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.settingsColKey);
                for (ModuleSetting settingsItem : settingsList) {
                    Long cacheItemIndexsettings = cache.get(settingsItem);
                    if (cacheItemIndexsettings == null) {
                        cacheItemIndexsettings = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insert(realm, settingsItem, cache);
                    }
                    settingsOsList.addRow(cacheItemIndexsettings);
                }
            }
            RealmList<ModuleGroup> groupsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$groups();
            if (groupsList != null) {
                OsList groupsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.groupsColKey);
                for (ModuleGroup groupsItem : groupsList) {
                    Long cacheItemIndexgroups = cache.get(groupsItem);
                    if (cacheItemIndexgroups == null) {
                        cacheItemIndexgroups = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insert(realm, groupsItem, cache);
                    }
                    groupsOsList.addRow(cacheItemIndexgroups);
                }
            }
            String realmGet$message = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$message();
            if (realmGet$message != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.messageColKey, objKey, realmGet$message, false);
            }

            ModuleInfo infoObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$info();
            if (infoObj != null) {
                Long cacheinfo = cache.get(infoObj);
                if (cacheinfo == null) {
                    cacheinfo = com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insert(realm, infoObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.infoColKey, objKey, cacheinfo, false);
            }

            ModuleConstants constantsObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$constants();
            if (constantsObj != null) {
                Long cacheconstants = cache.get(constantsObj);
                if (cacheconstants == null) {
                    cacheconstants = com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insert(realm, constantsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.constantsColKey, objKey, cacheconstants, false);
            }
            String realmGet$access_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$access_module_id();
            if (realmGet$access_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
            }
            String realmGet$grouping_field = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$grouping_field();
            if (realmGet$grouping_field != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.grouping_fieldColKey, objKey, realmGet$grouping_field, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.dirtyColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$dirty(), false);
            String realmGet$track_changes = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$track_changes();
            if (realmGet$track_changes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.track_changesColKey, objKey, realmGet$track_changes, false);
            }
        }
    }

    /**
     * Same structure as insert, but every column is written explicitly: null strings become
     * nativeSetNull, null links are nullified, and lists follow the replace-or-rebuild rule.
     * Nested objects go through their own insertOrUpdate rather than insert. With no primary key,
     * each call on an unmanaged object still creates a new row through createRow.
     */
    public static long insertOrUpdate(Realm realm, Module object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Module.class);
        long tableNativePtr = table.getNativePtr();
        ModuleColumnInfo columnInfo = (ModuleColumnInfo) realm.getSchema().getColumnInfo(Module.class);
        // The row is new here too, so the explicit null writes below set columns that already
        // start out null.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        } else {
            // Null strings are written as explicit nulls instead of being skipped as in insert;
            // for this new row the result is the same.
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
        }
        String realmGet$database_name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$database_name();
        if (realmGet$database_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.database_nameColKey, objKey, false);
        }
        String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeRaw();
        if (realmGet$typeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeRawColKey, objKey, false);
        }
        String realmGet$typeActual = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeActual();
        if (realmGet$typeActual != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeActualColKey, objKey, realmGet$typeActual, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeActualColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.type_fields_versionColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$type_fields_version(), false);
        // The OsList belongs to the row just created, so it starts empty. The first branch is
        // taken only when the source list is non-null and empty, and it then loops zero times; any
        // non-empty source list goes through removeAll and addRow in order.
        OsList fieldsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.fieldsColKey);
        RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$fields();
        // A null source list fails the first condition and ends up in the removeAll branch, which
        // leaves the column as an empty list.
        if (fieldsList != null && fieldsList.size() == fieldsOsList.size()) {
            // Replace all items in the list
            int objects = fieldsList.size();
            for (int i = 0; i < objects; i++) {
                ModuleField fieldsItem = fieldsList.get(i);
                Long cacheItemIndexfields = cache.get(fieldsItem);
                if (cacheItemIndexfields == null) {
                    cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, fieldsItem, cache);
                }
                fieldsOsList.setRow(i, cacheItemIndexfields);
            }
        } else {
            // Delete all of the items and recreate them
            fieldsOsList.removeAll();
            // Elements are appended in source order; elements found in the cache reuse their keys,
            // and the others are inserted or updated through ModuleField's insertOrUpdate.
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

        String realmGet$name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$rank(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_parentColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$is_parent(), false);
        OsList recordsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.recordsColKey);
        RealmList<ModuleRecord> recordsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$records();
        if (recordsList != null && recordsList.size() == recordsOsList.size()) {
            // Replace all items in the list
            int objects = recordsList.size();
            for (int i = 0; i < objects; i++) {
                ModuleRecord recordsItem = recordsList.get(i);
                Long cacheItemIndexrecords = cache.get(recordsItem);
                if (cacheItemIndexrecords == null) {
                    cacheItemIndexrecords = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, recordsItem, cache);
                }
                recordsOsList.setRow(i, cacheItemIndexrecords);
            }
        } else {
            // Delete all of the items and recreate them
            recordsOsList.removeAll();
            if (recordsList != null) {
                for (ModuleRecord recordsItem : recordsList) {
                    Long cacheItemIndexrecords = cache.get(recordsItem);
                    if (cacheItemIndexrecords == null) {
                        cacheItemIndexrecords = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, recordsItem, cache);
                    }
                    recordsOsList.addRow(cacheItemIndexrecords);
                }
            }
        }

        String realmGet$footer_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_id();
        if (realmGet$footer_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_idColKey, objKey, false);
        }
        String realmGet$footer_module_db = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_db();
        if (realmGet$footer_module_db != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, false);
        }
        String realmGet$password_reset = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$password_reset();
        if (realmGet$password_reset != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.password_resetColKey, objKey, realmGet$password_reset, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.password_resetColKey, objKey, false);
        }
        String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$accessTypeRaw();
        if (realmGet$accessTypeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, false);
        }
        String realmGet$subTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$subTypeRaw();
        if (realmGet$subTypeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subTypeRawColKey, objKey, realmGet$subTypeRaw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subTypeRawColKey, objKey, false);
        }
        OsList settingsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.settingsColKey);
        RealmList<ModuleSetting> settingsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$settings();
        if (settingsList != null && settingsList.size() == settingsOsList.size()) {
            // Replace all items in the list
            int objects = settingsList.size();
            for (int i = 0; i < objects; i++) {
                ModuleSetting settingsItem = settingsList.get(i);
                Long cacheItemIndexsettings = cache.get(settingsItem);
                if (cacheItemIndexsettings == null) {
                    cacheItemIndexsettings = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, settingsItem, cache);
                }
                settingsOsList.setRow(i, cacheItemIndexsettings);
            }
        } else {
            // Delete all of the items and recreate them
            settingsOsList.removeAll();
            if (settingsList != null) {
                for (ModuleSetting settingsItem : settingsList) {
                    Long cacheItemIndexsettings = cache.get(settingsItem);
                    if (cacheItemIndexsettings == null) {
                        cacheItemIndexsettings = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, settingsItem, cache);
                    }
                    settingsOsList.addRow(cacheItemIndexsettings);
                }
            }
        }

        OsList groupsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.groupsColKey);
        RealmList<ModuleGroup> groupsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$groups();
        if (groupsList != null && groupsList.size() == groupsOsList.size()) {
            // Replace all items in the list
            int objects = groupsList.size();
            for (int i = 0; i < objects; i++) {
                ModuleGroup groupsItem = groupsList.get(i);
                Long cacheItemIndexgroups = cache.get(groupsItem);
                if (cacheItemIndexgroups == null) {
                    cacheItemIndexgroups = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, groupsItem, cache);
                }
                groupsOsList.setRow(i, cacheItemIndexgroups);
            }
        } else {
            // Delete all of the items and recreate them
            groupsOsList.removeAll();
            if (groupsList != null) {
                for (ModuleGroup groupsItem : groupsList) {
                    Long cacheItemIndexgroups = cache.get(groupsItem);
                    if (cacheItemIndexgroups == null) {
                        cacheItemIndexgroups = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, groupsItem, cache);
                    }
                    groupsOsList.addRow(cacheItemIndexgroups);
                }
            }
        }

        String realmGet$message = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$message();
        if (realmGet$message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageColKey, objKey, realmGet$message, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.messageColKey, objKey, false);
        }

        ModuleInfo infoObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$info();
        if (infoObj != null) {
            Long cacheinfo = cache.get(infoObj);
            if (cacheinfo == null) {
                cacheinfo = com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insertOrUpdate(realm, infoObj, cache);
            }
            // The target key comes from the cache or from ModuleInfo's insertOrUpdate, the same
            // way list elements are resolved.
            Table.nativeSetLink(tableNativePtr, columnInfo.infoColKey, objKey, cacheinfo, false);
        } else {
            // A null source link is written as an explicit nullify, unlike insert, which leaves
            // the link untouched.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.infoColKey, objKey);
        }

        ModuleConstants constantsObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$constants();
        if (constantsObj != null) {
            Long cacheconstants = cache.get(constantsObj);
            if (cacheconstants == null) {
                cacheconstants = com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insertOrUpdate(realm, constantsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.constantsColKey, objKey, cacheconstants, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.constantsColKey, objKey);
        }
        String realmGet$access_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$access_module_id();
        if (realmGet$access_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.access_module_idColKey, objKey, false);
        }
        String realmGet$grouping_field = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$grouping_field();
        if (realmGet$grouping_field != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.grouping_fieldColKey, objKey, realmGet$grouping_field, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.grouping_fieldColKey, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.dirtyColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$dirty(), false);
        String realmGet$track_changes = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$track_changes();
        if (realmGet$track_changes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.track_changesColKey, objKey, realmGet$track_changes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.track_changesColKey, objKey, false);
        }
        // Returns the new row's key, the same value cached for object.
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate over an iterator. Skipping and caching follow the bulk insert,
     * and each new row is written with the explicit-null and list rules of the single-object
     * insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Module.class);
        long tableNativePtr = table.getNativePtr();
        ModuleColumnInfo columnInfo = (ModuleColumnInfo) realm.getSchema().getColumnInfo(Module.class);
        Module object = null;
        while (objects.hasNext()) {
            object = (Module) objects.next();
            // An object already in the cache from an earlier element or a nested call is passed
            // over with no further writes.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // Each object that is not skipped gets a new row, cached before its lists and links
            // are followed, as in the single-object form.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
            }
            String realmGet$database_name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$database_name();
            if (realmGet$database_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.database_nameColKey, objKey, false);
            }
            String realmGet$typeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeRaw();
            if (realmGet$typeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeRawColKey, objKey, false);
            }
            String realmGet$typeActual = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$typeActual();
            if (realmGet$typeActual != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeActualColKey, objKey, realmGet$typeActual, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeActualColKey, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.type_fields_versionColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$type_fields_version(), false);
            OsList fieldsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.fieldsColKey);
            RealmList<ModuleField> fieldsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$fields();
            // As in the single-object form, a freshly created row has an empty list, so only an
            // empty source list takes the setRow branch.
            if (fieldsList != null && fieldsList.size() == fieldsOsList.size()) {
                int objectCount = fieldsList.size();
                for (int i = 0; i < objectCount; i++) {
                    ModuleField fieldsItem = fieldsList.get(i);
                    Long cacheItemIndexfields = cache.get(fieldsItem);
                    if (cacheItemIndexfields == null) {
                        cacheItemIndexfields = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, fieldsItem, cache);
                    }
                    fieldsOsList.setRow(i, cacheItemIndexfields);
                }
            } else {
                // The list is emptied even when the source list is null, so a null list is stored
                // as an empty one.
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

            String realmGet$name = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.rankColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$rank(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_parentColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$is_parent(), false);
            OsList recordsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.recordsColKey);
            RealmList<ModuleRecord> recordsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$records();
            if (recordsList != null && recordsList.size() == recordsOsList.size()) {
                int objectCount = recordsList.size();
                for (int i = 0; i < objectCount; i++) {
                    ModuleRecord recordsItem = recordsList.get(i);
                    Long cacheItemIndexrecords = cache.get(recordsItem);
                    if (cacheItemIndexrecords == null) {
                        cacheItemIndexrecords = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, recordsItem, cache);
                    }
                    recordsOsList.setRow(i, cacheItemIndexrecords);
                }
            } else {
                recordsOsList.removeAll();
                if (recordsList != null) {
                    for (ModuleRecord recordsItem : recordsList) {
                        Long cacheItemIndexrecords = cache.get(recordsItem);
                        if (cacheItemIndexrecords == null) {
                            cacheItemIndexrecords = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, recordsItem, cache);
                        }
                        recordsOsList.addRow(cacheItemIndexrecords);
                    }
                }
            }

            String realmGet$footer_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_id();
            if (realmGet$footer_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_idColKey, objKey, false);
            }
            String realmGet$footer_module_db = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$footer_module_db();
            if (realmGet$footer_module_db != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, false);
            }
            String realmGet$password_reset = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$password_reset();
            if (realmGet$password_reset != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.password_resetColKey, objKey, realmGet$password_reset, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.password_resetColKey, objKey, false);
            }
            String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$accessTypeRaw();
            if (realmGet$accessTypeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, false);
            }
            String realmGet$subTypeRaw = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$subTypeRaw();
            if (realmGet$subTypeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subTypeRawColKey, objKey, realmGet$subTypeRaw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subTypeRawColKey, objKey, false);
            }
            OsList settingsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.settingsColKey);
            RealmList<ModuleSetting> settingsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$settings();
            if (settingsList != null && settingsList.size() == settingsOsList.size()) {
                int objectCount = settingsList.size();
                for (int i = 0; i < objectCount; i++) {
                    ModuleSetting settingsItem = settingsList.get(i);
                    Long cacheItemIndexsettings = cache.get(settingsItem);
                    if (cacheItemIndexsettings == null) {
                        cacheItemIndexsettings = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, settingsItem, cache);
                    }
                    settingsOsList.setRow(i, cacheItemIndexsettings);
                }
            } else {
                settingsOsList.removeAll();
                if (settingsList != null) {
                    for (ModuleSetting settingsItem : settingsList) {
                        Long cacheItemIndexsettings = cache.get(settingsItem);
                        if (cacheItemIndexsettings == null) {
                            cacheItemIndexsettings = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, settingsItem, cache);
                        }
                        settingsOsList.addRow(cacheItemIndexsettings);
                    }
                }
            }

            OsList groupsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.groupsColKey);
            RealmList<ModuleGroup> groupsList = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$groups();
            if (groupsList != null && groupsList.size() == groupsOsList.size()) {
                int objectCount = groupsList.size();
                for (int i = 0; i < objectCount; i++) {
                    ModuleGroup groupsItem = groupsList.get(i);
                    Long cacheItemIndexgroups = cache.get(groupsItem);
                    if (cacheItemIndexgroups == null) {
                        cacheItemIndexgroups = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, groupsItem, cache);
                    }
                    groupsOsList.setRow(i, cacheItemIndexgroups);
                }
            } else {
                groupsOsList.removeAll();
                if (groupsList != null) {
                    for (ModuleGroup groupsItem : groupsList) {
                        Long cacheItemIndexgroups = cache.get(groupsItem);
                        if (cacheItemIndexgroups == null) {
                            cacheItemIndexgroups = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, groupsItem, cache);
                        }
                        groupsOsList.addRow(cacheItemIndexgroups);
                    }
                }
            }

            String realmGet$message = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$message();
            if (realmGet$message != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.messageColKey, objKey, realmGet$message, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.messageColKey, objKey, false);
            }

            ModuleInfo infoObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$info();
            if (infoObj != null) {
                Long cacheinfo = cache.get(infoObj);
                if (cacheinfo == null) {
                    cacheinfo = com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insertOrUpdate(realm, infoObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.infoColKey, objKey, cacheinfo, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.infoColKey, objKey);
            }

            ModuleConstants constantsObj = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$constants();
            if (constantsObj != null) {
                Long cacheconstants = cache.get(constantsObj);
                if (cacheconstants == null) {
                    cacheconstants = com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insertOrUpdate(realm, constantsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.constantsColKey, objKey, cacheconstants, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.constantsColKey, objKey);
            }
            String realmGet$access_module_id = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$access_module_id();
            if (realmGet$access_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.access_module_idColKey, objKey, false);
            }
            String realmGet$grouping_field = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$grouping_field();
            if (realmGet$grouping_field != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.grouping_fieldColKey, objKey, realmGet$grouping_field, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.grouping_fieldColKey, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.dirtyColKey, objKey, ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$dirty(), false);
            String realmGet$track_changes = ((com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) object).realmGet$track_changes();
            if (realmGet$track_changes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.track_changesColKey, objKey, realmGet$track_changes, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.track_changesColKey, objKey, false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Module, following lists and links down to maxDepth. A
     * call beyond maxDepth, or with null, returns null. The cache maps each managed object to its
     * copy and the smallest depth at which it was copied, so shared and circular references
     * resolve to one unmanaged instance.
     */
    public static Module createDetachedCopy(Module realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // The null check also covers empty links, since the nested calls for info and constants
        // pass whatever the getters return.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object, so two proxies of the same row map to one copy
        // only if they compare equal under equals and hashCode.
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final Module unmanagedObject;
        // Example with maxDepth 2: a Module first reached at depth 2 is copied with null lists. If
        // it is reached again at depth 1, which is below its minDepth of 2, the same instance is
        // refilled from depth 1, now with its lists, and minDepth becomes 1. Reached again at
        // depth 2 or deeper, the cached copy is returned as it is.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Module) cachedObject.object;
            }
            // The existing instance is refilled rather than replaced, so any reference to it
            // handed out earlier sees the deeper copy.
            unmanagedObject = (Module) cachedObject.object;
            // minDepth is lowered before the refill, so nested visits during the refill compare
            // against the new depth.
            cachedObject.minDepth = currentDepth;
        } else {
            // A new object is registered before its children are copied, so a cycle back to
            // realmObject returns this instance instead of recursing without end.
            unmanagedObject = new Module();
            // The entry records currentDepth as the first minDepth for this object.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        com_zenrera_soda_data_model_module_ModuleRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_module_ModuleRealmProxyInterface realmSource = (com_zenrera_soda_data_model_module_ModuleRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of database_name
        unmanagedCopy.realmSet$database_name(realmSource.realmGet$database_name());

        // Deep copy of typeRaw
        unmanagedCopy.realmSet$typeRaw(realmSource.realmGet$typeRaw());

        // Deep copy of typeActual
        unmanagedCopy.realmSet$typeActual(realmSource.realmGet$typeActual());

        // Deep copy of type_fields_version
        unmanagedCopy.realmSet$type_fields_version(realmSource.realmGet$type_fields_version());

        // Deep copy of fields
        if (currentDepth == maxDepth) {
            // At the depth limit the list becomes null, not an empty list, so code that reads a
            // detached copy must allow for null lists.
            unmanagedCopy.realmSet$fields(null);
        } else {
            // Reads the managed list through its cached wrapper; the unmanaged list is attached
            // before it is filled, so it is already in place when nested copies run.
            RealmList<ModuleField> managedfieldsList = realmSource.realmGet$fields();
            RealmList<ModuleField> unmanagedfieldsList = new RealmList<ModuleField>();
            unmanagedCopy.realmSet$fields(unmanagedfieldsList);
            // Elements are copied one level deeper, and each may come back as an earlier cached
            // copy. At nextChildDepth equal to maxDepth, the elements are copied but their own
            // lists are not.
            int nextChildDepth = currentDepth + 1;
            // The size is read once before the loop, and each element is fetched by index from the
            // managed list.
            int size = managedfieldsList.size();
            for (int i = 0; i < size; i++) {
                ModuleField item = com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createDetachedCopy(managedfieldsList.get(i), nextChildDepth, maxDepth, cache);
                unmanagedfieldsList.add(item);
            }
        }

        // Deep copy of name
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());

        // Deep copy of rank
        unmanagedCopy.realmSet$rank(realmSource.realmGet$rank());

        // Deep copy of is_parent
        unmanagedCopy.realmSet$is_parent(realmSource.realmGet$is_parent());

        // Deep copy of records
        if (currentDepth == maxDepth) {
            // Same depth cut-off as fields: records is null at maxDepth.
            unmanagedCopy.realmSet$records(null);
        } else {
            RealmList<ModuleRecord> managedrecordsList = realmSource.realmGet$records();
            RealmList<ModuleRecord> unmanagedrecordsList = new RealmList<ModuleRecord>();
            unmanagedCopy.realmSet$records(unmanagedrecordsList);
            int nextChildDepth = currentDepth + 1;
            int size = managedrecordsList.size();
            for (int i = 0; i < size; i++) {
                ModuleRecord item = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createDetachedCopy(managedrecordsList.get(i), nextChildDepth, maxDepth, cache);
                unmanagedrecordsList.add(item);
            }
        }

        // Deep copy of footer_module_id
        unmanagedCopy.realmSet$footer_module_id(realmSource.realmGet$footer_module_id());

        // Deep copy of footer_module_db
        unmanagedCopy.realmSet$footer_module_db(realmSource.realmGet$footer_module_db());

        // Deep copy of password_reset
        unmanagedCopy.realmSet$password_reset(realmSource.realmGet$password_reset());

        // Deep copy of accessTypeRaw
        unmanagedCopy.realmSet$accessTypeRaw(realmSource.realmGet$accessTypeRaw());

        // Deep copy of subTypeRaw
        unmanagedCopy.realmSet$subTypeRaw(realmSource.realmGet$subTypeRaw());

        // Deep copy of settings
        if (currentDepth == maxDepth) {
            // Same depth cut-off: settings is null at maxDepth.
            unmanagedCopy.realmSet$settings(null);
        } else {
            RealmList<ModuleSetting> managedsettingsList = realmSource.realmGet$settings();
            RealmList<ModuleSetting> unmanagedsettingsList = new RealmList<ModuleSetting>();
            unmanagedCopy.realmSet$settings(unmanagedsettingsList);
            int nextChildDepth = currentDepth + 1;
            int size = managedsettingsList.size();
            for (int i = 0; i < size; i++) {
                ModuleSetting item = com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createDetachedCopy(managedsettingsList.get(i), nextChildDepth, maxDepth, cache);
                unmanagedsettingsList.add(item);
            }
        }

        // Deep copy of groups
        if (currentDepth == maxDepth) {
            // Same depth cut-off: groups is null at maxDepth.
            unmanagedCopy.realmSet$groups(null);
        } else {
            RealmList<ModuleGroup> managedgroupsList = realmSource.realmGet$groups();
            RealmList<ModuleGroup> unmanagedgroupsList = new RealmList<ModuleGroup>();
            unmanagedCopy.realmSet$groups(unmanagedgroupsList);
            int nextChildDepth = currentDepth + 1;
            int size = managedgroupsList.size();
            for (int i = 0; i < size; i++) {
                ModuleGroup item = com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createDetachedCopy(managedgroupsList.get(i), nextChildDepth, maxDepth, cache);
                unmanagedgroupsList.add(item);
            }
        }

        // Deep copy of message
        unmanagedCopy.realmSet$message(realmSource.realmGet$message());

        // Deep copy of info
        unmanagedCopy.realmSet$info(com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createDetachedCopy(realmSource.realmGet$info(), currentDepth + 1, maxDepth, cache));

        // Deep copy of constants
        unmanagedCopy.realmSet$constants(com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createDetachedCopy(realmSource.realmGet$constants(), currentDepth + 1, maxDepth, cache));

        // Deep copy of access_module_id
        unmanagedCopy.realmSet$access_module_id(realmSource.realmGet$access_module_id());

        // Deep copy of grouping_field
        unmanagedCopy.realmSet$grouping_field(realmSource.realmGet$grouping_field());

        // Deep copy of dirty
        unmanagedCopy.realmSet$dirty(realmSource.realmGet$dirty());

        // Deep copy of track_changes
        unmanagedCopy.realmSet$track_changes(realmSource.realmGet$track_changes());

        // Returns the copy that is stored in the cache, so later visits at the same or a greater
        // depth get this same instance.
        return unmanagedObject;
    }

    /**
     * Builds a one-line summary of all 24 properties, such as Module =
     * proxy[{id:abc},{database_name:null},...]. Lists appear only as their size and links only as
     * their class name or null, so nested objects are never expanded.
     */
    @Override
    public String toString() {
        // An invalid object, one that has been deleted or whose Realm is closed, returns a fixed
        // text before any getter could throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each property is wrapped in braces, and properties are separated by commas.
        StringBuilder stringBuilder = new StringBuilder("Module = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{database_name:");
        stringBuilder.append(realmGet$database_name() != null ? realmGet$database_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeRaw:");
        stringBuilder.append(realmGet$typeRaw() != null ? realmGet$typeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeActual:");
        stringBuilder.append(realmGet$typeActual() != null ? realmGet$typeActual() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type_fields_version:");
        stringBuilder.append(realmGet$type_fields_version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fields:");
        // Only the size is read, for example RealmList<ModuleField>[3], so the elements themselves
        // are not loaded.
        stringBuilder.append("RealmList<ModuleField>[").append(realmGet$fields().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rank:");
        stringBuilder.append(realmGet$rank());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_parent:");
        stringBuilder.append(realmGet$is_parent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{records:");
        stringBuilder.append("RealmList<ModuleRecord>[").append(realmGet$records().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{footer_module_id:");
        stringBuilder.append(realmGet$footer_module_id() != null ? realmGet$footer_module_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{footer_module_db:");
        stringBuilder.append(realmGet$footer_module_db() != null ? realmGet$footer_module_db() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{password_reset:");
        stringBuilder.append(realmGet$password_reset() != null ? realmGet$password_reset() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accessTypeRaw:");
        stringBuilder.append(realmGet$accessTypeRaw() != null ? realmGet$accessTypeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subTypeRaw:");
        stringBuilder.append(realmGet$subTypeRaw() != null ? realmGet$subTypeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{settings:");
        stringBuilder.append("RealmList<ModuleSetting>[").append(realmGet$settings().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groups:");
        stringBuilder.append("RealmList<ModuleGroup>[").append(realmGet$groups().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        stringBuilder.append(realmGet$message() != null ? realmGet$message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{info:");
        // The link is reported only as present or absent; the linked object's own fields are not
        // printed.
        stringBuilder.append(realmGet$info() != null ? "ModuleInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{constants:");
        stringBuilder.append(realmGet$constants() != null ? "ModuleConstants" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{access_module_id:");
        stringBuilder.append(realmGet$access_module_id() != null ? realmGet$access_module_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{grouping_field:");
        stringBuilder.append(realmGet$grouping_field() != null ? realmGet$grouping_field() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dirty:");
        stringBuilder.append(realmGet$dirty());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{track_changes:");
        stringBuilder.append(realmGet$track_changes() != null ? realmGet$track_changes() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by the prefix; no comma follows the last property.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding state so that static helpers and other proxies can reach this object's
     * Realm and row, for example to read its object key.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name and the object key with the usual 17 and 31 scheme.
     * The Realm version is left out, so proxies that equals separates by version still share a
     * hash code, which keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        // A proxy hashes its position, not its values, so changing a column does not change its
        // hash code while the object stays in a hash-based collection.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Starting from 17, each part is folded in as 31 times the previous result plus that
        // part's hash; a null path or table name counts as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits. Example: key 5 contributes 5, while key 4294967297
        // (2^32 + 1) gives 4294967297 XOR 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same Realm file, in the same
     * frozen state and at the same version. Column values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared instead of using instanceof, so a plain unmanaged Module is never
        // equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_module_ModuleRealmProxy aModule = (com_zenrera_soda_data_model_module_ModuleRealmProxy)o;

        BaseRealm otherRealm = aModule.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = thisRealm.getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        // A frozen proxy and a live proxy of the same row are never equal.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies from Realm instances at different versions are unequal even for the same row,
        // although their hash codes still match.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aModule.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The final test is the row's object key within the matching table.
        if (proxyState.getRow$realm().getObjectKey() != aModule.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the schema class name as a constant, the same "Module" used in the schema lookups and
     * returned by getSimpleClassName.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Module";
    }

}
