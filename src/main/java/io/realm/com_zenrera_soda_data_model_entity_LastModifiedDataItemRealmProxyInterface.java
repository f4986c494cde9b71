/*
 * Declares getters for a database_name String and a RealmList of LastModifiedDataModule entries;
 * no setters are declared.
 */
package io.realm;

/**
 * Accessors of LastModifiedDataItem that the app calls.
 */
public interface com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxyInterface {
    public String realmGet$database_name();
    public RealmList<com.zenrera.soda.data.model.entity.LastModifiedDataModule> realmGet$modules();
}
