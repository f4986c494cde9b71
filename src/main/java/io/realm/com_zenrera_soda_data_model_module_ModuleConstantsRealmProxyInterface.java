/*
 * Declares only the getter for the int minQueryStringLength.
 */
package io.realm;

/**
 * Accessors of ModuleConstants that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface {
    public int realmGet$minQueryStringLength();
}
