/*
 * Rebuilds the stored module links from the module_links records of the entity data. Existing
 * links are deleted first. Each record is then turned into a ModuleLink from its active, type,
 * from_module, to_module and button fields, and bad JSON is logged with that field left unset.
 * Records without a readable to_module are dropped, and only active links are saved through
 * DataManager, so if none are active or the entity data is missing, the store is left with no
 * links.
 */
package com.zenrera.soda.data;

import android.content.Context;

import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.modulelinks.ModuleLink;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkButton;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule;
import com.zenrera.soda.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ModuleLinkManager {

    private static ModuleLinkManager ourInstance = new ModuleLinkManager();

    public static ModuleLinkManager getInstance() {
        return ourInstance;
    }

    private ModuleLinkManager() { }

    /**
     * Reads module_links from the entity data DataManager holds at call time. The old links are
     * removed before anything is read.
     */
    public void processEntityData(Context applicationContext) {
        /**Delete any previously existing module links*/
        DataManager.getInstance().deleteModuleLinks();

        EntityData entityData = DataManager.getInstance().getEntityData();

        // Because deletion already happened, this early return leaves no links at all rather than
        // the previous set.
        if (entityData == null) {
            Timber.w("Error getting entity data from realm in ModuleLinkManager class. EntityData is null");
            return;
        }

        List<ModuleRecord> moduleLinksRecords = entityData.realmGet$module_links();

        if (moduleLinksRecords == null) return;

        List<ModuleLink> moduleLinksList = new ArrayList<>();

        for (ModuleRecord moduleLinkRecord : moduleLinksRecords) {
            ModuleLink moduleLink = new ModuleLink();

            if (moduleLinkRecord.hasFieldValue("active")) {
                String activeString = moduleLinkRecord.getFieldValue("active");
                moduleLink.realmSet$active(StringUtils.booleanValue(activeString));
            }

            if (moduleLinkRecord.hasFieldValue("type")) {
                String typeString = moduleLinkRecord.getFieldValue("type");
                moduleLink.realmSet$type(typeString);
            }

            if (moduleLinkRecord.hasFieldValue("from_module")) {
                String fromModuleObjectString = moduleLinkRecord.getFieldValue("from_module");
                // Parse failures are caught so one malformed record cannot abort the whole
                // rebuild; from_module simply stays unset.
                try {
                    ModuleLinkFromModule moduleLinkFromModule = new Gson().fromJson(fromModuleObjectString, ModuleLinkFromModule.class);
                    moduleLink.realmSet$from_module(moduleLinkFromModule);
                } catch (Throwable e) {
                    Timber.w(e, e.getLocalizedMessage() + " - MODULE LINKS: From module data contains invalid JSON: " + fromModuleObjectString);
                }
            }

            if (moduleLinkRecord.hasFieldValue("to_module")) {
                String toModuleObjectString = moduleLinkRecord.getFieldValue("to_module");
                try {
                    ModuleLinkToModule moduleLinkToModule = new Gson().fromJson(toModuleObjectString, ModuleLinkToModule.class);
                    moduleLink.realmSet$to_module(moduleLinkToModule);
                } catch (Throwable e) {
                    Timber.w(e, e.getLocalizedMessage() + " - MODULE LINKS: To module data contains invalid JSON: " + toModuleObjectString);
                }
            }

            // Links with no target, including those whose to_module JSON failed to parse, are
            // dropped before their button is read.
            if (moduleLink.realmGet$to_module() == null) continue;

            if (moduleLinkRecord.hasFieldValue("button")) {
                String buttonObjectString = moduleLinkRecord.getFieldValue("button");
                try {
                    // The button object is attached before parsing, so a link whose button JSON is
                    // malformed is still kept with an empty button. Fields read before a failure
                    // remain set.
                    moduleLink.realmSet$button(new ModuleLinkButton());

                    JsonParser buttonJsonParser = new JsonParser();
                    // getAsJsonObject throws when the text is valid JSON but not an object, and
                    // the outer catch logs it.
                    JsonObject buttonJsonObject =  buttonJsonParser.parse(buttonObjectString).getAsJsonObject();

                    if (buttonJsonObject.has("name")) {
                        moduleLink.realmGet$button().realmSet$name(buttonJsonObject.get("name").getAsString());
                    }

                    if (buttonJsonObject.has("group")) {
                        // getAsString also accepts a JSON number, so both "3" and 3 give group 3.
                        // An unparsable value such as "x" is logged, and group is left unset
                        // without ending the other button fields.
                        String groupString = buttonJsonObject.get("group").getAsString();
                        if (groupString != null) {
                            try {
                                moduleLink.realmGet$button().realmSet$group(Integer.parseInt(groupString));
                            } catch (Throwable groupException) {
                                Timber.w(groupException, groupException.getLocalizedMessage() + " - MODULE LINKS: Button data contains invalid integer 'group': " + groupString);
                            }

                        }
                    }

                    if (buttonJsonObject.has("after_rank")) {
                        // after_rank follows the same integer rule as group.
                        String afterRankString = buttonJsonObject.get("after_rank").getAsString();
                        if (afterRankString != null) {
                            try {
                                moduleLink.realmGet$button().realmSet$after_rank(Integer.parseInt(afterRankString));
                            } catch (Throwable afterRankException) {
                                Timber.w(afterRankException, afterRankException.getLocalizedMessage() + " - MODULE LINKS: Button data contains invalid integer 'after_rank': " + afterRankString);
                            }
                        }
                    }

                    if (buttonJsonObject.has("before_key")) {
                        moduleLink.realmGet$button().realmSet$before_key(buttonJsonObject.get("before_key").getAsString());
                    }

                    if (buttonJsonObject.has("style")) {
                        moduleLink.realmGet$button().realmSet$styleRaw(buttonJsonObject.get("style").getAsString());
                    }

                    if (buttonJsonObject.has("combine")) {
                        // combine is converted with StringUtils.booleanValue, and a failure there
                        // affects only combine.
                        String combineString = buttonJsonObject.get("combine").getAsString();
                        if (combineString != null) {
                            try {
                                moduleLink.realmGet$button().realmSet$combine(StringUtils.booleanValue(combineString));
                            } catch (Throwable combineException) {
                                Timber.w(combineException, combineException.getLocalizedMessage() + " - MODULE LINKS: Button data contains invalid boolean 'combine': " + combineString);
                            }
                        }
                    }

                    if (buttonJsonObject.has("combine_menu_label")) {
                        moduleLink.realmGet$button().realmSet$combine_menu_label(buttonJsonObject.get("combine_menu_label").getAsString());
                    }
                } catch (Throwable e) {
                    Timber.w(e, e.getLocalizedMessage() + " - MODULE LINKS: Button data contains invalid JSON: " + buttonObjectString);
                }
            }

            moduleLinksList.add(moduleLink);
        }

        // Inactive links are parsed but filtered out here, so they never reach storage.
        List<ModuleLink> activeLinks = new ArrayList<>();
        for (ModuleLink moduleLink : moduleLinksList) {
            if (moduleLink.realmGet$active()) activeLinks.add(moduleLink);
        }

        if (activeLinks.size() > 0) DataManager.getInstance().saveModuleLinks(activeLinks);
    }
}
