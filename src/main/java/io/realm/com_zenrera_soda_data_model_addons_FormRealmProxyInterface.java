/*
 * Gives Form a RealmList of ModuleField entries, the same field type modules use, plus the Strings
 * name and type and the int type_fields_version, each with a getter and a setter.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of Form.
 */
public interface com_zenrera_soda_data_model_addons_FormRealmProxyInterface {
    public RealmList<com.zenrera.soda.data.model.module.ModuleField> realmGet$fields();
    public void realmSet$fields(RealmList<com.zenrera.soda.data.model.module.ModuleField> value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$type_fields_version();
    public void realmSet$type_fields_version(int value);
}
