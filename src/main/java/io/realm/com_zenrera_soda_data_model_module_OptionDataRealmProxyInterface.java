/*
 * Declares a getter and a setter for the RealmList of OptionDataItem entries, the only field
 * listed.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of OptionData.
 */
public interface com_zenrera_soda_data_model_module_OptionDataRealmProxyInterface {
    public RealmList<com.zenrera.soda.data.model.module.OptionDataItem> realmGet$options();
    public void realmSet$options(RealmList<com.zenrera.soda.data.model.module.OptionDataItem> value);
}
