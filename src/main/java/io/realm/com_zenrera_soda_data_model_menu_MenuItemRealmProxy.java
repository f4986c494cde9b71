/*
 * Binds the MenuItem model to a Realm table with twelve columns: eleven nullable strings and a
 * children list whose elements are again MenuItem rows, so menu entries can nest. A proxy instance
 * is a live view over one row: MenuItemColumnInfo supplies the column keys, ProxyState holds the
 * Realm and the row, and each accessor reads or writes that row directly. Static helpers bring
 * data in from a JSONObject, a JsonReader stream or unmanaged objects (copy, insert,
 * insertOrUpdate), and createDetachedCopy brings it back out. The recursive helpers share a
 * caller-supplied cache map and fill it before visiting children, so shared or cyclic child graphs
 * end and each source object maps to a single row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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
 * Subclasses the MenuItem model so that code holding a MenuItem reference transparently reads and
 * writes the database row through the overridden realmGet$ and realmSet$ accessors instead of
 * plain Java fields.
 */
public class com_zenrera_soda_data_model_menu_MenuItemRealmProxy extends com.zenrera.soda.data.model.menu.MenuItem
        implements RealmObjectProxy, com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface {

    /**
     * Holds the native column key for each persisted property, resolved once per schema so
     * accessors can index the row without name lookups; keys must be refreshed through the copy
     * methods whenever the schema's column info is replaced.
     */
    static final class MenuItemColumnInfo extends ColumnInfo {
        /**
         * Each ColKey field is an opaque key returned by addColumnDetails; accessors pass it
         * unchanged to Row and Table calls and never do arithmetic on it.
         */
        long typeRawColKey;
        long nameColKey;
        long database_nameColKey;
        long module_idColKey;
        long record_idColKey;
        long icon_urlColKey;
        long icon_colorColKey;
        long icon_typeColKey;
        long column_widthColKey;
        long childrenColKey;
        long is_parentColKey;
        long menuItemIdColKey;

        /**
         * Looks up the "MenuItem" class in the live schema and records a key for each of the
         * twelve properties; the capacity passed to super matches those twelve addColumnDetails
         * calls, and the Java name and internal column name are the same string for every property
         * here.
         */
        MenuItemColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MenuItem");
            this.typeRawColKey = addColumnDetails("typeRaw", "typeRaw", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.database_nameColKey = addColumnDetails("database_name", "database_name", objectSchemaInfo);
            this.module_idColKey = addColumnDetails("module_id", "module_id", objectSchemaInfo);
            this.record_idColKey = addColumnDetails("record_id", "record_id", objectSchemaInfo);
            this.icon_urlColKey = addColumnDetails("icon_url", "icon_url", objectSchemaInfo);
            this.icon_colorColKey = addColumnDetails("icon_color", "icon_color", objectSchemaInfo);
            this.icon_typeColKey = addColumnDetails("icon_type", "icon_type", objectSchemaInfo);
            this.column_widthColKey = addColumnDetails("column_width", "column_width", objectSchemaInfo);
            this.childrenColKey = addColumnDetails("children", "children", objectSchemaInfo);
            this.is_parentColKey = addColumnDetails("is_parent", "is_parent", objectSchemaInfo);
            this.menuItemIdColKey = addColumnDetails("menuItemId", "menuItemId", objectSchemaInfo);
        }

        /**
         * Builds a copy of existing column info with the requested mutability; the base
         * constructor copies shared state, and copy(src, this) then fills in the twelve
         * MenuItem-specific keys that the base class does not know about.
         */
        MenuItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class clone this info without knowing its concrete type, delegating to the
         * copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MenuItemColumnInfo(this, mutable);
        }

        /**
         * Transfers all twelve keys field by field; both arguments must actually be
         * MenuItemColumnInfo or the casts throw ClassCastException, and a key added to the class
         * but left out here would stay at zero in copies.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MenuItemColumnInfo src = (MenuItemColumnInfo) rawSrc;
            final MenuItemColumnInfo dst = (MenuItemColumnInfo) rawDst;
            dst.typeRawColKey = src.typeRawColKey;
            dst.nameColKey = src.nameColKey;
            dst.database_nameColKey = src.database_nameColKey;
            dst.module_idColKey = src.module_idColKey;
            dst.record_idColKey = src.record_idColKey;
            dst.icon_urlColKey = src.icon_urlColKey;
            dst.icon_colorColKey = src.icon_colorColKey;
            dst.icon_typeColKey = src.icon_typeColKey;
            dst.column_widthColKey = src.column_widthColKey;
            dst.childrenColKey = src.childrenColKey;
            dst.is_parentColKey = src.is_parentColKey;
            dst.menuItemIdColKey = src.menuItemIdColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller sees the same description of the MenuItem table.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm this proxy is attached to, taken from the thread's object context
     * during injection.
     */
    private MenuItemColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded field names; stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private ProxyState<com.zenrera.soda.data.model.menu.MenuItem> proxyState;
    /**
     * Lazily built wrapper around the native children list, reused by later realmGet$children
     * calls so callers keep receiving the same RealmList instance.
     */
    private RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenRealmList;

    /**
     * Marks construction finished so setters stop taking the default-value path; proxyState must
     * already be filled in through realm$injectObjectContext while the context prepared by
     * newProxyInstance is still set, otherwise this call fails with a NullPointerException.
     */
    com_zenrera_soda_data_model_menu_MenuItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info and construction flags out of the per-thread object
     * context into this proxy; the early return makes a second call a no-op, so the state injected
     * first is never overwritten.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is a thread-local slot that newProxyInstance sets right before constructing
        // the proxy and clears right after, so this must run during that window.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (MenuItemColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<com.zenrera.soda.data.model.menu.MenuItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter first confirms the Realm is still usable on this thread and then reads the
     * string straight from the native row, so the returned value reflects the current database
     * state, not a Java field.
     */
    @Override
    public String realmGet$typeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeRawColKey);
    }

    /**
     * Setters follow two paths: while the proxy is still under construction they write through the
     * Table with a default-value flag, and afterwards they write through the Row once the Realm
     * has been validated.
     */
    @Override
    public void realmSet$typeRaw(String value) {
        // Assignments made during construction arrive here before setConstructionFinished runs.
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance sets acceptDefaultValue to false, so for proxies wrapping existing
            // rows any values assigned during construction are dropped instead of overwriting
            // stored data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null value becomes a database null, which the schema allows because every string
            // column is declared non-required.
            if (value == null) {
                row.getTable().setNull(columnInfo.typeRawColKey, row.getObjectKey(), true);
                return;
            }
            // The trailing true marks this write as a default value rather than an ordinary user
            // change.
            row.getTable().setString(columnInfo.typeRawColKey, row.getObjectKey(), value, true);
            return;
        }

        // Outside construction the Realm is validated first, so writes on a closed Realm or from
        // the wrong thread fail before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeRawColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeRawColKey, value);
        }
    }

    /**
     * Reads the name column with the same validation as the other string getters; null is returned
     * when the column holds null.
     */
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Writes name using the construction-aware pattern described for typeRaw: dropped during
     * construction unless defaults are accepted, otherwise stored directly on the row.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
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
     * Returns the stored database_name string, or null when nothing was written or null was
     * stored.
     */
    @Override
    public String realmGet$database_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.database_nameColKey);
    }

    /**
     * Same two-path write as the other string setters, applied to the database_name column.
     */
    @Override
    public void realmSet$database_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.database_nameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.database_nameColKey, row.getObjectKey(), value, true);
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
     * Reads module_id from the row after the usual validity check.
     */
    @Override
    public String realmGet$module_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.module_idColKey);
    }

    /**
     * Stores module_id; null clears the column to a database null rather than an empty string.
     */
    @Override
    public void realmSet$module_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.module_idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.module_idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.module_idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.module_idColKey, value);
        }
    }

    /**
     * Reads record_id from the row after the usual validity check.
     */
    @Override
    public String realmGet$record_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.record_idColKey);
    }

    /**
     * Stores record_id following the same construction and validation rules as every other string
     * setter in this class.
     */
    @Override
    public void realmSet$record_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.record_idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.record_idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.record_idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.record_idColKey, value);
        }
    }

    /**
     * Returns the stored icon_url string from the current row.
     */
    @Override
    public String realmGet$icon_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.icon_urlColKey);
    }

    /**
     * Writes icon_url; during construction with defaults accepted the value is tagged as a
     * default, otherwise it is an ordinary row write.
     */
    @Override
    public void realmSet$icon_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.icon_urlColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.icon_urlColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.icon_urlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.icon_urlColKey, value);
        }
    }

    /**
     * Returns the stored icon_color string from the current row.
     */
    @Override
    public String realmGet$icon_color() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.icon_colorColKey);
    }

    /**
     * Writes icon_color via the shared two-path pattern; null becomes a database null.
     */
    @Override
    public void realmSet$icon_color(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.icon_colorColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.icon_colorColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.icon_colorColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.icon_colorColKey, value);
        }
    }

    /**
     * Returns the stored icon_type string from the current row.
     */
    @Override
    public String realmGet$icon_type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.icon_typeColKey);
    }

    /**
     * Writes icon_type via the shared two-path pattern.
     */
    @Override
    public void realmSet$icon_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.icon_typeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.icon_typeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.icon_typeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.icon_typeColKey, value);
        }
    }

    /**
     * Returns column_width, which the schema stores as a string, not a number.
     */
    @Override
    public String realmGet$column_width() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.column_widthColKey);
    }

    /**
     * Writes column_width as text; callers holding a numeric width must convert it to a string
     * before calling this setter.
     */
    @Override
    public void realmSet$column_width(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.column_widthColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.column_widthColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.column_widthColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.column_widthColKey, value);
        }
    }

    /**
     * Returns a live list backed by the native children column, so adding or removing through it
     * changes the database immediately and needs an active write transaction.
     */
    @Override
    public RealmList<com.zenrera.soda.data.model.menu.MenuItem> realmGet$children() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (childrenRealmList != null) {
            return childrenRealmList;
        } else {
            // Builds the OsList only on first access; later calls return the cached RealmList
            // wrapping the same native list.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.childrenColKey);
            childrenRealmList = new RealmList<com.zenrera.soda.data.model.menu.MenuItem>(com.zenrera.soda.data.model.menu.MenuItem.class, osList, proxyState.getRealm$realm());
            return childrenRealmList;
        }
    }

    /**
     * Replaces the whole children link list with the elements of value; null or an empty list
     * leaves the stored list empty.
     */
    @Override
    public void realmSet$children(RealmList<com.zenrera.soda.data.model.menu.MenuItem> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in excludeFields are skipped during construction;
            // createOrUpdateUsingJsonObject adds "children" there when the JSON supplies its own
            // children so the default list is not written first.
            if (proxyState.getExcludeFields$realm().contains("children")) {
                return;
            }
            // An unmanaged list handed in during construction is rebuilt so that every element is
            // a managed object: nulls and already managed items are kept as they are, and
            // unmanaged items are copied into this Realm first.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.zenrera.soda.data.model.menu.MenuItem> original = value;
                value = new RealmList<com.zenrera.soda.data.model.menu.MenuItem>();
                for (com.zenrera.soda.data.model.menu.MenuItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // This point is reached both after construction and from the construction path above, so
        // the prepared list is always written to the row.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.childrenColKey);
        // Example: value has 3 elements and the stored list has 3, so each slot is overwritten in
        // place; if the stored list had 2, it is cleared and the 3 keys are appended in order.
        int objects = (value == null) ? 0 : value.size();
        if (value != null && objects == osList.size()) {
            // For lists of equal lengths, set each element directly
            int i = 0;
            // checkValidObject rejects elements that are not valid managed objects of this Realm,
            // so a plain unmanaged MenuItem fails here outside construction.
            for (com.zenrera.soda.data.model.menu.MenuItem linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i++, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Clears existing links before rebuilding; when value is null the method returns with
            // the list left empty, not with a null column.
            osList.removeAll();
            if (value == null) {
                return;
            }
            // Appends each element's object key in iteration order, so the stored order matches
            // the order of value.
            for (com.zenrera.soda.data.model.menu.MenuItem linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns is_parent as stored text; the column is a string, so no boolean conversion happens
     * here.
     */
    @Override
    public String realmGet$is_parent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.is_parentColKey);
    }

    /**
     * Writes is_parent as a nullable string using the shared two-path pattern.
     */
    @Override
    public void realmSet$is_parent(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.is_parentColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.is_parentColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.is_parentColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.is_parentColKey, value);
        }
    }

    /**
     * Returns menuItemId; the schema does not make it a primary key, so nothing here enforces
     * uniqueness.
     */
    @Override
    public String realmGet$menuItemId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.menuItemIdColKey);
    }

    /**
     * Writes menuItemId using the same construction and validation rules as the other string
     * setters.
     */
    @Override
    public void realmSet$menuItemId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.menuItemIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.menuItemIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.menuItemIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.menuItemIdColKey, value);
        }
    }

    /**
     * Describes the table this proxy expects: the builder is sized for twelve persisted properties
     * and no computed ones, eleven strings with the three flags all false and one list property
     * linking to MenuItem.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "MenuItem", false, 12, 0);
        builder.addPersistedProperty("", "typeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "database_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "module_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "record_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "icon_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "icon_color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "icon_type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "column_width", RealmFieldType.STRING, false, false, false);
        // The children column is a LIST link whose target class is MenuItem itself, which is what
        // allows nested menus and makes the cycle handling in copy and insert necessary.
        builder.addPersistedLinkProperty("", "children", RealmFieldType.LIST, "MenuItem");
        builder.addPersistedProperty("", "is_parent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "menuItemId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Exposes the schema built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column keys against the given schema; each call yields a new
     * MenuItemColumnInfo.
     */
    public static MenuItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MenuItemColumnInfo(schemaInfo);
    }

    /**
     * Name of the model class inside the Realm schema, the same string used for the table and the
     * column info lookup.
     */
    public static String getSimpleClassName() {
        return "MenuItem";
    }

    /**
     * Creates a new managed MenuItem from a JSONObject inside the caller's write transaction; keys
     * absent from the JSON leave the field as created, JSON null stores null, and update is only
     * forwarded to nested children.
     */
    public static com.zenrera.soda.data.model.menu.MenuItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1 because "children" is the only field that may be excluded here.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("children")) {
            excludeFields.add("children");
        }
        // Passes true for accepting default values, so defaults from the model constructor are
        // applied except for fields listed in excludeFields.
        com.zenrera.soda.data.model.menu.MenuItem obj = realm.createObjectInternal(com.zenrera.soda.data.model.menu.MenuItem.class, true, excludeFields);

        final com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface objProxy = (com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) obj;
        // Each scalar key is handled in three cases: missing leaves the field untouched, explicit
        // null stores null, and anything else is read with getString.
        if (json.has("typeRaw")) {
            if (json.isNull("typeRaw")) {
                objProxy.realmSet$typeRaw(null);
            } else {
                objProxy.realmSet$typeRaw((String) json.getString("typeRaw"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("database_name")) {
            if (json.isNull("database_name")) {
                objProxy.realmSet$database_name(null);
            } else {
                objProxy.realmSet$database_name((String) json.getString("database_name"));
            }
        }
        if (json.has("module_id")) {
            if (json.isNull("module_id")) {
                objProxy.realmSet$module_id(null);
            } else {
                objProxy.realmSet$module_id((String) json.getString("module_id"));
            }
        }
        if (json.has("record_id")) {
            if (json.isNull("record_id")) {
                objProxy.realmSet$record_id(null);
            } else {
                objProxy.realmSet$record_id((String) json.getString("record_id"));
            }
        }
        if (json.has("icon_url")) {
            if (json.isNull("icon_url")) {
                objProxy.realmSet$icon_url(null);
            } else {
                objProxy.realmSet$icon_url((String) json.getString("icon_url"));
            }
        }
        if (json.has("icon_color")) {
            if (json.isNull("icon_color")) {
                objProxy.realmSet$icon_color(null);
            } else {
                objProxy.realmSet$icon_color((String) json.getString("icon_color"));
            }
        }
        if (json.has("icon_type")) {
            if (json.isNull("icon_type")) {
                objProxy.realmSet$icon_type(null);
            } else {
                objProxy.realmSet$icon_type((String) json.getString("icon_type"));
            }
        }
        if (json.has("column_width")) {
            if (json.isNull("column_width")) {
                objProxy.realmSet$column_width(null);
            } else {
                objProxy.realmSet$column_width((String) json.getString("column_width"));
            }
        }
        // Children are rebuilt from scratch: the list is cleared, then every array element is
        // turned into its own new MenuItem by a recursive call and appended, so children are never
        // matched to existing rows.
        if (json.has("children")) {
            if (json.isNull("children")) {
                objProxy.realmSet$children(null);
            } else {
                objProxy.realmGet$children().clear();
                JSONArray array = json.getJSONArray("children");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object; getJSONObject throws JSONException
                    // otherwise and aborts the whole import.
                    JSONObject item = array.getJSONObject(i);
                    com.zenrera.soda.data.model.menu.MenuItem childrenItem = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$children().add(childrenItem);
                }
            }
        }
        if (json.has("is_parent")) {
            if (json.isNull("is_parent")) {
                objProxy.realmSet$is_parent(null);
            } else {
                objProxy.realmSet$is_parent((String) json.getString("is_parent"));
            }
        }
        if (json.has("menuItemId")) {
            if (json.isNull("menuItemId")) {
                objProxy.realmSet$menuItemId(null);
            } else {
                objProxy.realmSet$menuItemId((String) json.getString("menuItemId"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged MenuItem and copies it into the
     * Realm once the object is fully consumed; nested children are created and copied by recursive
     * calls as they are read.
     */
    @SuppressWarnings("cast")
    public static com.zenrera.soda.data.model.menu.MenuItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.zenrera.soda.data.model.menu.MenuItem obj = new com.zenrera.soda.data.model.menu.MenuItem();
        final com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface objProxy = (com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; unknown keys are skipped, so
        // extra fields in the input are ignored.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("typeRaw")) {
                // Null tokens must still be consumed with skipValue before setting null, otherwise
                // the reader would stay on the null and the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$typeRaw((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$typeRaw(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("database_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$database_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$database_name(null);
                }
            } else if (name.equals("module_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$module_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$module_id(null);
                }
            } else if (name.equals("record_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$record_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$record_id(null);
                }
            } else if (name.equals("icon_url")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$icon_url((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$icon_url(null);
                }
            } else if (name.equals("icon_color")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$icon_color((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$icon_color(null);
                }
            } else if (name.equals("icon_type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$icon_type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$icon_type(null);
                }
            } else if (name.equals("column_width")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$column_width((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$column_width(null);
                }
            } else if (name.equals("children")) {
                // Children handle null first, the reverse test of the scalar fields; either way
                // the token is consumed before the field is set.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$children(null);
                } else {
                    // A fresh unmanaged list is installed before reading, so an empty JSON array
                    // results in an empty list, not null.
                    objProxy.realmSet$children(new RealmList<com.zenrera.soda.data.model.menu.MenuItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each recursive call consumes exactly one nested object and returns it
                        // already copied into the Realm, so the outer copyToRealm finds managed
                        // children and links them.
                        com.zenrera.soda.data.model.menu.MenuItem item = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$children().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("is_parent")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$is_parent((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$is_parent(null);
                }
            } else if (name.equals("menuItemId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$menuItemId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$menuItemId(null);
                }
            } else {
                // Skips the whole value of an unrecognised key, including nested objects and
                // arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The unmanaged object built above is copied into the Realm and the managed copy is
        // returned; obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed equivalent of object: a managed, non-frozen object from the same Realm
     * file is returned unchanged, one already copied in this operation comes from cache, and
     * anything else is copied by copy.
     */
    public static com.zenrera.soda.data.model.menu.MenuItem copyOrUpdate(Realm realm, MenuItemColumnInfo columnInfo, com.zenrera.soda.data.model.menu.MenuItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // A live managed object owned by another thread's Realm instance is rejected
                // outright rather than read across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread means the object already lives here, so no copy is
                // made; a managed object from a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies made earlier in this operation, so a MenuItem
        // reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.zenrera.soda.data.model.menu.MenuItem) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject's values and returns its proxy; scalar columns are written
     * in a single OsObjectBuilder call, then the children list is filled.
     */
    public static com.zenrera.soda.data.model.menu.MenuItem copy(Realm realm, MenuItemColumnInfo columnInfo, com.zenrera.soda.data.model.menu.MenuItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again here because copy can be entered directly, not only through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.zenrera.soda.data.model.menu.MenuItem) cachedRealmObject;
        }

        final com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) newObject;
        Table table = realm.getTable(com.zenrera.soda.data.model.menu.MenuItem.class);
        // flags are passed to the builder and to recursive calls, so every nested copy uses the
        // same import options.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.typeRawColKey, realmObjectSource.realmGet$typeRaw());
        // Values are read through the interface accessors, so the source can be an unmanaged model
        // or a managed proxy from another Realm.
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.database_nameColKey, realmObjectSource.realmGet$database_name());
        builder.addString(columnInfo.module_idColKey, realmObjectSource.realmGet$module_id());
        builder.addString(columnInfo.record_idColKey, realmObjectSource.realmGet$record_id());
        builder.addString(columnInfo.icon_urlColKey, realmObjectSource.realmGet$icon_url());
        builder.addString(columnInfo.icon_colorColKey, realmObjectSource.realmGet$icon_color());
        builder.addString(columnInfo.icon_typeColKey, realmObjectSource.realmGet$icon_type());
        builder.addString(columnInfo.column_widthColKey, realmObjectSource.realmGet$column_width());
        builder.addString(columnInfo.is_parentColKey, realmObjectSource.realmGet$is_parent());
        builder.addString(columnInfo.menuItemIdColKey, realmObjectSource.realmGet$menuItemId());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        com_zenrera_soda_data_model_menu_MenuItemRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching before the children are processed is what ends cycles: if a child links back to
        // newObject, the lookup finds this copy instead of recursing forever.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenList = realmObjectSource.realmGet$children();
        // A null source list leaves the new row's children list empty; the clear below runs on the
        // freshly created list only.
        if (childrenList != null) {
            RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenRealmList = realmObjectCopy.realmGet$children();
            childrenRealmList.clear();
            for (int i = 0; i < childrenList.size(); i++) {
                com.zenrera.soda.data.model.menu.MenuItem childrenItem = childrenList.get(i);
                // Example: A lists B, and B lists A; copying A caches A, then B's copy finds A in
                // the cache and links to it instead of copying again.
                com.zenrera.soda.data.model.menu.MenuItem cachechildren = (com.zenrera.soda.data.model.menu.MenuItem) cache.get(childrenItem);
                if (cachechildren != null) {
                    childrenRealmList.add(cachechildren);
                } else {
                    // Children not yet copied go through copyOrUpdate with column info looked up
                    // from the schema, so managed children of this Realm are linked as they are
                    // rather than duplicated.
                    childrenRealmList.add(com_zenrera_soda_data_model_menu_MenuItemRealmProxy.copyOrUpdate(realm, (MenuItemColumnInfo) realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.menu.MenuItem.class), childrenItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object into a new row without building a proxy and returns the row's object key; a
     * managed, non-frozen object of this Realm file just returns its existing key.
     */
    public static long insert(Realm realm, com.zenrera.soda.data.model.menu.MenuItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.zenrera.soda.data.model.menu.MenuItem.class);
        long tableNativePtr = table.getNativePtr();
        MenuItemColumnInfo columnInfo = (MenuItemColumnInfo) realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.menu.MenuItem.class);
        // A row is always created here; the schema has no primary key, so there is no existing row
        // to look up.
        long objKey = OsObject.createRow(table);
        // Recording the key before visiting children lets a cyclic child reference resolve to this
        // row.
        cache.put(object, objKey);
        String realmGet$typeRaw = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$typeRaw();
        // Null strings are skipped, leaving the new row's column at its initial value instead of
        // writing an explicit null.
        if (realmGet$typeRaw != null) {
            // The final false passes a non-default flag to the native setter, unlike the
            // construction path in the setters.
            Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
        }
        String realmGet$name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        }
        String realmGet$database_name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$database_name();
        if (realmGet$database_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
        }
        String realmGet$module_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$module_id();
        if (realmGet$module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.module_idColKey, objKey, realmGet$module_id, false);
        }
        String realmGet$record_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$record_id();
        if (realmGet$record_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.record_idColKey, objKey, realmGet$record_id, false);
        }
        String realmGet$icon_url = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_url();
        if (realmGet$icon_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.icon_urlColKey, objKey, realmGet$icon_url, false);
        }
        String realmGet$icon_color = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_color();
        if (realmGet$icon_color != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.icon_colorColKey, objKey, realmGet$icon_color, false);
        }
        String realmGet$icon_type = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_type();
        if (realmGet$icon_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.icon_typeColKey, objKey, realmGet$icon_type, false);
        }
        String realmGet$column_width = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$column_width();
        if (realmGet$column_width != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.column_widthColKey, objKey, realmGet$column_width, false);
        }

        RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenList = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$children();
        if (childrenList != null) {
            // The OsList is bound to the new row's children column; keys are appended in the
            // source list's order.
            OsList childrenOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.childrenColKey);
            for (com.zenrera.soda.data.model.menu.MenuItem childrenItem : childrenList) {
                // Children already inserted in this operation, including the object itself in a
                // cycle, are linked by their cached key; others are inserted recursively first.
                Long cacheItemIndexchildren = cache.get(childrenItem);
                if (cacheItemIndexchildren == null) {
                    cacheItemIndexchildren = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, childrenItem, cache);
                }
                childrenOsList.addRow(cacheItemIndexchildren);
            }
        }
        String realmGet$is_parent = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$is_parent();
        if (realmGet$is_parent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.is_parentColKey, objKey, realmGet$is_parent, false);
        }
        String realmGet$menuItemId = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$menuItemId();
        if (realmGet$menuItemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.menuItemIdColKey, objKey, realmGet$menuItemId, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insert that looks up the table and column info once and then writes each object
     * from the iterator; objects already in cache are skipped, and same-Realm managed objects only
     * record their existing key.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.zenrera.soda.data.model.menu.MenuItem.class);
        long tableNativePtr = table.getNativePtr();
        MenuItemColumnInfo columnInfo = (MenuItemColumnInfo) realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.menu.MenuItem.class);
        com.zenrera.soda.data.model.menu.MenuItem object = null;
        while (objects.hasNext()) {
            object = (com.zenrera.soda.data.model.menu.MenuItem) objects.next();
            // Skips objects inserted earlier in the same batch, for example a child already
            // written through its parent, so none gets a second row.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                    // Managed objects of this Realm are not rewritten; only their key is cached so
                    // later parents can link to them.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // Every remaining object gets a brand-new row, whatever its field values.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$typeRaw = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$typeRaw();
            if (realmGet$typeRaw != null) {
                // As in the single-object insert, nulls are simply not written.
                Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
            }
            String realmGet$name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
            }
            String realmGet$database_name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$database_name();
            if (realmGet$database_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
            }
            String realmGet$module_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$module_id();
            if (realmGet$module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.module_idColKey, objKey, realmGet$module_id, false);
            }
            String realmGet$record_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$record_id();
            if (realmGet$record_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.record_idColKey, objKey, realmGet$record_id, false);
            }
            String realmGet$icon_url = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_url();
            if (realmGet$icon_url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.icon_urlColKey, objKey, realmGet$icon_url, false);
            }
            String realmGet$icon_color = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_color();
            if (realmGet$icon_color != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.icon_colorColKey, objKey, realmGet$icon_color, false);
            }
            String realmGet$icon_type = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_type();
            if (realmGet$icon_type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.icon_typeColKey, objKey, realmGet$icon_type, false);
            }
            String realmGet$column_width = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$column_width();
            if (realmGet$column_width != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.column_widthColKey, objKey, realmGet$column_width, false);
            }

            RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenList = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$children();
            if (childrenList != null) {
                // Each object's children are linked by key, inserting uncached children through
                // the single-object insert, which shares this cache.
                OsList childrenOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.childrenColKey);
                for (com.zenrera.soda.data.model.menu.MenuItem childrenItem : childrenList) {
                    Long cacheItemIndexchildren = cache.get(childrenItem);
                    if (cacheItemIndexchildren == null) {
                        cacheItemIndexchildren = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, childrenItem, cache);
                    }
                    childrenOsList.addRow(cacheItemIndexchildren);
                }
            }
            String realmGet$is_parent = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$is_parent();
            if (realmGet$is_parent != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.is_parentColKey, objKey, realmGet$is_parent, false);
            }
            String realmGet$menuItemId = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$menuItemId();
            if (realmGet$menuItemId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.menuItemIdColKey, objKey, realmGet$menuItemId, false);
            }
        }
    }

    /**
     * Like insert, but each string column is written explicitly, null included, and the children
     * list is synced by the equal-length or rebuild logic; a new row is always created, and a
     * managed, non-frozen object of this Realm returns its existing key.
     */
    public static long insertOrUpdate(Realm realm, com.zenrera.soda.data.model.menu.MenuItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.zenrera.soda.data.model.menu.MenuItem.class);
        long tableNativePtr = table.getNativePtr();
        MenuItemColumnInfo columnInfo = (MenuItemColumnInfo) realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.menu.MenuItem.class);
        // The row is created unconditionally; nothing here searches for an existing row to update.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$typeRaw = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$typeRaw();
        if (realmGet$typeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
        } else {
            // Unlike insert, null is written explicitly, so the column ends up null whatever the
            // initial value was.
            Table.nativeSetNull(tableNativePtr, columnInfo.typeRawColKey, objKey, false);
        }
        String realmGet$name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        String realmGet$database_name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$database_name();
        if (realmGet$database_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.database_nameColKey, objKey, false);
        }
        String realmGet$module_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$module_id();
        if (realmGet$module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.module_idColKey, objKey, realmGet$module_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.module_idColKey, objKey, false);
        }
        String realmGet$record_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$record_id();
        if (realmGet$record_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.record_idColKey, objKey, realmGet$record_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.record_idColKey, objKey, false);
        }
        String realmGet$icon_url = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_url();
        if (realmGet$icon_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.icon_urlColKey, objKey, realmGet$icon_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.icon_urlColKey, objKey, false);
        }
        String realmGet$icon_color = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_color();
        if (realmGet$icon_color != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.icon_colorColKey, objKey, realmGet$icon_color, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.icon_colorColKey, objKey, false);
        }
        String realmGet$icon_type = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_type();
        if (realmGet$icon_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.icon_typeColKey, objKey, realmGet$icon_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.icon_typeColKey, objKey, false);
        }
        String realmGet$column_width = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$column_width();
        if (realmGet$column_width != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.column_widthColKey, objKey, realmGet$column_width, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.column_widthColKey, objKey, false);
        }

        // The OsList is opened before the comparison because its current size decides which of the
        // two branches runs.
        OsList childrenOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.childrenColKey);
        RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenList = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$children();
        // Because the row was just created, its list starts with 0 entries: an empty source list
        // takes the equal-length branch and writes nothing, while a list of 2 takes the other
        // branch, clears the empty list and appends 2 keys.
        if (childrenList != null && childrenList.size() == childrenOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = childrenList.size();
            for (int i = 0; i < objects; i++) {
                com.zenrera.soda.data.model.menu.MenuItem childrenItem = childrenList.get(i);
                // Uncached children are written through insertOrUpdate recursively, so nested
                // items also get explicit nulls.
                Long cacheItemIndexchildren = cache.get(childrenItem);
                if (cacheItemIndexchildren == null) {
                    cacheItemIndexchildren = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, childrenItem, cache);
                }
                childrenOsList.setRow(i, cacheItemIndexchildren);
            }
        } else {
            // removeAll runs even when the source list is null, so a null children list leaves the
            // stored list empty.
            childrenOsList.removeAll();
            if (childrenList != null) {
                for (com.zenrera.soda.data.model.menu.MenuItem childrenItem : childrenList) {
                    Long cacheItemIndexchildren = cache.get(childrenItem);
                    if (cacheItemIndexchildren == null) {
                        cacheItemIndexchildren = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, childrenItem, cache);
                    }
                    childrenOsList.addRow(cacheItemIndexchildren);
                }
            }
        }

        String realmGet$is_parent = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$is_parent();
        if (realmGet$is_parent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.is_parentColKey, objKey, realmGet$is_parent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.is_parentColKey, objKey, false);
        }
        String realmGet$menuItemId = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$menuItemId();
        if (realmGet$menuItemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.menuItemIdColKey, objKey, realmGet$menuItemId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.menuItemIdColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate: one table and column-info lookup, then per object the same
     * cache skip, same-Realm shortcut, new row, explicit null writes and children sync as the
     * single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.zenrera.soda.data.model.menu.MenuItem.class);
        long tableNativePtr = table.getNativePtr();
        MenuItemColumnInfo columnInfo = (MenuItemColumnInfo) realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.menu.MenuItem.class);
        com.zenrera.soda.data.model.menu.MenuItem object = null;
        while (objects.hasNext()) {
            object = (com.zenrera.soda.data.model.menu.MenuItem) objects.next();
            // Objects already handled in this batch, directly or as someone's child, are not
            // written a second time.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                    // A managed object of this Realm contributes only its existing key; its stored
                    // values are left unchanged.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$typeRaw = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$typeRaw();
            if (realmGet$typeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeRawColKey, objKey, realmGet$typeRaw, false);
            } else {
                // Each null is written explicitly, matching the single-object insertOrUpdate.
                Table.nativeSetNull(tableNativePtr, columnInfo.typeRawColKey, objKey, false);
            }
            String realmGet$name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
            }
            String realmGet$database_name = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$database_name();
            if (realmGet$database_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.database_nameColKey, objKey, realmGet$database_name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.database_nameColKey, objKey, false);
            }
            String realmGet$module_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$module_id();
            if (realmGet$module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.module_idColKey, objKey, realmGet$module_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.module_idColKey, objKey, false);
            }
            String realmGet$record_id = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$record_id();
            if (realmGet$record_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.record_idColKey, objKey, realmGet$record_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.record_idColKey, objKey, false);
            }
            String realmGet$icon_url = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_url();
            if (realmGet$icon_url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.icon_urlColKey, objKey, realmGet$icon_url, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.icon_urlColKey, objKey, false);
            }
            String realmGet$icon_color = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_color();
            if (realmGet$icon_color != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.icon_colorColKey, objKey, realmGet$icon_color, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.icon_colorColKey, objKey, false);
            }
            String realmGet$icon_type = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$icon_type();
            if (realmGet$icon_type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.icon_typeColKey, objKey, realmGet$icon_type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.icon_typeColKey, objKey, false);
            }
            String realmGet$column_width = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$column_width();
            if (realmGet$column_width != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.column_widthColKey, objKey, realmGet$column_width, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.column_widthColKey, objKey, false);
            }

            // The list belongs to the row created just above, so it starts empty before the size
            // comparison.
            OsList childrenOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.childrenColKey);
            RealmList<com.zenrera.soda.data.model.menu.MenuItem> childrenList = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$children();
            // Same branch choice as the single-object version: equal sizes overwrite slot by slot,
            // anything else clears and appends.
            if (childrenList != null && childrenList.size() == childrenOsList.size()) {
                // For lists of equal lengths, set each element directly
                int objectsCount = childrenList.size();
                for (int i = 0; i < objectsCount; i++) {
                    com.zenrera.soda.data.model.menu.MenuItem childrenItem = childrenList.get(i);
                    Long cacheItemIndexchildren = cache.get(childrenItem);
                    if (cacheItemIndexchildren == null) {
                        cacheItemIndexchildren = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, childrenItem, cache);
                    }
                    childrenOsList.setRow(i, cacheItemIndexchildren);
                }
            } else {
                // Also reached when childrenList is null, which leaves the list cleared.
                childrenOsList.removeAll();
                if (childrenList != null) {
                    for (com.zenrera.soda.data.model.menu.MenuItem childrenItem : childrenList) {
                        Long cacheItemIndexchildren = cache.get(childrenItem);
                        if (cacheItemIndexchildren == null) {
                            cacheItemIndexchildren = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, childrenItem, cache);
                        }
                        childrenOsList.addRow(cacheItemIndexchildren);
                    }
                }
            }

            String realmGet$is_parent = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$is_parent();
            if (realmGet$is_parent != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.is_parentColKey, objKey, realmGet$is_parent, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.is_parentColKey, objKey, false);
            }
            String realmGet$menuItemId = ((com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) object).realmGet$menuItemId();
            if (realmGet$menuItemId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.menuItemIdColKey, objKey, realmGet$menuItemId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.menuItemIdColKey, objKey, false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject down to maxDepth levels of children; the cache maps
     * each managed object to its copy and the shallowest depth at which it was filled, so shared
     * children are copied once.
     */
    public static com.zenrera.soda.data.model.menu.MenuItem createDetachedCopy(com.zenrera.soda.data.model.menu.MenuItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth counts from the caller's starting value; past maxDepth or for a null element, null
        // is returned and stored in the parent's list.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.zenrera.soda.data.model.menu.MenuItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.zenrera.soda.data.model.menu.MenuItem();
            // The new copy is cached before its fields are filled, so a cycle back to this object
            // returns the same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already filled at this depth or a shallower one, so its children reach at least
                // as deep as they would now.
                return (com.zenrera.soda.data.model.menu.MenuItem) cachedObject.object;
            }
            // Seen before only at a deeper level, where fewer child levels were copied; the same
            // instance is refilled from this shallower depth so more of its subtree is included.
            unmanagedObject = (com.zenrera.soda.data.model.menu.MenuItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface realmSource = (com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedCopy.realmSet$typeRaw(realmSource.realmGet$typeRaw());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$database_name(realmSource.realmGet$database_name());
        unmanagedCopy.realmSet$module_id(realmSource.realmGet$module_id());
        unmanagedCopy.realmSet$record_id(realmSource.realmGet$record_id());
        unmanagedCopy.realmSet$icon_url(realmSource.realmGet$icon_url());
        unmanagedCopy.realmSet$icon_color(realmSource.realmGet$icon_color());
        unmanagedCopy.realmSet$icon_type(realmSource.realmGet$icon_type());
        unmanagedCopy.realmSet$column_width(realmSource.realmGet$column_width());

        // Deep copy of children
        if (currentDepth == maxDepth) {
            // At the depth limit the children list is left null instead of empty, so a detached
            // copy shows where the copy stopped.
            unmanagedCopy.realmSet$children(null);
        } else {
            RealmList<com.zenrera.soda.data.model.menu.MenuItem> managedchildrenList = realmSource.realmGet$children();
            RealmList<com.zenrera.soda.data.model.menu.MenuItem> unmanagedchildrenList = new RealmList<com.zenrera.soda.data.model.menu.MenuItem>();
            unmanagedCopy.realmSet$children(unmanagedchildrenList);
            // Example: with maxDepth 1, the root at depth 0 copies its children at depth 1, and
            // those children get a null children list.
            int nextDepth = currentDepth + 1;
            int size = managedchildrenList.size();
            for (int i = 0; i < size; i++) {
                // Each child is copied recursively at nextDepth, sharing the same cache so
                // repeated children map to one unmanaged instance.
                com.zenrera.soda.data.model.menu.MenuItem item = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createDetachedCopy(managedchildrenList.get(i), nextDepth, maxDepth, cache);
                unmanagedchildrenList.add(item);
            }
        }

        unmanagedCopy.realmSet$is_parent(realmSource.realmGet$is_parent());
        unmanagedCopy.realmSet$menuItemId(realmSource.realmGet$menuItemId());

        return unmanagedObject;
    }

    /**
     * Creates a proxy over an existing row by parking the Realm, row and column info in the
     * thread's object context for the constructor to pick up, then clearing it.
     */
    static com_zenrera_soda_data_model_menu_MenuItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passes false for accepting default values and an empty exclude list, so assignments made
        // during construction are dropped and cannot overwrite the stored row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.menu.MenuItem.class), false, Collections.emptyList());
        com_zenrera_soda_data_model_menu_MenuItemRealmProxy obj = new com_zenrera_soda_data_model_menu_MenuItemRealmProxy();
        // Clearing right after construction stops the next proxy created on this thread from
        // picking up this row's context.
        objectContext.clear();
        return obj;
    }

    @Override
    public String toString() {
        // A deleted object or one from a closed Realm prints a fixed marker instead of throwing
        // from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MenuItem = proxy[");
        stringBuilder.append("{typeRaw:");
        stringBuilder.append(realmGet$typeRaw() != null ? realmGet$typeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{database_name:");
        stringBuilder.append(realmGet$database_name() != null ? realmGet$database_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{module_id:");
        stringBuilder.append(realmGet$module_id() != null ? realmGet$module_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{record_id:");
        stringBuilder.append(realmGet$record_id() != null ? realmGet$record_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icon_url:");
        stringBuilder.append(realmGet$icon_url() != null ? realmGet$icon_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icon_color:");
        stringBuilder.append(realmGet$icon_color() != null ? realmGet$icon_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icon_type:");
        stringBuilder.append(realmGet$icon_type() != null ? realmGet$icon_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{column_width:");
        stringBuilder.append(realmGet$column_width() != null ? realmGet$column_width() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{children:");
        // The children list is summarised by its size only, so printing a node never recurses into
        // nested items or cycles.
        stringBuilder.append("RealmList<MenuItem>[").append(realmGet$children().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_parent:");
        stringBuilder.append(realmGet$is_parent() != null ? realmGet$is_parent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{menuItemId:");
        stringBuilder.append(realmGet$menuItemId() != null ? realmGet$menuItemId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, table name and object key with the usual 17 and 31
     * multipliers, folding the 64-bit key into an int by XOR of its halves; objects that equals
     * treats as equal share all three inputs and so hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Example: key 5 gives 5 ^ 0 = 5; a key above 2^32 also mixes its high bits into the
        // result instead of losing them.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, with matching frozen state and the same version; comparison is by row identity, not
     * field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparison against a plain unmanaged MenuItem or any other class is always false, since
        // the exact runtime class must match.
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_menu_MenuItemRealmProxy aMenuItem = (com_zenrera_soda_data_model_menu_MenuItemRealmProxy)o;

        BaseRealm otherRealm = aMenuItem.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        boolean isFrozen1 = thisRealm.isFrozen();
        boolean isFrozen2 = otherRealm.isFrozen();
        if (isFrozen1 != isFrozen2) return false;
        // Proxies from Realm instances pinned at different versions compare unequal even when they
        // name the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aMenuItem.proxyState.getRow$realm().getTable().getName();
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;

        // Object keys are compared last, after path, frozen state, version and table name have
        // matched.
        if (proxyState.getRow$realm().getObjectKey() != aMenuItem.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Exposes the internal schema name of this model as a constant, the same string that
     * getSimpleClassName returns.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "MenuItem";
    }
}
