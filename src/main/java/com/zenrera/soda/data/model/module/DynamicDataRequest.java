/*
 * Plain holder of six string parameters that name a module, its database, its field and a key
 * value.
 */
package com.zenrera.soda.data.model.module;

public class DynamicDataRequest {

    public String data_type;
    public String key_value;
    public String module_db;
    public String module_field;
    public String module_id;
    public String module_type;
}
