package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;

/**
 * Key/value pair attached to a field's dependencies list.
 */
public class ModuleFieldDependency extends RealmObject {

    public String key;

    public String value;

}
