/*
 * Plain holder for a list of ModuleFieldValue entries, with no Realm backing.
 */
package com.zenrera.soda.data.model.module;

import java.util.List;

public class DynamicDataField {

    public List<ModuleFieldValue> values;
}
