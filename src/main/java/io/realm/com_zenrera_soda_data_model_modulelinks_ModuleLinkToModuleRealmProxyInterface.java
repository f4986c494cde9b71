/*
 * Declares paired read and write accessors for three string fields: record_id, module_id and
 * database_name.
 */
package io.realm;

public interface com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxyInterface {
    String realmGet$record_id();

    String realmGet$module_id();

    String realmGet$database_name();

    void realmSet$record_id(String value);

    void realmSet$module_id(String value);

    void realmSet$database_name(String value);
}
