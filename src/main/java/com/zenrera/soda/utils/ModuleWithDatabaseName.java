package com.zenrera.soda.utils;

import com.zenrera.soda.data.model.module.Module;

/** Pairs a module with the name of its database */

public class ModuleWithDatabaseName {
    
    /**
     * Both fields are public and can change, and no check is made for null.
     */
    public Module module;
    public String databaseName;
    
    public ModuleWithDatabaseName (Module module, String databaseName) {
        this.module = module;
        this.databaseName = databaseName;
    }
}
