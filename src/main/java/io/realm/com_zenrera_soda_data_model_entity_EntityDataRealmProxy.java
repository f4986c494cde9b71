/*
 * Binds the EntityData model to a Realm table of nine columns: a date, a string, a boolean, two
 * single links (Menu, AddOns) and four link lists. Instances read and write their fields directly
 * on the row held by proxyState, using column keys from EntityDataColumnInfo. Static methods build
 * rows from JSON, copy unmanaged object graphs into a Realm, bulk-insert them, and make detached
 * unmanaged copies. The copy and insert paths share an identity map (cache) that is filled before
 * any link is followed, so an object reached twice maps to one row and cycles terminate. Each link
 * is passed to the linked type's proxy method of the same name, which recurses through the graph.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.entity.LastModifiedDataItem;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.module.ModuleRecord;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of EntityData whose accessors read and write a Realm row instead of Java fields. An
 * instance can be used only after realm$injectObjectContext has set columnInfo and proxyState.
 * Until then, every accessor would dereference null.
 */
@SuppressWarnings("all")
public class com_zenrera_soda_data_model_entity_EntityDataRealmProxy extends EntityData
        implements RealmObjectProxy, com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface {

    /**
     * Holds the column key of each EntityData property, looked up by name in the "EntityData"
     * object schema. Accessors and the static insert paths index rows with these keys. Any new
     * persisted property needs a key field, a lookup in the schema constructor, a line in
     * copy(src, dst) and a higher capacity in super.
     */
    static final class EntityDataColumnInfo extends ColumnInfo {
        /**
         * Each key field is 0 until a constructor fills it. The schema constructor resolves the
         * keys by name, and the copy constructor takes them from another instance. A key missing
         * from copy(src, dst) stays 0 in every copied instance.
         */
        long dateUpdatedColKey;
        long menuColKey;
        long entity_databasesColKey;
        long app_accessColKey;
        long add_onsColKey;
        long module_linksColKey;
        long last_modified_dataColKey;
        long app_logoColKey;
        long curbside_services_supportedColKey;

        EntityDataColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 9 matches the nine addColumnDetails calls below and the nine
            // properties declared in createExpectedObjectSchemaInfo.
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EntityData");
            // The Java field name and the internal column name are passed as the same string for
            // every property, so no property is renamed in the table.
            this.dateUpdatedColKey = addColumnDetails("dateUpdated", "dateUpdated", objectSchemaInfo);
            this.menuColKey = addColumnDetails("menu", "menu", objectSchemaInfo);
            this.entity_databasesColKey = addColumnDetails("entity_databases", "entity_databases", objectSchemaInfo);
            this.app_accessColKey = addColumnDetails("app_access", "app_access", objectSchemaInfo);
            this.add_onsColKey = addColumnDetails("add_ons", "add_ons", objectSchemaInfo);
            this.module_linksColKey = addColumnDetails("module_links", "module_links", objectSchemaInfo);
            this.last_modified_dataColKey = addColumnDetails("last_modified_data", "last_modified_data", objectSchemaInfo);
            this.app_logoColKey = addColumnDetails("app_logo", "app_logo", objectSchemaInfo);
            this.curbside_services_supportedColKey = addColumnDetails("curbside_services_supported", "curbside_services_supported", objectSchemaInfo);
        }

        /**
         * The base constructor copies only what ColumnInfo itself holds. The explicit copy(src,
         * this) then carries over the nine subclass key fields, which the base class does not know
         * about.
         */
        EntityDataColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Called through ColumnInfo when a mutable or immutable snapshot is needed; delegates
            // to the copy constructor above.
            return new EntityDataColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast without a check, so passing a ColumnInfo of another model
            // class throws ClassCastException.
            final EntityDataColumnInfo src = (EntityDataColumnInfo) rawSrc;
            final EntityDataColumnInfo dst = (EntityDataColumnInfo) rawDst;
            dst.dateUpdatedColKey = src.dateUpdatedColKey;
            dst.menuColKey = src.menuColKey;
            dst.entity_databasesColKey = src.entity_databasesColKey;
            dst.app_accessColKey = src.app_accessColKey;
            dst.add_onsColKey = src.add_onsColKey;
            dst.module_linksColKey = src.module_linksColKey;
            dst.last_modified_dataColKey = src.last_modified_dataColKey;
            dst.app_logoColKey = src.app_logoColKey;
            dst.curbside_services_supportedColKey = src.curbside_services_supportedColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once, when the class is initialised, and handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are set together by realm$injectObjectContext and never reassigned
     * afterwards. proxyState owns the Realm, the row, the default-value flag and the excluded
     * field names that the setters consult.
     */
    private EntityDataColumnInfo columnInfo;
    private ProxyState<EntityData> proxyState;
    /**
     * These four wrapper caches start null and are created lazily by the matching list getters.
     * Each getter then returns the same RealmList object on later calls for this proxy.
     */
    private RealmList<EntityDatabase> entity_databasesRealmList;
    private RealmList<AppAccess> app_accessRealmList;
    private RealmList<ModuleRecord> module_linksRealmList;
    private RealmList<LastModifiedDataItem> last_modified_dataRealmList;

    /**
     * proxyState must already be set when this body runs, or this call throws
     * NullPointerException. realm$injectObjectContext is the only method here that sets it,
     * reading the thread-local context that newProxyInstance fills before it calls this
     * constructor. After this call, the setters no longer take their under-construction branch.
     */
    com_zenrera_soda_data_model_entity_EntityDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so this proxy must be constructed on the same thread that
        // called objectContext.set, and before clear is called.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EntityDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EntityData>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copies the flags that control the under-construction branch of every setter.
        // acceptDefaultValue decides whether those setter calls are written at all, and the
        // excluded field names let the link setters skip fields the caller will fill in itself.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public java.util.Date realmGet$dateUpdated() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateUpdatedColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateUpdatedColKey);
    }

    public void realmSet$dateUpdated(java.util.Date value) {
        // The under-construction branch writes through the table with the row's object key instead
        // of the row's own setters, then returns without the validity check that the normal path
        // performs.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateUpdatedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.dateUpdatedColKey, row.getObjectKey(), (java.util.Date) value, true);
            }
            return;
        }

        // This is the normal path after construction: validity is checked first, and then a null
        // value clears the nullable date column rather than storing a date.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateUpdatedColKey);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.dateUpdatedColKey, (java.util.Date) value);
        }
    }

    @SuppressWarnings("cast")
    public Menu realmGet$menu() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.menuColKey)) {
            return null;
        }
        return (Menu) proxyState.getRealm$realm().get(Menu.class, proxyState.getRow$realm().getLink(columnInfo.menuColKey), false, Collections.<String>emptyList());
    }

    public void realmSet$menu(Menu value) {
        // The cast to Realm is done before the construction check because the construction branch
        // may call copyToRealm, which this class reaches only through Realm.
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Only link fields are checked against the exclude set. createOrUpdateUsingJsonObject
            // puts "menu" there when the JSON carries that key, so a construction-time default
            // does not create a Menu row that the JSON value would replace at once.
            if (proxyState.getExcludeFields$realm().contains("menu")) {
                return;
            }
            // An unmanaged Menu has no row to link to, so it is first copied into this Realm and
            // the managed result is linked instead. Managed values are linked as they are.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.menuColKey);
            } else {
                // checkValidObject runs before the value's proxy state is read. The cast to
                // RealmObjectProxy that follows only holds for managed objects.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.menuColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Null removes the link; no object is deleted, and the previously linked Menu row stays in
        // its table.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.menuColKey);
            return;
        }
        proxyState.checkValidObject(value);
        // Stores only the target's object key. The Java object passed in is not kept by this
        // proxy.
        proxyState.getRow$realm().setLink(columnInfo.menuColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @SuppressWarnings("cast")
    public RealmList<EntityDatabase> realmGet$entity_databases() {
        proxyState.getRealm$realm().checkIfValid();
        if (entity_databasesRealmList != null) {
            return entity_databasesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.entity_databasesColKey);
            entity_databasesRealmList = new RealmList<EntityDatabase>(EntityDatabase.class, osList, proxyState.getRealm$realm());
            return entity_databasesRealmList;
        }
    }

    /**
     * Unlike the single-link setters, the construction block here has no return. After any
     * copying, control falls through to the write below, which therefore runs during construction
     * as well.
     */
    public void realmSet$entity_databases(RealmList<EntityDatabase> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("entity_databases")) {
                return;
            }
            // Builds a new list instead of changing the caller's. Null items and already managed
            // items are kept as they are, and each unmanaged item is replaced by its copy in this
            // Realm. The caller's RealmList is left unchanged.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EntityDatabase> original = value;
                value = new RealmList<EntityDatabase>();
                for (EntityDatabase item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Reached by ordinary calls and also after the construction block above, so checkIfValid
        // guards both.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.entity_databasesColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EntityDatabase linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // The column is emptied before the null check, so passing null leaves an empty list
            // rather than keeping the old contents.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EntityDatabase linkedObject = value.get(i);
                // Each element is validated just before its key is read. If a later element fails,
                // the earlier appends stay in the list.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public RealmList<AppAccess> realmGet$app_access() {
        proxyState.getRealm$realm().checkIfValid();
        if (app_accessRealmList != null) {
            return app_accessRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.app_accessColKey);
            app_accessRealmList = new RealmList<AppAccess>(AppAccess.class, osList, proxyState.getRealm$realm());
            return app_accessRealmList;
        }
    }

    /**
     * The construction block falls through to the write below, as in realmSet$entity_databases. It
     * returns early only when default values are refused or "app_access" is excluded.
     */
    public void realmSet$app_access(RealmList<AppAccess> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("app_access")) {
                return;
            }
            // An unmanaged input list is rebuilt so that each of its unmanaged AppAccess items
            // becomes a managed copy. The caller's list is not modified.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<AppAccess> original = value;
                value = new RealmList<AppAccess>();
                for (AppAccess item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.app_accessColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                AppAccess linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Any size mismatch, including a null value, clears the column first. Null then
            // returns with the list empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                AppAccess linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public AddOns realmGet$add_ons() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.add_onsColKey)) {
            return null;
        }
        return (AddOns) proxyState.getRealm$realm().get(AddOns.class, proxyState.getRow$realm().getLink(columnInfo.add_onsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same rules as realmSet$menu: an unmanaged value is copied into the Realm during
     * construction, "add_ons" may be excluded, and null removes the link without deleting the
     * target row.
     */
    public void realmSet$add_ons(AddOns value) {
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("add_ons")) {
                return;
            }
            // Copying first gives the value a row whose key can be stored in the add_ons column.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.add_onsColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.add_onsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.add_onsColKey);
            return;
        }
        // Outside construction, an unmanaged value is not copied. It has to pass checkValidObject
        // before its key is read.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.add_onsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @SuppressWarnings("cast")
    public RealmList<ModuleRecord> realmGet$module_links() {
        proxyState.getRealm$realm().checkIfValid();
        if (module_linksRealmList != null) {
            return module_linksRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.module_linksColKey);
            module_linksRealmList = new RealmList<ModuleRecord>(ModuleRecord.class, osList, proxyState.getRealm$realm());
            return module_linksRealmList;
        }
    }

    /**
     * Construction-time handling mirrors the other list setters: return if defaults are refused or
     * "module_links" is excluded, copy unmanaged items, then fall through to the write.
     */
    public void realmSet$module_links(RealmList<ModuleRecord> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("module_links")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleRecord> original = value;
                value = new RealmList<ModuleRecord>();
                for (ModuleRecord item : original) {
                    // Null entries are carried into the rebuilt list unchanged and reach
                    // checkValidObject in the write loop below.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.module_linksColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleRecord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Example: a stored list of 4 and an input of 1 gives removeAll, then a single addRow,
            // leaving exactly one link.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ModuleRecord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public RealmList<LastModifiedDataItem> realmGet$last_modified_data() {
        proxyState.getRealm$realm().checkIfValid();
        if (last_modified_dataRealmList != null) {
            return last_modified_dataRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.last_modified_dataColKey);
            last_modified_dataRealmList = new RealmList<LastModifiedDataItem>(LastModifiedDataItem.class, osList, proxyState.getRealm$realm());
            return last_modified_dataRealmList;
        }
    }

    /**
     * Same flow as the other list setters. Construction-time copying feeds into the shared write
     * path because the construction block does not return.
     */
    public void realmSet$last_modified_data(RealmList<LastModifiedDataItem> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("last_modified_data")) {
                return;
            }
            // Only an unmanaged RealmList is rebuilt. A managed list passed in is used directly by
            // the write below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<LastModifiedDataItem> original = value;
                value = new RealmList<LastModifiedDataItem>();
                for (LastModifiedDataItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.last_modified_dataColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                LastModifiedDataItem linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // A null value or a size mismatch clears the column. Null then stops here, and any
            // other value is appended in order.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                LastModifiedDataItem linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$app_logo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.app_logoColKey);
    }

    /**
     * app_logo is not a link, so there is no exclude-set check and no copying. Construction-time
     * writes depend only on acceptDefaultValue.
     */
    public void realmSet$app_logo(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.app_logoColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.app_logoColKey, row.getObjectKey(), (String) value, true);
            }
            return;
        }

        // After construction, null is stored with setNull, and any other value is stored as a
        // string.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.app_logoColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.app_logoColKey, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$curbside_services_supported() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.curbside_services_supportedColKey);
    }

    /**
     * The setter takes a primitive boolean, so there is no null branch. Null is rejected earlier,
     * by the JSON readers.
     */
    public void realmSet$curbside_services_supported(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.curbside_services_supportedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.curbside_services_supportedColKey, value);
    }

    /**
     * Declares the schema this proxy expects, so it can be compared with the one stored in the
     * file. The capacity of 9 matches the nine properties added below, and no computed properties
     * are reserved.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "EntityData", false, 9, 0);
        // The three trailing flags are all false for dateUpdated and app_logo. Only
        // curbside_services_supported sets the last one, and it is the one field whose JSON
        // readers refuse null.
        builder.addPersistedProperty("", "dateUpdated", RealmFieldType.DATE, false, false, false);
        // Single links are declared as OBJECT and the four lists as LIST. The target names must
        // match the internal class names of the linked models.
        builder.addPersistedLinkProperty("", "menu", RealmFieldType.OBJECT, "Menu");
        builder.addPersistedLinkProperty("", "entity_databases", RealmFieldType.LIST, "EntityDatabase");
        builder.addPersistedLinkProperty("", "app_access", RealmFieldType.LIST, "AppAccess");
        builder.addPersistedLinkProperty("", "add_ons", RealmFieldType.OBJECT, "AddOns");
        builder.addPersistedLinkProperty("", "module_links", RealmFieldType.LIST, "ModuleRecord");
        builder.addPersistedLinkProperty("", "last_modified_data", RealmFieldType.LIST, "LastModifiedDataItem");
        builder.addPersistedProperty("", "app_logo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "curbside_services_supported", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the instance built once at class initialisation; it is not rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the nine column keys against the given schema each time it is called.
     */
    public static EntityDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EntityDataColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "EntityData";
    }

    /**
     * The internal name "EntityData" is the same string used for the schema lookup and the table
     * name.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "EntityData";
    }

    /**
     * Creates a new EntityData row and fills it from the keys present in json. A key that is
     * absent leaves that field at whatever the creation step gave it. The update flag is not used
     * for this object itself; it is passed to the nested proxy calls for linked objects.
     */
    public static EntityData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The capacity of 6 is the number of link fields that can be excluded. Primitive fields
        // never go into this list.
        final List<String> excludeFields = new ArrayList<String>(6);
        if (json.has("menu")) {
            excludeFields.add("menu");
        }
        if (json.has("entity_databases")) {
            excludeFields.add("entity_databases");
        }
        if (json.has("app_access")) {
            excludeFields.add("app_access");
        }
        if (json.has("add_ons")) {
            excludeFields.add("add_ons");
        }
        if (json.has("module_links")) {
            excludeFields.add("module_links");
        }
        if (json.has("last_modified_data")) {
            excludeFields.add("last_modified_data");
        }
        // The exclude list stops construction-time defaults for the listed link fields, so the
        // JSON values below are the only values written to those columns.
        EntityData obj = realm.createObjectInternal(EntityData.class, true, excludeFields);
        final com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface objProxy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) obj;
        // An explicit JSON null clears the date. A string is parsed by JsonUtils.stringToDate, and
        // any other value is read as epoch milliseconds.
        if (json.has("dateUpdated")) {
            if (json.isNull("dateUpdated")) {
                objProxy.realmSet$dateUpdated(null);
            } else {
                Object timestamp = json.get("dateUpdated");
                if (timestamp instanceof String) {
                    objProxy.realmSet$dateUpdated(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // Example: {"dateUpdated": 1000} stores new Date(1000), one second after the
                    // epoch.
                    objProxy.realmSet$dateUpdated(new Date(json.getLong("dateUpdated")));
                }
            }
        }
        // A nested object is created or updated through the Menu proxy with the same update flag,
        // then linked. A JSON null removes the link.
        if (json.has("menu")) {
            if (json.isNull("menu")) {
                objProxy.realmSet$menu(null);
            } else {
                Menu menuObj = com_zenrera_soda_data_model_menu_MenuRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("menu"), update);
                objProxy.realmSet$menu(menuObj);
            }
        }
        if (json.has("entity_databases")) {
            if (json.isNull("entity_databases")) {
                objProxy.realmSet$entity_databases(null);
            } else {
                // Existing entries are removed before the array is read, so the column ends up
                // with exactly the array's items, in order. An empty array leaves the list empty.
                objProxy.realmGet$entity_databases().clear();
                JSONArray array = json.getJSONArray("entity_databases");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element has to be a JSON object; getJSONObject throws
                    // JSONException for any other type.
                    EntityDatabase item = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$entity_databases().add(item);
                }
            }
        }
        if (json.has("app_access")) {
            if (json.isNull("app_access")) {
                objProxy.realmSet$app_access(null);
            } else {
                // Same replace-then-append handling as entity_databases, using the AppAccess proxy
                // for each element.
                objProxy.realmGet$app_access().clear();
                JSONArray array = json.getJSONArray("app_access");
                for (int i = 0; i < array.length(); i++) {
                    AppAccess item = com_zenrera_soda_data_model_access_AppAccessRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$app_access().add(item);
                }
            }
        }
        if (json.has("add_ons")) {
            if (json.isNull("add_ons")) {
                objProxy.realmSet$add_ons(null);
            } else {
                // getJSONObject throws JSONException if add_ons holds something other than an
                // object or null.
                AddOns add_onsObj = com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("add_ons"), update);
                objProxy.realmSet$add_ons(add_onsObj);
            }
        }
        if (json.has("module_links")) {
            if (json.isNull("module_links")) {
                objProxy.realmSet$module_links(null);
            } else {
                // The list is cleared first, then filled from the array in order. Duplicate
                // elements produce duplicate links.
                objProxy.realmGet$module_links().clear();
                JSONArray array = json.getJSONArray("module_links");
                for (int i = 0; i < array.length(); i++) {
                    ModuleRecord item = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$module_links().add(item);
                }
            }
        }
        if (json.has("last_modified_data")) {
            if (json.isNull("last_modified_data")) {
                objProxy.realmSet$last_modified_data(null);
            } else {
                // Same handling for last_modified_data; each element is created or updated by the
                // LastModifiedDataItem proxy.
                objProxy.realmGet$last_modified_data().clear();
                JSONArray array = json.getJSONArray("last_modified_data");
                for (int i = 0; i < array.length(); i++) {
                    LastModifiedDataItem item = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$last_modified_data().add(item);
                }
            }
        }
        // JSON null clears app_logo. getString converts other value types to their string form.
        if (json.has("app_logo")) {
            if (json.isNull("app_logo")) {
                objProxy.realmSet$app_logo(null);
            } else {
                objProxy.realmSet$app_logo((String) json.getString("app_logo"));
            }
        }
        // An explicit null throws IllegalArgumentException. If the key is missing, the field is
        // not touched.
        if (json.has("curbside_services_supported")) {
            if (json.isNull("curbside_services_supported")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'curbside_services_supported' to null.");
            } else {
                objProxy.realmSet$curbside_services_supported((boolean) json.getBoolean("curbside_services_supported"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static EntityData createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // A plain EntityData is created here, not a proxy, so the setters act on ordinary fields
        // while parsing.
        final EntityData obj = new EntityData();
        final com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface objProxy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("dateUpdated")) {
                // Every null branch calls skipValue to consume the null token before the next
                // nextName; otherwise the reader would be left inside that value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dateUpdated(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only timestamps of 0 or more are stored. Example: -1 or -5 is consumed but
                    // leaves dateUpdated as it was, while 0 stores the epoch.
                    if (timestamp > -1) {
                        objProxy.realmSet$dateUpdated(new Date(timestamp));
                    }
                } else {
                    // Anything that is neither null nor a number is read as a string and parsed by
                    // JsonUtils.stringToDate.
                    objProxy.realmSet$dateUpdated(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("menu")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$menu(null);
                } else {
                    // Parses the nested object from the same reader, so the reader moves past the
                    // whole Menu value before the loop continues.
                    Menu menuObj = com_zenrera_soda_data_model_menu_MenuRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$menu(menuObj);
                }
            } else if (name.equals("entity_databases")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$entity_databases(null);
                } else {
                    // A fresh empty list is installed, replacing any previous value, before the
                    // array is read. Repeated keys therefore keep only the last array.
                    objProxy.realmSet$entity_databases(new RealmList<EntityDatabase>());
                    reader.beginArray();
                    // Each element is parsed by the EntityDatabase proxy's stream reader until the
                    // array has no more elements.
                    while (reader.hasNext()) {
                        EntityDatabase item = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$entity_databases().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("app_access")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$app_access(null);
                } else {
                    // Same array handling for app_access: the list is replaced, then filled in
                    // stream order.
                    objProxy.realmSet$app_access(new RealmList<AppAccess>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AppAccess item = com_zenrera_soda_data_model_access_AppAccessRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$app_access().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("add_ons")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$add_ons(null);
                } else {
                    // The nested object is read from the same reader by the AddOns proxy.
                    AddOns add_onsObj = com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$add_ons(add_onsObj);
                }
            } else if (name.equals("module_links")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$module_links(null);
                } else {
                    // Installs an empty list, then appends each parsed ModuleRecord in order.
                    objProxy.realmSet$module_links(new RealmList<ModuleRecord>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleRecord item = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$module_links().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("last_modified_data")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$last_modified_data(null);
                } else {
                    // Same pattern for last_modified_data: the list is replaced, then each element
                    // is parsed from the stream.
                    objProxy.realmSet$last_modified_data(new RealmList<LastModifiedDataItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        LastModifiedDataItem item = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$last_modified_data().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("app_logo")) {
                // Non-null values are read with nextString, which also accepts numbers in
                // android.util.JsonReader. Null clears the field.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$app_logo((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$app_logo(null);
                }
            } else if (name.equals("curbside_services_supported")) {
                // The null token is skipped before throwing, so the reader is positioned after it
                // if the caller catches the exception.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'curbside_services_supported' to null.");
                } else {
                    objProxy.realmSet$curbside_services_supported((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped together with their whole value, whether that is a
                // scalar, an object or an array.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The returned object is the managed copy; the unmanaged obj built above is not attached
        // to the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates a proxy bound to an existing row. The context set here is read by
     * realm$injectObjectContext during construction.
     */
    static com_zenrera_soda_data_model_entity_EntityDataRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for acceptDefaultValue stops setter calls made during construction from
        // writing to a row that already holds data.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(EntityData.class), false, Collections.<String>emptyList());
        com_zenrera_soda_data_model_entity_EntityDataRealmProxy obj = new com_zenrera_soda_data_model_entity_EntityDataRealmProxy();
        // Cleared right after construction so that a later proxy built on this thread cannot pick
        // up this row or columnInfo.
        objectContext.clear();
        return obj;
    }

    /**
     * A live proxy from this thread and the same Realm file is returned unchanged. A live proxy
     * from another thread throws IllegalArgumentException. Frozen objects, unmanaged objects and
     * proxies of another file are copied.
     */
    public static EntityData copyOrUpdate(Realm realm, EntityDataColumnInfo columnInfo, EntityData object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Checked before the path comparison, so an object from another thread fails even
                // if it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already copied in this run is returned from the identity map instead of being
        // copied again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EntityData) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Copies one unmanaged EntityData and, recursively, everything it links to into the Realm. The
     * cache maps each source object to its new proxy.
     */
    public static EntityData copy(Realm realm, EntityDataColumnInfo columnInfo, EntityData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EntityData) cachedRealmObject;
        }

        final com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) newObject;

        Table table = realm.getTable(EntityData.class);
        // Scalar fields go through OsObjectBuilder so the row is created with them already set.
        // Links are added afterwards, once the row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addDate(columnInfo.dateUpdatedColKey, realmObjectSource.realmGet$dateUpdated());
        builder.addString(columnInfo.app_logoColKey, realmObjectSource.realmGet$app_logo());
        builder.addBoolean(columnInfo.curbside_services_supportedColKey, realmObjectSource.realmGet$curbside_services_supported());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance binds a proxy to the new row. That proxy is cached under the source
        // object before any link is followed, so a cycle back to this object resolves to this
        // proxy.
        com_zenrera_soda_data_model_entity_EntityDataRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // A cached Menu is linked directly. Otherwise the Menu proxy's copyOrUpdate copies it, or
        // returns it unchanged if it is already managed in this Realm.
        Menu menuObj = realmObjectSource.realmGet$menu();
        if (menuObj == null) {
            realmObjectCopy.realmSet$menu(null);
        } else {
            Menu cachemenu = (Menu) cache.get(menuObj);
            if (cachemenu != null) {
                realmObjectCopy.realmSet$menu(cachemenu);
            } else {
                realmObjectCopy.realmSet$menu(com_zenrera_soda_data_model_menu_MenuRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_menu_MenuRealmProxy.MenuColumnInfo) realm.getSchema().getColumnInfo(Menu.class), menuObj, update, cache, flags));
            }
        }

        RealmList<EntityDatabase> entity_databasesList = realmObjectSource.realmGet$entity_databases();
        // A null source list leaves the new row's list as it is. A non-null list, even an empty
        // one, clears the target and then refills it.
        if (entity_databasesList != null) {
            RealmList<EntityDatabase> entity_databasesRealmList = realmObjectCopy.realmGet$entity_databases();
            entity_databasesRealmList.clear();
            for (int i = 0; i < entity_databasesList.size(); i++) {
                EntityDatabase entity_databasesItem = entity_databasesList.get(i);
                // Looking up each element in the cache means the same EntityDatabase appearing
                // twice, or shared with another copied object, becomes one row linked twice.
                EntityDatabase cacheentity_databases = (EntityDatabase) cache.get(entity_databasesItem);
                if (cacheentity_databases != null) {
                    entity_databasesRealmList.add(cacheentity_databases);
                } else {
                    entity_databasesRealmList.add(com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.EntityDatabaseColumnInfo) realm.getSchema().getColumnInfo(EntityDatabase.class), entity_databasesItem, update, cache, flags));
                }
            }
        }

        RealmList<AppAccess> app_accessList = realmObjectSource.realmGet$app_access();
        if (app_accessList != null) {
            // Same cache-or-copy loop for app_access, preserving element order.
            RealmList<AppAccess> app_accessRealmList = realmObjectCopy.realmGet$app_access();
            app_accessRealmList.clear();
            for (int i = 0; i < app_accessList.size(); i++) {
                AppAccess app_accessItem = app_accessList.get(i);
                AppAccess cacheapp_access = (AppAccess) cache.get(app_accessItem);
                if (cacheapp_access != null) {
                    app_accessRealmList.add(cacheapp_access);
                } else {
                    app_accessRealmList.add(com_zenrera_soda_data_model_access_AppAccessRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_access_AppAccessRealmProxy.AppAccessColumnInfo) realm.getSchema().getColumnInfo(AppAccess.class), app_accessItem, update, cache, flags));
                }
            }
        }

        AddOns add_onsObj = realmObjectSource.realmGet$add_ons();
        if (add_onsObj == null) {
            realmObjectCopy.realmSet$add_ons(null);
        } else {
            // AddOns is linked from the cache if already copied. Otherwise it is copied through
            // its proxy's copyOrUpdate.
            AddOns cacheadd_ons = (AddOns) cache.get(add_onsObj);
            if (cacheadd_ons != null) {
                realmObjectCopy.realmSet$add_ons(cacheadd_ons);
            } else {
                realmObjectCopy.realmSet$add_ons(com_zenrera_soda_data_model_addons_AddOnsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_addons_AddOnsRealmProxy.AddOnsColumnInfo) realm.getSchema().getColumnInfo(AddOns.class), add_onsObj, update, cache, flags));
            }
        }

        RealmList<ModuleRecord> module_linksList = realmObjectSource.realmGet$module_links();
        if (module_linksList != null) {
            // Same cache-or-copy loop for module_links.
            RealmList<ModuleRecord> module_linksRealmList = realmObjectCopy.realmGet$module_links();
            module_linksRealmList.clear();
            for (int i = 0; i < module_linksList.size(); i++) {
                ModuleRecord module_linksItem = module_linksList.get(i);
                ModuleRecord cachemodule_links = (ModuleRecord) cache.get(module_linksItem);
                if (cachemodule_links != null) {
                    module_linksRealmList.add(cachemodule_links);
                } else {
                    module_linksRealmList.add(com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.ModuleRecordColumnInfo) realm.getSchema().getColumnInfo(ModuleRecord.class), module_linksItem, update, cache, flags));
                }
            }
        }

        RealmList<LastModifiedDataItem> last_modified_dataList = realmObjectSource.realmGet$last_modified_data();
        if (last_modified_dataList != null) {
            // Same cache-or-copy loop for last_modified_data. Each copied item is added to the new
            // row's list.
            RealmList<LastModifiedDataItem> last_modified_dataRealmList = realmObjectCopy.realmGet$last_modified_data();
            last_modified_dataRealmList.clear();
            for (int i = 0; i < last_modified_dataList.size(); i++) {
                LastModifiedDataItem last_modified_dataItem = last_modified_dataList.get(i);
                LastModifiedDataItem cachelast_modified_data = (LastModifiedDataItem) cache.get(last_modified_dataItem);
                if (cachelast_modified_data != null) {
                    last_modified_dataRealmList.add(cachelast_modified_data);
                } else {
                    last_modified_dataRealmList.add(com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.LastModifiedDataItemColumnInfo) realm.getSchema().getColumnInfo(LastModifiedDataItem.class), last_modified_dataItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object and its linked graph straight to native tables and returns the object's
     * row key, without building proxies. Null scalars and null links are not written, so those
     * columns keep whatever value a new row starts with.
     */
    public static long insert(Realm realm, EntityData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // A live proxy of the same Realm file is not re-inserted; its existing row key is
            // returned instead.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(EntityData.class);
        long tableNativePtr = table.getNativePtr();
        EntityDataColumnInfo columnInfo = (EntityDataColumnInfo) realm.getSchema().getColumnInfo(EntityData.class);
        // A new row is created for every object that reaches this point.
        long objKey = OsObject.createRow(table);
        // The key is cached before links are followed, so a path that leads back to this object
        // reuses this row instead of recursing without end.
        cache.put(object, objKey);
        com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface objProxy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) object;

        java.util.Date realmGet$dateUpdated = objProxy.realmGet$dateUpdated();
        if (realmGet$dateUpdated != null) {
            // The date is stored as epoch milliseconds from getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateUpdatedColKey, objKey, realmGet$dateUpdated.getTime(), false);
        }

        Menu menuObj = objProxy.realmGet$menu();
        if (menuObj != null) {
            // A linked Menu already in the cache is linked by its key. Otherwise it is inserted
            // first, and the returned key is linked.
            Long cachemenu = cache.get(menuObj);
            if (cachemenu == null) {
                cachemenu = com_zenrera_soda_data_model_menu_MenuRealmProxy.insert(realm, menuObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.menuColKey, objKey, cachemenu, false);
        }

        RealmList<EntityDatabase> entity_databasesList = objProxy.realmGet$entity_databases();
        if (entity_databasesList != null) {
            // The list is opened on the freshly created row, so it starts empty and every element
            // is appended.
            OsList entity_databasesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.entity_databasesColKey);
            for (EntityDatabase entity_databasesItem : entity_databasesList) {
                Long cacheItemIndex = cache.get(entity_databasesItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insert(realm, entity_databasesItem, cache);
                }
                entity_databasesOsList.addRow(cacheItemIndex);
            }
        }
        RealmList<AppAccess> app_accessList = objProxy.realmGet$app_access();
        if (app_accessList != null) {
            OsList app_accessOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.app_accessColKey);
            for (AppAccess app_accessItem : app_accessList) {
                Long cacheItemIndex = cache.get(app_accessItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_access_AppAccessRealmProxy.insert(realm, app_accessItem, cache);
                }
                app_accessOsList.addRow(cacheItemIndex);
            }
        }
        AddOns add_onsObj = objProxy.realmGet$add_ons();
        if (add_onsObj != null) {
            // Same cache-or-insert rule for the single AddOns link.
            Long cacheadd_ons = cache.get(add_onsObj);
            if (cacheadd_ons == null) {
                cacheadd_ons = com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insert(realm, add_onsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.add_onsColKey, objKey, cacheadd_ons, false);
        }
        RealmList<ModuleRecord> module_linksList = objProxy.realmGet$module_links();
        if (module_linksList != null) {
            OsList module_linksOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.module_linksColKey);
            for (ModuleRecord module_linksItem : module_linksList) {
                Long cacheItemIndex = cache.get(module_linksItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, module_linksItem, cache);
                }
                module_linksOsList.addRow(cacheItemIndex);
            }
        }
        RealmList<LastModifiedDataItem> last_modified_dataList = objProxy.realmGet$last_modified_data();
        if (last_modified_dataList != null) {
            OsList last_modified_dataOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.last_modified_dataColKey);
            for (LastModifiedDataItem last_modified_dataItem : last_modified_dataList) {
                Long cacheItemIndex = cache.get(last_modified_dataItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insert(realm, last_modified_dataItem, cache);
                }
                last_modified_dataOsList.addRow(cacheItemIndex);
            }
        }

        String realmGet$app_logo = objProxy.realmGet$app_logo();
        if (realmGet$app_logo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.app_logoColKey, objKey, realmGet$app_logo, false);
        }

        // The boolean is written unconditionally because it has no null state.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.curbside_services_supportedColKey, objKey, objProxy.realmGet$curbside_services_supported(), false);
        return objKey;
    }

    /**
     * Inserts many EntityData objects, reading the table, its pointer and its column info once for
     * the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EntityData.class);
        long tableNativePtr = table.getNativePtr();
        EntityDataColumnInfo columnInfo = (EntityDataColumnInfo) realm.getSchema().getColumnInfo(EntityData.class);
        EntityData object = null;
        while (objects.hasNext()) {
            object = (EntityData) objects.next();
            // Objects already in the cache were inserted earlier, possibly as links of an earlier
            // object, and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A live proxy of the same file is only recorded in the cache with its
                        // existing key. No new row is made for it.
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // Each remaining object gets its own row, and its fields are written in the same
                // order as in the single-object insert.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface objProxy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) object;

                java.util.Date realmGet$dateUpdated = objProxy.realmGet$dateUpdated();
                if (realmGet$dateUpdated != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateUpdatedColKey, objKey, realmGet$dateUpdated.getTime(), false);
                }

                Menu menuObj = objProxy.realmGet$menu();
                if (menuObj != null) {
                    Long cachemenu = cache.get(menuObj);
                    if (cachemenu == null) {
                        cachemenu = com_zenrera_soda_data_model_menu_MenuRealmProxy.insert(realm, menuObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.menuColKey, objKey, cachemenu, false);
                }

                RealmList<EntityDatabase> entity_databasesList = objProxy.realmGet$entity_databases();
                if (entity_databasesList != null) {
                    OsList entity_databasesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.entity_databasesColKey);
                    for (EntityDatabase entity_databasesItem : entity_databasesList) {
                        Long cacheItemIndex = cache.get(entity_databasesItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insert(realm, entity_databasesItem, cache);
                        }
                        entity_databasesOsList.addRow(cacheItemIndex);
                    }
                }
                RealmList<AppAccess> app_accessList = objProxy.realmGet$app_access();
                if (app_accessList != null) {
                    OsList app_accessOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.app_accessColKey);
                    for (AppAccess app_accessItem : app_accessList) {
                        Long cacheItemIndex = cache.get(app_accessItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_access_AppAccessRealmProxy.insert(realm, app_accessItem, cache);
                        }
                        app_accessOsList.addRow(cacheItemIndex);
                    }
                }
                AddOns add_onsObj = objProxy.realmGet$add_ons();
                if (add_onsObj != null) {
                    Long cacheadd_ons = cache.get(add_onsObj);
                    if (cacheadd_ons == null) {
                        cacheadd_ons = com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insert(realm, add_onsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.add_onsColKey, objKey, cacheadd_ons, false);
                }
                RealmList<ModuleRecord> module_linksList = objProxy.realmGet$module_links();
                if (module_linksList != null) {
                    OsList module_linksOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.module_linksColKey);
                    for (ModuleRecord module_linksItem : module_linksList) {
                        Long cacheItemIndex = cache.get(module_linksItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, module_linksItem, cache);
                        }
                        module_linksOsList.addRow(cacheItemIndex);
                    }
                }
                RealmList<LastModifiedDataItem> last_modified_dataList = objProxy.realmGet$last_modified_data();
                if (last_modified_dataList != null) {
                    OsList last_modified_dataOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.last_modified_dataColKey);
                    for (LastModifiedDataItem last_modified_dataItem : last_modified_dataList) {
                        Long cacheItemIndex = cache.get(last_modified_dataItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insert(realm, last_modified_dataItem, cache);
                        }
                        last_modified_dataOsList.addRow(cacheItemIndex);
                    }
                }

                String realmGet$app_logo = objProxy.realmGet$app_logo();
                if (realmGet$app_logo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.app_logoColKey, objKey, realmGet$app_logo, false);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.curbside_services_supportedColKey, objKey, objProxy.realmGet$curbside_services_supported(), false);
            }
        }
    }

    /**
     * Like insert, but null scalars and null links are written explicitly as null, and lists are
     * replaced. Linked objects are written through the linked proxies' insertOrUpdate. Every
     * object not already managed in this Realm gets a fresh row from createRow.
     */
    public static long insertOrUpdate(Realm realm, EntityData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // An object already managed in this Realm file returns its row key without any write.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(EntityData.class);
        long tableNativePtr = table.getNativePtr();
        EntityDataColumnInfo columnInfo = (EntityDataColumnInfo) realm.getSchema().getColumnInfo(EntityData.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface objProxy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) object;

        java.util.Date realmGet$dateUpdated = objProxy.realmGet$dateUpdated();
        if (realmGet$dateUpdated != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateUpdatedColKey, objKey, realmGet$dateUpdated.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateUpdatedColKey, objKey, false);
        }

        Menu menuObj = objProxy.realmGet$menu();
        if (menuObj != null) {
            Long cachemenu = cache.get(menuObj);
            if (cachemenu == null) {
                cachemenu = com_zenrera_soda_data_model_menu_MenuRealmProxy.insertOrUpdate(realm, menuObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.menuColKey, objKey, cachemenu, false);
        } else {
            // A null link is cleared explicitly rather than left as it was.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.menuColKey, objKey);
        }

        // The OsList belongs to the row just created, so its size is 0 here. The equal-size branch
        // runs only for an empty source list, and any other list takes the removeAll-then-append
        // branch.
        OsList entity_databasesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.entity_databasesColKey);
        RealmList<EntityDatabase> entity_databasesList = objProxy.realmGet$entity_databases();
        if (entity_databasesList != null && entity_databasesList.size() == entity_databasesOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = entity_databasesList.size();
            for (int i = 0; i < objects; i++) {
                EntityDatabase entity_databasesItem = entity_databasesList.get(i);
                // Elements reached earlier in this run reuse their cached key; others are inserted
                // or updated through the EntityDatabase proxy first.
                Long cacheItemIndex = cache.get(entity_databasesItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, entity_databasesItem, cache);
                }
                entity_databasesOsList.setRow(i, cacheItemIndex);
            }
        } else {
            entity_databasesOsList.removeAll();
            if (entity_databasesList != null) {
                for (EntityDatabase entity_databasesItem : entity_databasesList) {
                    Long cacheItemIndex = cache.get(entity_databasesItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, entity_databasesItem, cache);
                    }
                    entity_databasesOsList.addRow(cacheItemIndex);
                }
            }
        }

        // Same replace logic for app_access against the new row's list column.
        OsList app_accessOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.app_accessColKey);
        RealmList<AppAccess> app_accessList = objProxy.realmGet$app_access();
        if (app_accessList != null && app_accessList.size() == app_accessOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = app_accessList.size();
            for (int i = 0; i < objects; i++) {
                AppAccess app_accessItem = app_accessList.get(i);
                Long cacheItemIndex = cache.get(app_accessItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, app_accessItem, cache);
                }
                app_accessOsList.setRow(i, cacheItemIndex);
            }
        } else {
            app_accessOsList.removeAll();
            if (app_accessList != null) {
                for (AppAccess app_accessItem : app_accessList) {
                    Long cacheItemIndex = cache.get(app_accessItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, app_accessItem, cache);
                    }
                    app_accessOsList.addRow(cacheItemIndex);
                }
            }
        }

        AddOns add_onsObj = objProxy.realmGet$add_ons();
        // The AddOns link is set from the cache or from the AddOns proxy's insertOrUpdate, and
        // cleared when null.
        if (add_onsObj != null) {
            Long cacheadd_ons = cache.get(add_onsObj);
            if (cacheadd_ons == null) {
                cacheadd_ons = com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insertOrUpdate(realm, add_onsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.add_onsColKey, objKey, cacheadd_ons, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.add_onsColKey, objKey);
        }

        // Same replace logic for module_links.
        OsList module_linksOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.module_linksColKey);
        RealmList<ModuleRecord> module_linksList = objProxy.realmGet$module_links();
        if (module_linksList != null && module_linksList.size() == module_linksOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = module_linksList.size();
            for (int i = 0; i < objects; i++) {
                ModuleRecord module_linksItem = module_linksList.get(i);
                Long cacheItemIndex = cache.get(module_linksItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, module_linksItem, cache);
                }
                module_linksOsList.setRow(i, cacheItemIndex);
            }
        } else {
            module_linksOsList.removeAll();
            if (module_linksList != null) {
                for (ModuleRecord module_linksItem : module_linksList) {
                    Long cacheItemIndex = cache.get(module_linksItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, module_linksItem, cache);
                    }
                    module_linksOsList.addRow(cacheItemIndex);
                }
            }
        }

        // Same replace logic for last_modified_data.
        OsList last_modified_dataOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.last_modified_dataColKey);
        RealmList<LastModifiedDataItem> last_modified_dataList = objProxy.realmGet$last_modified_data();
        if (last_modified_dataList != null && last_modified_dataList.size() == last_modified_dataOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = last_modified_dataList.size();
            for (int i = 0; i < objects; i++) {
                LastModifiedDataItem last_modified_dataItem = last_modified_dataList.get(i);
                Long cacheItemIndex = cache.get(last_modified_dataItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, last_modified_dataItem, cache);
                }
                last_modified_dataOsList.setRow(i, cacheItemIndex);
            }
        } else {
            last_modified_dataOsList.removeAll();
            if (last_modified_dataList != null) {
                for (LastModifiedDataItem last_modified_dataItem : last_modified_dataList) {
                    Long cacheItemIndex = cache.get(last_modified_dataItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, last_modified_dataItem, cache);
                    }
                    last_modified_dataOsList.addRow(cacheItemIndex);
                }
            }
        }

        String realmGet$app_logo = objProxy.realmGet$app_logo();
        if (realmGet$app_logo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.app_logoColKey, objKey, realmGet$app_logo, false);
        } else {
            // A null logo is written as null, unlike insert, which skips the write.
            Table.nativeSetNull(tableNativePtr, columnInfo.app_logoColKey, objKey, false);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.curbside_services_supportedColKey, objKey, objProxy.realmGet$curbside_services_supported(), false);
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate: objects already in the cache are skipped, same-file proxies
     * are only recorded, and every other object gets a new row whose fields are written with
     * explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EntityData.class);
        long tableNativePtr = table.getNativePtr();
        EntityDataColumnInfo columnInfo = (EntityDataColumnInfo) realm.getSchema().getColumnInfo(EntityData.class);
        EntityData object = null;
        while (objects.hasNext()) {
            object = (EntityData) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface objProxy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) object;

                java.util.Date realmGet$dateUpdated = objProxy.realmGet$dateUpdated();
                if (realmGet$dateUpdated != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateUpdatedColKey, objKey, realmGet$dateUpdated.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateUpdatedColKey, objKey, false);
                }

                Menu menuObj = objProxy.realmGet$menu();
                if (menuObj != null) {
                    Long cachemenu = cache.get(menuObj);
                    if (cachemenu == null) {
                        cachemenu = com_zenrera_soda_data_model_menu_MenuRealmProxy.insertOrUpdate(realm, menuObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.menuColKey, objKey, cachemenu, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.menuColKey, objKey);
                }

                // The loop count is named objectsCount here because objects already names the
                // input iterator in this method.
                OsList entity_databasesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.entity_databasesColKey);
                RealmList<EntityDatabase> entity_databasesList = objProxy.realmGet$entity_databases();
                if (entity_databasesList != null && entity_databasesList.size() == entity_databasesOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = entity_databasesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        EntityDatabase entity_databasesItem = entity_databasesList.get(i);
                        Long cacheItemIndex = cache.get(entity_databasesItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, entity_databasesItem, cache);
                        }
                        entity_databasesOsList.setRow(i, cacheItemIndex);
                    }
                } else {
                    entity_databasesOsList.removeAll();
                    if (entity_databasesList != null) {
                        for (EntityDatabase entity_databasesItem : entity_databasesList) {
                            Long cacheItemIndex = cache.get(entity_databasesItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, entity_databasesItem, cache);
                            }
                            entity_databasesOsList.addRow(cacheItemIndex);
                        }
                    }
                }

                OsList app_accessOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.app_accessColKey);
                RealmList<AppAccess> app_accessList = objProxy.realmGet$app_access();
                if (app_accessList != null && app_accessList.size() == app_accessOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = app_accessList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        AppAccess app_accessItem = app_accessList.get(i);
                        Long cacheItemIndex = cache.get(app_accessItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, app_accessItem, cache);
                        }
                        app_accessOsList.setRow(i, cacheItemIndex);
                    }
                } else {
                    app_accessOsList.removeAll();
                    if (app_accessList != null) {
                        for (AppAccess app_accessItem : app_accessList) {
                            Long cacheItemIndex = cache.get(app_accessItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, app_accessItem, cache);
                            }
                            app_accessOsList.addRow(cacheItemIndex);
                        }
                    }
                }

                AddOns add_onsObj = objProxy.realmGet$add_ons();
                if (add_onsObj != null) {
                    Long cacheadd_ons = cache.get(add_onsObj);
                    if (cacheadd_ons == null) {
                        cacheadd_ons = com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insertOrUpdate(realm, add_onsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.add_onsColKey, objKey, cacheadd_ons, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.add_onsColKey, objKey);
                }

                OsList module_linksOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.module_linksColKey);
                RealmList<ModuleRecord> module_linksList = objProxy.realmGet$module_links();
                if (module_linksList != null && module_linksList.size() == module_linksOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = module_linksList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        ModuleRecord module_linksItem = module_linksList.get(i);
                        Long cacheItemIndex = cache.get(module_linksItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, module_linksItem, cache);
                        }
                        module_linksOsList.setRow(i, cacheItemIndex);
                    }
                } else {
                    module_linksOsList.removeAll();
                    if (module_linksList != null) {
                        for (ModuleRecord module_linksItem : module_linksList) {
                            Long cacheItemIndex = cache.get(module_linksItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, module_linksItem, cache);
                            }
                            module_linksOsList.addRow(cacheItemIndex);
                        }
                    }
                }

                OsList last_modified_dataOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.last_modified_dataColKey);
                RealmList<LastModifiedDataItem> last_modified_dataList = objProxy.realmGet$last_modified_data();
                if (last_modified_dataList != null && last_modified_dataList.size() == last_modified_dataOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = last_modified_dataList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        LastModifiedDataItem last_modified_dataItem = last_modified_dataList.get(i);
                        Long cacheItemIndex = cache.get(last_modified_dataItem);
                        if (cacheItemIndex == null) {
                            cacheItemIndex = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, last_modified_dataItem, cache);
                        }
                        last_modified_dataOsList.setRow(i, cacheItemIndex);
                    }
                } else {
                    last_modified_dataOsList.removeAll();
                    if (last_modified_dataList != null) {
                        for (LastModifiedDataItem last_modified_dataItem : last_modified_dataList) {
                            Long cacheItemIndex = cache.get(last_modified_dataItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, last_modified_dataItem, cache);
                            }
                            last_modified_dataOsList.addRow(cacheItemIndex);
                        }
                    }
                }

                String realmGet$app_logo = objProxy.realmGet$app_logo();
                if (realmGet$app_logo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.app_logoColKey, objKey, realmGet$app_logo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.app_logoColKey, objKey, false);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.curbside_services_supportedColKey, objKey, objProxy.realmGet$curbside_services_supported(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed EntityData down to maxDepth levels of links. The cache
     * holds each copy with the shallowest depth it has been filled at, so shared objects are
     * copied once and cycles end.
     */
    public static EntityData createDetachedCopy(EntityData realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null link, the result is null. Linked fields at that level stay
        // null in the parent's copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EntityData unmanagedObject;
        if (cachedObject == null) {
            // Reuse cache entry if possible. Or create new object if not.
            unmanagedObject = new EntityData();
            // The new copy is cached before its fields are filled, so a cycle back to realmObject
            // finds this entry and returns it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse object in cache if minDepth was <= currentDepth
            if (currentDepth >= cachedObject.minDepth) {
                return (EntityData) cachedObject.object;
            }
            unmanagedObject = (EntityData) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface realmSource = (com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        unmanagedCopy.realmSet$dateUpdated(realmSource.realmGet$dateUpdated());

        // Deep copy of menu
        unmanagedCopy.realmSet$menu(com_zenrera_soda_data_model_menu_MenuRealmProxy.createDetachedCopy(realmSource.realmGet$menu(), currentDepth + 1, maxDepth, cache));

        // Deep copy of entity_databases
        if (currentDepth == maxDepth) {
            // At the depth limit, list fields are set to null rather than to empty lists. Example:
            // with maxDepth 0, the root's four lists are all null, and its single links are null
            // too, because their depth 1 exceeds 0.
            unmanagedCopy.realmSet$entity_databases(null);
        } else {
            // Example: with maxDepth 1 from depth 0, each element is copied at depth 1. Those
            // elements have reached the limit, so their own lists come back null.
            RealmList<EntityDatabase> managedlistValue = realmSource.realmGet$entity_databases();
            RealmList<EntityDatabase> unmanagedlistValue = new RealmList<EntityDatabase>();
            // The empty list is attached before it is filled, so it is the list the elements are
            // added to.
            unmanagedCopy.realmSet$entity_databases(unmanagedlistValue);
            int nextDepth = currentDepth + 1;
            int size = managedlistValue.size();
            for (int i = 0; i < size; i++) {
                EntityDatabase item = com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createDetachedCopy(managedlistValue.get(i), nextDepth, maxDepth, cache);
                unmanagedlistValue.add(item);
            }
        }

        // Deep copy of app_access
        if (currentDepth == maxDepth) {
            // Lists follow the same depth rule as entity_databases: null at the limit,
            // element-wise copies below it.
            unmanagedCopy.realmSet$app_access(null);
        } else {
            RealmList<AppAccess> managedlistValue = realmSource.realmGet$app_access();
            RealmList<AppAccess> unmanagedlistValue = new RealmList<AppAccess>();
            unmanagedCopy.realmSet$app_access(unmanagedlistValue);
            int nextDepth = currentDepth + 1;
            int size = managedlistValue.size();
            for (int i = 0; i < size; i++) {
                AppAccess item = com_zenrera_soda_data_model_access_AppAccessRealmProxy.createDetachedCopy(managedlistValue.get(i), nextDepth, maxDepth, cache);
                unmanagedlistValue.add(item);
            }
        }

        // Deep copy of add_ons
        unmanagedCopy.realmSet$add_ons(com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createDetachedCopy(realmSource.realmGet$add_ons(), currentDepth + 1, maxDepth, cache));

        // Deep copy of module_links
        if (currentDepth == maxDepth) {
            // Same depth rule for module_links.
            unmanagedCopy.realmSet$module_links(null);
        } else {
            RealmList<ModuleRecord> managedlistValue = realmSource.realmGet$module_links();
            RealmList<ModuleRecord> unmanagedlistValue = new RealmList<ModuleRecord>();
            unmanagedCopy.realmSet$module_links(unmanagedlistValue);
            int nextDepth = currentDepth + 1;
            int size = managedlistValue.size();
            for (int i = 0; i < size; i++) {
                ModuleRecord item = com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createDetachedCopy(managedlistValue.get(i), nextDepth, maxDepth, cache);
                unmanagedlistValue.add(item);
            }
        }

        // Deep copy of last_modified_data
        if (currentDepth == maxDepth) {
            // Same depth rule for last_modified_data.
            unmanagedCopy.realmSet$last_modified_data(null);
        } else {
            RealmList<LastModifiedDataItem> managedlistValue = realmSource.realmGet$last_modified_data();
            RealmList<LastModifiedDataItem> unmanagedlistValue = new RealmList<LastModifiedDataItem>();
            unmanagedCopy.realmSet$last_modified_data(unmanagedlistValue);
            int nextDepth = currentDepth + 1;
            int size = managedlistValue.size();
            for (int i = 0; i < size; i++) {
                LastModifiedDataItem item = com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createDetachedCopy(managedlistValue.get(i), nextDepth, maxDepth, cache);
                unmanagedlistValue.add(item);
            }
        }
        // Scalars are copied at every depth that is reached; only links depend on the depth limit.
        unmanagedCopy.realmSet$app_logo(realmSource.realmGet$app_logo());
        unmanagedCopy.realmSet$curbside_services_supported(realmSource.realmGet$curbside_services_supported());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EntityData = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("dateUpdated:");
        stringBuilder.append(realmGet$dateUpdated() != null ? realmGet$dateUpdated() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{menu:");
        // Only whether a link exists is shown, so no linked object is loaded or printed.
        stringBuilder.append(realmGet$menu() != null ? "Menu" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entity_databases:");
        // Example: three linked databases print as
        // {entity_databases:RealmList<EntityDatabase>[3]}.
        stringBuilder.append("RealmList<EntityDatabase>[").append(realmGet$entity_databases().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{app_access:");
        stringBuilder.append("RealmList<AppAccess>[").append(realmGet$app_access().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{add_ons:");
        stringBuilder.append(realmGet$add_ons() != null ? "AddOns" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{module_links:");
        stringBuilder.append("RealmList<ModuleRecord>[").append(realmGet$module_links().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_modified_data:");
        stringBuilder.append("RealmList<LastModifiedDataItem>[").append(realmGet$last_modified_data().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{app_logo:");
        stringBuilder.append(realmGet$app_logo() != null ? realmGet$app_logo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{curbside_services_supported:");
        stringBuilder.append(realmGet$curbside_services_supported());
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
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded to 32 bits. Example: key 5 contributes 5, and key 2^32+3
        // contributes 3 XOR 1 = 2.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so an unmanaged EntityData is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_entity_EntityDataRealmProxy aEntityData = (com_zenrera_soda_data_model_entity_EntityDataRealmProxy)o;

        BaseRealm otherRealm = aEntityData.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // A frozen and a live object of the same row are treated as different.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies taken at different Realm versions are unequal even when they point at the same
        // row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEntityData.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared last, once path, state, version and table all match.
        if (proxyState.getRow$realm().getObjectKey() != aEntityData.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
