package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;

/**
 * Key/name pair stored in Realm.
 */
public class ModuleGroup extends RealmObject {

    public String key;

    public String name;

    /**
     * Has no related objects, so a plain delete is enough.
     */
    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

}
