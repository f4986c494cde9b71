/*
 * Plain mutable holder of four public string fields, with no behavior or validation.
 */
package com.zenrera.soda.data.model.access;

public class EnhancedUser {
     public String user_id;
     public String access_module_id;
     public String database_name;
     public String sign_in_as;
}
