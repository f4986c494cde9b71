/*
 * Declares getters for database_name and for the RealmList of Module objects; no setters are
 * declared.
 */
package io.realm;

/**
 * Accessors of EntityDatabase that the app calls.
 */
public interface com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxyInterface {
    public String realmGet$database_name();
    public RealmList<com.zenrera.soda.data.model.module.Module> realmGet$modules();
}
