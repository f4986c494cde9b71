/*
 * Realm-stored message template with an id, title and message body, read from JSON by Gson, where
 * the id arrives under the "_id" key.
 */
package com.zenrera.soda.data.model.curbsideservices;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MessageTemplate extends RealmObject
        implements com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxyInterface {

    @SerializedName("_id")
    public String id;

    public String message;
    public String title;

    /**
     * A Realm-managed proxy is bound to its object context here; a plain instance created with new
     * skips this step.
     */
    public MessageTemplate() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors implement the Realm proxy interface, and a managed proxy overrides them to reach
     * the stored values.
     */
    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$message() {
        return this.message;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
