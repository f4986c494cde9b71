/*
 * Declares a getter and a setter for the String name and the String value of one option.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of OptionDataItem.
 */
public interface com_zenrera_soda_data_model_module_OptionDataItemRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
