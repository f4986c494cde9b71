/*
 * Declares a getter and a setter for three String fields, key, type and value, so the value is
 * stored as a String whatever the type says.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ModuleSetting.
 */
public interface com_zenrera_soda_data_model_module_ModuleSettingRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
