/*
 * Declares a single boolean single_select field with its getter and setter.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ElementProps.
 */
public interface com_zenrera_soda_data_model_module_ElementPropsRealmProxyInterface {
    public boolean realmGet$single_select();
    public void realmSet$single_select(boolean value);
}
