/*
 * Realm object holding one key and value pair, of the kind kept in ModuleField's dependencies
 * list, with plain proxy accessors that read and write both fields.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxyInterface;

public class ModuleFieldDependency extends RealmObject implements com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxyInterface {

    public String key;

    public String value;

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
