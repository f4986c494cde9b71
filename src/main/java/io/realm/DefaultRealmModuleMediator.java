package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each Realm model class of the app to its generated proxy.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * The set of model classes this module handles, filled once when the class loads. It has to
     * list exactly the classes that have a key in getExpectedObjectSchemaInfoMap and a branch in
     * createColumnInfo. A class that appears in only some of these places will be accepted by one
     * step and rejected by another.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 41 is the number of add calls that follow. If models are added
        // or removed, change it along with the matching capacity in
        // getExpectedObjectSchemaInfoMap. A wrong number does not change behaviour, because the
        // set still grows as needed, but it stops matching the list.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(41);
        // Classes are listed grouped by package. The order has no effect on a HashSet, so new
        // models can be added at any point in the list, as long as the capacity count is updated
        // too.
        modelClasses.add(com.zenrera.soda.data.model.versions.AppVersion.class);
        modelClasses.add(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class);
        modelClasses.add(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class);
        modelClasses.add(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class);
        modelClasses.add(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class);
        modelClasses.add(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class);
        modelClasses.add(com.zenrera.soda.data.model.modulelinks.ModuleLink.class);
        modelClasses.add(com.zenrera.soda.data.model.module.OptionDataItem.class);
        modelClasses.add(com.zenrera.soda.data.model.module.OptionData.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleSetting.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleRecord.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleInfo.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleGroup.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleFieldValue.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleFieldDependency.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleField.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleDataItem.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleData.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleContactDataItem.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleContactData.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ModuleConstants.class);
        modelClasses.add(com.zenrera.soda.data.model.module.Module.class);
        modelClasses.add(com.zenrera.soda.data.model.module.ElementProps.class);
        modelClasses.add(com.zenrera.soda.data.model.module.AddOn.class);
        modelClasses.add(com.zenrera.soda.data.model.menu.MenuSettings.class);
        modelClasses.add(com.zenrera.soda.data.model.menu.MenuItem.class);
        modelClasses.add(com.zenrera.soda.data.model.menu.Menu.class);
        modelClasses.add(com.zenrera.soda.data.model.files.FileDownload.class);
        modelClasses.add(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class);
        modelClasses.add(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class);
        modelClasses.add(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class);
        modelClasses.add(com.zenrera.soda.data.model.entity.EntityDatabase.class);
        modelClasses.add(com.zenrera.soda.data.model.entity.EntityData.class);
        modelClasses.add(com.zenrera.soda.data.model.curbsideservices.ServiceType.class);
        modelClasses.add(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class);
        modelClasses.add(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class);
        modelClasses.add(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class);
        modelClasses.add(com.zenrera.soda.data.model.addons.Form.class);
        modelClasses.add(com.zenrera.soda.data.model.addons.AddOns.class);
        modelClasses.add(com.zenrera.soda.data.model.access.User.class);
        modelClasses.add(com.zenrera.soda.data.model.access.AppAccess.class);
        // Wrapped as unmodifiable so that callers of the mediator cannot add or remove models at
        // run time. The set built above is never handed out directly, so this wrapper is the only
        // reference to it outside the static block.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns the schema each generated proxy expects, keyed by its model class. The schema comes
     * from the proxy's static getExpectedObjectSchemaInfo, so a model whose proxy was not
     * generated cannot be listed here without a compile error.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized for the same 41 models as MODEL_CLASSES. A new map is built on each call, so a
        // caller that changes the returned map does not affect later calls. The keys must match
        // MODEL_CLASSES one for one.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(41);
        // Each entry pairs a model class with the proxy named after that class's full package
        // path, with dots replaced by underscores. For example, versions.AppVersion pairs with
        // ..._versions_AppVersionRealmProxy. Pairing a class with the wrong proxy would register
        // the wrong schema under that class.
        infoMap.put(com.zenrera.soda.data.model.versions.AppVersion.class, io.realm.com_zenrera_soda_data_model_versions_AppVersionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class, io.realm.com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class, io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class, io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class, io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class, io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.modulelinks.ModuleLink.class, io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.OptionDataItem.class, io.realm.com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.OptionData.class, io.realm.com_zenrera_soda_data_model_module_OptionDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleSetting.class, io.realm.com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleRecord.class, io.realm.com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleInfo.class, io.realm.com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleGroup.class, io.realm.com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleFieldValue.class, io.realm.com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleFieldDependency.class, io.realm.com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleField.class, io.realm.com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleDataItem.class, io.realm.com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleData.class, io.realm.com_zenrera_soda_data_model_module_ModuleDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleContactDataItem.class, io.realm.com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleContactData.class, io.realm.com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ModuleConstants.class, io.realm.com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.getExpectedObjectSchemaInfo());
        // Module is matched by equals on its exact class object. The other classes in the same
        // package whose names start with Module are therefore never confused with it, even though
        // the proxy names share that prefix.
        infoMap.put(com.zenrera.soda.data.model.module.Module.class, io.realm.com_zenrera_soda_data_model_module_ModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ElementProps.class, io.realm.com_zenrera_soda_data_model_module_ElementPropsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.AddOn.class, io.realm.com_zenrera_soda_data_model_module_AddOnRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.menu.MenuSettings.class, io.realm.com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.menu.MenuItem.class, io.realm.com_zenrera_soda_data_model_menu_MenuItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.menu.Menu.class, io.realm.com_zenrera_soda_data_model_menu_MenuRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.files.FileDownload.class, io.realm.com_zenrera_soda_data_model_files_FileDownloadRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class, io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class, io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class, io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.EntityDatabase.class, io.realm.com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.EntityData.class, io.realm.com_zenrera_soda_data_model_entity_EntityDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.ServiceType.class, io.realm.com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class, io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class, io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class, io.realm.com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.getExpectedObjectSchemaInfo());
        // Form in the addons package is a separate model from QueuedFormSubmission and FormQueue.
        // Each has its own proxy and its own schema entry, so renaming or moving one of them does
        // not carry over to the others.
        infoMap.put(com.zenrera.soda.data.model.addons.Form.class, io.realm.com_zenrera_soda_data_model_addons_FormRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.addons.AddOns.class, io.realm.com_zenrera_soda_data_model_addons_AddOnsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.access.User.class, io.realm.com_zenrera_soda_data_model_access_UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.access.AppAccess.class, io.realm.com_zenrera_soda_data_model_access_AppAccessRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Builds the column lookup for one model class from the schema already read from the file. It
     * throws if the class is not in this module or has no branch below. It never returns null for
     * an accepted class, because every branch returns directly.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any comparison so that a class outside this module fails at once, rather
        // than being tested against every branch below. The branches use equals, so a subclass or
        // proxy class of a listed model will not match any of them; callers must pass the model
        // class itself.
        checkClass(clazz);

        // One branch per model, checked in the same order as MODEL_CLASSES. The order only affects
        // how many comparisons run before a match, not the result, because each class appears in
        // exactly one branch.
        if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
            return io.realm.com_zenrera_soda_data_model_versions_AppVersionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
            return io.realm.com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
            return io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
            return io.realm.com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
            return io.realm.com_zenrera_soda_data_model_module_OptionDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
            return io.realm.com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
            return io.realm.com_zenrera_soda_data_model_module_AddOnRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
            return io.realm.com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
            return io.realm.com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
            return io.realm.com_zenrera_soda_data_model_menu_MenuRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
            return io.realm.com_zenrera_soda_data_model_files_FileDownloadRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
            return io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
            return io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
            return io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
            return io.realm.com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
            return io.realm.com_zenrera_soda_data_model_entity_EntityDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
            return io.realm.com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
            return io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
            return io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
            return io.realm.com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
            return io.realm.com_zenrera_soda_data_model_addons_FormRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
            return io.realm.com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
            return io.realm.com_zenrera_soda_data_model_access_UserRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
            return io.realm.com_zenrera_soda_data_model_access_AppAccessRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when checkClass accepted the class but none of the branches above matched
        // it. That happens when a class is listed in MODEL_CLASSES without a matching branch here,
        // so every model added to the set needs a branch in this method as well.
        throw getMissingProxyClassException(clazz);
    }
}
