/*
 * Realm model that holds a single type string; the realmGet$/realmSet$ pair reads and writes the
 * plain field, and the constructor injects Realm's object context when the instance is a managed
 * proxy.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_AddOnRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AddOn extends RealmObject implements com_zenrera_soda_data_model_module_AddOnRealmProxyInterface {

    public String type;

    public AddOn() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }
}
