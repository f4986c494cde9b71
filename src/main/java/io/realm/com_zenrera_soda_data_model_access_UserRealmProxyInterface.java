/*
 * Declares a getter and a setter for each of the three String fields of User: _id, email and
 * password.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of User.
 */
public interface com_zenrera_soda_data_model_access_UserRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
}
