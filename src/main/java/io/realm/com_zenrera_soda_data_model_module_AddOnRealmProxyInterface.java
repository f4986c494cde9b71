/*
 * Declares a single String type field with its getter and setter.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of AddOn.
 */
public interface com_zenrera_soda_data_model_module_AddOnRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
}
