/*
 * Realm-stored schedule entry parsed from JSON with Gson: a date string, a message template
 * string, a service region string and the list of service types for that entry. The snake_case
 * JSON keys map onto camelCase fields through the serialized-name annotations. The realmGet$ and
 * realmSet$ pairs let a managed proxy subclass read and write the stored values.
 */
package com.zenrera.soda.data.model.curbsideservices;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ScheduleEntry extends RealmObject
        implements com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxyInterface {

    /**
     * Kept as the raw string from JSON, with no date parsing in this class.
     */
    public String date;

    @SerializedName("message_template")
    public String messageTemplate;

    @SerializedName("service_region")
    public String serviceRegion;

    /**
     * Each element holds just a type string and is stored as its own Realm object in this list.
     */
    @SerializedName("service_types")
    public RealmList<ScheduleEntryServiceType> serviceTypes;

    public ScheduleEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$date() {
        return this.date;
    }

    @Override
    public String realmGet$messageTemplate() {
        return this.messageTemplate;
    }

    @Override
    public String realmGet$serviceRegion() {
        return this.serviceRegion;
    }

    @Override
    public RealmList<ScheduleEntryServiceType> realmGet$serviceTypes() {
        return this.serviceTypes;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$messageTemplate(String messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    @Override
    public void realmSet$serviceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
    }

    @Override
    public void realmSet$serviceTypes(RealmList<ScheduleEntryServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }


}
