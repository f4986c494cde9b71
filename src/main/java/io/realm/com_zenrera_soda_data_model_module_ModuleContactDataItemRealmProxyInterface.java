/*
 * Declares only the getter for the String contact_id.
 */
package io.realm;

/**
 * Accessors of ModuleContactDataItem that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxyInterface {
    public String realmGet$contact_id();
}
