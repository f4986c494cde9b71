/*
 * Plain holder naming a user, its access module and its database, set once through the
 * constructor.
 */
package com.zenrera.soda.data.model.access;

/**
 * Model class used to return information about the user
 */
public class UserInfo {
    public String user_id;
    public String access_module_id;
    public String database_name;

    public UserInfo(String userId, String accessModuleId, String databaseName) {
        this.user_id = userId;
        this.access_module_id = accessModuleId;
        this.database_name = databaseName;
    }
}
