/*
 * Central store for the app's downloaded configuration. One lazily created instance holds the
 * default Realm, a separate "temp" Realm and in-memory copies of the authentication and
 * version-check responses. Incoming EntityData either replaces everything stored, with
 * setEntityData wiping the entity-related classes and copying anew, or is merged into the stored
 * copy module by module, using dirty flags to find modules the new data no longer holds. After
 * either path, form queues whose module vanished are dropped, access users are rechecked and the
 * Firebase data-notification topic is updated. Other methods are Realm lookups by id or database
 * name, and date checks that decide whether agreements or questions are shown again.
 */
package com.zenrera.soda.data;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.CheckVersionResponse;
import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.access.User;
import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.addons.Form;
import com.zenrera.soda.data.model.entity.Entity;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.entity.LastModifiedDataItem;
import com.zenrera.soda.data.model.entity.LastModifiedDataModule;
import com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.ElementProps;
import com.zenrera.soda.data.model.module.ModuleContactData;
import com.zenrera.soda.data.model.module.ModuleContactDataItem;
import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldDependency;
import com.zenrera.soda.data.model.module.ModuleGroup;
import com.zenrera.soda.data.model.module.ModuleInfo;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.data.model.module.OptionData;
import com.zenrera.soda.data.model.module.OptionDataItem;
import com.zenrera.soda.data.model.modulelinks.ModuleLink;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkButton;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule;
import com.zenrera.soda.data.model.queuedsubmissions.FormQueue;
import com.zenrera.soda.data.model.versions.AppVersion;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class DataManager {

    /**
     * Cached EntityData. After setEntityData it is the object that was passed in, not the copy
     * written to Realm; after a merge it is the managed stored object. getEntityData reloads it
     * from mRealm whenever it is null or no longer valid.
     */
    private EntityData mEntityData;

    /**
     * In-memory copy of the last authentication response, mirrored as JSON in shared preferences
     * so getAuthenticateResponse can restore it after a restart.
     */
    private AuthenticateResponse mAuthenticateResponse;

    /**
     * Kept only in memory; unlike the authentication response it is never persisted, so it is null
     * after a restart until set again.
     */
    private CheckVersionResponse mCheckVersionResponse;

    /**
     * Default Realm opened once in the constructor. Realm instances are confined to the thread
     * that opened them, so every method below that uses it must run on that thread.
     */
    private Realm mRealm;

    /**
     * Separate Realm file named "temp" for modules and records held apart from the main data; see
     * the temp helpers further down.
     */
    private Realm mTempRealm;

    /**
     * Created on the first getInstance call, and never replaced afterwards.
     */
    private static DataManager ourInstance;

    /**
     * The first caller's thread becomes the owner of both Realm instances, which is why the
     * constructor logs an error with a stack trace when that thread is not the UI thread.
     */
    public static DataManager getInstance() {
        if (ourInstance == null)
            ourInstance = new DataManager();
        return ourInstance;
    }

    private DataManager() {
        // Only logs; construction goes on either way, so a non-UI first caller still ends up
        // owning the Realms.
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            Timber.d("STARTUP SEQUENCE: DataManager on UI thread");
        else {
            Timber.e(Log.getStackTraceString(new Exception()));
            Timber.e("STARTUP SEQUENCE: DataManager NOT on UI thread");
        }
        mRealm = Realm.getDefaultInstance();
        // The temp Realm is deleted rather than migrated when its schema changes, so its contents
        // must be treated as disposable, and writes to it are allowed on the UI thread.
        mTempRealm = Realm.getInstance(new RealmConfiguration.Builder().name("temp").deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build());
    }

    /**
     * Stores the response in memory and in preferences, then refreshes the cached name of the
     * selected target entity. Gson serializes a null response to the JSON text null, so even a
     * null is written and later reads back as null.
     */
    public void setAuthenticateResponse(AuthenticateResponse authenticateResponse) {
        mAuthenticateResponse = authenticateResponse;
        String content = new Gson().toJson(mAuthenticateResponse);
        if (!TextUtils.isEmpty(content)) {
            SodaSharedPreferences.getInstance().put(SodaApp.get(), "pref_authenticate_response", content);
        }

        // The name is updated only when a target entity id was saved earlier and the new response
        // holds an entity with that database name and a non-empty name; otherwise the old stored
        // name stays as it was.
        if (authenticateResponse != null) {
            String targetEntityId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_selected_target_entity_id", "");
            if (!TextUtils.isEmpty(targetEntityId)) {
                Entity entity = authenticateResponse.getEntityForDatabaseName(targetEntityId);
                if (entity != null && !TextUtils.isEmpty(entity.name)) {
                    SodaSharedPreferences.getInstance().put(SodaApp.get(), "pref_selected_target_entity_name", entity.name);
                    FirebaseAnalytics.getInstance(SodaApp.get()).setUserProperty("entity_name", entity.name);
                }
            }
        }
    }

    /**
     * Lazy load: when the field is null, the JSON saved by setAuthenticateResponse is parsed. If
     * parsing yields null, the field stays null and the preference is read again on the next call.
     */
    public AuthenticateResponse getAuthenticateResponse() {
        if (mAuthenticateResponse == null) {
            String json = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_authenticate_response", "");
            mAuthenticateResponse = new Gson().fromJson(json, AuthenticateResponse.class);
        }
        return mAuthenticateResponse;
    }

    public void setCheckVersionResponse(CheckVersionResponse checkVersionResponse) {
        mCheckVersionResponse = checkVersionResponse;
    }

    public CheckVersionResponse getCheckVersionResponse() {
        return mCheckVersionResponse;
    }

    /**
     * @param entityData         New entity data from the cloud.
     * @param replaceEntityData Should we replace the entity data?
     */
    public void handleEntityData(final EntityData entityData, boolean replaceEntityData) {
        // Forget the last selected menu item
        SodaSharedPreferences.getInstance().clear(SodaApp.get(), "pref_selected_menu_index");
        // Clear badge cleared mark on refresh
        SodaSharedPreferences.getInstance().clear(SodaApp.get(), "pref_cleared_badge_module_ids");

        // Runs on the raw argument before any storage change, in both the replace and merge paths.
        ForumsSubscriptionManager.getInstance().refreshSubscriptions(SodaApp.get(), entityData);

        // A brand new entity data should just replace the current one
        if (replaceEntityData) {
            // Replace path: every entity-related class is wiped and the new data is copied whole,
            // including when entityData is null, which leaves the store empty.
            setEntityData(entityData);
        } else { // Otherwise do some work and deep copies on what didn't change
            // Merge path with null data: storage is left untouched, but the queue cleanup and
            // topic subscription at the end of this method still run.
            if (entityData != null) {

                // Attempt to find the saved entity data
                final EntityData savedEntityData = mRealm.where(EntityData.class).findFirst();

                if (savedEntityData != null) {

                    // First, mark all modules dirty
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Every stored Module, across all databases, is flagged here; the
                            // sweep further down deletes every module still flagged, so a module
                            // absent from the incoming data is removed.
                            RealmResults<com.zenrera.soda.data.model.module.Module> allModules = mRealm.where(com.zenrera.soda.data.model.module.Module.class).findAll();
                            for (com.zenrera.soda.data.model.module.Module module : allModules) {
                                module.realmSet$dirty(true);
                            }
                        }
                    });

                    // Loop thru everything. For everything existing, do a deep copy in it's place.
                    for (final EntityDatabase newEntityDatabase : entityData.realmGet$entity_databases()) {
                        // Databases are matched by name. An unknown database is copied whole and
                        // appended to the saved data in the else branch below.
                        final EntityDatabase entityDatabase = mRealm.where(EntityDatabase.class).equalTo("database_name", newEntityDatabase.realmGet$database_name()).findFirst();
                        if (entityDatabase != null) {
                            for (final com.zenrera.soda.data.model.module.Module newModule : newEntityDatabase.realmGet$modules()) {
                                // The incoming module gets its database name before it is merged
                                // or copied, so stored copies carry it; setEntityData stamps it
                                // the same way.
                                newModule.realmSet$database_name(newEntityDatabase.realmGet$database_name());
                                // Matched by id across all stored modules, not only those of this
                                // database.
                                final com.zenrera.soda.data.model.module.Module module = mRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", newModule.realmGet$id()).findFirst();
                                if (module != null) {
                                    // Saved filters are cleared on every merge for a module that
                                    // already exists.
                                    module.clearSavedFilters();
                                    // Only a null records list takes the deepCopyAllButRecords
                                    // path, which receives mRealm and the incoming module. Any
                                    // non-null list, even an empty one, replaces the stored module
                                    // whole in the transaction below.
                                    if (newModule.realmGet$records() == null) {
                                        module.deepCopyAllButRecords(mRealm, newModule);
                                    } else {
                                        mRealm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                // The old module is deleted first; deleting a Realm
                                                // object also drops it from the database's module
                                                // list. The fresh copy is then added and its dirty
                                                // flag cleared so the sweep below keeps it.
                                                module.cascadeDeleteFromRealm();
                                                com.zenrera.soda.data.model.module.Module newCopy = realm.copyToRealm(newModule);
                                                newCopy.realmSet$dirty(false);
                                                entityDatabase.realmGet$modules().add(newCopy);
                                            }
                                        });
                                    }
                                } else {
                                    mRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // A module id not stored before is copied and appended
                                            // to the matched database; its dirty flag is whatever
                                            // the incoming object carries.
                                            entityDatabase.realmGet$modules().add(realm.copyToRealm(newModule));
                                        }
                                    });
                                }
                            }
                        } else {
                            mRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The whole new database, with its modules, is copied and
                                    // attached to the saved entity data.
                                    savedEntityData.realmGet$entity_databases().add(realm.copyToRealm(newEntityDatabase));
                                }
                            });

                        }
                    }

                    // Delete all modules still marked as dirty (i.e. they weren't returned)
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Any module still flagged was not cleared by the replace branch above
                            // and is removed together with its children.
                            RealmResults<com.zenrera.soda.data.model.module.Module> dirtyModules = mRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("dirty", true).findAll();
                            for (com.zenrera.soda.data.model.module.Module dirtyModule : dirtyModules) {
                                dirtyModule.cascadeDeleteFromRealm();
                            }
                        }
                    });

                    // Module links are replaced only when the incoming list is non-null; a null
                    // list keeps the stored links.
                    if (entityData.realmGet$module_links() != null) {
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Walks backwards because each cascade delete also removes the
                                // item from this list and shifts later items down. Example: with 3
                                // links, deleting index 0 first would move the old index 1 to 0,
                                // and a forward loop would skip it.
                                for (int i = savedEntityData.realmGet$module_links().size() - 1; i >= 0; i--) {
                                    ModuleRecord mr = savedEntityData.realmGet$module_links().get(i);
                                    if (mr != null) {
                                        mr.cascadeDeleteFromRealm();
                                    }
                                }
                                for (ModuleRecord newModuleRecord : entityData.realmGet$module_links()) {
                                    savedEntityData.realmGet$module_links().add(realm.copyToRealm(newModuleRecord));
                                }
                            }
                        });
                    }
                    if (entityData.app_access != null) {
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The same backwards delete-then-copy as for module links. When
                                // app_access is null, the stored access data is kept.
                                for (int i = savedEntityData.app_access.size() - 1; i >= 0; i--) {
                                    AppAccess mr = savedEntityData.app_access.get(i);
                                    if (mr != null) {
                                        mr.cascadeDeleteFromRealm();
                                    }
                                }
                                for (AppAccess newAppAccess : entityData.app_access) {
                                    savedEntityData.app_access.add(realm.copyToRealm(newAppAccess));
                                }
                            }
                        });
                    }
                    // The old menu is deleted, the incoming menu is numbered by preProcessMenu
                    // while still unmanaged, and only then copied, so the menuItemId values are
                    // stored with it.
                    if (entityData.realmGet$menu() != null) {
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (savedEntityData.realmGet$menu() != null) {
                                    savedEntityData.realmGet$menu().cascadeDeleteFromRealm();
                                }
                                preProcessMenu(entityData.realmGet$menu());
                                savedEntityData.menu = realm.copyToRealm(entityData.realmGet$menu());
                            }
                        });
                    }
                    // Replaced only when the incoming add-ons are non-null. The stored add-ons
                    // object is cascade deleted before the new copy is assigned.
                    if (entityData.realmGet$add_ons() != null) {
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                savedEntityData.realmGet$add_ons().cascadeDeleteFromRealm();
                                savedEntityData.add_ons = realm.copyToRealm(entityData.realmGet$add_ons());
                            }
                        });
                    }

                    // Same backwards delete-then-copy as for module links; a null incoming list
                    // keeps the stored items.
                    if (entityData.last_modified_data != null) {
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                for (int i = savedEntityData.last_modified_data.size() - 1; i >= 0; i--) {
                                    LastModifiedDataItem lmdi = savedEntityData.last_modified_data.get(i);
                                    if (lmdi != null) {
                                        lmdi.cascadeDeleteFromRealm();
                                    }
                                }
                                for (LastModifiedDataItem newLastModifiedDataItem : entityData.last_modified_data) {
                                    savedEntityData.last_modified_data.add(realm.copyToRealm(newLastModifiedDataItem));
                                }
                            }
                        });
                    }

                    // Assigned with no null check, so a missing logo in the new data overwrites
                    // the stored one with null.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            savedEntityData.app_logo = entityData.realmGet$app_logo();
                        }
                    });

                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Also copied without any null check, so the stored value always
                            // follows the incoming one.
                            savedEntityData.curbside_services_supported = entityData.realmGet$curbside_services_supported();
                        }
                    });

                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The merge time is recorded on the stored object, as setEntityData
                            // does in the replace path.
                            savedEntityData.dateUpdated = GregorianCalendar.getInstance().getTime();
                        }
                    });

                    // From here the cache is the managed stored object rather than the incoming
                    // one.
                    mEntityData = savedEntityData;
                } else {
                    // We shouldn't be here.
                    Timber.e("Entity Data in Realm Not Found");
                    // Save the entity data if it is new.
                    setEntityData(entityData);
                }
            }
        }

        // Check to see if we still have modules for all our queues
        QueuedSubmissionManager queuedSubmissionManager = QueuedSubmissionManager.getInstance();
        // Runs after both paths. A queue whose module id no longer resolves in mRealm has all its
        // submissions deleted, so queued forms never outlive their module.
        List<FormQueue> formQueues = queuedSubmissionManager.getAllFormQueues();
        if (formQueues != null) {
            for (FormQueue formQueue : formQueues) {
                String moduleId = formQueue.realmGet$formModuleId();
                if (getModule(moduleId) == null) {
                    queuedSubmissionManager.deleteAllFormSubmissionsForQueue(moduleId);
                }
            }
        }

        // Skipped when the cache is null, for example after replacing with null data.
        if (mEntityData != null) {
            // Check to see if accessing users are still valid
            AccessManager.getInstance().checkLoggedInLocalAccessUsers();
        }

        // Subscribe to data notification topic
        subscribeToDataNotification();
    }

    /**
     * Gives every menu item a path-style id, 1-based at each level. Example: the second child of
     * the third top-level item gets "3_2", and its first child gets "3_2_1". getMenuItem(String)
     * looks items up by this id.
     */
    private void preProcessMenu(Menu menu) {
        if (menu != null && menu.realmGet$compiled_menu() != null) {
            int i = 1;
            for (MenuItem menuItem : menu.realmGet$compiled_menu()) {
                populateMenuItemId(menuItem, String.valueOf(i));
                i++;
            }
        }
    }

    /**
     * Sets the id on this item, then recurses into children, appending "_" and the child's 1-based
     * position.
     */
    private void populateMenuItemId(MenuItem menuItem, String menuItemId) {
        menuItem.realmSet$menuItemId(menuItemId);
        if (menuItem.realmGet$children() != null && menuItem.realmGet$children().size() > 0) {
            int i = 1;
            for (MenuItem menuItemChild : menuItem.realmGet$children()) {
                populateMenuItemId(menuItemChild, menuItemId + "_" + String.valueOf(i));
                i++;
            }
        }
    }

    /**
     * Prepares the object in memory (menu ids, module database names, update time), then replaces
     * all stored entity classes with it in one transaction. mEntityData keeps the passed object,
     * not the copy returned by copyToRealm.
     */
    private void setEntityData(final EntityData entityData) {
        mEntityData = entityData;
        if (mEntityData != null) {
            if (mEntityData.realmGet$menu() != null) {
                // Preprocess menu
                preProcessMenu(mEntityData.realmGet$menu());
            }

            // Each module records the name of the database that holds it, which the merge path
            // also keeps up to date.
            for (EntityDatabase ed : entityData.realmGet$entity_databases()) {
                for (com.zenrera.soda.data.model.module.Module module : ed.realmGet$modules()) {
                    module.realmSet$database_name(ed.realmGet$database_name());
                }
            }
            // Set on the object before it is copied, so the stored copy carries the same time.
            mEntityData.dateUpdated = GregorianCalendar.getInstance().getTime();

            Timber.d("Entity Data is not null");
        } else {
            Timber.d("Entity Data is null");
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Clear realm before doing any inserts to prevent duplications
                mRealm.delete(EntityData.class);
                // The wipe also covers child classes such as fields, options, menu items and
                // users, so no orphaned rows from the old data stay behind. Module links and app
                // versions are not in this list and survive a replace.
                mRealm.delete(EntityDatabase.class);
                mRealm.delete(LastModifiedDataItem.class);
                mRealm.delete(LastModifiedDataModule.class);
                mRealm.delete(LastModifiedDataModuleHash.class);
                mRealm.delete(Menu.class);
                mRealm.delete(MenuItem.class);
                mRealm.delete(com.zenrera.soda.data.model.module.Module.class);
                mRealm.delete(ModuleData.class);
                mRealm.delete(ModuleDataItem.class);
                mRealm.delete(ModuleField.class);
                mRealm.delete(ElementProps.class);
                mRealm.delete(ModuleFieldDependency.class);
                mRealm.delete(ModuleRecord.class);
                mRealm.delete(ModuleContactData.class);
                mRealm.delete(ModuleContactDataItem.class);
                mRealm.delete(OptionData.class);
                mRealm.delete(OptionDataItem.class);
                mRealm.delete(ModuleSetting.class);
                mRealm.delete(ModuleGroup.class);
                mRealm.delete(ModuleInfo.class);
                mRealm.delete(AddOns.class);
                mRealm.delete(Form.class);
                mRealm.delete(AppAccess.class);
                mRealm.delete(User.class);

                // With null data the transaction only deletes, leaving no stored EntityData.
                if (entityData != null) {
                    mRealm.copyToRealm(entityData);
                }
            }
        });
    }

    /**
     * Uses the cached object, reloading from mRealm when needed.
     */
    public EntityData getEntityData() {
        return getEntityData(null);
    }

    /**
     * With an explicit Realm the stored object is always queried fresh and the cache is neither
     * read nor updated. Without one, the cache is refilled from mRealm whenever it is null or
     * invalidated, for example by a delete.
     */
    public EntityData getEntityData(Realm realm) {
        if (realm != null) {
            return realm.where(EntityData.class).findFirst();
        } else {
            if (mEntityData == null || !mEntityData.isValid()) {
                Timber.d("mEntityData not valid, get from Realm");
                mEntityData = mRealm.where(EntityData.class).findFirst();
            }
            return mEntityData;
        }
    }

    /**
     * Unlike getEntityData, this never reloads from Realm, so it stays false until some call fills
     * the cache.
     */
    public boolean hasEntityData() {
        return mEntityData != null && mEntityData.isValid();
    }

    /**
     * Writes through the cached object inside a transaction on mRealm; it needs mEntityData to
     * have been set or loaded first.
     */
    public void setEntityDataDateUpdated(final Date date) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mEntityData.dateUpdated = date;
            }
        });
    }

    /**
     * The shared instance; callers must use it on the thread that created this singleton.
     */
    public Realm getRealm() {
        return mRealm;
    }

    public Realm getTempRealm() {
        return mTempRealm;
    }

    /**
     * True when at least one stored module, in any database, has an access type of
     * "enhanced_access" or "app_access".
     */
    public boolean containsAccessModules() {
        RealmResults<com.zenrera.soda.data.model.module.Module> modulesWithAccess = getRealm().where(com.zenrera.soda.data.model.module.Module.class)
                .equalTo("accessTypeRaw", "enhanced_access")
                .or()
                .equalTo("accessTypeRaw", "app_access")
                .findAll();
        return modulesWithAccess.size() > 0;
    }

    /**
     * The cast picks the Realm overload; a bare null would clash with the (String, String)
     * overload.
     */
    public com.zenrera.soda.data.model.module.Module getModule(String moduleId) {
        return getModule((Realm) null, moduleId);
    }

    /**
     * Exact id match, searching all databases, in the given Realm or in mRealm when none is given.
     */
    public com.zenrera.soda.data.model.module.Module getModule(Realm realm, String moduleId) {
        if (realm != null) {
            return realm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", moduleId).findFirst();
        } else {
            return mRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", moduleId).findFirst();
        }
    }

    /**
     * Unlike the id-only lookup, this scans only the named database, compares ids ignoring case
     * and returns the first match, or null when the database is unknown.
     */
    public com.zenrera.soda.data.model.module.Module getModule(String databaseName, String moduleId) {
        EntityDatabase entityDatabase = mRealm.where(EntityDatabase.class).equalTo("database_name", databaseName).findFirst();
        if (entityDatabase != null) {
            for (com.zenrera.soda.data.model.module.Module m : entityDatabase.realmGet$modules()) {
                if (m.realmGet$id().equalsIgnoreCase(moduleId)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as the overload above but in the given Realm. A null Realm gives null, with no
     * fallback to mRealm.
     */
    public com.zenrera.soda.data.model.module.Module getModule(Realm realm, String databaseName, String moduleId) {
        if (realm != null) {
            EntityDatabase entityDatabase = realm.where(EntityDatabase.class).equalTo("database_name", databaseName).findFirst();
            if (entityDatabase != null) {
                for (com.zenrera.soda.data.model.module.Module m : entityDatabase.realmGet$modules()) {
                    if (m.realmGet$id().equalsIgnoreCase(moduleId)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First temp module with this id; null when none is held.
     */
    public com.zenrera.soda.data.model.module.Module getTempModule(String moduleId) {
        return mTempRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", moduleId).findFirst();
    }

    /**
     * Module links live in their own classes outside EntityData, so neither setEntityData nor the
     * merge touches them; this is how they are cleared.
     */
    public void deleteModuleLinks() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mRealm.delete(ModuleLink.class);
                mRealm.delete(ModuleLinkToModule.class);
                mRealm.delete(ModuleLinkFromModule.class);
                mRealm.delete(ModuleLinkButton.class);
            }
        });
    }

    /**
     * Copies the given links into mRealm without deleting anything first; deleteModuleLinks clears
     * them.
     */
    public void saveModuleLinks(final List<ModuleLink> moduleLinks) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mRealm.copyToRealm(moduleLinks);
            }
        });
    }

    /**
     * The language-wide record id is built from the app language. Example: with language "en" it
     * is "__all_en__".
     */
    public List<ModuleLink> getModuleLinks(String databaseName, String moduleId, String recordId) {
        String language = ApiClient.getInstance().getAppLanguage();
        String allLanguageRecordId = "__all_" + language + "__";
        // With no record id, only links whose from_module record id is null or empty match. With
        // one, links for that record, for "__all__" and for the current language's all-records id
        // are returned together.
        if (TextUtils.isEmpty(recordId)) {
            return mRealm.where(ModuleLink.class)
                    .equalTo("from_module.database_name", databaseName)
                    .equalTo("from_module.module_id", moduleId)
                    .beginGroup()
                    .isNull("from_module.record_id")
                    .or()
                    .equalTo("from_module.record_id", "")
                    .endGroup()
                    .findAll();
        } else {
            // Return:
            // * all links for update all records
            // * update all records for "language"
            // * record specific
            return mRealm.where(ModuleLink.class)
                    .equalTo("from_module.database_name", databaseName)
                    .equalTo("from_module.module_id", moduleId)
                    .beginGroup()
                    .equalTo("from_module.record_id", recordId)
                    .or()
                    .equalTo("from_module.record_id", "__all__")
                    .or()
                    .equalTo("from_module.record_id", allLanguageRecordId)
                    .endGroup()
                    .findAll();
        }
    }

    /**
     * Every temp module with this id, since the temp Realm can hold more than one.
     */
    public List<com.zenrera.soda.data.model.module.Module> getTempModules(String moduleId) {
        return mTempRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", moduleId).findAll();
    }

    /**
     * The copy is stored in the temp Realm; the passed object itself is not attached.
     */
    public void saveTempModule(final com.zenrera.soda.data.model.module.Module module) {
        mTempRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mTempRealm.copyToRealm(module);
            }
        });
    }

    /**
     * The module must belong to the temp Realm, since the delete runs inside a transaction on it.
     */
    public void deleteTempModule(final com.zenrera.soda.data.model.module.Module module) {
        mTempRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                module.cascadeDeleteFromRealm();
            }
        });
    }

    /**
     * Empties every class in the temp Realm, not only modules.
     */
    public void deleteTempDatabase() {
        mTempRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mTempRealm.deleteAll();
            }
        });
    }

    /**
     * The live module list of the named database, or null when no database has that name.
     */
    public List<com.zenrera.soda.data.model.module.Module> getModules(String databaseName) {
        EntityDatabase entityDatabase = mRealm.where(EntityDatabase.class).equalTo("database_name", databaseName).findFirst();
        if (entityDatabase != null) {
            return entityDatabase.realmGet$modules();
        } else {
            return null;
        }
    }

    /**
     * All stored modules across every database, as live results.
     */
    public List<com.zenrera.soda.data.model.module.Module> getAllModules() {
        RealmResults<com.zenrera.soda.data.model.module.Module> realmResults = mRealm.where(com.zenrera.soda.data.model.module.Module.class).findAll();
        return realmResults;
    }

    /**
     * Gives null rather than falling back to mRealm when no Realm is passed.
     */
    public List<com.zenrera.soda.data.model.module.Module> getAllModules(Realm realm) {
        if (realm != null) {
            RealmResults<com.zenrera.soda.data.model.module.Module> realmResults = realm.where(com.zenrera.soda.data.model.module.Module.class).findAll();
            return realmResults;
        } else {
            return null;
        }
    }

    /**
     * Drops the stored last-modified data: the link on the cached entity data and all rows of the
     * three related classes. Does nothing when the cache is null.
     */
    public void clearLastModifiedDataString() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (mEntityData != null) {
                    mEntityData.last_modified_data = null;
                    mRealm.delete(LastModifiedDataItem.class);
                    mRealm.delete(LastModifiedDataModule.class);
                    mRealm.delete(LastModifiedDataModuleHash.class);
                }
            }
        });
    }

    public List<ModuleField> getModuleFields(String moduleId) {
        List<ModuleField> moduleFieldList = new ArrayList<>();
        try {
            com.zenrera.soda.data.model.module.Module module = mRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", moduleId).findFirst();
            // A missing module makes realmGet$fields() throw a NullPointerException. The catch then
            // returns the empty list. Fields come sorted by group, then rank.
            moduleFieldList = module.realmGet$fields().sort("group", Sort.ASCENDING, "rank", Sort.ASCENDING);
        } catch (NullPointerException e) {
            Timber.e(e, "Error retrieving module fields for id " + moduleId);
        }
        return moduleFieldList;
    }

    /**
     * The first field whose key matches ignoring case, or null. A missing module throws
     * NullPointerException in the loop, which is caught, so null is returned for it too.
     */
    public ModuleField getModuleField(String moduleId, String moduleFieldKey) {
        ModuleField moduleField = null;
        try {
            com.zenrera.soda.data.model.module.Module module = mRealm.where(com.zenrera.soda.data.model.module.Module.class).equalTo("id", moduleId).findFirst();
            for (ModuleField mf : module.realmGet$fields()) {
                if (mf.realmGet$key().equalsIgnoreCase(moduleFieldKey)) {
                    moduleField = mf;
                    break;
                }
            }
        } catch (NullPointerException e) {
            Timber.e(e, "Error retrieving module fields for id " + moduleId);
        }
        return moduleField;
    }

    /**
     * Gives 0 both when the module has no stored entry and when its count is 0.
     */
    public int getLastModifiedDataModuleChangeCount(String moduleId) {
        LastModifiedDataModule lastModifiedDataModule = mRealm.where(LastModifiedDataModule.class).equalTo("id", moduleId).findFirst();
        if (lastModifiedDataModule != null) {
            return lastModifiedDataModule.change_count;
        } else {
            return 0;
        }
    }

    /**
     * Update a LastModifiedDataModule in realm with our most recent knowledge about it.
     */
    public void setLastModifiedDataModuleChangeCount(String moduleId, final int changeCount) {
        // Only an existing entry is updated; a module with no stored entry is just logged and
        // nothing is created.
        final LastModifiedDataModule lastModifiedDataModule = mRealm.where(LastModifiedDataModule.class).equalTo("id", moduleId).findFirst();
        if (lastModifiedDataModule != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    lastModifiedDataModule.change_count = changeCount;
                }
            });
        } else {
            Timber.w("Error getting LastModifiedDataModule from realm when tring to set change count. Module with id %s is null.", moduleId);
        }
    }

    /**
     * Looked up in the main Realm by the record's "_id".
     */
    public ModuleRecord getModuleRecord(String recordId) {
        return mRealm.where(ModuleRecord.class).equalTo("_id", recordId).findFirst();
    }

    /**
     * Same lookup as getModuleRecord, in the temp Realm instead.
     */
    public ModuleRecord getTempModuleRecord(String recordId) {
        return mTempRealm.where(ModuleRecord.class).equalTo("_id", recordId).findFirst();
    }

    public MenuItem getMenuItem(String databaseName, String moduleId) {
        return getMenuItem((Realm) null, databaseName, moduleId);
    }

    /**
     * A null Realm falls back to the main one.
     */
    public MenuItem getMenuItem(Realm realm, String databaseName, String moduleId) {
        if (realm == null) {
            realm = getRealm();
        }

        // The shortcut check comes before the empty check, so shortcut ids are matched on the
        // item's type instead of its module id. Any other empty id gives null.
        if (MenuItem.isModuleIdSysShortCut(moduleId)) {
            return realm.where(MenuItem.class).equalTo("database_name", databaseName).equalTo("typeRaw", moduleId).findFirst();
        } else if (TextUtils.isEmpty(moduleId)) {
            return null;
        } else {
            return realm.where(MenuItem.class).equalTo("database_name", databaseName).equalTo("module_id", moduleId).findFirst();
        }
    }

    /**
     * Looks up the path-style id assigned by preProcessMenu, such as "3_2".
     */
    public MenuItem getMenuItem(String menuItemId) {
        if (TextUtils.isEmpty(menuItemId))
            return null;
        else
            return mRealm.where(MenuItem.class).equalTo("menuItemId", menuItemId).findFirst();
    }

    /**
     * All three values must match exactly; no empty-value handling here.
     */
    public MenuItem getMenuItem(String databaseName, String moduleId, String recordId) {
        return mRealm.where(MenuItem.class).equalTo("database_name", databaseName).equalTo("module_id", moduleId).equalTo("record_id", recordId).findFirst();
    }

    /**
     * Looked up by version string; null when nothing was stored for it.
     */
    public AppVersion getAppVersion(String updateVersion) {
        return mRealm.where(AppVersion.class).equalTo("update_version", updateVersion).findFirst();
    }

    /**
     * Creates a skipped marker only when none exists; an existing record is left untouched. The
     * write is asynchronous, so a getAppVersion right after this call may not see it yet.
     */
    public void setAppVersionSkipped(final String updateVersion) {
        AppVersion appVersion = getAppVersion(updateVersion);
        if (appVersion == null) {
            mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The version string is passed as the new object's primary key.
                    AppVersion appVersion = realm.createObject(AppVersion.class, updateVersion);
                    appVersion.skipped = true;

                }
            });
        }
    }

    /**
     * Shows when there is an update date and either nothing was shown before or the update is
     * strictly later than the last showing; equal times give false. If either date fails to parse,
     * the result stays true.
     */
    private boolean shouldShowAgreement(String lastShownDate, String updateDate) {
        if (TextUtils.isEmpty(updateDate))
            return false; // don't show if no date info exists

        // Stays true when either date can't be parsed
        boolean shouldShow = true;

        boolean lastShownDateBlank = TextUtils.isEmpty(lastShownDate);

        if (!lastShownDateBlank) {
            try {
                // A trailing "Z" becomes "+0000" because the Z pattern letter in SimpleDateFormat
                // parses numeric offsets like "+0000", not the letter Z. Example: a value ending
                // in ":00Z" is parsed as ending in ":00+0000", that is UTC.
                Date updateResponseDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(updateDate.replaceAll("Z$", "+0000"));
                Date lastShownResponseDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(lastShownDate.replaceAll("Z$", "+0000"));
                shouldShow = updateResponseDate.compareTo(lastShownResponseDate) > 0;
            } catch (ParseException e) {
                Timber.w(e, "Parse exception of the agreement date. Likely due to user updating app from 4.5 or lower where the date used to be saved in a different format.");
            }
        }

        return shouldShow;
    }

    /**
     * Needs a stored authentication response with a privacy policy, since both are dereferenced
     * directly.
     */
    public boolean shouldShowPrivacyPolicy() {
        AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
        String lastShownDate = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_privacy_policy_last_shown_date", "");
        String updateDate = authenticateResponse.privacy_policy.updated_at;
        return shouldShowAgreement(lastShownDate, updateDate);
    }

    /**
     * Same comparison as the privacy policy, using the terms-and-conditions update time and the
     * EULA's own last-shown preference.
     */
    public boolean shouldShowEULA() {
        AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
        String lastShownDate = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_eula_last_shown_date", "");
        String updateDate = authenticateResponse.terms_and_conditions.updated_at;
        return shouldShowAgreement(lastShownDate, updateDate);
    }

    /**
     * Not shown while the show-again time is in the future. Once it has passed, the question is
     * shown again unless the last showing is at or after that time.
     */
    public boolean shouldShowQuestionsAgain() {
        AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
        String lastShownDate = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_questions_last_shown_date", "");
        String showAgainDate = authenticateResponse.questions_show_again;

        if (TextUtils.isEmpty(showAgainDate))
            return false; // don't show if no date info exists

        // Check to see if we need to wait for the "Ask again in X days" date
        try {
            // Uses the same trailing-Z rewrite as shouldShowAgreement. On a parse failure the wait
            // check is skipped, and shouldShowAgreement fails to parse too, so the result is true.
            Date showAgainResponseDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(showAgainDate.replaceAll("Z$", "+0000"));
            Date currentDate = new Date();
            if (showAgainResponseDate.after(currentDate)) {
                // We need to wait until the 'Ask again in X days' date
                return false;
            }
        } catch (ParseException e) {
            Timber.e(e, "Error parsing questions update date");
        }
        return shouldShowAgreement(lastShownDate, showAgainDate);
    }

    public User getUserByUserId(String userId) {
        return getUserByUserId(null, userId);
    }

    /**
     * Looks up by "_id" first, then falls back to treating the value as an email.
     */
    public User getUserByUserId(Realm realm, String userId) {
        if (realm == null)
            realm = getRealm();

        // A hit on "_id" returns at once, with no change to the stored authorization.
        User user = realm.where(User.class).equalTo("_id", userId).findFirst();
        if (user == null) {
            // The accessing user may have been saved by email, so try user email.
            user = realm.where(User.class).equalTo("email", userId).findFirst();

            // Clear any old user we had stored.
            AccessManager.getInstance().unsetAuthorizedAccessModule(SodaApp.get(), "APP_ACCESS_MODULE_ID");
            // Save both email and id
            if (user != null) {
                // After a miss by id, the stored authorization is cleared, even if the email
                // lookup also fails. When the email matches, it is saved again with the user's
                // real id and email, so later calls with that id match on the first query.
                AccessManager.getInstance().setAuthorizedAccessModule(SodaApp.get(), "APP_ACCESS_MODULE_ID", user.realmGet$_id(), user.realmGet$email());
            }
        }
        Timber.d("Local Access saved user Id = %s", userId);
        return user;
    }

    /**
     * Finds the AppAccess whose users list holds a user with this id, through a link query.
     */
    public AppAccess getAppAccessContainerUserId(String userId) {
        return getRealm().where(AppAccess.class).equalTo("users._id", userId).findFirst();
    }

    public EntityDatabase getDataBaseContainerModule(String moduleId) {
        return getDataBaseContainerModule(null, moduleId);
    }

    /**
     * Link query: the database whose modules list holds a module with this id. A null Realm falls
     * back to the main one.
     */
    public EntityDatabase getDataBaseContainerModule(Realm realm, String moduleId) {
        if (realm != null) {
            return realm.where(EntityDatabase.class).equalTo("modules.id", moduleId).findFirst();
        } else {
            return getRealm().where(EntityDatabase.class).equalTo("modules.id", moduleId).findFirst();
        }
    }

    /**
     * Issues a subscription again for every topic stored in preferences, with no check that it is
     * still the right topic.
     */
    public void reSubscribeToDataNotification() {
        HashSet<String> subbedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "entity_fb_data_topics", new HashSet<String>());
        if (!subbedTopics.isEmpty()) {
            for (String t : subbedTopics) {
                subscribeToDataNotificationTopic(t);
            }
        }
    }

    private void subscribeToDataNotification() {

        // A non-empty tenant user token selects the topic variant that ends in "_beta".
        String newTopic = TextUtils.isEmpty(SodaSharedPreferences.getInstance().get(SodaApp.get(), "tenant_user_token", "")) ? "entity_update_%s_%s_%s_%s_%s" : "entity_update_%s_%s_%s_%s_%s_beta";

        // Five parts: the app's entity id, the selected target entity id (defaulting to the
        // app's), the upper-cased language, the product version and "android". Example: entity
        // "abc", no target chosen, language "en", version "5" gives
        // "entity_update_abc_abc_EN_5_android".
        newTopic = String.format(newTopic,
                SodaApp.get().getString(R.string.entity_id),
                SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_selected_target_entity_id", SodaApp.get().getString(R.string.entity_id)),
                Locale.getDefault().getLanguage().toUpperCase(),
                SodaApp.get().getString(R.string.product_version),
                "android");


        // Check to see if we already are subscribed on the correct topic
        boolean needSubscribe = true;
        // Stored topics other than the new one are unsubscribed; the new one is subscribed only
        // when not already stored.
        HashSet<String> subbedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "entity_fb_data_topics", new HashSet<String>());
        if (!subbedTopics.isEmpty()) {
            for (String t : subbedTopics) {
                if (t.equals(newTopic)) {
                    needSubscribe = false;
                    Timber.i("ENTITY UPDATE: Already subscribed to data notification topic: " + t);
                } else { // If we are subscribed to a different topic, then unsubscribe.
                    unsubscribeFromDataNotificationTopic(t);
                }
            }
        }

        // The stored set changes only in the success callbacks, so after a failed subscribe the
        // topic is still absent and the next call tries again.
        if (needSubscribe) {
            subscribeToDataNotificationTopic(newTopic);
        }
    }

    /**
     * The topic is added to the stored set only after Firebase confirms the subscription; a
     * failure is only logged.
     */
    private void subscribeToDataNotificationTopic(final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(aVoid -> {
                    // Read again inside the callback, so the set reflects any changes stored since
                    // the call started.
                    HashSet<String> subbedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "entity_fb_data_topics", new HashSet<String>());
                    if (!subbedTopics.contains(topic)) {
                        subbedTopics.add(topic);
                        SodaSharedPreferences.getInstance().put(SodaApp.get(), "entity_fb_data_topics", subbedTopics);
                    }
                    Timber.i("ENTITY UPDATE: Subscribed to data notification topic: " + topic);
                })
                .addOnFailureListener(e -> Timber.e("ENTITY UPDATE: Error subscribing to data notification topic: " + topic));
    }

    /**
     * Mirror of the subscribe helper: the topic is removed from the stored set only after Firebase
     * confirms, and a failure is only logged.
     */
    private void unsubscribeFromDataNotificationTopic(final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener(aVoid -> {
                    HashSet<String> subbedTopics = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), "entity_fb_data_topics", new HashSet<String>());
                    if (subbedTopics.contains(topic)) {
                        subbedTopics.remove(topic);
                        SodaSharedPreferences.getInstance().put(SodaApp.get(), "entity_fb_data_topics", subbedTopics);
                    }
                    Timber.i("ENTITY UPDATE: Unsubscribed from data notification topic: " + topic);
                })
                .addOnFailureListener(e -> Timber.e("ENTITY UPDATE: Error unsubscribing from data notification topic: " + topic));
    }

}
