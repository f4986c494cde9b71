/*
 * Declares getters for the String key and the String name; no setters are declared.
 */
package io.realm;

/**
 * Accessors of ModuleGroup that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleGroupRealmProxyInterface {
    public String realmGet$key();
    public String realmGet$name();
}
