/*
 * Declares a getter and setter pair for each persisted field of a module link's button: two key
 * strings, two ints, a style string, a menu label and a combine flag, each pair of the same type.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ModuleLinkButton.
 */
public interface com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxyInterface {
    public String realmGet$before_key();
    public void realmSet$before_key(String value);
    public int realmGet$after_rank();
    public void realmSet$after_rank(int value);
    public int realmGet$group();
    public void realmSet$group(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$styleRaw();
    public void realmSet$styleRaw(String value);
    public String realmGet$combine_menu_label();
    public void realmSet$combine_menu_label(String value);
    public boolean realmGet$combine();
    public void realmSet$combine(boolean value);
}
