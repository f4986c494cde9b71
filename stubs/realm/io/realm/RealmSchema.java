/*
 * Stand-in for Realm's io.realm.RealmSchema: the real library's native core runs only on Android
 * devices. It records the classes asked for.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    public RealmObjectSchema get(String className) {
        // Any name gives a schema; Realm returns null for an absent class.
        return mClasses.computeIfAbsent(className, name -> new RealmObjectSchema());
    }
}
