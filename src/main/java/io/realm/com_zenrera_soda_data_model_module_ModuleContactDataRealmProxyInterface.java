/*
 * Declares getters for a RealmList of ModuleContactDataItem and for two Strings, contacts_moduledb
 * and contacts_moduleid; no setters are declared.
 */
package io.realm;

/**
 * Accessors of ModuleContactData that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleContactDataRealmProxyInterface {
    public RealmList<com.zenrera.soda.data.model.module.ModuleContactDataItem> realmGet$contacts_contacts();
    public String realmGet$contacts_moduledb();
    public String realmGet$contacts_moduleid();
}
