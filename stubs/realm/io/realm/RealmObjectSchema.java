/*
 * Stand-in for Realm's io.realm.RealmObjectSchema: the real library's native core runs only on
 * Android devices. The in-memory store keeps the models as they are, so a field added by a
 * migration needs nothing.
 */
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // There is no check for a field that exists; Realm throws IllegalArgumentException then.
        return this;
    }
}
