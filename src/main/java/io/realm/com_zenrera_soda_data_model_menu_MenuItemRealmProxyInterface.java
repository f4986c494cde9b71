/*
 * Declares getter and setter pairs for the twelve fields of the menu-item model. All are strings
 * except `children`, which is a RealmList of MenuItem itself, so items can nest inside items to
 * any depth.
 */
package io.realm;

public interface com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface {
    public String realmGet$menuItemId();
    public void realmSet$menuItemId(String value);
    public String realmGet$typeRaw();
    public void realmSet$typeRaw(String value);
    public String realmGet$module_id();
    public void realmSet$module_id(String value);
    public String realmGet$database_name();
    public void realmSet$database_name(String value);
    public String realmGet$record_id();
    public void realmSet$record_id(String value);
    public String realmGet$icon_url();
    public void realmSet$icon_url(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$icon_type();
    public void realmSet$icon_type(String value);
    public String realmGet$icon_color();
    public void realmSet$icon_color(String value);
    public String realmGet$column_width();
    public void realmSet$column_width(String value);
    public String realmGet$is_parent();
    public void realmSet$is_parent(String value);
    /**
     * This list refers back to the MenuItem type, so each child can carry its own children.
     */
    public RealmList<com.zenrera.soda.data.model.menu.MenuItem> realmGet$children();
    public void realmSet$children(RealmList<com.zenrera.soda.data.model.menu.MenuItem> value);
}
