/*
 * Stand-in for Realm's io.realm.RealmMigration: the real library's native core runs only on
 * Android devices.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
