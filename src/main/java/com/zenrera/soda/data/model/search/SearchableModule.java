/*
 * Turns a menu item or a stored Realm module into plain lists for matching: record titles with
 * ids, and field texts paired with their record's title and id. The menu-item constructor builds a
 * system shortcut with empty lists. The module constructor, when asked to load records, first
 * notes which field keys are HTML so getFieldValue can strip their tags. It then adds each
 * record's title and the fields chosen by moduleTypeActual. Experience records whose dependencies
 * are not all viewed add no fields.
 */
package com.zenrera.soda.data.model.search;

import android.text.TextUtils;

import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchableModule {

    private String moduleId;
    private String moduleName;
    private String databaseName;
    private Module.Type moduleType;
    /**
     * Set from getTypeActual, or null for push_notifications_in_app. Null skips all field loading
     * and makes SearchResult use specialModuleType for the icon.
     */
    private Module.Type moduleTypeActual;

    private List<SearchableRecord> searchableRecords = new ArrayList<>();
    private List<SearchableField> searchableFields = new ArrayList<>();
    /**
     * Empty, never null, in the module constructor; stays null for menu-item shortcuts, which
     * never read it.
     */
    private List<String> htmlSupportedFields; //keys of fields that are supporting HTML.

    private boolean systemShortcut = false;
    private MenuItem.Type menuItemtype;
    private String systemShortcutIconUrl;

    //Module types which are not listed in module.Type will need to be handled for search. i.e. push_notifications_in_app
    private String specialModuleType;

    //required for checking whether experience is locked
    private Set<String> viewedSubExperiences;

    /**
     * Shortcut source: moduleId and both module types stay null, and both searchable lists stay
     * empty.
     */
    public SearchableModule(MenuItem menuItem) {
        moduleName = menuItem.realmGet$name();
        databaseName = menuItem.realmGet$database_name();

        menuItemtype = menuItem.getType();

        systemShortcut = true;

        systemShortcutIconUrl = menuItem.realmGet$icon_url();
    }

    public SearchableModule(Module module, boolean isLoadRecords, Set<String> viewedSubExperiences) {
        moduleName = module.realmGet$name();
        moduleId = module.realmGet$id();
        databaseName = module.realmGet$database_name();

        // This type string has no Module.Type mapping, so it is kept raw instead.
        if (TextUtils.equals(module.realmGet$typeActual(), "push_notifications_in_app")) {
            moduleTypeActual = null;
            specialModuleType = module.realmGet$typeActual();
        } else {
            moduleTypeActual = module.getTypeActual();
        }

        moduleType = module.getType();

        this.viewedSubExperiences = viewedSubExperiences;

        htmlSupportedFields = new ArrayList<>();

        // When false, only identity and type data are kept and both lists stay empty.
        if (isLoadRecords) {
            //save all field keys which support HTML
            RealmList<ModuleField> fields = module.realmGet$fields();
            for (ModuleField field : fields) {
                if (field.realmGet$process_as_html()) {
                    htmlSupportedFields.add(field.realmGet$key());
                }
            }

            //Save all records and fields.
            if (module.realmGet$records() != null && !module.realmGet$records().isEmpty()) {
                // Records with an empty title are not listed as records, but their fields are
                // still loaded and carry that empty title.
                for (ModuleRecord moduleRecord : module.realmGet$records()) {
                    // The title key is chosen by moduleType, while the fields below are chosen by
                    // moduleTypeActual.
                    String recordTitle = getRecordTitle(moduleRecord, module.getType());

                    if (!TextUtils.isEmpty(recordTitle)) {
                        searchableRecords.add(new SearchableRecord(recordTitle, moduleRecord.realmGet$_id()));
                    }

                    loadSearchableFields(moduleRecord, recordTitle);
                }
            }
        }
    }


    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Module.Type getModuleType() {
        return moduleType;
    }

    public Module.Type getModuleTypeActual() {
        return moduleTypeActual;
    }

    public String getSpecialModuleType() {
        return specialModuleType;
    }

    public List<SearchableRecord> getSearchableRecords() {
        return searchableRecords;
    }

    public List<SearchableField> getSearchableFields() {
        return searchableFields;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public boolean isSystemShortcut() {
        return systemShortcut;
    }

    public MenuItem.Type getMenuItemtype() {
        return menuItemtype;
    }


    public String getSystemShortcutIconUrl() {
        return systemShortcutIconUrl;
    }

    /**
     * Loads the searchable fields of a record, depending on the module type.
     *
     * @param moduleRecord
     * @param recordTitle
     */
    private void loadSearchableFields(ModuleRecord moduleRecord, String recordTitle) {
        //Fields names depend on module type. Only these fields should be searched.

        if (moduleTypeActual == null) {
            // No actual type means no known field keys, so the record adds no fields.
            return;
        }

        // Each case lists the field keys searched for that type. PDFLIST and any type not listed
        // add nothing.
        switch (moduleTypeActual) {
            case APP_LINK: {
                addField(getFieldValue(moduleRecord, "description"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case CAMPAIGNS: {
                addField(getFieldValue(moduleRecord, "description"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case CONTACTLIST: {
                addField(getFieldValue(moduleRecord, "company"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "title"), recordTitle, moduleRecord.realmGet$_id());

                addField(getFieldValue(moduleRecord, "mobile"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "bio"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "address"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "phone"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "email"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case ENHANCED_FORM: {
                addField(getFieldValue(moduleRecord, "instructions"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            //Experience could be locked so need to check whether it is accessible and not locked.
            case EXPERIENCE: {
                // A locked experience contributes no description, so its text cannot be found by
                // search.
                if (!isExperienceLocked(moduleRecord)) {
                    addField(getFieldValue(moduleRecord, "description"), recordTitle, moduleRecord.realmGet$_id());
                }
                break;
            }

            case LOCATIONS: {
                    addField(getFieldValue(moduleRecord, "description"), recordTitle, moduleRecord.realmGet$_id());
                    addField(getFieldValue(moduleRecord, "address"), recordTitle, moduleRecord.realmGet$_id());
                    addField(getFieldValue(moduleRecord, "phone"), recordTitle, moduleRecord.realmGet$_id());
                    addField(getFieldValue(moduleRecord, "mobile"), recordTitle, moduleRecord.realmGet$_id());
                    addField(getFieldValue(moduleRecord, "email"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case PDFLIST: {
                break;
            }

            case PLAINLIST: {
                addField(getFieldValue(moduleRecord, "company"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "title"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "description"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "address"), recordTitle, moduleRecord.realmGet$_id());

                addField(getFieldValue(moduleRecord, "mobile"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "phone"), recordTitle, moduleRecord.realmGet$_id());

                addField(getFieldValue(moduleRecord, "email"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case RSS: {
                addField(getFieldValue(moduleRecord, "excerpt"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case SCHEDULELIST:
            case SCHEDULELIST_SYNC: {
                addField(getFieldValue(moduleRecord, "description"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "address"), recordTitle, moduleRecord.realmGet$_id());

                addField(getFieldValue(moduleRecord, "track"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "venue"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "room"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "phone"), recordTitle, moduleRecord.realmGet$_id());
                addField(getFieldValue(moduleRecord, "email"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case SOCIAL_MEDIA: {
                addField(getFieldValue(moduleRecord, "type"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case URL_LIST: {
                addField(getFieldValue(moduleRecord, "keywords"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }

            case URL: {
                addField(getFieldValue(moduleRecord, "keywords"), recordTitle, moduleRecord.realmGet$_id());
                break;
            }
        }
    }

    /**
     * Wrapper method to check if this field needs HTML stripping
     *
     * @return Field value after stripping HTML
     */
    private String getFieldValue(ModuleRecord moduleRecord, String fieldName) {
        // Tags are stripped only for keys whose module field has process_as_html set; other values
        // pass through unchanged.
        String fieldValue = moduleRecord.getFieldValue(fieldName);

        if (htmlSupportedFields.contains(fieldName)) {
            return GeneralUtils.stripHtmlTags(fieldValue, null, true);
        } else {
            return fieldValue;
        }
    }

    /**
     * This helper method adds the field to searchableFields list.
     *
     * @param fieldString
     * @param recordTitle
     * @param recordId
     */
    private void addField(String fieldString, String recordTitle, String recordId) {
        // Skips empty values so blank fields never become hits; fieldString is dereferenced, so it
        // must not be null.
        if (!fieldString.isEmpty()) {
            searchableFields.add(new SearchableField(fieldString, recordTitle, recordId));
        }
    }

    /**
     * All modules which have a record title for search must be added by this method.
     *
     * @param moduleRecord
     * @param moduleType
     * @return
     */
    private String getRecordTitle(ModuleRecord moduleRecord, Module.Type moduleType) {
        //These module types use the "title" field as record title
        if (moduleType == Module.Type.SCHEDULELIST || moduleType == Module.Type.SCHEDULELIST_SYNC
                || moduleType == Module.Type.WPEVENTS || moduleType == Module.Type.RSS) {
            // These four types name records by their "title" field; every other type uses "name".
            return moduleRecord.getFieldValue("title");
        } else { //used by default for other modules
            return moduleRecord.getFieldValue("name");
        }
    }

    /**
     * Parses the "dependencies" field as a JSON string array with Gson. Locked if any dependency
     * is missing from viewedSubExperiences; for example, ["a","b"] with only "a" viewed is locked.
     * A missing or empty list means unlocked.
     */
    private boolean isExperienceLocked(ModuleRecord moduleRecord) {
        String dependenciesString = moduleRecord.getFieldValue("dependencies");

        Type listType = new TypeToken<List<String>>() {
        }.getType();

        List<String> list = new Gson().fromJson(dependenciesString, listType);

        if (list != null && !list.isEmpty()) {
            for (String dependency : list) {
                if (!viewedSubExperiences.contains(dependency)) {
                    return true;
                    //one dependency is not unlocked so entire experience is locked.
                }
            }
            //all dependencies are in viewed list
            return false;
        } else {
            //No dependencies. So not locked.
            return false;
        }
    }

    //inner class for storing searchable record in one convenient model.
    public class SearchableRecord {
        /**
         * Non-static inner class; fields are package-private and read directly by code in this
         * package.
         */
        String name; //record title
        String recordId;

        public SearchableRecord(String name, String recordId) {
            this.name = name;
            this.recordId = recordId;
        }
    }

    //inner class for storing field-record data in one convenient model.
    public class SearchableField {
        /**
         * One searchable text snippet; recordTitle and recordId let a match lead back to its
         * record.
         */
        String text;
        String recordTitle;
        String recordId; //parent record id

        public SearchableField(String text, String recordTitle, String recordId) {
            this.text = text;
            this.recordTitle = recordTitle;
            this.recordId = recordId;
        }
    }
}
