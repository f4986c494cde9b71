/*
 * Maps the Menu model onto a Realm table: each accessor reads or writes one column of a native row
 * through proxyState, using column keys that MenuColumnInfo resolves from the schema once. Static
 * helpers write data into the table by several routes: parsing a JSON object or stream, copy and
 * copyOrUpdate through an OsObjectBuilder, and insert and insertOrUpdate that write straight into
 * native columns by key. Each route keeps a cache from source object to its result, so a
 * MenuSettings or MenuItem reached twice in one graph ends up as one row. createDetachedCopy goes
 * the other way and builds unmanaged Menu objects down to a depth limit. A proxy gets its realm,
 * row and column info from a thread-local object context, which newProxyInstance sets just before
 * construction and clears just after.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.menu.MenuSettings;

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
 * =========================================================================================
 * Menu
 * =========================================================================================
 */
@SuppressWarnings("all")
public class com_zenrera_soda_data_model_menu_MenuRealmProxy extends Menu
    implements RealmObjectProxy, com_zenrera_soda_data_model_menu_MenuRealmProxyInterface {

    /**
     * Holds the native column key of each of the ten Menu properties, resolved by name from the
     * schema; every accessor and static writer addresses columns through these keys, not through
     * names. The count 10 given to super matches the ten addColumnDetails calls and the ten
     * properties in createExpectedObjectSchemaInfo, so a new field has to be added in all three
     * places and in copy below.
     */
    static final class MenuColumnInfo extends ColumnInfo {
        long displayModeRawColKey;
        long buttonsModeRawColKey;
        long accessTypeRawColKey;
        long access_module_idColKey;
        long footer_module_idColKey;
        long footer_module_dbColKey;
        long buttons_colorColKey;
        long buttons_opacityColKey;
        long menuSettingsColKey;
        long compiled_menuColKey;

        /**
         * Looks up the "Menu" object schema once and records each column key; every property here
         * passes the same string as both the Java field name and the stored column name.
         */
        MenuColumnInfo(OsSchemaInfo schemaInfo) {
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Menu");
            this.displayModeRawColKey = addColumnDetails("displayModeRaw", "displayModeRaw", objectSchemaInfo);
            this.buttonsModeRawColKey = addColumnDetails("buttonsModeRaw", "buttonsModeRaw", objectSchemaInfo);
            this.accessTypeRawColKey = addColumnDetails("accessTypeRaw", "accessTypeRaw", objectSchemaInfo);
            this.access_module_idColKey = addColumnDetails("access_module_id", "access_module_id", objectSchemaInfo);
            this.footer_module_idColKey = addColumnDetails("footer_module_id", "footer_module_id", objectSchemaInfo);
            this.footer_module_dbColKey = addColumnDetails("footer_module_db", "footer_module_db", objectSchemaInfo);
            this.buttons_colorColKey = addColumnDetails("buttons_color", "buttons_color", objectSchemaInfo);
            this.buttons_opacityColKey = addColumnDetails("buttons_opacity", "buttons_opacity", objectSchemaInfo);
            this.menuSettingsColKey = addColumnDetails("menuSettings", "menuSettings", objectSchemaInfo);
            this.compiled_menuColKey = addColumnDetails("compiled_menu", "compiled_menu", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean): the superclass takes the mutable flag and its own
         * state, then copy(src, this) transfers the ten keys, so src must be a MenuColumnInfo.
         */
        MenuColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MenuColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MenuColumnInfo src = (MenuColumnInfo) rawSrc;
            final MenuColumnInfo dst = (MenuColumnInfo) rawDst;
            dst.displayModeRawColKey = src.displayModeRawColKey;
            dst.buttonsModeRawColKey = src.buttonsModeRawColKey;
            dst.accessTypeRawColKey = src.accessTypeRawColKey;
            dst.access_module_idColKey = src.access_module_idColKey;
            dst.footer_module_idColKey = src.footer_module_idColKey;
            dst.footer_module_dbColKey = src.footer_module_dbColKey;
            dst.buttons_colorColKey = src.buttons_colorColKey;
            dst.buttons_opacityColKey = src.buttons_opacityColKey;
            dst.menuSettingsColKey = src.menuSettingsColKey;
            dst.compiled_menuColKey = src.compiled_menuColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call instead of rebuilding it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, taken from the thread's object context when
     * realm$injectObjectContext runs; the accessors read every column through it.
     */
    private MenuColumnInfo columnInfo;
    /**
     * Holds the realm, the native row and the construction flags; it is null until
     * realm$injectObjectContext runs, and almost every method here dereferences it without a null
     * check.
     */
    private ProxyState<Menu> proxyState;
    /**
     * Lazily built view of the compiled_menu link list: realmGet$compiled_menu creates it on the
     * first call and hands back the same instance after that.
     */
    private RealmList<MenuItem> compiled_menuRealmList;

    /**
     * Within this class only newProxyInstance calls this constructor, after it has set the object
     * context; the body dereferences proxyState, so the field must already be set when it runs.
     * Marking construction finished moves every setter from its default-value branch to its normal
     * validated branch.
     */
    com_zenrera_soda_data_model_menu_MenuRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs at most once per proxy: when proxyState already exists it returns at once, so a second
     * call cannot rebind the proxy to another row. Otherwise it takes the realm, row, column info,
     * default-value flag and excluded fields from whatever the thread's RealmObjectContext holds
     * at that moment.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The cast assumes the context was filled with Menu's column info, which is what
            // newProxyInstance passes.
            this.columnInfo = (MenuColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<Menu>(this);
            proxyState.setRealm$realm(context.getRealm());
            proxyState.setRow$realm(context.getRow());
            proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    /**
     * checkIfValid runs before the read, so using a proxy whose realm is closed or owned by
     * another thread throws instead of reading the row; a null column gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$displayModeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.displayModeRawColKey);
    }

    /**
     * Two branches. While the proxy is under construction it writes only if the context accepts
     * default values, and writes through the table with a trailing true that marks a default-value
     * write; after construction it checks the realm first and writes through the row. A null value
     * clears the column rather than storing a string.
     */
    public void realmSet$displayModeRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance sets this flag to false, so any setter call made before
            // construction finishes is dropped without writing.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displayModeRawColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.displayModeRawColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayModeRawColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.displayModeRawColKey, value);
    }

    /**
     * Same pattern as the displayModeRaw getter, reading the buttonsModeRaw column.
     */
    @SuppressWarnings("cast")
    public String realmGet$buttonsModeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.buttonsModeRawColKey);
    }

    /**
     * Same two-branch write as realmSet$displayModeRaw, aimed at the buttonsModeRaw column; under
     * construction a null goes through row.getTable().setNull rather than row.setNull, because
     * only the table form carries the default-value flag.
     */
    public void realmSet$buttonsModeRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buttonsModeRawColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.buttonsModeRawColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buttonsModeRawColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.buttonsModeRawColKey, value);
    }

    /**
     * Same read pattern as the other string getters, on the accessTypeRaw column.
     */
    @SuppressWarnings("cast")
    public String realmGet$accessTypeRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.accessTypeRawColKey);
    }

    /**
     * Follows the same construction and validated branches as realmSet$displayModeRaw for the
     * accessTypeRaw column.
     */
    public void realmSet$accessTypeRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accessTypeRawColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.accessTypeRawColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accessTypeRawColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.accessTypeRawColKey, value);
    }

    /**
     * Reads the access_module_id column; null is returned as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$access_module_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.access_module_idColKey);
    }

    /**
     * Same write pattern as the other string setters, for the access_module_id column.
     */
    public void realmSet$access_module_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.access_module_idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.access_module_idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.access_module_idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.access_module_idColKey, value);
    }

    /**
     * Reads the footer_module_id column after the realm check.
     */
    @SuppressWarnings("cast")
    public String realmGet$footer_module_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.footer_module_idColKey);
    }

    /**
     * Same two-branch write for the footer_module_id column.
     */
    public void realmSet$footer_module_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.footer_module_idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.footer_module_idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.footer_module_idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.footer_module_idColKey, value);
    }

    /**
     * Reads the footer_module_db column after the realm check.
     */
    @SuppressWarnings("cast")
    public String realmGet$footer_module_db() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.footer_module_dbColKey);
    }

    /**
     * Same two-branch write for the footer_module_db column.
     */
    public void realmSet$footer_module_db(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.footer_module_dbColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.footer_module_dbColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.footer_module_dbColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.footer_module_dbColKey, value);
    }

    /**
     * Reads the buttons_color column as stored, with no parsing.
     */
    @SuppressWarnings("cast")
    public String realmGet$buttons_color() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.buttons_colorColKey);
    }

    /**
     * Same two-branch write for the buttons_color column.
     */
    public void realmSet$buttons_color(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buttons_colorColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.buttons_colorColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buttons_colorColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.buttons_colorColKey, value);
    }

    /**
     * The column is checked with isNull first because getLong cannot return null; the stored long
     * is then narrowed to int by the cast, which gives back the int the setter wrote.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$buttons_opacity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.buttons_opacityColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.buttons_opacityColKey);
    }

    /**
     * Boxed Integer so that the column can hold null; a non-null value is unboxed with intValue
     * and stored as a long.
     */
    public void realmSet$buttons_opacity(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buttons_opacityColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.buttons_opacityColKey, row.getObjectKey(), value.intValue(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buttons_opacityColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.buttons_opacityColKey, value.intValue());
    }

    /**
     * An empty link gives null; otherwise the realm builds a MenuSettings proxy for the linked row
     * key, with no default values and no excluded fields.
     */
    public MenuSettings realmGet$menuSettings() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.menuSettingsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(com.zenrera.soda.data.model.menu.MenuSettings.class, proxyState.getRow$realm().getLink(columnInfo.menuSettingsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Under construction the field is also skipped when it is listed in the excluded fields
     * (createOrUpdateUsingJsonObject lists it whenever its JSON has the key, then sets it itself
     * afterwards). checkValidObject then vets the value, and the link stores the target row's
     * object key. After construction an unmanaged value is not copied; it goes to checkValidObject
     * as it is.
     */
    public void realmSet$menuSettings(MenuSettings value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("menuSettings")) {
                return;
            }

            // An unmanaged object has no row key to link to, so it is copied into the realm first,
            // and the copy, not the caller's object, becomes the link target.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm((MenuSettings) value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.menuSettingsColKey);
                return;
            }
            proxyState.checkValidObject(value);
            // The trailing true marks a default-value link write, as in the scalar setters'
            // construction branch.
            row.getTable().setLink(columnInfo.menuSettingsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.menuSettingsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.menuSettingsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * The RealmList wraps the row's native list, so one instance is enough: later changes to the
     * stored list show through the cached object.
     */
    public RealmList<MenuItem> realmGet$compiled_menu() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (compiled_menuRealmList != null) {
            return compiled_menuRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.compiled_menuColKey);
            compiled_menuRealmList = new RealmList<MenuItem>(MenuItem.class, osList, proxyState.getRealm$realm());
            return compiled_menuRealmList;
        }
    }

    /**
     * Under construction an unmanaged list is rebuilt, copying each unmanaged item into the realm
     * and keeping managed items and nulls as they are; unlike the scalar setters, that branch does
     * not return but falls through to the common write below. Both branches then rewrite the
     * native list either in place or by clearing and appending.
     */
    public void realmSet$compiled_menu(RealmList<MenuItem> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("compiled_menu")) {
                return;
            }
            // A managed list is used as it is; only an unmanaged list has its items copied.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<MenuItem> original = value;
                value = new RealmList<MenuItem>();
                for (MenuItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.compiled_menuColKey);
        // Example: 3 items against a stored list of 3 take the in-place branch and call setRow for
        // indexes 0 to 2; 3 items against 5 clear the list and append 3; a null value counts as 0
        // items and goes to the clearing branch.
        int objects = (value == null) ? 0 : value.size();
        if (value != null && objects == links.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int i;
            // Each element passes checkValidObject before its key is read; because writes happen
            // one at a time, an exception at index k leaves indexes below k already replaced.
            for (i = 0; i < objects; i++) {
                MenuItem linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // removeAll runs before the null check, so a null value empties the stored list rather
            // than leaving it untouched.
            links.removeAll();
            if (value == null) {
                return;
            }
            // Appends in source order, so the stored list matches the given list position for
            // position.
            for (int i = 0; i < objects; i++) {
                MenuItem linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Declares the Menu class with ten persisted properties and no computed ones, which is what
     * the 10 and 0 counts give. On each scalar the three false flags mean not a primary key, not
     * indexed and not required, so null is allowed; menuSettings is a single link to MenuSettings
     * and compiled_menu a list of links to MenuItem.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "Menu", false, 10, 0);
        builder.addPersistedProperty(NO_ALIAS, "displayModeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "buttonsModeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "accessTypeRaw", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "access_module_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "footer_module_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "footer_module_db", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "buttons_color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "buttons_opacity", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedLinkProperty(NO_ALIAS, "menuSettings", RealmFieldType.OBJECT, "MenuSettings");
        builder.addPersistedLinkProperty(NO_ALIAS, "compiled_menu", RealmFieldType.LIST, "MenuItem");
        return builder.build();
    }

    /**
     * Returns the instance built once at class load, not a fresh build.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call creates a new MenuColumnInfo that resolves its keys against the given schema.
     */
    public static MenuColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MenuColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "Menu";
    }

    /**
     * Holds the stored class name as a compile-time constant, equal to what getSimpleClassName
     * returns.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Menu";
    }

    /**
     * Creates a new Menu row first, then copies each key present in the JSON onto it; absent keys
     * leave the row's defaults, and a JSON null clears the field. The true argument lets default
     * values be written during construction except for the listed link fields, which are filled
     * afterwards from the nested JSON. The update flag is used only by the nested MenuSettings and
     * MenuItem calls.
     */
    public static Menu createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 matches the two link fields that can be listed.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("menuSettings")) {
            excludeFields.add("menuSettings");
        }
        if (json.has("compiled_menu")) {
            excludeFields.add("compiled_menu");
        }
        Menu obj = realm.createObjectInternal(Menu.class, true, excludeFields);

        // The created object is a managed proxy, so every realmSet$ call below writes straight to
        // the new row.
        final com_zenrera_soda_data_model_menu_MenuRealmProxyInterface objProxy = (com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) obj;
        if (json.has("displayModeRaw")) {
            if (json.isNull("displayModeRaw")) {
                objProxy.realmSet$displayModeRaw(null);
            } else {
                // Android's getString turns non-string values into text, so a JSON number 5 is
                // stored as the string "5".
                objProxy.realmSet$displayModeRaw((String) json.getString("displayModeRaw"));
            }
        }
        if (json.has("buttonsModeRaw")) {
            if (json.isNull("buttonsModeRaw")) {
                objProxy.realmSet$buttonsModeRaw(null);
            } else {
                objProxy.realmSet$buttonsModeRaw((String) json.getString("buttonsModeRaw"));
            }
        }
        if (json.has("accessTypeRaw")) {
            if (json.isNull("accessTypeRaw")) {
                objProxy.realmSet$accessTypeRaw(null);
            } else {
                objProxy.realmSet$accessTypeRaw((String) json.getString("accessTypeRaw"));
            }
        }
        if (json.has("access_module_id")) {
            if (json.isNull("access_module_id")) {
                objProxy.realmSet$access_module_id(null);
            } else {
                objProxy.realmSet$access_module_id((String) json.getString("access_module_id"));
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
        if (json.has("buttons_color")) {
            if (json.isNull("buttons_color")) {
                objProxy.realmSet$buttons_color(null);
            } else {
                objProxy.realmSet$buttons_color((String) json.getString("buttons_color"));
            }
        }
        if (json.has("buttons_opacity")) {
            if (json.isNull("buttons_opacity")) {
                objProxy.realmSet$buttons_opacity(null);
            } else {
                // getInt accepts numbers and numeric strings and truncates fractions toward zero,
                // so 0.9 becomes 0; a value that cannot be read as a number throws JSONException.
                objProxy.realmSet$buttons_opacity((int) json.getInt("buttons_opacity"));
            }
        }
        if (json.has("menuSettings")) {
            if (json.isNull("menuSettings")) {
                objProxy.realmSet$menuSettings(null);
            } else {
                // The nested object is turned into a managed MenuSettings before the link is set,
                // so the setter receives an object that already has a row.
                MenuSettings menuSettingsObj = com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("menuSettings"), update);
                objProxy.realmSet$menuSettings(menuSettingsObj);
            }
        }
        if (json.has("compiled_menu")) {
            if (json.isNull("compiled_menu")) {
                objProxy.realmSet$compiled_menu(null);
            } else {
                // Clearing first makes the result hold exactly the array's items in order; an
                // empty array leaves the list empty, and each realmGet$compiled_menu call returns
                // the same cached list.
                objProxy.realmGet$compiled_menu().clear();
                JSONArray array = json.getJSONArray("compiled_menu");
                for (int i = 0; i < array.length(); i++) {
                    // Every array element must be a JSON object, or getJSONObject throws
                    // JSONException and stops the loop with part of the list already added.
                    MenuItem item = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$compiled_menu().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Builds a plain unmanaged Menu from the stream and copies it into the realm in one step at
     * the end. The reader must be positioned at the start of an object, and on return it is past
     * that object's end; keys it does not recognise are skipped together with their values.
     */
    @SuppressWarnings("cast")
    public static Menu createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Menu obj = new Menu();
        final com_zenrera_soda_data_model_menu_MenuRealmProxyInterface objProxy = (com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("displayModeRaw")) {
                // peek looks without consuming; the null token must still be consumed with
                // skipValue, or the next nextName call would fail on it.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$displayModeRaw((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$displayModeRaw(null);
                }
            } else if (name.equals("buttonsModeRaw")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$buttonsModeRaw((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$buttonsModeRaw(null);
                }
            } else if (name.equals("accessTypeRaw")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$accessTypeRaw((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$accessTypeRaw(null);
                }
            } else if (name.equals("access_module_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$access_module_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$access_module_id(null);
                }
            } else if (name.equals("footer_module_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$footer_module_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$footer_module_id(null);
                }
            } else if (name.equals("footer_module_db")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$footer_module_db((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$footer_module_db(null);
                }
            } else if (name.equals("buttons_color")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$buttons_color((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$buttons_color(null);
                }
            } else if (name.equals("buttons_opacity")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt throws NumberFormatException when the value is not a number that
                    // fits exactly in an int, such as 1.5 or a value beyond the int range.
                    objProxy.realmSet$buttons_opacity((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$buttons_opacity(null);
                }
            } else if (name.equals("menuSettings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$menuSettings(null);
                } else {
                    // The nested call reads the whole sub-object and returns it already copied
                    // into the realm, so the MenuSettings row exists before the Menu row does.
                    MenuSettings menuSettingsObj = com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$menuSettings(menuSettingsObj);
                }
            } else if (name.equals("compiled_menu")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$compiled_menu(null);
                } else {
                    // A fresh list for each occurrence of the key, so if compiled_menu appears
                    // twice only the last array's items remain.
                    objProxy.realmSet$compiled_menu(new RealmList<MenuItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each nested call consumes one element object, which keeps the reader in
                        // step for hasNext and endArray.
                        MenuItem item = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$compiled_menu().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Skips the whole value, including nested objects or arrays, so unknown keys never
                // desynchronise the reader.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The Menu itself reaches the realm only here; the caller receives the managed copy, not
        // obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Fills the thread's object context with this realm, the row and Menu's column info, builds
     * the proxy so it takes them up, and clears the context so a later construction on this thread
     * cannot pick up stale values.
     */
    static com_zenrera_soda_data_model_menu_MenuRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The empty list means no field is excluded.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Menu.class), false, Collections.<String> emptyList());
        com_zenrera_soda_data_model_menu_MenuRealmProxy obj = new com_zenrera_soda_data_model_menu_MenuRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the argument itself when it is a live proxy of a realm at the same path, and rejects
     * a live proxy from a realm on another thread; the thread check comes first, so even a
     * same-path proxy from another thread throws. Frozen proxies and proxies of other realm files
     * fall through and are copied like unmanaged objects. A cache hit returns the copy already
     * made during this operation.
     */
    public static Menu copyOrUpdate(Realm realm, MenuColumnInfo columnInfo, Menu object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Menu) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes the scalars through an OsObjectBuilder, creates the row, wraps and caches it, then
     * resolves the links. The update flag does not affect Menu's own row; it is only passed on to
     * the nested copyOrUpdate calls.
     */
    public static Menu copy(Realm realm, MenuColumnInfo columnInfo, Menu newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Menu) cachedRealmObject;
        }

        final com_zenrera_soda_data_model_menu_MenuRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) newObject;

        Table table = realm.getTable(Menu.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.displayModeRawColKey, realmObjectSource.realmGet$displayModeRaw());
        builder.addString(columnInfo.buttonsModeRawColKey, realmObjectSource.realmGet$buttonsModeRaw());
        builder.addString(columnInfo.accessTypeRawColKey, realmObjectSource.realmGet$accessTypeRaw());
        builder.addString(columnInfo.access_module_idColKey, realmObjectSource.realmGet$access_module_id());
        builder.addString(columnInfo.footer_module_idColKey, realmObjectSource.realmGet$footer_module_id());
        builder.addString(columnInfo.footer_module_dbColKey, realmObjectSource.realmGet$footer_module_db());
        builder.addString(columnInfo.buttons_colorColKey, realmObjectSource.realmGet$buttons_color());
        // The boxed Integer is passed as it is, null included.
        builder.addInteger(columnInfo.buttons_opacityColKey, realmObjectSource.realmGet$buttons_opacity());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance sets acceptDefaultValue to false, yet the setters below still write,
        // because construction has finished by the time they run.
        com_zenrera_soda_data_model_menu_MenuRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        MenuSettings menuSettingsObj = realmObjectSource.realmGet$menuSettings();
        if (menuSettingsObj == null) {
            realmObjectCopy.realmSet$menuSettings(null);
        } else {
            // A MenuSettings already copied during this operation reuses that copy; in a cyclic
            // graph the walk ends here instead of recursing again.
            MenuSettings cachemenuSettings = (MenuSettings) cache.get(menuSettingsObj);
            if (cachemenuSettings != null) {
                realmObjectCopy.realmSet$menuSettings(cachemenuSettings);
            } else {
                realmObjectCopy.realmSet$menuSettings(com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.MenuSettingsColumnInfo) realm.getSchema().getColumnInfo(MenuSettings.class), menuSettingsObj, update, cache, flags));
            }
        }

        // A null source list leaves the new row's list as it was created; a non-null one is copied
        // item by item.
        RealmList<MenuItem> compiled_menuList = realmObjectSource.realmGet$compiled_menu();
        if (compiled_menuList != null) {
            RealmList<MenuItem> compiled_menuRealmList = realmObjectCopy.realmGet$compiled_menu();
            // The row is new, so the clear has nothing to remove, but it guarantees the list ends
            // up holding exactly the source items.
            compiled_menuRealmList.clear();
            for (int i = 0; i < compiled_menuList.size(); i++) {
                MenuItem compiled_menuItem = compiled_menuList.get(i);
                // Items reached earlier in the same operation reuse their copies, so a MenuItem
                // listed twice is linked twice to one row.
                MenuItem cachecompiled_menu = (MenuItem) cache.get(compiled_menuItem);
                if (cachecompiled_menu != null) {
                    compiled_menuRealmList.add(cachecompiled_menu);
                } else {
                    compiled_menuRealmList.add(com_zenrera_soda_data_model_menu_MenuItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_menu_MenuItemRealmProxy.MenuItemColumnInfo) realm.getSchema().getColumnInfo(MenuItem.class), compiled_menuItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes an unmanaged Menu straight into native columns by key, creating no proxy for the new
     * row, and returns the new object key. Null scalars and a null menuSettings are skipped, which
     * leaves those columns at their defaults, unlike insertOrUpdate, which writes nulls
     * explicitly. The cache maps source objects to row keys, so nested objects shared across the
     * graph are written once.
     */
    public static long insert(Realm realm, Menu object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A live proxy already in this realm file needs no write: its existing key is
            // returned, and in this overload nothing is cached for it.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        // The table, its native pointer and the column info are resolved on every call; the
        // iterator overloads resolve them once for the whole batch.
        Table table = realm.getTable(Menu.class);
        long tableNativePtr = table.getNativePtr();
        MenuColumnInfo columnInfo = (MenuColumnInfo) realm.getSchema().getColumnInfo(Menu.class);
        long objKey = OsObject.createRow(table);
        // Cached before the links are written, so any nested insert that reaches this same Menu
        // again gets this key instead of writing a second row.
        cache.put(object, objKey);
        String realmGet$displayModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$displayModeRaw();
        if (realmGet$displayModeRaw != null) {
            // The trailing false marks an ordinary write, not a default-value one.
            Table.nativeSetString(tableNativePtr, columnInfo.displayModeRawColKey, objKey, realmGet$displayModeRaw, false);
        }
        String realmGet$buttonsModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttonsModeRaw();
        if (realmGet$buttonsModeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buttonsModeRawColKey, objKey, realmGet$buttonsModeRaw, false);
        }
        String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$accessTypeRaw();
        if (realmGet$accessTypeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
        }
        String realmGet$access_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$access_module_id();
        if (realmGet$access_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
        }
        String realmGet$footer_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_id();
        if (realmGet$footer_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
        }
        String realmGet$footer_module_db = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_db();
        if (realmGet$footer_module_db != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
        }
        String realmGet$buttons_color = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_color();
        if (realmGet$buttons_color != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buttons_colorColKey, objKey, realmGet$buttons_color, false);
        }
        Number realmGet$buttons_opacity = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_opacity();
        if (realmGet$buttons_opacity != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.buttons_opacityColKey, objKey, realmGet$buttons_opacity.longValue(), false);
        }

        MenuSettings menuSettingsObj = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$menuSettings();
        if (menuSettingsObj != null) {
            // Reuses the key of a MenuSettings already written in this pass; otherwise it is
            // inserted now and its key is linked.
            Long cachemenuSettings = cache.get(menuSettingsObj);
            if (cachemenuSettings == null) {
                cachemenuSettings = com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insert(realm, menuSettingsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.menuSettingsColKey, objKey, cachemenuSettings, false);
        }

        RealmList<MenuItem> compiled_menuList = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$compiled_menu();
        if (compiled_menuList != null) {
            // The OsList is bound to the new row's list column; items are appended in source
            // order, so a list holding the same MenuItem twice links that row twice.
            OsList compiled_menuOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.compiled_menuColKey);
            for (MenuItem compiled_menuItem : compiled_menuList) {
                Long cachecompiled_menu = cache.get(compiled_menuItem);
                if (cachecompiled_menu == null) {
                    cachecompiled_menu = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, compiled_menuItem, cache);
                }
                compiled_menuOsList.addRow(cachecompiled_menu);
            }
        }

        return objKey;
    }

    /**
     * Batch form of insert: resolves the table, pointer and column info once, then for each object
     * does what the single insert does. Objects already in the cache are skipped, and a live proxy
     * of this realm file is put in the cache under its existing key rather than rewritten, so
     * later nested references to it resolve to that row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Menu.class);
        long tableNativePtr = table.getNativePtr();
        MenuColumnInfo columnInfo = (MenuColumnInfo) realm.getSchema().getColumnInfo(Menu.class);
        Menu object = null;
        while (objects.hasNext()) {
            object = (Menu) objects.next();
            // Skipping cached objects means an object appearing twice in the iterator, or already
            // written as a nested link, produces one row.
            if (cache.containsKey(object)) {
                continue;
            }
            // Frozen proxies never take the shortcut and are written as new rows like unmanaged
            // objects.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$displayModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$displayModeRaw();
            if (realmGet$displayModeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayModeRawColKey, objKey, realmGet$displayModeRaw, false);
            }
            String realmGet$buttonsModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttonsModeRaw();
            if (realmGet$buttonsModeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.buttonsModeRawColKey, objKey, realmGet$buttonsModeRaw, false);
            }
            String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$accessTypeRaw();
            if (realmGet$accessTypeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
            }
            String realmGet$access_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$access_module_id();
            if (realmGet$access_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
            }
            String realmGet$footer_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_id();
            if (realmGet$footer_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
            }
            String realmGet$footer_module_db = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_db();
            if (realmGet$footer_module_db != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
            }
            String realmGet$buttons_color = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_color();
            if (realmGet$buttons_color != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.buttons_colorColKey, objKey, realmGet$buttons_color, false);
            }
            Number realmGet$buttons_opacity = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_opacity();
            if (realmGet$buttons_opacity != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.buttons_opacityColKey, objKey, realmGet$buttons_opacity.longValue(), false);
            }

            MenuSettings menuSettingsObj = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$menuSettings();
            if (menuSettingsObj != null) {
                Long cachemenuSettings = cache.get(menuSettingsObj);
                if (cachemenuSettings == null) {
                    cachemenuSettings = com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insert(realm, menuSettingsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.menuSettingsColKey, objKey, cachemenuSettings, false);
            }

            RealmList<MenuItem> compiled_menuList = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$compiled_menu();
            if (compiled_menuList != null) {
                OsList compiled_menuOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.compiled_menuColKey);
                for (MenuItem compiled_menuItem : compiled_menuList) {
                    Long cachecompiled_menu = cache.get(compiled_menuItem);
                    if (cachecompiled_menu == null) {
                        cachecompiled_menu = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, compiled_menuItem, cache);
                    }
                    compiled_menuOsList.addRow(cachecompiled_menu);
                }
            }

        }
    }

    /**
     * Same shape as insert, but every column is written: a null scalar sets null, a null
     * menuSettings clears the link, and the list is always rewritten. Past the early return the
     * row comes from createRow, so those explicit writes land on a new row, and the nested
     * MenuSettings and MenuItem writes also go through insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, Menu object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // As in insert, a live proxy of this realm file is returned by its key and not
                // cached here.
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Menu.class);
        long tableNativePtr = table.getNativePtr();
        MenuColumnInfo columnInfo = (MenuColumnInfo) realm.getSchema().getColumnInfo(Menu.class);
        long objKey = OsObject.createRow(table);
        // Cached before any link is followed, so a nested object that leads back to this Menu
        // finds its key.
        cache.put(object, objKey);
        String realmGet$displayModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$displayModeRaw();
        if (realmGet$displayModeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayModeRawColKey, objKey, realmGet$displayModeRaw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayModeRawColKey, objKey, false);
        }
        String realmGet$buttonsModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttonsModeRaw();
        if (realmGet$buttonsModeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buttonsModeRawColKey, objKey, realmGet$buttonsModeRaw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buttonsModeRawColKey, objKey, false);
        }
        String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$accessTypeRaw();
        if (realmGet$accessTypeRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, false);
        }
        String realmGet$access_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$access_module_id();
        if (realmGet$access_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.access_module_idColKey, objKey, false);
        }
        String realmGet$footer_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_id();
        if (realmGet$footer_module_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_idColKey, objKey, false);
        }
        String realmGet$footer_module_db = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_db();
        if (realmGet$footer_module_db != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, false);
        }
        String realmGet$buttons_color = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_color();
        if (realmGet$buttons_color != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buttons_colorColKey, objKey, realmGet$buttons_color, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buttons_colorColKey, objKey, false);
        }
        Number realmGet$buttons_opacity = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_opacity();
        if (realmGet$buttons_opacity != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.buttons_opacityColKey, objKey, realmGet$buttons_opacity.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buttons_opacityColKey, objKey, false);
        }

        MenuSettings menuSettingsObj = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$menuSettings();
        if (menuSettingsObj != null) {
            // A MenuSettings already written in this pass is linked by its cached key rather than
            // written again.
            Long cachemenuSettings = cache.get(menuSettingsObj);
            if (cachemenuSettings == null) {
                cachemenuSettings = com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insertOrUpdate(realm, menuSettingsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.menuSettingsColKey, objKey, cachemenuSettings, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.menuSettingsColKey, objKey);
        }

        // The OsList is bound before the source is read so that its current size can choose the
        // branch; on a new row it is empty, so an empty source takes the in-place branch with zero
        // iterations and a non-empty one takes the clear-and-append branch.
        OsList compiled_menuOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.compiled_menuColKey);
        RealmList<MenuItem> compiled_menuList = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$compiled_menu();
        if (compiled_menuList != null && compiled_menuList.size() == compiled_menuOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = compiled_menuList.size();
            for (int i = 0; i < objects; i++) {
                MenuItem compiled_menuItem = compiled_menuList.get(i);
                Long cachecompiled_menu = cache.get(compiled_menuItem);
                if (cachecompiled_menu == null) {
                    cachecompiled_menu = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, compiled_menuItem, cache);
                }
                compiled_menuOsList.setRow(i, cachecompiled_menu);
            }
        } else {
            // A null source list reaches this branch too and leaves the list empty after
            // removeAll.
            compiled_menuOsList.removeAll();
            if (compiled_menuList != null) {
                for (MenuItem compiled_menuItem : compiled_menuList) {
                    Long cachecompiled_menu = cache.get(compiled_menuItem);
                    if (cachecompiled_menu == null) {
                        cachecompiled_menu = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, compiled_menuItem, cache);
                    }
                    compiled_menuOsList.addRow(cachecompiled_menu);
                }
            }
        }

        return objKey;
    }

    /**
     * Batch form of insertOrUpdate: resolves the table, pointer and column info once, skips
     * objects already in the cache, and records live proxies of this realm file under their
     * existing keys instead of rewriting them. Every other object gets a new row with each column
     * written explicitly, as in the single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Menu.class);
        long tableNativePtr = table.getNativePtr();
        MenuColumnInfo columnInfo = (MenuColumnInfo) realm.getSchema().getColumnInfo(Menu.class);
        Menu object = null;
        while (objects.hasNext()) {
            object = (Menu) objects.next();
            // An object met earlier in this batch or as a nested link is not written a second
            // time.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$displayModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$displayModeRaw();
            if (realmGet$displayModeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayModeRawColKey, objKey, realmGet$displayModeRaw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.displayModeRawColKey, objKey, false);
            }
            String realmGet$buttonsModeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttonsModeRaw();
            if (realmGet$buttonsModeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.buttonsModeRawColKey, objKey, realmGet$buttonsModeRaw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.buttonsModeRawColKey, objKey, false);
            }
            String realmGet$accessTypeRaw = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$accessTypeRaw();
            if (realmGet$accessTypeRaw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, realmGet$accessTypeRaw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.accessTypeRawColKey, objKey, false);
            }
            String realmGet$access_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$access_module_id();
            if (realmGet$access_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.access_module_idColKey, objKey, realmGet$access_module_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.access_module_idColKey, objKey, false);
            }
            String realmGet$footer_module_id = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_id();
            if (realmGet$footer_module_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_idColKey, objKey, realmGet$footer_module_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_idColKey, objKey, false);
            }
            String realmGet$footer_module_db = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$footer_module_db();
            if (realmGet$footer_module_db != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, realmGet$footer_module_db, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.footer_module_dbColKey, objKey, false);
            }
            String realmGet$buttons_color = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_color();
            if (realmGet$buttons_color != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.buttons_colorColKey, objKey, realmGet$buttons_color, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.buttons_colorColKey, objKey, false);
            }
            Number realmGet$buttons_opacity = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$buttons_opacity();
            if (realmGet$buttons_opacity != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.buttons_opacityColKey, objKey, realmGet$buttons_opacity.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.buttons_opacityColKey, objKey, false);
            }

            MenuSettings menuSettingsObj = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$menuSettings();
            if (menuSettingsObj != null) {
                Long cachemenuSettings = cache.get(menuSettingsObj);
                if (cachemenuSettings == null) {
                    cachemenuSettings = com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insertOrUpdate(realm, menuSettingsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.menuSettingsColKey, objKey, cachemenuSettings, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.menuSettingsColKey, objKey);
            }

            OsList compiled_menuOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.compiled_menuColKey);
            RealmList<MenuItem> compiled_menuList = ((com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) object).realmGet$compiled_menu();
            // Same size test as the single-object version; with a new row's empty list only an
            // empty source takes this branch.
            if (compiled_menuList != null && compiled_menuList.size() == compiled_menuOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objectCount = compiled_menuList.size();
                for (int i = 0; i < objectCount; i++) {
                    MenuItem compiled_menuItem = compiled_menuList.get(i);
                    Long cachecompiled_menu = cache.get(compiled_menuItem);
                    if (cachecompiled_menu == null) {
                        cachecompiled_menu = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, compiled_menuItem, cache);
                    }
                    compiled_menuOsList.setRow(i, cachecompiled_menu);
                }
            } else {
                compiled_menuOsList.removeAll();
                if (compiled_menuList != null) {
                    for (MenuItem compiled_menuItem : compiled_menuList) {
                        Long cachecompiled_menu = cache.get(compiled_menuItem);
                        if (cachecompiled_menu == null) {
                            cachecompiled_menu = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, compiled_menuItem, cache);
                        }
                        compiled_menuOsList.addRow(cachecompiled_menu);
                    }
                }
            }

        }
    }

    /**
     * Builds an unmanaged Menu from a managed one, following links down to maxDepth; it returns
     * null for a null input or once currentDepth is past maxDepth. The cache records, for each
     * source object, its copy and the smallest depth it was copied at: a repeat at the same or a
     * deeper level reuses the copy as it is, while a repeat at a shallower level refills the same
     * copy so its links reach further. Example with maxDepth 1: a Menu first reached at depth 1
     * gets a null compiled_menu; reached again at depth 0, its cached copy is refilled with its
     * items copied at depth 1.
     */
    public static Menu createDetachedCopy(Menu realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Menu unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Menu();
            // Cached before the fields are filled, so a cycle that leads back to this source
            // during the copy finds this object instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Menu) cachedObject.object;
            }
            unmanagedObject = (Menu) cachedObject.object;
            // The same object is refilled rather than replaced, so references already handed out
            // to it see the deeper copy.
            cachedObject.minDepth = currentDepth;
        }
        com_zenrera_soda_data_model_menu_MenuRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_menu_MenuRealmProxyInterface realmSource = (com_zenrera_soda_data_model_menu_MenuRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Scalars are copied by value through the proxy getters, so the result no longer reads
        // from the realm.
        unmanagedCopy.realmSet$displayModeRaw(realmSource.realmGet$displayModeRaw());
        unmanagedCopy.realmSet$buttonsModeRaw(realmSource.realmGet$buttonsModeRaw());
        unmanagedCopy.realmSet$accessTypeRaw(realmSource.realmGet$accessTypeRaw());
        unmanagedCopy.realmSet$access_module_id(realmSource.realmGet$access_module_id());
        unmanagedCopy.realmSet$footer_module_id(realmSource.realmGet$footer_module_id());
        unmanagedCopy.realmSet$footer_module_db(realmSource.realmGet$footer_module_db());
        unmanagedCopy.realmSet$buttons_color(realmSource.realmGet$buttons_color());
        unmanagedCopy.realmSet$buttons_opacity(realmSource.realmGet$buttons_opacity());

        // Deep copy of menuSettings
        unmanagedCopy.realmSet$menuSettings(com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createDetachedCopy(realmSource.realmGet$menuSettings(), currentDepth + 1, maxDepth, cache));

        // Deep copy of compiled_menu
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than to an empty list, and its
            // items are not visited.
            unmanagedCopy.realmSet$compiled_menu(null);
        } else {
            RealmList<MenuItem> managedcompiled_menuList = realmSource.realmGet$compiled_menu();
            RealmList<MenuItem> unmanagedcompiled_menuList = new RealmList<MenuItem>();
            // The new list is attached before it is filled and then filled in place, keeping the
            // source order.
            unmanagedCopy.realmSet$compiled_menu(unmanagedcompiled_menuList);
            int nextDepth = currentDepth + 1;
            int size = managedcompiled_menuList.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createDetachedCopy(managedcompiled_menuList.get(i), nextDepth, maxDepth, cache);
                unmanagedcompiled_menuList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted row or closed realm gives "Invalid object" instead of the getters throwing.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Scalars print their values, menuSettings prints only its class name or null, and the
        // list prints only its size, so the output looks like Menu =
        // proxy[{displayModeRaw:null},...,{compiled_menu:RealmList<MenuItem>[3]}].
        StringBuilder stringBuilder = new StringBuilder("Menu = proxy[");
        stringBuilder.append("{displayModeRaw:");
        stringBuilder.append(realmGet$displayModeRaw() != null ? realmGet$displayModeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buttonsModeRaw:");
        stringBuilder.append(realmGet$buttonsModeRaw() != null ? realmGet$buttonsModeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accessTypeRaw:");
        stringBuilder.append(realmGet$accessTypeRaw() != null ? realmGet$accessTypeRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{access_module_id:");
        stringBuilder.append(realmGet$access_module_id() != null ? realmGet$access_module_id() : "null");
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
        stringBuilder.append("{buttons_color:");
        stringBuilder.append(realmGet$buttons_color() != null ? realmGet$buttons_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buttons_opacity:");
        stringBuilder.append(realmGet$buttons_opacity() != null ? realmGet$buttons_opacity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{menuSettings:");
        stringBuilder.append(realmGet$menuSettings() != null ? "MenuSettings" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{compiled_menu:");
        stringBuilder.append("RealmList<MenuItem>[").append(realmGet$compiled_menu().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other code reaches this proxy's realm and row through this method; the setters, copyOrUpdate
     * and the insert methods call it on their arguments to read object keys.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key with the usual 31 multiplier, so two proxies
     * of the same row hash alike and the hash stays fixed when field values change. The key is
     * folded from 64 to 32 bits by xoring its halves. equals also compares frozen state and
     * version, so unequal proxies can share a hash, which the hashCode contract allows.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row: same realm path, same frozen
     * state, same shared-realm version, same table name and same object key. Field values are
     * never compared, and a proxy never equals an unmanaged Menu because their classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_zenrera_soda_data_model_menu_MenuRealmProxy aMenu = (com_zenrera_soda_data_model_menu_MenuRealmProxy)o;

        final BaseRealm otherRealm = aMenu.proxyState.getRealm$realm();
        BaseRealm realm = proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Because of the version check, two frozen snapshots of one row taken at different
        // versions are unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMenu.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Same realm, table and version so far; the object key alone now decides equality.
        if (proxyState.getRow$realm().getObjectKey() != aMenu.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
