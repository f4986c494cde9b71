/*
 * Realm object grouping the last-modified module records under one database name. It can delete
 * itself together with those records.
 */
package com.zenrera.soda.data.model.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxyInterface;

public class LastModifiedDataItem extends RealmObject implements com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxyInterface {

    public String database_name;
    public RealmList<LastModifiedDataModule> modules;

    // Deletes the contained modules before this object.
    public void cascadeDeleteFromRealm () {
        // Counts down from modules.size() - 1 to 0, so deleting an entry that leaves the list
        // never skips the next one. Null slots are ignored.
        for(int i = modules.size() - 1;  i >= 0 ; i--) {
            LastModifiedDataModule module = modules.get(i);
            if (null != module) {
                module.cascadeDeleteFromRealm();
            }
        }
        // The parent is deleted last, since its modules list is read throughout the loop above.
        this.deleteFromRealm ();
    }

    @Override
    public String realmGet$database_name() {
        return database_name;
    }

    @Override
    public RealmList<LastModifiedDataModule> realmGet$modules() {
        return modules;
    }
}
