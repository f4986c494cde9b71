/*
 * Realm object pairing a group key with a name; cascadeDeleteFromRealm removes only this row, as
 * it links to no other objects.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleGroupRealmProxyInterface;

public class ModuleGroup extends RealmObject implements com_zenrera_soda_data_model_module_ModuleGroupRealmProxyInterface {

    public String key;

    public String name;

    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$name() {
        return name;
    }
}
