/*
 * Realm-stored service type read from JSON with Gson, carrying an id, a user-facing label, a
 * description and icon details. Most fields are mapped from snake_case keys by serialized-name
 * annotations. The icon field has none, so it is read from a key named exactly "icon". Icon colour
 * and icon type are kept as raw strings, and the class only stores them.
 */
package com.zenrera.soda.data.model.curbsideservices;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ServiceType extends RealmObject
        implements com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxyInterface {

    /**
     * Constant for comparisons against iconType.
     */
    public static final String ICON_TYPE_FONTAWESOME = "fontawesome";

    public String icon;

    @SerializedName("icon_color")
    public String iconColor;

    /**
     * The JSON key has a double underscore, "icon__icon_type", and the annotation must match it
     * exactly for Gson to fill this field.
     */
    @SerializedName("icon__icon_type")
    public String iconType;

    @SerializedName("_id")
    public String id;

    @SerializedName("service_description")
    public String serviceDescription;

    @SerializedName("user_label")
    public String userLabel;

    /**
     * Managed proxies are bound to their Realm context here, before any accessor runs.
     */
    public ServiceType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$icon() {
        return this.icon;
    }

    @Override
    public String realmGet$iconColor() {
        return this.iconColor;
    }

    @Override
    public String realmGet$iconType() {
        return this.iconType;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$serviceDescription() {
        return this.serviceDescription;
    }

    @Override
    public String realmGet$userLabel() {
        return this.userLabel;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$iconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    @Override
    public void realmSet$iconType(String iconType) {
        this.iconType = iconType;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$serviceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    @Override
    public void realmSet$userLabel(String userLabel) {
        this.userLabel = userLabel;
    }
}
