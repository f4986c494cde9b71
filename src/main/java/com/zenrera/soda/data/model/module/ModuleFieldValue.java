/*
 * Realm object for one selectable value of a module field; it can nest further values in children,
 * forming a tree. getDisplayValue picks the text to show, and cascadeDeleteFromRealm removes a
 * value with its whole subtree, as ModuleField does for each of its values.
 */
package com.zenrera.soda.data.model.module;

import java.util.ArrayList;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxyInterface;

public class ModuleFieldValue extends RealmObject implements com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxyInterface {

    /**
     * Falls back to display only when value is null, so an empty value string is returned as is.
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
     * Deletes this row together with its nested children.
     */
    public void cascadeDeleteFromRealm() {

        RealmList<ModuleFieldValue> childValues = realmGet$children();
        if (childValues != null) {
            // Iterates over a copy because each child delete also removes that child from the
            // managed children list. isValid skips a child already deleted earlier, such as the
            // same object listed twice.
            for (ModuleFieldValue child : new ArrayList<>(childValues)) {
                if (child.isValid()) {
                    child.cascadeDeleteFromRealm();
                }
            }
        }

        deleteFromRealm();

    }

    @Override
    public String realmGet$additional_info() {
        return additional_info;
    }

    @Override
    public RealmList<ModuleFieldValue> realmGet$children() {
        return children;
    }

    @Override
    public boolean realmGet$disabled() {
        return disabled;
    }

    @Override
    public boolean realmGet$internal_only() {
        return internal_only;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$display(String display) {
        this.display = display;
    }
}
