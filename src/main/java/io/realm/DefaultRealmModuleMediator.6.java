package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

/**
 * Routes Realm model objects to their generated proxy classes.
 */
@RealmModule()
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Dispatches one object to the insertOrUpdate of the proxy class generated for its model class
     * and returns what that call returns. The cache is passed on unchanged to every branch, so one
     * map can be shared across calls that write related objects.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // A managed object is an instance of a generated subclass of the model class, so using its
        // own class here would match none of the branches below. Taking the superclass maps a
        // managed object back to the model class it extends, while an unmanaged object keeps its
        // own class. The cast is unchecked because getSuperclass returns a plain Class.
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Each branch compares the resolved class for exact equality and casts to that same model
        // class, so a branch's cast can only run when the test before it matched. Adding a model
        // class needs both a test and a call to its own proxy. Only the first matching branch
        // runs, so the order of the branches does not change which proxy is called.
        if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
            // The object and the cache go to the proxy unchanged; the realm given here is the one
            // the proxy writes into.
            return com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.versions.AppVersion) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
            // The two queued submission classes are routed to separate proxies even though they
            // share a package. Each model class has its own proxy and is never routed through
            // another one.
            return com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
            return com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.queuedsubmissions.FormQueue) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
            // ModuleLinkToModule, ModuleLinkFromModule, ModuleLinkButton and ModuleLink each have
            // their own branch. Because the test is exact equality, one class cannot be caught by
            // the branch of another class whose name it contains.
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkButton) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLink) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
            return com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.OptionDataItem) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
            return com_zenrera_soda_data_model_module_OptionDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.OptionData) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
            return com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleSetting) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
            // ModuleRecord, ModuleInfo, ModuleGroup and Module each have their own branch. A match
            // for Module does not also cover the classes whose names begin with Module.
            return com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleRecord) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
            return com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleInfo) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
            return com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleGroup) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
            return com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleFieldValue) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
            return com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleFieldDependency) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
            return com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleField) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
            return com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleDataItem) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
            return com_zenrera_soda_data_model_module_ModuleDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleData) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
            return com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleContactDataItem) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
            return com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleContactData) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
            return com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ModuleConstants) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            // Module is tested after ModuleConstants and the other classes whose names begin with
            // Module. That order has no effect, because equality never matches a subclass or a
            // related class.
            return com_zenrera_soda_data_model_module_ModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.Module) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
            return com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.ElementProps) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
            return com_zenrera_soda_data_model_module_AddOnRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.module.AddOn) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
            return com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.menu.MenuSettings) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
            return com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.menu.MenuItem) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
            return com_zenrera_soda_data_model_menu_MenuRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.menu.Menu) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
            return com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.files.FileDownload) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
            // LastModifiedDataModuleHash and LastModifiedDataModule are separate classes with
            // separate proxies, even though one name is a prefix of the other.
            return com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
            return com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataModule) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
            return com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataItem) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
            return com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.EntityDatabase) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
            return com_zenrera_soda_data_model_entity_EntityDataRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.entity.EntityData) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.ServiceType) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.ScheduleEntry) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
            return com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.curbsideservices.MessageTemplate) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
            return com_zenrera_soda_data_model_addons_FormRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.addons.Form) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
            return com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.addons.AddOns) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
            // User and AppAccess are the last two model classes routed here. Any class registered
            // with the module but missing from this chain falls through to the exception below.
            return com_zenrera_soda_data_model_access_UserRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.access.User) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
            return com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.access.AppAccess) object, cache);
        } else {
            // Reached for any class without a branch above, including a subclass of a model class
            // that is not itself a proxy, because the match uses equals and not assignability.
            // Such an object is rejected, not written.
            throw getMissingProxyClassException(clazz);
        }
    }

}
