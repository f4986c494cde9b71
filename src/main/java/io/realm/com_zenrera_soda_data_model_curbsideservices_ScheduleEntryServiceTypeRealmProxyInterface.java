/*
 * Wraps a single String type field with its getter and setter, so each list entry carries exactly
 * one String.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ScheduleEntryServiceType.
 */
public interface com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
}
