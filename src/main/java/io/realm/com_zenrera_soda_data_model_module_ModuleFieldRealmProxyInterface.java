/*
 * Declares the accessors of ModuleField, most of them getters only. Key, default_json,
 * dependencies, fields, length, optional, input, process_as_html, use_prefix_for_subfield and
 * value also have setters, and typeRaw has a setter but no getter. Nested data comes through
 * RealmLists of AddOn, ModuleFieldDependency, ModuleFieldValue and ModuleField itself, plus an
 * OptionData object for options.
 */
package io.realm;

/**
 * Accessors of ModuleField that the app calls.
 */
public interface com_zenrera_soda_data_model_module_ModuleFieldRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    /**
     * Only a setter is declared for typeRaw; no getter of it is listed.
     */
    public void realmSet$typeRaw(String value);
    public RealmList<com.zenrera.soda.data.model.module.AddOn> realmGet$add_ons();
    public String realmGet$annotation();
    public boolean realmGet$custom();
    public String realmGet$default_json();
    public void realmSet$default_json(String value);
    public RealmList<com.zenrera.soda.data.model.module.ModuleFieldDependency> realmGet$dependencies();
    public void realmSet$dependencies(RealmList<com.zenrera.soda.data.model.module.ModuleFieldDependency> value);
    /**
     * The list holds further ModuleField objects, so a field can carry subfields of its own type
     * to any depth.
     */
    public RealmList<com.zenrera.soda.data.model.module.ModuleField> realmGet$fields();
    public void realmSet$fields(RealmList<com.zenrera.soda.data.model.module.ModuleField> value);
    public int realmGet$group();
    public int realmGet$length();
    public void realmSet$length(int value);
    public boolean realmGet$onlysetup();
    public boolean realmGet$optional();
    public void realmSet$optional(boolean value);
    public com.zenrera.soda.data.model.module.OptionData realmGet$options();
    public boolean realmGet$input();
    public void realmSet$input(boolean value);
    public String realmGet$fallbackOption();
    public boolean realmGet$process_as_html();
    public void realmSet$process_as_html(boolean value);
    public int realmGet$rank();
    public boolean realmGet$use_prefix_for_subfield();
    public void realmSet$use_prefix_for_subfield(boolean value);
    /**
     * Each ModuleFieldValue can hold children of the same type, so the values of a field can form
     * a tree.
     */
    public RealmList<com.zenrera.soda.data.model.module.ModuleFieldValue> realmGet$values();
    public boolean realmGet$use_values_api();
    public String realmGet$values_api_key();
    public String realmGet$value();
    public void realmSet$value(String value);
    public String realmGet$auth_url();
    public boolean realmGet$internal_only();
}
