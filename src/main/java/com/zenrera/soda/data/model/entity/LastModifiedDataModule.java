/*
 * Realm object recording a module's change count and its last-modified hash, plus a list of topic
 * dates that is not persisted.
 */
package com.zenrera.soda.data.model.entity;

import com.zenrera.soda.utils.SodaSharedPreferences;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxyInterface;

import java.util.List;

public class LastModifiedDataModule extends RealmObject implements com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxyInterface {
    public String id;
    public int change_count;
    public LastModifiedDataModuleHash last_modified_hash;
    @Ignore public List<SodaSharedPreferences.TopicDateTemp> topics_last_viewed_datetimes;

    /**
     * Reads and deletes the hash before deleting this object, because a deleted Realm object's
     * fields can no longer be read.
     */
    public void cascadeDeleteFromRealm () {
        if (null != last_modified_hash) {
            last_modified_hash.deleteFromRealm();
        }
        this.deleteFromRealm();
    }

    @Override
    public String realmGet$id() {
        return id;
    }
}
