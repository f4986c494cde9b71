/*
 * Stand-in for Realm's io.realm.RealmChangeListener: the real library's native core runs only on
 * Android devices.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
