/*
 * Exposes only a read of whether an app version is marked skipped.
 */
package io.realm;

/**
 * Accessors of AppVersion that the app calls.
 */
public interface com_zenrera_soda_data_model_versions_AppVersionRealmProxyInterface {
    public boolean realmGet$skipped();
}
