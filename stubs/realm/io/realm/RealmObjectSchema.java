/*
 * Stand-in for Realm's io.realm.RealmObjectSchema: the real library's native core runs only on
 * Android devices. It records the fields added.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final Map<String, Class<?>> mFields = new LinkedHashMap<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        mFields.put(fieldName, fieldType);
        return this;
    }
}
