/*
 * Declares a getter and a setter for the RealmList of ModuleDataItem entries, the only field
 * listed.
 */
package io.realm;

/**
 * Accessors of ModuleData that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleDataRealmProxyInterface {
    public RealmList<com.zenrera.soda.data.model.module.ModuleDataItem> realmGet$items();
    public void realmSet$items(RealmList<com.zenrera.soda.data.model.module.ModuleDataItem> value);
}
