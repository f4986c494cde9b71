/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the three String fields of
 * MessageTemplate: id, message and title.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of MessageTemplate.
 */
public interface com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
