/*
 * Declares the realmGet$ and realmSet$ accessors for a module object's stored fields, one pair per
 * field. Realm reads and writes each field through these calls rather than touching it directly.
 * Getters and setters match name for name and type for type, so adding a stored field means adding
 * both halves in the same form.
 */
package io.realm;

import com.zenrera.soda.data.model.module.ModuleConstants;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleGroup;
import com.zenrera.soda.data.model.module.ModuleInfo;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;

public interface com_zenrera_soda_data_model_module_ModuleRealmProxyInterface {

    String realmGet$id();
    /**
     * The int and boolean accessors use primitives, so an unset value reads as 0 or false, never
     * null.
     */
    int realmGet$rank();
    ModuleInfo realmGet$info();
    /**
     * The four list accessors use RealmList. On a managed object the returned list is the stored
     * list itself, so editing it changes stored data.
     */
    RealmList<ModuleSetting> realmGet$settings();
    RealmList<ModuleGroup> realmGet$groups();
    RealmList<ModuleField> realmGet$fields();
    RealmList<ModuleRecord> realmGet$records();
    String realmGet$database_name();
    String realmGet$message();
    String realmGet$grouping_field();
    String realmGet$footer_module_id();
    String realmGet$footer_module_db();
    String realmGet$password_reset();
    String realmGet$name();
    String realmGet$track_changes();
    String realmGet$access_module_id();
    boolean realmGet$is_parent();
    boolean realmGet$dirty();
    ModuleConstants realmGet$constants();
    int realmGet$type_fields_version();
    String realmGet$typeRaw();
    String realmGet$typeActual();
    String realmGet$subTypeRaw();
    String realmGet$accessTypeRaw();

    /**
     * Each setter takes exactly the type its getter returns.
     */
    void realmSet$id(String value);
    void realmSet$rank(int value);
    void realmSet$info(ModuleInfo value);
    void realmSet$settings(RealmList<ModuleSetting> value);
    void realmSet$groups(RealmList<ModuleGroup> value);
    void realmSet$fields(RealmList<ModuleField> value);
    void realmSet$records(RealmList<ModuleRecord> value);
    void realmSet$database_name(String value);
    void realmSet$message(String value);
    void realmSet$grouping_field(String value);
    void realmSet$footer_module_id(String value);
    void realmSet$footer_module_db(String value);
    void realmSet$password_reset(String value);
    void realmSet$name(String value);
    void realmSet$track_changes(String value);
    void realmSet$access_module_id(String value);
    /**
     * Like the primitive getters, these setters cannot receive null.
     */
    void realmSet$is_parent(boolean value);
    void realmSet$dirty(boolean value);
    void realmSet$constants(ModuleConstants value);
    void realmSet$type_fields_version(int value);
    void realmSet$typeRaw(String value);
    void realmSet$typeActual(String value);
    void realmSet$subTypeRaw(String value);
    void realmSet$accessTypeRaw(String value);
}
