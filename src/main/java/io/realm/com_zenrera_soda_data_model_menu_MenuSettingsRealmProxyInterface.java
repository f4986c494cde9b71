/*
 * Accessor pair for the single persisted MenuSettings string field.
 */
package io.realm;

public interface com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface {
    public String realmGet$parentIconDefault();
    public void realmSet$parentIconDefault(String value);
}
