/*
 * Declares getters only for seven EntityData fields: a boolean curbside flag, a java.util.Date
 * update time, the AddOns and Menu objects, RealmLists of EntityDatabase and ModuleRecord, and the
 * app_logo String.
 */
package io.realm;

/**
 * Accessors of EntityData that the app calls.
 */
public interface com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface {
    public boolean realmGet$curbside_services_supported();
    public java.util.Date realmGet$dateUpdated();
    public com.zenrera.soda.data.model.addons.AddOns realmGet$add_ons();
    public RealmList<com.zenrera.soda.data.model.entity.EntityDatabase> realmGet$entity_databases();
    public RealmList<com.zenrera.soda.data.model.module.ModuleRecord> realmGet$module_links();
    public com.zenrera.soda.data.model.menu.Menu realmGet$menu();
    public String realmGet$app_logo();
}
