/*
 * Realm-stored form definition with a name, a type string used to look it up, a version number for
 * its type fields, and the ordered list of module fields it contains. Deleting a form goes through
 * cascadeDeleteFromRealm. It asks every field to delete its own children first and only then
 * removes the form, so no orphaned field rows remain.
 */
package com.zenrera.soda.data.model.addons;

import com.zenrera.soda.data.model.module.ModuleField;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_addons_FormRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Form extends RealmObject implements com_zenrera_soda_data_model_addons_FormRealmProxyInterface {
    public RealmList<ModuleField> fields;
    public String name;
    public String type;
    public int type_fields_version;

    public Form() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void cascadeDeleteFromRealm() {
        // Runs from the last index down, keeping the remaining indexes valid while fields are
        // removed; each field runs its own cascade rather than a plain delete.
        for (int i = realmGet$fields().size() - 1; i >= 0; i--) {
            ModuleField field = realmGet$fields().get(i);
            field.cascadeDeleteFromRealm();
        }
        deleteFromRealm();
    }

    /* Realm Get Methods */
    @Override
    public RealmList<ModuleField> realmGet$fields() {
        return this.fields;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public int realmGet$type_fields_version() {
        return this.type_fields_version;
    }

    /* Realm Set Methods */
    @Override
    public void realmSet$fields(RealmList<ModuleField> fields) {
        this.fields = fields;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$type_fields_version(int type_fields_version) {
        this.type_fields_version = type_fields_version;
    }
}
