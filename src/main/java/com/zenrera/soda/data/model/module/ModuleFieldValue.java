package com.zenrera.soda.data.model.module;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Selectable or stored value of a field. It can nest through children, with depth kept alongside.
 */
public class ModuleFieldValue extends RealmObject {

    /**
     * Falls back to display only when value is null; an empty value is returned as is.
     */
    public String getDisplayValue() {

        if (value == null) {
            return display;
        }

        return value;
    }

    public String key;

    public String value;

    public int depth;

    public String display;

    public RealmList<ModuleFieldValue> children;

    public boolean disabled;

    public boolean internal_only;

    public String additional_info;

    /**
     * Deletes only this row. The children are not removed here.
     */
    public void cascadeDeleteFromRealm() {

        deleteFromRealm();

    }

}
