package com.zenrera.soda.data.model.versions;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppVersion extends RealmObject {
    @PrimaryKey
    public String update_version;
    public boolean skipped;

    public AppVersion() {

    }
}
