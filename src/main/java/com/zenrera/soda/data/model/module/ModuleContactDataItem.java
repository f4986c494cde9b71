package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;

/**
 * Leaf object in a contact list; owns no other Realm objects.
 */
public class ModuleContactDataItem extends RealmObject {
    public String contact_id;

    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }
}
