/*
 * Persists a module definition in Realm, filled from JSON whose keys the @SerializedName
 * annotations map, and turns its raw type, sub-type and access-type strings into enums that fall
 * back to UNDEFINED. The change-count methods build a badge number by recursion. A dashboard sums
 * the counts of the modules named in the json_data of its first record, a module with menu
 * children sums those children, and any other module asks DataManager for its own count, while a
 * shared visited list stops dashboard cycles. cascadeDeleteFromRealm removes the module together
 * with its owned children, and deepCopyAllButRecords overwrites this managed module from another
 * one inside a single transaction while keeping its records.
 */
package com.zenrera.soda.data.model.module;

import android.text.TextUtils;

import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.Dashboard;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Module extends RealmObject implements com_zenrera_soda_data_model_module_ModuleRealmProxyInterface {

    /**
     * Raw string from the JSON key access_type; getAccessType parses it and does not return it as
     * is.
     */
    @SerializedName("access_type")
    public String accessTypeRaw;
    @SerializedName("access_module_id")
    public String access_module_id;
    public ModuleConstants constants;
    public String database_name;
    /**
     * deepCopyAllButRecords sets this to false once it has finished copying.
     */
    public boolean dirty;
    public RealmList<ModuleField> fields;
    public String footer_module_db;
    public String footer_module_id;
    public String grouping_field;
    public RealmList<ModuleGroup> groups;
    public String id;
    public ModuleInfo info;
    public boolean is_parent;
    public String message;
    public String name;
    public String password_reset;
    public int rank;
    public RealmList<ModuleRecord> records;
    public RealmList<ModuleSetting> settings;
    @SerializedName("sub_type")
    public String subTypeRaw;
    /**
     * The change-count methods count anything only when this is exactly "1".
     */
    public String track_changes;
    /**
     * typeActual and typeRaw go through the same parsing in getType(String), so the two type
     * getters differ only in which string they read.
     */
    @SerializedName("type_actual")
    public String typeActual;
    @SerializedName("type")
    public String typeRaw;
    public int type_fields_version;

    public Type getTypeActual() {
        return this.getType(this.realmGet$typeActual());
    }

    public Type getType() {
        return this.getType(this.realmGet$typeRaw());
    }

    /**
     * Null or empty gives UNDEFINED and "0" gives PARENT. Any other name is upper-cased and looked
     * up by enum name, so "dashboard" gives DASHBOARD, and a name such as "foo" makes valueOf
     * throw, which is caught and returns UNDEFINED. Locale.ROOT keeps the upper-casing independent
     * of the device locale.
     */
    private Type getType(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return Type.UNDEFINED;
        }
        if (TextUtils.equals(typeName, "0")) {
            return Type.PARENT;
        }
        try {
            return Type.valueOf(typeName.toUpperCase(java.util.Locale.ROOT));
        } catch (Exception ignored) {
            return Type.UNDEFINED;
        }
    }

    /**
     * Works the same way as getType(String) but has no "0" case. The constant UNKNOWN comes back
     * only when the raw string is "unknown" in some letter case, and empty or unmatched strings
     * give UNDEFINED.
     */
    public AccessType getAccessType() {
        if (TextUtils.isEmpty((this.realmGet$accessTypeRaw()))) {
            return AccessType.UNDEFINED;
        }
        try {
            return AccessType.valueOf(this.realmGet$accessTypeRaw().toUpperCase(java.util.Locale.ROOT));
        } catch (Exception ignored) {
            return AccessType.UNDEFINED;
        }
    }

    public SubType getSubType() {
        if (TextUtils.isEmpty((this.realmGet$subTypeRaw()))) {
            return SubType.UNDEFINED;
        }
        try {
            return SubType.valueOf(this.realmGet$subTypeRaw().toUpperCase(java.util.Locale.ROOT));
        } catch (Exception ignored) {
            return SubType.UNDEFINED;
        }
    }

    /**
     * Linear scan that returns the first record whose _id equals recordId, or null when none does.
     * equals is called on each record's _id, so every record is expected to carry a non-null id,
     * and a null recordId simply matches nothing.
     */
    public ModuleRecord getRecordWithId(String recordId) {
        Iterator<ModuleRecord> it = this.realmGet$records().iterator();
        while (it.hasNext()) {
            ModuleRecord next = it.next();
            if (next.realmGet$_id().equals(recordId)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Same first-match scan over settings, keyed on each setting's key. settings must be non-null
     * here, because iterator() is called on it.
     */
    public ModuleSetting getSettingWithKey(String key) {
        Iterator<ModuleSetting> it = this.realmGet$settings().iterator();
        while (it.hasNext()) {
            ModuleSetting next = it.next();
            if (next.realmGet$key().equals(key)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Entry point for menu badges: it starts with a fresh visited list, no dashboard entries and
     * no listeners.
     */
    public int getChangeCountToDisplay(String databaseName) {
        return this.getChangeCountToDisplay(databaseName, new ArrayList<>(), false, null, null, null);
    }

    /**
     * Returns "-" instead of a number only when this module is itself a dashboard whose id plus
     * databaseName equals dashboardKey. For example, id "12" with database "main" and dashboardKey
     * "12main" hits the seeded visited entry at once and fires the listener. Nested dashboards get
     * no listener of this kind, so a repeat deeper down only adds 0.
     */
    public String getChangeCountToDisplayForDashboards(String databaseName, String dashboardKey, List<DashboardEntry> entries) {
        List<String> visited = new ArrayList<>();
        visited.add(dashboardKey);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        int changeCountToDisplay = this.getChangeCountToDisplay(databaseName, visited, true, entries, null, () -> atomicBoolean.set(true));
        return atomicBoolean.get() ? "-" : String.valueOf(changeCountToDisplay);
    }

    /**
     * Used for the nested items of a dashboard entry. It shares the caller's visited list and
     * passes no listeners, so a dashboard that is met again contributes 0 without any signal.
     */
    private int getChangeCountToDisplayForDashboards(String databaseName, List<String> visited, List<DashboardEntry> entries) {
        return this.getChangeCountToDisplay(databaseName, visited, true, entries, null, null);
    }

    // "visited" holds module id + database name of dashboards already counted, to stop cycles
    private int getChangeCountToDisplay(String databaseName, List<String> visited, boolean forDashboard, List<DashboardEntry> entries, OnSameDashboardListener onSameDashboardListener, OnSameDashboardListener onSameDashboardListener2) {
        // A module that does not track changes returns before any children are visited, so tracked
        // children below it add nothing through this path.
        if (!TextUtils.equals("1", this.realmGet$track_changes())) {
            return 0;
        }
        if (this.getType() == Type.DASHBOARD) {
            // The key is the id joined to databaseName, for example "7" and "events" make
            // "7events". Both listeners are told about the repeat, and the repeat itself counts as
            // 0.
            if (visited.contains((this.realmGet$id() + databaseName))) {
                if (onSameDashboardListener2 != null) {
                    onSameDashboardListener2.onSame();
                }
                if (onSameDashboardListener != null) {
                    onSameDashboardListener.onSame();
                }
                return 0;
            }
            // The key is recorded before the entries are walked, so a dashboard that reaches
            // itself through its own entries stops at the check above.
            visited.add((this.realmGet$id() + databaseName));
            return this.getDashboardChangeCountToDisplay(visited);
        }
        // The menu item is looked up on every call but is only used by the children branch below.
        MenuItem menuItem = DataManager.getInstance().getMenuItem(databaseName, this.realmGet$id());
        int i = 0;
        // Dashboard entries take precedence, so a module reached as an entry with items sums those
        // items and never looks at its menu children or its own count.
        if (entries != null && entries.size() > 0) {
            Iterator<DashboardEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                DashboardEntry next = iterator.next();
                Module module = DataManager.getInstance().getModule(next.database_name, next.module_id);
                if (module != null) {
                    // The same visited list flows through every entry, so a dashboard reached
                    // twice in one tree adds its count only the first time.
                    i += module.getChangeCountToDisplayForDashboards(next.database_name, visited, next.items);
                }
            }
        } else if (!forDashboard && menuItem != null && menuItem.realmGet$children() != null && menuItem.realmGet$children().size() > 0) {
            Iterator<MenuItem> iterator = menuItem.realmGet$children().iterator();
            while (iterator.hasNext()) {
                MenuItem child = iterator.next();
                Module childModule = DataManager.getInstance().getModule(child.realmGet$database_name(), child.realmGet$module_id());
                if (childModule != null) {
                    // Children use the public overload, which starts a new visited list, so
                    // visited dashboards are not shared between sibling menu children.
                    i += childModule.getChangeCountToDisplay(child.realmGet$database_name());
                }
            }
        } else if (!SodaSharedPreferences.getInstance().setContainsString(SodaApp.get(), "pref_cleared_badge_module_ids", this.realmGet$id()) || this.getType() == Type.FORUMS) {
            // i is still 0 in this branch, so the DataManager count is the whole result.
            i = DataManager.getInstance().getLastModifiedDataModuleChangeCount(this.realmGet$id());
        }
        return i;
    }

    /**
     * Reads the dashboard layout from the json_data field of the first record only. Gson returns
     * null for a null or empty string, which leaves the count at 0, while malformed JSON throws
     * JsonSyntaxException out of this method. Without records, the result is also 0.
     */
    private int getDashboardChangeCountToDisplay(List<String> visited) {
        int n = 0;
        List<ModuleRecord> recordList = this.realmGet$records();
        if (recordList != null && recordList.size() > 0) {
            ModuleRecord moduleRecord = recordList.get(0);
            if (moduleRecord != null) {
                String jsonDataString = moduleRecord.getFieldValue("json_data");
                Dashboard dashboard = new Gson().fromJson(jsonDataString, Dashboard.class);
                if (dashboard != null && TextUtils.equals("1", this.realmGet$track_changes())) {
                    if (dashboard.content != null) {
                        for (DashboardEntry dashboardEntry : dashboard.content) {
                            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                            // Each entry gets its own flag, so an entry whose module is a
                            // dashboard already in visited is left out of the sum without
                            // affecting the other entries.
                            int count = this.getDashboardEntryChangeCountToDisplay(dashboardEntry, visited, () -> atomicBoolean.set(true));
                            if (!atomicBoolean.get()) {
                                n += count;
                            }
                        }
                    }
                }
            }
        }
        return n;
    }

    /**
     * An entry whose module DataManager cannot find counts as 0. Otherwise the entry's own items
     * are passed down, so they, and not the module's menu children, drive the nested sum.
     */
    private int getDashboardEntryChangeCountToDisplay(DashboardEntry dashboardEntry, List<String> visited, OnSameDashboardListener onSameDashboardListener) {
        Module module = DataManager.getInstance().getModule(dashboardEntry.database_name, dashboardEntry.module_id);
        int n = 0;
        if (module != null) {
            n = module.getChangeCountToDisplay(dashboardEntry.database_name, visited, true, dashboardEntry.items, onSameDashboardListener, null);
        }
        return n;
    }

    /**
     * Only schedule-style modules and WPEVENTS keep filters. For those, the three track, room and
     * venue preferences are removed under keys suffixed with this module's id, and any other type
     * is left untouched.
     */
    public void clearSavedFilters() {
        if (((this.getType() == Type.SCHEDULELIST) || (this.getType() == Type.SCHEDULELIST_SYNC)) || (this.getType() == Type.WPEVENTS)) {
            String keyWithSuffix = SodaSharedPreferences.keyWithSuffix("pref_schedule_track_filter_value", this.realmGet$id());
            SodaSharedPreferences.getInstance().clear(SodaApp.get(), keyWithSuffix);
            String keyWithSuffix2 = SodaSharedPreferences.keyWithSuffix("pref_schedule_room_filter_value", this.realmGet$id());
            SodaSharedPreferences.getInstance().clear(SodaApp.get(), keyWithSuffix2);
            String keyWithSuffix3 = SodaSharedPreferences.keyWithSuffix("pref_schedule_venue_filter_value", this.realmGet$id());
            SodaSharedPreferences.getInstance().clear(SodaApp.get(), keyWithSuffix3);
        }
    }

    /**
     * Must run on a managed module inside a write transaction, with fields, records, settings and
     * groups all non-null. Each list is walked from its last index down, because deleting a
     * managed object also drops it from the RealmList and would shift the later indices. The
     * module itself is deleted last, once its children are gone.
     */
    public void cascadeDeleteFromRealm() {
        for (int i = this.realmGet$fields().size() - 1; i >= 0; i--) {
            ModuleField moduleField = this.realmGet$fields().get(i);
            moduleField.cascadeDeleteFromRealm();
        }
        for (int i2 = this.realmGet$records().size() - 1; i2 >= 0; i2--) {
            ModuleRecord moduleRecord = this.realmGet$records().get(i2);
            moduleRecord.cascadeDeleteFromRealm();
        }
        for (int i3 = this.realmGet$settings().size() - 1; i3 >= 0; i3--) {
            ModuleSetting moduleSetting = this.realmGet$settings().get(i3);
            moduleSetting.cascadeDeleteFromRealm();
        }
        for (int i4 = this.realmGet$groups().size() - 1; i4 >= 0; i4--) {
            ModuleGroup moduleGroup = this.realmGet$groups().get(i4);
            moduleGroup.cascadeDeleteFromRealm();
        }
        if (this.realmGet$info() != null) {
            this.realmGet$info().cascadeDeleteFromRealm();
        }
        if (this.realmGet$constants() != null) {
            this.realmGet$constants().cascadeDeleteFromRealm();
        }
        this.deleteFromRealm();
    }

    /**
     * Overwrites this managed module from the source inside a single executeTransaction, so an
     * exception part way through rolls back the whole copy. Scalars are copied first. The owned
     * lists and objects are then deleted and replaced by fresh copyToRealm copies, while records
     * are never touched.
     */
    public void deepCopyAllButRecords(Realm realm, Module module) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Module.this.realmSet$id(module.realmGet$id());
                Module.this.realmSet$database_name(module.realmGet$database_name());
                Module.this.realmSet$typeRaw(module.realmGet$typeRaw());
                Module.this.realmSet$typeActual(module.realmGet$typeActual());
                Module.this.realmSet$type_fields_version(module.realmGet$type_fields_version());
                Module.this.realmSet$name(module.realmGet$name());
                Module.this.realmSet$rank(module.realmGet$rank());
                Module.this.realmSet$is_parent(module.realmGet$is_parent());
                Module.this.realmSet$footer_module_id(module.realmGet$footer_module_id());
                Module.this.realmSet$footer_module_db(module.realmGet$footer_module_db());
                Module.this.realmSet$password_reset(module.realmGet$password_reset());
                Module.this.realmSet$accessTypeRaw(module.realmGet$accessTypeRaw());
                Module.this.realmSet$subTypeRaw(module.realmGet$subTypeRaw());
                Module.this.realmSet$message(module.realmGet$message());
                Module.this.realmSet$access_module_id(module.realmGet$access_module_id());
                Module.this.realmSet$grouping_field(module.realmGet$grouping_field());
                Module.this.realmSet$track_changes(module.realmGet$track_changes());
                // Old fields are cascade-deleted from the end, for the same index-shifting reason
                // as in cascadeDeleteFromRealm, and null slots are skipped.
                for (int i = Module.this.realmGet$fields().size() - 1; i >= 0; i--) {
                    ModuleField moduleField = Module.this.realmGet$fields().get(i);
                    if (moduleField != null) {
                        moduleField.cascadeDeleteFromRealm();
                    }
                }
                // The source's fields list is iterated without a null check, unlike settings and
                // groups below, so the source must carry a fields list.
                Iterator<ModuleField> fieldIterator = module.realmGet$fields().iterator();
                while (fieldIterator.hasNext()) {
                    Module.this.realmGet$fields().add(realm.copyToRealm(fieldIterator.next()));
                }
                for (int i2 = Module.this.realmGet$settings().size() - 1; i2 >= 0; i2--) {
                    ModuleSetting moduleSetting = Module.this.realmGet$settings().get(i2);
                    if (moduleSetting != null) {
                        moduleSetting.cascadeDeleteFromRealm();
                    }
                }
                // A null source list leaves this module with a null settings list and not an empty
                // one. Later calls that iterate settings then fail, getSettingWithKey among them.
                if (module.realmGet$settings() != null) {
                    Iterator<ModuleSetting> settingIterator = module.realmGet$settings().iterator();
                    while (settingIterator.hasNext()) {
                        Module.this.realmGet$settings().add(realm.copyToRealm(settingIterator.next()));
                    }
                } else {
                    Module.this.realmSet$settings(null);
                }
                for (int i3 = Module.this.realmGet$groups().size() - 1; i3 >= 0; i3--) {
                    ModuleGroup moduleGroup = Module.this.realmGet$groups().get(i3);
                    if (moduleGroup != null) {
                        moduleGroup.cascadeDeleteFromRealm();
                    }
                }
                if (module.realmGet$groups() != null) {
                    Iterator<ModuleGroup> groupIterator = module.realmGet$groups().iterator();
                    while (groupIterator.hasNext()) {
                        Module.this.realmGet$groups().add(realm.copyToRealm(groupIterator.next()));
                    }
                } else {
                    Module.this.realmSet$groups(null);
                }
                // info and constants are removed with a plain deleteFromRealm, not with their own
                // cascade methods, before the source copies replace them. A null source keeps the
                // deleted reference out of the new state only through Realm clearing links to
                // deleted objects.
                if (Module.this.realmGet$info() != null) {
                    Module.this.realmGet$info().deleteFromRealm();
                }
                if (module.realmGet$info() != null) {
                    Module.this.realmSet$info(realm.copyToRealm(module.realmGet$info()));
                }
                if (Module.this.realmGet$constants() != null) {
                    Module.this.realmGet$constants().deleteFromRealm();
                }
                if (module.realmGet$constants() != null) {
                    Module.this.realmSet$constants(realm.copyToRealm(module.realmGet$constants()));
                }
                // Because this runs last inside the transaction, dirty reads false only after
                // every copy above has gone through.
                Module.this.realmSet$dirty(false);
            }
        });
    }

    /**
     * Constant names are matched against upper-cased type strings, so renaming or removing one
     * changes which incoming strings parse. Strings that match nothing parse as UNDEFINED.
     */
    public enum Type {
        UNDEFINED,
        PARENT,
        HTML,
        URL,
        FORM,
        PLAINLIST,
        CONTACTLIST,
        SCHEDULELIST,
        PDFLIST,
        WEATHER,
        RSS,
        WPEVENTS,
        FOOTER,
        ENHANCED_FORM,
        ENHANCED_ACCESS,
        YOUTUBE_CHANNEL,
        LOCATIONS,
        MAP_OVERLAY,
        APP_LINK,
        WEB_WIDGET,
        DASHBOARD,
        MEMBERSHIP,
        SCHEDULELIST_SYNC,
        EXTERNAL_DATA_SOURCE,
        ASSESSMENT,
        EXPERIENCE,
        CAMPAIGNS,
        CAMPAIGN_ACTIONS,
        VOTING,
        APP_ACCESS,
        INPUT_FORM,
        OUTPUT_LIST,
        URL_LIST,
        FORUMS,
        IN_APP_SEARCH,
        SOCIAL_MEDIA,
        CURBSIDE_SERVICES
    }

    /**
     * Parsed from subTypeRaw by getSubType, with UNDEFINED for empty or unmatched strings.
     */
    public enum SubType {
        UNDEFINED,
        ENHANCED_FORM_SIGN_UP,
        ENHANCED_FORM_PROFILE_DEFAULT
    }

    /**
     * UNKNOWN differs from UNDEFINED: it is produced only by the literal string "unknown", while
     * everything unmatched becomes UNDEFINED.
     */
    public enum AccessType {
        UNDEFINED,
        UNKNOWN,
        APP_ACCESS,
        ENHANCED_ACCESS
    }

    /**
     * Called when the change count reaches a dashboard whose key is already in the visited list.
     */
    interface OnSameDashboardListener {
        void onSame();
    }

    /**
     * A managed Realm proxy has its object context injected here, while a plain unmanaged instance
     * skips this step.
     */
    public Module() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The realmGet$/realmSet$ pairs from here to the end read and write the plain fields directly,
     * and every method above goes through them rather than through the fields.
     */
    public String realmGet$accessTypeRaw() {
        return this.accessTypeRaw;
    }

    public String realmGet$access_module_id() {
        return this.access_module_id;
    }

    public ModuleConstants realmGet$constants() {
        return this.constants;
    }

    public String realmGet$database_name() {
        return this.database_name;
    }

    public boolean realmGet$dirty() {
        return this.dirty;
    }

    public RealmList<ModuleField> realmGet$fields() {
        return this.fields;
    }

    public String realmGet$footer_module_db() {
        return this.footer_module_db;
    }

    public String realmGet$footer_module_id() {
        return this.footer_module_id;
    }

    public String realmGet$grouping_field() {
        return this.grouping_field;
    }

    public RealmList<ModuleGroup> realmGet$groups() {
        return this.groups;
    }

    public String realmGet$id() {
        return this.id;
    }

    public ModuleInfo realmGet$info() {
        return this.info;
    }

    public boolean realmGet$is_parent() {
        return this.is_parent;
    }

    public String realmGet$message() {
        return this.message;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$password_reset() {
        return this.password_reset;
    }

    public int realmGet$rank() {
        return this.rank;
    }

    /**
     * getRecordWithId, getDashboardChangeCountToDisplay and cascadeDeleteFromRealm all read
     * records through this getter.
     */
    public RealmList<ModuleRecord> realmGet$records() {
        return this.records;
    }

    public RealmList<ModuleSetting> realmGet$settings() {
        return this.settings;
    }

    public String realmGet$subTypeRaw() {
        return this.subTypeRaw;
    }

    public String realmGet$track_changes() {
        return this.track_changes;
    }

    public String realmGet$typeActual() {
        return this.typeActual;
    }

    public String realmGet$typeRaw() {
        return this.typeRaw;
    }

    public int realmGet$type_fields_version() {
        return this.type_fields_version;
    }

    public void realmSet$accessTypeRaw(String accessTypeRaw) {
        this.accessTypeRaw = accessTypeRaw;
    }

    public void realmSet$access_module_id(String access_module_id) {
        this.access_module_id = access_module_id;
    }

    public void realmSet$constants(ModuleConstants moduleConstants) {
        this.constants = moduleConstants;
    }

    public void realmSet$database_name(String database_name) {
        this.database_name = database_name;
    }

    public void realmSet$dirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void realmSet$fields(RealmList<ModuleField> realmList) {
        this.fields = realmList;
    }

    public void realmSet$footer_module_db(String footer_module_db) {
        this.footer_module_db = footer_module_db;
    }

    public void realmSet$footer_module_id(String footer_module_id) {
        this.footer_module_id = footer_module_id;
    }

    public void realmSet$grouping_field(String grouping_field) {
        this.grouping_field = grouping_field;
    }

    public void realmSet$groups(RealmList<ModuleGroup> realmList) {
        this.groups = realmList;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$info(ModuleInfo moduleInfo) {
        this.info = moduleInfo;
    }

    public void realmSet$is_parent(boolean is_parent) {
        this.is_parent = is_parent;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$password_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    /**
     * deepCopyAllButRecords never calls this setter, which is why a module keeps its records
     * across a deep copy.
     */
    public void realmSet$records(RealmList<ModuleRecord> realmList) {
        this.records = realmList;
    }

    /**
     * deepCopyAllButRecords passes null here when the source module has no settings list.
     */
    public void realmSet$settings(RealmList<ModuleSetting> realmList) {
        this.settings = realmList;
    }

    public void realmSet$subTypeRaw(String subTypeRaw) {
        this.subTypeRaw = subTypeRaw;
    }

    public void realmSet$track_changes(String track_changes) {
        this.track_changes = track_changes;
    }

    public void realmSet$typeActual(String typeActual) {
        this.typeActual = typeActual;
    }

    public void realmSet$typeRaw(String typeRaw) {
        this.typeRaw = typeRaw;
    }

    /**
     * Copied from the source module by deepCopyAllButRecords along with the other scalar fields.
     */
    public void realmSet$type_fields_version(int type_fields_version) {
        this.type_fields_version = type_fields_version;
    }
}
