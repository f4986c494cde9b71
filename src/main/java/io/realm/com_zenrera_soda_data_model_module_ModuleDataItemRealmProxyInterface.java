/*
 * Declares a getter and a setter for the two String fields key and value, so each item holds one
 * pair of strings.
 */
package io.realm;

/**
 * Accessors of ModuleDataItem that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleDataItemRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
