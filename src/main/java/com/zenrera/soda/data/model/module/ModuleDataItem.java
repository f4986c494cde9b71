package com.zenrera.soda.data.model.module;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One name/value pair; JSON "name" is stored in key, which ModuleData looks items up by.
 */
public class ModuleDataItem extends RealmObject {
    @SerializedName("name") public String key;
    public String value;

    public ModuleDataItem() {}

    /**
     * Has no child objects, so deleting itself is the whole cascade.
     */
    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }
}
