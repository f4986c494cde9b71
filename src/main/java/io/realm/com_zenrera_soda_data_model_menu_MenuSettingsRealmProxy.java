/*
 * Managed proxy for the MenuSettings model, whose one nullable string column, parentIconDefault,
 * is read and written directly on a database row. A static schema description and a column-key
 * table (MenuSettingsColumnInfo) tell the getter and setter where that column lives. Objects are
 * put into the database through copyOrUpdate and copy, insert, insertOrUpdate or the two JSON
 * readers, and come out as plain objects through createDetachedCopy. newProxyInstance fills a
 * per-thread object context before it constructs a proxy, and realm$injectObjectContext reads that
 * context back, so those two steps must run in that order. Equality compares the path, frozen
 * state, version, table and row key, and hashing uses the path, table and key, but neither looks
 * at field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.menu.MenuSettings;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy extends MenuSettings
        implements RealmObjectProxy, com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface {

    /**
     * Holds the native column key for each persisted field, looked up by name in the
     * "MenuSettings" schema. The getter and setter use that key to address the row's cell.
     */
    static final class MenuSettingsColumnInfo extends ColumnInfo {
        long parentIconDefaultColKey;

        MenuSettingsColumnInfo(OsSchemaInfo schemaInfo) {
            // The argument 1 matches the single column registered below.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MenuSettings");
            this.parentIconDefaultColKey = this.addColumnDetails("parentIconDefault", "parentIconDefault", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info object, with the given mutability. The copy(src,
         * dst) call then carries over the column key.
         */
        MenuSettingsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MenuSettingsColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be MenuSettingsColumnInfo, because the casts would throw for any
         * other ColumnInfo subclass.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MenuSettingsColumnInfo src = (MenuSettingsColumnInfo) rawSrc;
            final MenuSettingsColumnInfo dst = (MenuSettingsColumnInfo) rawDst;
            dst.parentIconDefaultColKey = src.parentIconDefaultColKey;
        }
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "MenuSettings";
    }

    /**
     * The schema is built once when the class loads, and getExpectedObjectSchemaInfo returns that
     * same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are both null until realm$injectObjectContext runs. Every accessor
     * below dereferences them.
     */
    private MenuSettingsColumnInfo columnInfo;
    private ProxyState<MenuSettings> proxyState;

    /**
     * proxyState must already be set by realm$injectObjectContext when this body runs, or this
     * line throws a NullPointerException. That is why newProxyInstance prepares the thread-local
     * context before calling new.
     */
    com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * The method does nothing on a second call, so a proxy is bound to one realm and one row for
     * its lifetime.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread and is filled by newProxyInstance just before construction.
        // Reading it on any other thread, or after it is cleared, would find none of those values.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MenuSettingsColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<MenuSettings>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid throws if the realm is closed or is being used from the wrong thread. Only
     * after that check does the value come straight from the row, so every read reflects the
     * current database state.
     */
    @SuppressWarnings("cast")
    public String realmGet$parentIconDefault() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.parentIconDefaultColKey);
    }

    /**
     * While the proxy is still under construction, a call here comes from field initializers.
     * Those defaults are written only when the context allows it. newProxyInstance passes false,
     * so an existing row's stored value is never overwritten by a default.
     */
    public void realmSet$parentIconDefault(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks this write as a default value instead of a normal
                // update.
                row.getTable().setNull(columnInfo.parentIconDefaultColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.parentIconDefaultColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // After construction, writes go through the validity check and then straight to the row. A
        // null value becomes a stored null, so the column must accept nulls.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentIconDefaultColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.parentIconDefaultColKey, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder gets the internal name "MenuSettings" and room for one persisted property
        // and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "MenuSettings", false, 1, 0);
        // The three false flags leave the string column without a primary key or an index, and
        // allow it to hold null, which the setter relies on.
        builder.addPersistedProperty("", "parentIconDefault", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static MenuSettingsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MenuSettingsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "MenuSettings";
    }

    /**
     * The managed object is created first and its field is filled in afterwards. A missing key
     * leaves the field untouched, and an explicit JSON null stores null. For example, {} keeps the
     * new row's value, while {"parentIconDefault": null} writes null.
     */
    public static MenuSettings createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // There is no primary key, so the row is created with no key value and the exclude list is
        // empty.
        MenuSettings obj = realm.createObjectInternal(MenuSettings.class, true, Collections.<String>emptyList());
        final com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface objProxy = (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) obj;
        if (json.has("parentIconDefault")) {
            if (json.isNull("parentIconDefault")) {
                objProxy.realmSet$parentIconDefault(null);
            } else {
                objProxy.realmSet$parentIconDefault((String) json.getString("parentIconDefault"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged MenuSettings, skipping any other
     * keys. It then copies the result into the realm and returns the managed copy, not the object
     * it built.
     */
    @SuppressWarnings("cast")
    public static MenuSettings createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final MenuSettings obj = new MenuSettings();
        final com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface objProxy = (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("parentIconDefault")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$parentIconDefault((String) reader.nextString());
                } else {
                    // The null token still has to be consumed, or the reader would be left before
                    // a value and the next nextName call would fail.
                    reader.skipValue();
                    objProxy.realmSet$parentIconDefault(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * The context is filled just before the constructor runs, so realm$injectObjectContext can
     * pick up the realm, row and column info. It is cleared just after, so a later construction on
     * this thread does not reuse them.
     */
    static com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(MenuSettings.class), false, Collections.<String> emptyList());
        com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy obj = new com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A managed object from a realm on another thread is rejected. One already in a realm at this
     * path is returned as it is. A frozen proxy, or an object from a different path, goes through
     * the cache and then copy.
     */
    public static MenuSettings copyOrUpdate(Realm realm, MenuSettingsColumnInfo columnInfo,
                                            MenuSettings object, boolean update,
                                            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the thread and path checks and are always treated as data to copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // This local is fetched but not used afterwards.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MenuSettings) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes the source object's value into a new row using OsObjectBuilder and wraps that row in
     * a fresh proxy. The source-to-copy pair is recorded in the cache, so the same source object
     * maps to one managed copy within one operation.
     */
    public static MenuSettings copy(Realm realm, MenuSettingsColumnInfo columnInfo,
                                    MenuSettings newObject, boolean update,
                                    Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This check repeats the one in copyOrUpdate, so copy can also be called directly without
        // making duplicates.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MenuSettings) cachedRealmObject;
        }

        final com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface newObjectProxy = (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) newObject;

        Table table = realm.getTable(MenuSettings.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.parentIconDefaultColKey, newObjectProxy.realmGet$parentIconDefault());

        UncheckedRow row = (UncheckedRow) builder.createNewObject();
        com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, (RealmObjectProxy) realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns the row key instead of a proxy. An object already managed in this realm gives back
     * its existing key. Otherwise a new row is created, and its key is cached before the field is
     * written.
     */
    public static long insert(Realm realm, MenuSettings object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(MenuSettings.class);
        long tableNativePtr = table.getNativePtr();
        MenuSettingsColumnInfo columnInfo = (MenuSettingsColumnInfo) realm.getSchema().getColumnInfo(MenuSettings.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$parentIconDefault = ((com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) object).realmGet$parentIconDefault();
        // A null value is not written at all, so the new row keeps whatever the column starts
        // with.
        if (realmGet$parentIconDefault != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentIconDefaultColKey, objKey, realmGet$parentIconDefault, false);
        }
        return objKey;
    }

    /**
     * Inserts many objects in one pass and shares the table pointer and column info across them.
     * Objects already in the cache are skipped, so a duplicate in the iterator produces only one
     * row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MenuSettings.class);
        long tableNativePtr = table.getNativePtr();
        MenuSettingsColumnInfo columnInfo = (MenuSettingsColumnInfo) realm.getSchema().getColumnInfo(MenuSettings.class);
        MenuSettings object = null;
        while (objects.hasNext()) {
            object = (MenuSettings) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // An object already stored in this realm is recorded with its existing key
                        // and gets no new row.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$parentIconDefault = ((com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) object).realmGet$parentIconDefault();
                if (realmGet$parentIconDefault != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentIconDefaultColKey, objKey, realmGet$parentIconDefault, false);
                }
            }
        }
    }

    /**
     * Works like insert, but a null value is written explicitly with nativeSetNull instead of
     * being skipped. There is no key to match an existing row, so a new row is created each time.
     */
    public static long insertOrUpdate(Realm realm, MenuSettings object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(MenuSettings.class);
        long tableNativePtr = table.getNativePtr();
        MenuSettingsColumnInfo columnInfo = (MenuSettingsColumnInfo) realm.getSchema().getColumnInfo(MenuSettings.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$parentIconDefault = ((com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) object).realmGet$parentIconDefault();
        if (realmGet$parentIconDefault != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentIconDefaultColKey, objKey, realmGet$parentIconDefault, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentIconDefaultColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * The batch form of insertOrUpdate: duplicates are skipped through the cache, objects already
     * in this realm keep their own keys, and nulls are written explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MenuSettings.class);
        long tableNativePtr = table.getNativePtr();
        MenuSettingsColumnInfo columnInfo = (MenuSettingsColumnInfo) realm.getSchema().getColumnInfo(MenuSettings.class);
        MenuSettings object = null;
        while (objects.hasNext()) {
            object = (MenuSettings) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$parentIconDefault = ((com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) object).realmGet$parentIconDefault();
                if (realmGet$parentIconDefault != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentIconDefaultColKey, objKey, realmGet$parentIconDefault, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentIconDefaultColKey, objKey, false);
                }
            }
        }
    }

    /**
     * Builds a plain, unmanaged copy, giving up past maxDepth. The cache keeps the shallowest
     * depth at which each source object was reached. For example, an object first copied at depth
     * 2 and met again at depth 1 is refilled and its minDepth is lowered to 1. A later meeting at
     * depth 3 returns the cached copy as it is.
     */
    public static MenuSettings createDetachedCopy(MenuSettings realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MenuSettings unmanagedObject;
        if (cachedObject == null) {
            // The new copy is cached before its field is filled, so a later lookup of the same
            // source finds this object.
            unmanagedObject = new MenuSettings();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (MenuSettings) cachedObject.object;
            }
            unmanagedObject = (MenuSettings) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface realmSource = (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedCopy.realmSet$parentIconDefault(realmSource.realmGet$parentIconDefault());

        return unmanagedObject;
    }

    /**
     * A deleted object, or one whose realm is closed, prints "Invalid object". Otherwise the
     * output looks like MenuSettings = proxy[{parentIconDefault:null}] when the field is null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MenuSettings = proxy[");
        stringBuilder.append("{parentIconDefault:");
        stringBuilder.append(realmGet$parentIconDefault() != null ? realmGet$parentIconDefault() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash combines the realm path, the table name and the row key in the usual 31-multiplier
     * pattern, so it changes if the object moves to another realm. The 64-bit key is folded into
     * 32 bits by XOR-ing its high half into its low half. For example, key 1 contributes 1, and
     * key 2^32 also contributes 1.
     */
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

    /**
     * Two proxies are equal only if they point at the same row key in the same table, in a realm
     * at the same path, with the same frozen state and the same version. Two proxies of one row
     * read at different versions are therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy aMenuSettings = (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aMenuSettings.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aMenuSettings.proxyState.getRow$realm().getTable().getName();
        if (tableName1 == null ? tableName2 != null : !tableName1.equals(tableName2)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aMenuSettings.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
