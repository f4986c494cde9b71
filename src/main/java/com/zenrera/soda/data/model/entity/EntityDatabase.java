/*
 * Realm object pairing a database name with its list of modules. It deletes that whole subtree
 * from Realm, children first.
 */
package com.zenrera.soda.data.model.entity;

import com.zenrera.soda.data.model.module.Module;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxyInterface;

public class EntityDatabase extends RealmObject implements com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxyInterface {

    public String database_name;
    public RealmList<Module> modules;

    // Deletes the contained modules before this object.
    public void cascadeDeleteFromRealm () {
        // Iterates from the last index down, so a module that drops out of this list when it is
        // deleted does not shift the indices still to be visited. Null entries are skipped.
        for(int i = modules.size() - 1;  i >= 0 ; i--) {
            Module module = modules.get(i);
            if (null != module) {
                module.cascadeDeleteFromRealm();
            }
        }
        // Runs after the loop, because the modules list must still be readable while the children
        // are removed.
        this.deleteFromRealm ();
    }

    @Override
    public String realmGet$database_name() {
        return database_name;
    }

    @Override
    public RealmList<Module> realmGet$modules() {
        return modules;
    }
}
