/*
 * Stand-in for Realm's io.realm.RealmConfiguration: the real library's native core runs only on
 * Android devices. It keeps what the builder was given; the name picks the in-memory store.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmConfiguration {

    final String mName;
    final long mSchemaVersion;
    final boolean mAllowWritesOnUiThread;
    final List<Object> mModules;
    final RealmMigration mMigration;
    final boolean mDeleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
        mSchemaVersion = builder.mSchemaVersion;
        mAllowWritesOnUiThread = builder.mAllowWritesOnUiThread;
        mModules = new ArrayList<>(builder.mModules);
        mMigration = builder.mMigration;
        mDeleteRealmIfMigrationNeeded = builder.mDeleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String mName = "default.realm";
        private long mSchemaVersion;
        private boolean mAllowWritesOnUiThread;
        private final List<Object> mModules = new ArrayList<>();
        private RealmMigration mMigration;
        private boolean mDeleteRealmIfMigrationNeeded;

        public Builder name(String filename) {
            mName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            mAllowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            mModules.add(baseModule);
            Collections.addAll(mModules, additionalModules);
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            mDeleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
