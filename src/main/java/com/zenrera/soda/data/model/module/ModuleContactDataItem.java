/*
 * Holds one contact id as a Realm object. It is listed inside ModuleContactData, which deletes it
 * through cascadeDeleteFromRealm.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxyInterface;

public class ModuleContactDataItem extends RealmObject implements com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxyInterface {
    public String contact_id;

    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

    @Override
    public String realmGet$contact_id() {
        return contact_id;
    }
}
