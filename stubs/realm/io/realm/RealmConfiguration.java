/*
 * Stand-in for Realm's io.realm.RealmConfiguration: the real library's native core runs only on
 * Android devices. The name picks the in-memory store; the rest of what the builder is given
 * (schema version, migration, modules, write rules) does not apply to that store.
 */
package io.realm;

public class RealmConfiguration {

    final String mName;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
    }

    /**
     * Usable before Realm.init here; Realm's builder throws IllegalStateException until then.
     */
    public static class Builder {
        private String mName = "default.realm";

        public Builder name(String filename) {
            // Null or empty names are taken; Realm throws IllegalArgumentException for them.
            mName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
