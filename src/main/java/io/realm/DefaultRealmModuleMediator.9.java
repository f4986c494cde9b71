package io.realm;

import com.zenrera.soda.data.model.access.AppAccess;
import com.zenrera.soda.data.model.access.User;
import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.addons.Form;
import com.zenrera.soda.data.model.curbsideservices.MessageTemplate;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntry;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType;
import com.zenrera.soda.data.model.curbsideservices.ServiceType;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.entity.LastModifiedDataItem;
import com.zenrera.soda.data.model.entity.LastModifiedDataModule;
import com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash;
import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.menu.MenuSettings;
import com.zenrera.soda.data.model.module.AddOn;
import com.zenrera.soda.data.model.module.ElementProps;
import com.zenrera.soda.data.model.module.ModuleConstants;
import com.zenrera.soda.data.model.module.ModuleContactData;
import com.zenrera.soda.data.model.module.ModuleContactDataItem;
import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldDependency;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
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
import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;
import com.zenrera.soda.data.model.versions.AppVersion;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

// Maps each model class to its proxy, handling detached copies and embedded checks.
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Produces a detached copy of a managed object by dispatching on its model class to that
     * class's proxy. Each proxy call starts at depth 0 and copies references down to maxDepth. The
     * cache is shared across the whole traversal, so an object reached twice maps to a single
     * copy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {

        // Managed objects are proxy subclasses, so the model class is the superclass.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Matching uses equals on the exact class, not instanceof, so a subclass of a model class
        // does not match any branch and falls through to the exception. The order of branches has
        // no effect on the result because every test is an exact match.
        if (clazz.equals(AppVersion.class)) {
            // The result is cast back to E through clazz.cast. This fails at run time if the proxy
            // returns an object of another type, instead of letting a wrong type slip through an
            // unchecked cast.
            return (E) clazz.cast(com_zenrera_soda_data_model_versions_AppVersionRealmProxy.createDetachedCopy((AppVersion) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(QueuedFormSubmission.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createDetachedCopy((QueuedFormSubmission) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(FormQueue.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.createDetachedCopy((FormQueue) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleLinkToModule.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.createDetachedCopy((ModuleLinkToModule) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleLinkFromModule.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.createDetachedCopy((ModuleLinkFromModule) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleLinkButton.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.createDetachedCopy((ModuleLinkButton) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleLink.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.createDetachedCopy((ModuleLink) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(OptionDataItem.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.createDetachedCopy((OptionDataItem) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(OptionData.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_OptionDataRealmProxy.createDetachedCopy((OptionData) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleSetting.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createDetachedCopy((ModuleSetting) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleRecord.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createDetachedCopy((ModuleRecord) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleInfo.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createDetachedCopy((ModuleInfo) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleGroup.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createDetachedCopy((ModuleGroup) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleFieldValue.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createDetachedCopy((ModuleFieldValue) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleFieldDependency.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createDetachedCopy((ModuleFieldDependency) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleField.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createDetachedCopy((ModuleField) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleDataItem.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.createDetachedCopy((ModuleDataItem) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleData.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleDataRealmProxy.createDetachedCopy((ModuleData) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleContactDataItem.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.createDetachedCopy((ModuleContactDataItem) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleContactData.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.createDetachedCopy((ModuleContactData) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ModuleConstants.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createDetachedCopy((ModuleConstants) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            // This branch is the same as the others, only using the fully qualified Module type
            // for both the check and the cast.
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ModuleRealmProxy.createDetachedCopy((com.zenrera.soda.data.model.module.Module) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ElementProps.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createDetachedCopy((ElementProps) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(AddOn.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_module_AddOnRealmProxy.createDetachedCopy((AddOn) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(MenuSettings.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createDetachedCopy((MenuSettings) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(MenuItem.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createDetachedCopy((MenuItem) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(Menu.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_menu_MenuRealmProxy.createDetachedCopy((Menu) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(FileDownload.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_files_FileDownloadRealmProxy.createDetachedCopy((FileDownload) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.createDetachedCopy((LastModifiedDataModuleHash) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(LastModifiedDataModule.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.createDetachedCopy((LastModifiedDataModule) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(LastModifiedDataItem.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createDetachedCopy((LastModifiedDataItem) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(EntityDatabase.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createDetachedCopy((EntityDatabase) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(EntityData.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_entity_EntityDataRealmProxy.createDetachedCopy((EntityData) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ServiceType.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createDetachedCopy((ServiceType) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createDetachedCopy((ScheduleEntryServiceType) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(ScheduleEntry.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createDetachedCopy((ScheduleEntry) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(MessageTemplate.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createDetachedCopy((MessageTemplate) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(Form.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_addons_FormRealmProxy.createDetachedCopy((Form) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(AddOns.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createDetachedCopy((AddOns) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(User.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_access_UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));

        } else if (clazz.equals(AppAccess.class)) {
            return (E) clazz.cast(com_zenrera_soda_data_model_access_AppAccessRealmProxy.createDetachedCopy((AppAccess) realmObject, 0, maxDepth, cache));

        } else {
            // This line is reached only when the object's superclass is not one of the registered
            // model classes. That covers a plain unmanaged instance, whose superclass is not a
            // model, and a model added without a matching branch here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Tells whether the given model class is stored as an embedded object. Every class in this
     * module answers false, so each one is a top-level object type.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // This list must name the same classes as createDetachedCopy. A class present in one
        // method and missing from the other passes one lookup and throws in the other.
        if (clazz.equals(AppVersion.class)) {
            // A class that answers false here is treated as a standalone object type, not as one
            // embedded in a parent object.
            return false;

        } else if (clazz.equals(QueuedFormSubmission.class)) {
            return false;

        } else if (clazz.equals(FormQueue.class)) {
            return false;

        } else if (clazz.equals(ModuleLinkToModule.class)) {
            return false;

        } else if (clazz.equals(ModuleLinkFromModule.class)) {
            return false;

        } else if (clazz.equals(ModuleLinkButton.class)) {
            return false;

        } else if (clazz.equals(ModuleLink.class)) {
            return false;

        } else if (clazz.equals(OptionDataItem.class)) {
            return false;

        } else if (clazz.equals(OptionData.class)) {
            return false;

        } else if (clazz.equals(ModuleSetting.class)) {
            return false;

        } else if (clazz.equals(ModuleRecord.class)) {
            return false;

        } else if (clazz.equals(ModuleInfo.class)) {
            return false;

        } else if (clazz.equals(ModuleGroup.class)) {
            return false;

        } else if (clazz.equals(ModuleFieldValue.class)) {
            return false;

        } else if (clazz.equals(ModuleFieldDependency.class)) {
            return false;

        } else if (clazz.equals(ModuleField.class)) {
            return false;

        } else if (clazz.equals(ModuleDataItem.class)) {
            return false;

        } else if (clazz.equals(ModuleData.class)) {
            return false;

        } else if (clazz.equals(ModuleContactDataItem.class)) {
            return false;

        } else if (clazz.equals(ModuleContactData.class)) {
            return false;

        } else if (clazz.equals(ModuleConstants.class)) {
            return false;

        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            return false;

        } else if (clazz.equals(ElementProps.class)) {
            return false;

        } else if (clazz.equals(AddOn.class)) {
            return false;

        } else if (clazz.equals(MenuSettings.class)) {
            return false;

        } else if (clazz.equals(MenuItem.class)) {
            return false;

        } else if (clazz.equals(Menu.class)) {
            return false;

        } else if (clazz.equals(FileDownload.class)) {
            return false;

        } else if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return false;

        } else if (clazz.equals(LastModifiedDataModule.class)) {
            return false;

        } else if (clazz.equals(LastModifiedDataItem.class)) {
            return false;

        } else if (clazz.equals(EntityDatabase.class)) {
            return false;

        } else if (clazz.equals(EntityData.class)) {
            return false;

        } else if (clazz.equals(ServiceType.class)) {
            return false;

        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return false;

        } else if (clazz.equals(ScheduleEntry.class)) {
            return false;

        } else if (clazz.equals(MessageTemplate.class)) {
            return false;

        } else if (clazz.equals(Form.class)) {
            return false;

        } else if (clazz.equals(AddOns.class)) {
            return false;

        } else if (clazz.equals(User.class)) {
            return false;

        } else if (clazz.equals(AppAccess.class)) {
            return false;

        } else {
            // An unknown class throws instead of defaulting to false. A class this mediator does
            // not register therefore fails loudly and is never silently treated as standalone.
            throw getMissingProxyClassException(clazz);
        }
    }
}
