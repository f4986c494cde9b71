/*
 * Stand-in for Realm's io.realm.RealmModel: the real library's native core runs only on Android
 * devices. The interface of every model class.
 */
package io.realm;

public interface RealmModel {
}
