/*
 * Declares the realmGet$ and realmSet$ accessor pairs through which Realm reads and writes each
 * stored field of a module record.
 */
package io.realm;

import com.zenrera.soda.data.model.module.ModuleContactData;
import com.zenrera.soda.data.model.module.ModuleData;

public interface com_zenrera_soda_data_model_module_ModuleRecordRealmProxyInterface {

    String realmGet$_id();
    /**
     * The owning module is held only as an id string, not as an object reference.
     */
    String realmGet$module_id();
    ModuleData realmGet$data();
    ModuleContactData realmGet$data_contacts();
    String realmGet$language();
    int realmGet$type_fields_version();
    String realmGet$group_key();

    void realmSet$_id(String value);
    void realmSet$module_id(String value);
    void realmSet$data(ModuleData value);
    void realmSet$data_contacts(ModuleContactData value);
    void realmSet$language(String value);
    void realmSet$type_fields_version(int value);
    void realmSet$group_key(String value);
}
