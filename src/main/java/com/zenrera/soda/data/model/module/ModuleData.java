/*
 * Stores key/value items as a Realm object and finds them by key with linear scans. It deletes
 * every item before deleting itself.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleDataRealmProxyInterface;

public class ModuleData extends RealmObject implements com_zenrera_soda_data_model_module_ModuleDataRealmProxyInterface {
    public RealmList<ModuleDataItem> items;

    public ModuleData() {}

    /**
     * Every item key must be non-null for equals to be called on it. A null argument matches
     * nothing and returns false.
     */
    public boolean hasDataItem(String key) {
        for (ModuleDataItem item : items) {
            if (item.key.equals(key)) return true;
        }

        return false;
    }

    /**
     * With duplicate keys the first match wins, so later items with that key are never returned.
     * Returns null when the key is absent or items is empty.
     */
    public ModuleDataItem getDataItem(String key) {
        for (ModuleDataItem item : items) {
            if (item.key.equals(key)) return item;
        }

        return null;
    }

    /**
     * An empty items list deletes only this object.
     */
    public void cascadeDeleteFromRealm() {
        // Delete the child items first, walking backwards so removals don't shift the indices
        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i).cascadeDeleteFromRealm();
        }
        deleteFromRealm();
    }

    @Override
    public RealmList<ModuleDataItem> realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList<ModuleDataItem> items) {
        this.items = items;
    }
}
