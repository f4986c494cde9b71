/*
 * Declares only the getter for the String id field.
 */
package io.realm;

/**
 * Accessors of LastModifiedDataModule that the app calls.
 */
public interface com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxyInterface {
    public String realmGet$id();
}
