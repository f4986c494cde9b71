/*
 * Declares getters for key, disabled, internal_only, additional_info and children, a RealmList of
 * further ModuleFieldValue entries, so values can nest; display has a setter but no getter.
 */
package io.realm;

/**
 * Accessors of ModuleFieldValue that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$display(String value);
    public RealmList<com.zenrera.soda.data.model.module.ModuleFieldValue> realmGet$children();
    public boolean realmGet$disabled();
    public boolean realmGet$internal_only();
    public String realmGet$additional_info();
}
