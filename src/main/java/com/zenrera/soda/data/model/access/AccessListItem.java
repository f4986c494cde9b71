/*
 * Plain holder for one entry of the access list: the user, access module and database it refers
 * to, the name shown as signed in, and whether a profile is supported.
 */
package com.zenrera.soda.data.model.access;

import com.zenrera.soda.data.model.module.ModuleField;

import java.util.List;

/**
 * Model class used to return an item from the access list.
 */
public class AccessListItem {
    public String user_id;
    public String access_module_id;
    public String database_name;
    public String signed_in_as;
    public boolean supports_profile;
    public List<ModuleField> password_fields;
    public com.zenrera.soda.data.model.module.Module module;
    public String external_sign_out_url;
    public String external_sign_out_confirmation;

    public AccessListItem(String userId, String accessModuleId, String databaseName, String signedInAs, boolean supportsProfile) {
        this.user_id = userId;
        this.access_module_id = accessModuleId;
        this.database_name = databaseName;
        this.signed_in_as = signedInAs;
        this.supports_profile = supportsProfile;
        // Password fields and the module start null and are filled in after construction, and the
        // two external sign-out fields keep their default null as well.
        this.password_fields = null;
        this.module = null;
    }
}
