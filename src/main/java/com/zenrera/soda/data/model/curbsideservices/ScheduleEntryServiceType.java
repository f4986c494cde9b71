/*
 * Realm-stored wrapper around a single type string, letting a schedule entry keep its service
 * types as a Realm list of objects rather than plain strings.
 */
package com.zenrera.soda.data.model.curbsideservices;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ScheduleEntryServiceType extends RealmObject
        implements com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxyInterface {
    public String type;

    /**
     * Binds a managed proxy to its Realm context; plain instances skip it.
     */
    public ScheduleEntryServiceType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
