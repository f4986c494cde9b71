package com.zenrera.soda.data.model.entity;

import com.zenrera.soda.data.model.module.Module;

import io.realm.RealmList;
import io.realm.RealmObject;

public class EntityDatabase extends RealmObject {

    public String database_name;
    public RealmList<Module> modules;

    // Deletes the contained modules before this object.
    public void cascadeDeleteFromRealm () {
        // The loop runs backwards so that indices stay valid if a deleted object drops out of the
        // list.
        for(int i = modules.size() - 1;  i >= 0 ; i--) {
            Module module = modules.get(i);
            if (null != module) {
                module.cascadeDeleteFromRealm();
            }
        }
        this.deleteFromRealm ();
    }

}
