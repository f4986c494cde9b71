package com.zenrera.soda.data.model.module;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm-persisted list of contacts for one module.
 */
public class ModuleContactData extends RealmObject {
    public RealmList<ModuleContactDataItem> contacts_contacts;
    public String contacts_moduledb;
    public String contacts_moduleid;

    public ModuleContactData() {}

    /**
     * Call inside a Realm write transaction; children go first because after deleteFromRealm this
     * object's list can no longer be read.
     */
    public void cascadeDeleteFromRealm() {
        // Delete the child contacts first, walking backwards so removals don't shift the indices
        for (int i = contacts_contacts.size() - 1; i >= 0; i--) {
            contacts_contacts.get(i).cascadeDeleteFromRealm();
        }
        deleteFromRealm();
    }
}
