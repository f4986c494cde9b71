/*
 * Declares getter and setter pairs for the ten fields of the menu model. `menuSettings` is a
 * single linked MenuSettings object and `compiled_menu` is a RealmList of MenuItem.
 */
package io.realm;

public interface com_zenrera_soda_data_model_menu_MenuRealmProxyInterface {
    public String realmGet$accessTypeRaw();
    public void realmSet$accessTypeRaw(String value);
    public com.zenrera.soda.data.model.menu.MenuSettings realmGet$menuSettings();
    public void realmSet$menuSettings(com.zenrera.soda.data.model.menu.MenuSettings value);
    public RealmList<com.zenrera.soda.data.model.menu.MenuItem> realmGet$compiled_menu();
    public void realmSet$compiled_menu(RealmList<com.zenrera.soda.data.model.menu.MenuItem> value);
    public String realmGet$access_module_id();
    public void realmSet$access_module_id(String value);
    public String realmGet$footer_module_id();
    public void realmSet$footer_module_id(String value);
    public String realmGet$footer_module_db();
    public void realmSet$footer_module_db(String value);
    public String realmGet$displayModeRaw();
    public void realmSet$displayModeRaw(String value);
    public String realmGet$buttonsModeRaw();
    public void realmSet$buttonsModeRaw(String value);
    public String realmGet$buttons_color();
    public void realmSet$buttons_color(String value);
    /**
     * This field is a boxed Integer, unlike the primitive ints elsewhere, so it can be read and
     * written as null.
     */
    public Integer realmGet$buttons_opacity();
    public void realmSet$buttons_opacity(Integer value);
}
