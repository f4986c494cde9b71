package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Mediator for the default module. For each supported model class it sends writes to that class's
 * generated proxy, and it fails for any class it does not list.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Writes every object in the collection through the generated proxy for its model class,
     * inserting new rows or updating existing ones. Only the first element's class is inspected,
     * so all elements are expected to share one model class; no check on the later elements is
     * made here.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared by both steps. The first next() call below moves
        // it past the first element, so the bulk call later sees only the remaining elements.
        // Creating a fresh iterator there would write the first element twice.
        Iterator<? extends RealmModel> iter = objects.iterator();
        // One cache is shared by the single-object call and the bulk call, so an object written in
        // the first step is known to the second. Keys are the model objects and values are Longs.
        // The initial capacity is the collection size, for example 50 for a 50-element list.
        java.util.Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips the whole block, so nothing is written and no exception is
        // raised, not even for an unsupported class.
        if (iter.hasNext()) {
            //noinspection unchecked
            RealmModel object = iter.next();
            // The first element's model class decides which proxy handles the whole collection
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            // Matching uses equals on the exact class, not instanceof. A subclass of a model that
            // is not itself in this list falls through to the exception. Each branch casts the
            // first element to its model type and writes it together with the shared cache.
            if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
                com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.versions.AppVersion) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
                com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
                com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.queuedsubmissions.FormQueue) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkButton) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLink) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
                com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.OptionDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
                com_zenrera_soda_data_model_module_OptionDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.OptionData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
                com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleSetting) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
                com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleRecord) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
                com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleInfo) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
                com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleGroup) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
                com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleFieldValue) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
                com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleFieldDependency) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
                com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleField) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
                com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
                com_zenrera_soda_data_model_module_ModuleDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
                com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleContactDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
                com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleContactData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
                com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleConstants) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
                com_zenrera_soda_data_model_module_ModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.Module) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
                com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ElementProps) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
                com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.AddOn) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
                com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.menu.MenuSettings) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
                com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.menu.MenuItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
                com_zenrera_soda_data_model_menu_MenuRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.menu.Menu) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
                com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.files.FileDownload) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
                com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
                com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataModule) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
                com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
                com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.EntityDatabase) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
                com_zenrera_soda_data_model_entity_EntityDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.EntityData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.ServiceType) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.ScheduleEntry) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
                com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.MessageTemplate) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
                com_zenrera_soda_data_model_addons_FormRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.addons.Form) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
                com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.addons.AddOns) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
                com_zenrera_soda_data_model_access_UserRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.access.User) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
                com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.access.AppAccess) object, cache);
            } else {
                // A class with no branch here throws before anything is written, because the first
                // element is handled before any bulk write.
                throw getMissingProxyClassException(clazz);
            }
            // The remaining elements go to the same proxy's iterator-based overload in one call,
            // with the same cache. With a single-element collection this is skipped, so only the
            // call above runs.
            if (iter.hasNext()) {
                // The chain is matched again on the same clazz, so its order and entries must stay
                // in step with the chain above. A class added to one chain but not the other would
                // write the first element and then throw for the rest.
                if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
                    com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
                    com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
                    com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
                    com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
                    com_zenrera_soda_data_model_module_OptionDataRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
                    com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
                    com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
                    com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
                    com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
                    com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
                    com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
                    com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
                    com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
                    com_zenrera_soda_data_model_module_ModuleDataRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
                    com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
                    com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
                    com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
                    com_zenrera_soda_data_model_module_ModuleRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
                    com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
                    com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
                    com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
                    com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
                    com_zenrera_soda_data_model_menu_MenuRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
                    com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
                    com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
                    com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
                    com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
                    com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
                    com_zenrera_soda_data_model_entity_EntityDataRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
                    com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
                    com_zenrera_soda_data_model_addons_FormRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
                    com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
                    com_zenrera_soda_data_model_access_UserRealmProxy.insertOrUpdate(realm, iter, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
                    com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, iter, cache);
                } else {
                    // The same failure for the bulk step. A clazz that got this far has already
                    // matched a branch in the first chain, so this only fires when the two chains
                    // differ.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

}
