/*
 * Stand-in for Realm's io.realm.FieldAttribute: the real library's native core runs only on
 * Android devices. The app passes none.
 */
package io.realm;

public enum FieldAttribute {
}
