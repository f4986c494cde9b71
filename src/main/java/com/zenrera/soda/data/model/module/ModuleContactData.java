/*
 * Groups contact entries under a module id and database name as a Realm object. It deletes itself
 * together with each linked ModuleContactDataItem.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleContactDataRealmProxyInterface;

public class ModuleContactData extends RealmObject implements com_zenrera_soda_data_model_module_ModuleContactDataRealmProxyInterface {
    public RealmList<ModuleContactDataItem> contacts_contacts;
    public String contacts_moduledb;
    public String contacts_moduleid;

    public ModuleContactData() {}

    /**
     * Expects contacts_contacts to be non-null. An empty list deletes only this parent.
     */
    public void cascadeDeleteFromRealm() {
        // Delete the child contacts first, walking backwards so removals don't shift the indices
        for (int i = contacts_contacts.size() - 1; i >= 0; i--) {
            contacts_contacts.get(i).cascadeDeleteFromRealm();
        }
        // The parent is deleted last so its list can still be read while the children are removed.
        deleteFromRealm();
    }

    /**
     * Getters return the fields directly for the Realm proxy interface.
     */
    @Override
    public RealmList<ModuleContactDataItem> realmGet$contacts_contacts() {
        return contacts_contacts;
    }

    @Override
    public String realmGet$contacts_moduledb() {
        return contacts_moduledb;
    }

    @Override
    public String realmGet$contacts_moduleid() {
        return contacts_moduleid;
    }
}
