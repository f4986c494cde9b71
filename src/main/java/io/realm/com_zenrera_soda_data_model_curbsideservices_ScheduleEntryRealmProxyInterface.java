/*
 * Holds date, messageTemplate and serviceRegion as plain Strings, so the date is text rather than
 * a Date and the template is a String, not a MessageTemplate object; serviceTypes is a RealmList
 * of ScheduleEntryServiceType.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ScheduleEntry.
 */
public interface com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxyInterface {
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$messageTemplate();
    public void realmSet$messageTemplate(String value);
    public String realmGet$serviceRegion();
    public void realmSet$serviceRegion(String value);
    public RealmList<com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType> realmGet$serviceTypes();
    public void realmSet$serviceTypes(RealmList<com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType> value);
}
