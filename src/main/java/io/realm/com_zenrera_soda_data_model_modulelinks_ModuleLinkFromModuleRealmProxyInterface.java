/*
 * Declares getter and setter pairs for the three strings that identify a module link's source: a
 * database name, a module id and a record id.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ModuleLinkFromModule.
 */
public interface com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxyInterface {
    public String realmGet$database_name();
    public void realmSet$database_name(String value);
    public String realmGet$module_id();
    public void realmSet$module_id(String value);
    public String realmGet$record_id();
    public void realmSet$record_id(String value);
}
