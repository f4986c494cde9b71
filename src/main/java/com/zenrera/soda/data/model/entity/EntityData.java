/*
 * Realm object holding the data loaded for an entity: its databases, access entries, module links,
 * last-modified records, menu, add-ons and logo. getAppAccess looks up one access entry by
 * database name, and the realmGet$ methods satisfy the Realm proxy interface by returning the
 * plain fields.
 */
package com.zenrera.soda.data.model.entity;

import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.module.ModuleRecord;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface;

import java.util.Date;

public class EntityData extends RealmObject implements com_zenrera_soda_data_model_entity_EntityDataRealmProxyInterface {

    public boolean curbside_services_supported;
    public Date dateUpdated;
    public AddOns add_ons;
    public RealmList<EntityDatabase> entity_databases;
    public RealmList<AppAccess> app_access;
    public RealmList<ModuleRecord> module_links;
    public RealmList<LastModifiedDataItem> last_modified_data;
    public Menu menu;
    public String app_logo;

    /**
     * Compares names ignoring case, so "Main" finds an entry stored as "main"; returns null when
     * the list is null or empty, when nothing matches, or when the argument is null.
     */
    public AppAccess getAppAccess (String database_name) {
        if (app_access != null && app_access.size() > 0) {
            for (AppAccess access : app_access) {
                if (access.database_name.equalsIgnoreCase(database_name)) {
                    return access;
                }
            }
        }
        return null;
    }

    /**
     * Each realmGet$ accessor returns its field as it is, with no conversion or default.
     */
    @Override
    public AddOns realmGet$add_ons() {
        return add_ons;
    }

    @Override
    public String realmGet$app_logo() {
        return app_logo;
    }

    @Override
    public boolean realmGet$curbside_services_supported() {
        return curbside_services_supported;
    }

    @Override
    public Date realmGet$dateUpdated() {
        return dateUpdated;
    }

    @Override
    public RealmList<EntityDatabase> realmGet$entity_databases() {
        return entity_databases;
    }

    @Override
    public Menu realmGet$menu() {
        return menu;
    }

    @Override
    public RealmList<ModuleRecord> realmGet$module_links() {
        return module_links;
    }
}
