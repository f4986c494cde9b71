/*
 * Identifies the target end of a module link by database name, module id and record id, stored as
 * a Realm object.
 */
package com.zenrera.soda.data.model.modulelinks;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ModuleLinkToModule extends RealmObject
        implements com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxyInterface {
    public String database_name;
    public String module_id;
    public String record_id; //record id

    /**
     * Injects the Realm object context when the instance is a RealmObjectProxy.
     */
    public ModuleLinkToModule() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These accessors match the proxy interface and only return or assign the same-named public
     * fields, so on a plain instance either path reads the same value.
     */
    @Override
    public String realmGet$database_name() {
        return database_name;
    }

    @Override
    public String realmGet$module_id() {
        return module_id;
    }

    @Override
    public String realmGet$record_id() {
        return record_id;
    }

    @Override
    public void realmSet$database_name(String database_name) {
        this.database_name = database_name;
    }

    @Override
    public void realmSet$module_id(String module_id) {
        this.module_id = module_id;
    }

    @Override
    public void realmSet$record_id(String record_id) {
        this.record_id = record_id;
    }
}
