/*
 * Realm-stored record of an app update version, keyed uniquely by update_version, with a flag for
 * whether that version was skipped; the skipped getter returns the plain field.
 */
package com.zenrera.soda.data.model.versions;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zenrera_soda_data_model_versions_AppVersionRealmProxyInterface;

public class AppVersion extends RealmObject implements com_zenrera_soda_data_model_versions_AppVersionRealmProxyInterface {
    @PrimaryKey
    public String update_version;
    public boolean skipped;

    public AppVersion() {

    }

    @Override
    public boolean realmGet$skipped() {
        return skipped;
    }
}
