/*
 * Declares getters and setters for AppAccess: the String id, the boolean access_compatible, the
 * String database_name, and users, a RealmList of User objects whose own accessors appear below.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of AppAccess.
 */
public interface com_zenrera_soda_data_model_access_AppAccessRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$access_compatible();
    public void realmSet$access_compatible(boolean value);
    public String realmGet$database_name();
    public void realmSet$database_name(String value);
    public RealmList<com.zenrera.soda.data.model.access.User> realmGet$users();
    public void realmSet$users(RealmList<com.zenrera.soda.data.model.access.User> value);
}
