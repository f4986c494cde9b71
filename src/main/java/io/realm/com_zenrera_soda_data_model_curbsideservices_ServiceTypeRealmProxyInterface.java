/*
 * Declares six String fields, each with a getter and a setter: icon, iconColor, iconType, id,
 * serviceDescription and userLabel. The icon's colour and type are kept as text, not as numbers.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ServiceType.
 */
public interface com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxyInterface {
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$iconColor();
    public void realmSet$iconColor(String value);
    public String realmGet$iconType();
    public void realmSet$iconType(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$serviceDescription();
    public void realmSet$serviceDescription(String value);
    public String realmGet$userLabel();
    public void realmSet$userLabel(String value);
}
