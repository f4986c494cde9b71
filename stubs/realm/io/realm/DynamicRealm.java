/*
 * Stand-in for Realm's io.realm.DynamicRealm: the real library's native core runs only on Android
 * devices. The in-memory stores have no schema to change; a migration's schema calls are recorded.
 */
package io.realm;

public class DynamicRealm {

    /**
     * Starts with no classes, unlike the schema of an opened Realm.
     */
    private final RealmSchema mSchema = new RealmSchema();

    public RealmSchema getSchema() {
        return mSchema;
    }
}
