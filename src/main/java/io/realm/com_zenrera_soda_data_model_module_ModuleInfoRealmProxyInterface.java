/*
 * Declares three String getters, button_label, content_html and title, with no setters.
 */
package io.realm;

/**
 * Accessors of ModuleInfo that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleInfoRealmProxyInterface {
    public String realmGet$button_label();
    public String realmGet$content_html();
    public String realmGet$title();
}
