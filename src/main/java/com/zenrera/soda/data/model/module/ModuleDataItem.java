/*
 * Holds one named string value as a Realm object. Gson fills key from the JSON name field, and
 * ModuleData looks items up by that key.
 */
package com.zenrera.soda.data.model.module;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleDataItemRealmProxyInterface;

public class ModuleDataItem extends RealmObject implements com_zenrera_soda_data_model_module_ModuleDataItemRealmProxyInterface {
    @SerializedName("name") public String key;
    public String value;

    public ModuleDataItem() {}

    /**
     * It has no linked objects, so deletion ends here.
     */
    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    /**
     * Setters write the fields that ModuleData's key lookups read.
     */
    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
