/*
 * Stand-in for Realm's io.realm.Sort: the real library's native core runs only on Android devices.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
