/*
 * Pairs a getter and setter for AddOns' RealmList of Form objects with a pair for items, which is
 * held as a single String, not a list.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of AddOns.
 */
public interface com_zenrera_soda_data_model_addons_AddOnsRealmProxyInterface {
    public RealmList<com.zenrera.soda.data.model.addons.Form> realmGet$forms();
    public void realmSet$forms(RealmList<com.zenrera.soda.data.model.addons.Form> value);
    public String realmGet$items();
    public void realmSet$items(String value);
}
