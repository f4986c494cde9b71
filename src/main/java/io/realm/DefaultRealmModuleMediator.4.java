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

/*
 * Insert dispatch: finds the proxy that matches a model's class and inserts it.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Dispatches one model to the proxy that writes its row and returns the long that proxy's
     * insert gives back. The same cache map is handed to every proxy call, so a model reached
     * twice during one insert, for example through two links, maps to the row already written
     * instead of getting a second one. The map belongs to the caller, and the proxies add entries
     * to it.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // A managed object is an instance of a generated proxy subclass, so its superclass is the
        // model class. An unmanaged object is already the model class. Without this step a managed
        // object would match no branch and would fall through to the exception.
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Each test uses equals, not isAssignableFrom. A user-defined subclass of a model
        // therefore matches no branch and fails below. Because each class can match at most one
        // branch, reordering the branches does not change the result. Adding a model means adding
        // both a branch here and its proxy. The cast on each line is safe only because the class
        // test just before it passed.
        if (clazz.equals(AppVersion.class)) {
            return com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insert(realm, (AppVersion) object, cache);
        } else if (clazz.equals(QueuedFormSubmission.class)) {
            return com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, (QueuedFormSubmission) object, cache);
        } else if (clazz.equals(FormQueue.class)) {
            return com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insert(realm, (FormQueue) object, cache);
        } else if (clazz.equals(ModuleLinkToModule.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.insert(realm, (ModuleLinkToModule) object, cache);
        } else if (clazz.equals(ModuleLinkFromModule.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.insert(realm, (ModuleLinkFromModule) object, cache);
        } else if (clazz.equals(ModuleLinkButton.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.insert(realm, (ModuleLinkButton) object, cache);
        } else if (clazz.equals(ModuleLink.class)) {
            return com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.insert(realm, (ModuleLink) object, cache);
        } else if (clazz.equals(OptionDataItem.class)) {
            return com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.insert(realm, (OptionDataItem) object, cache);
        } else if (clazz.equals(OptionData.class)) {
            return com_zenrera_soda_data_model_module_OptionDataRealmProxy.insert(realm, (OptionData) object, cache);
        } else if (clazz.equals(ModuleSetting.class)) {
            return com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insert(realm, (ModuleSetting) object, cache);
        } else if (clazz.equals(ModuleRecord.class)) {
            return com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, (ModuleRecord) object, cache);
        } else if (clazz.equals(ModuleInfo.class)) {
            return com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insert(realm, (ModuleInfo) object, cache);
        } else if (clazz.equals(ModuleGroup.class)) {
            return com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insert(realm, (ModuleGroup) object, cache);
        } else if (clazz.equals(ModuleFieldValue.class)) {
            return com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insert(realm, (ModuleFieldValue) object, cache);
        } else if (clazz.equals(ModuleFieldDependency.class)) {
            return com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insert(realm, (ModuleFieldDependency) object, cache);
        } else if (clazz.equals(ModuleField.class)) {
            return com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, (ModuleField) object, cache);
        } else if (clazz.equals(ModuleDataItem.class)) {
            return com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.insert(realm, (ModuleDataItem) object, cache);
        } else if (clazz.equals(ModuleData.class)) {
            return com_zenrera_soda_data_model_module_ModuleDataRealmProxy.insert(realm, (ModuleData) object, cache);
        } else if (clazz.equals(ModuleContactDataItem.class)) {
            return com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.insert(realm, (ModuleContactDataItem) object, cache);
        } else if (clazz.equals(ModuleContactData.class)) {
            return com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.insert(realm, (ModuleContactData) object, cache);
        } else if (clazz.equals(ModuleConstants.class)) {
            return com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insert(realm, (ModuleConstants) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            return com_zenrera_soda_data_model_module_ModuleRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.Module) object, cache);
        } else if (clazz.equals(ElementProps.class)) {
            return com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insert(realm, (ElementProps) object, cache);
        } else if (clazz.equals(AddOn.class)) {
            return com_zenrera_soda_data_model_module_AddOnRealmProxy.insert(realm, (AddOn) object, cache);
        } else if (clazz.equals(MenuSettings.class)) {
            return com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insert(realm, (MenuSettings) object, cache);
        } else if (clazz.equals(MenuItem.class)) {
            return com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, (MenuItem) object, cache);
        } else if (clazz.equals(Menu.class)) {
            return com_zenrera_soda_data_model_menu_MenuRealmProxy.insert(realm, (Menu) object, cache);
        } else if (clazz.equals(FileDownload.class)) {
            return com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insert(realm, (FileDownload) object, cache);
        } else if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.insert(realm, (LastModifiedDataModuleHash) object, cache);
        } else if (clazz.equals(LastModifiedDataModule.class)) {
            return com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.insert(realm, (LastModifiedDataModule) object, cache);
        } else if (clazz.equals(LastModifiedDataItem.class)) {
            return com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insert(realm, (LastModifiedDataItem) object, cache);
        } else if (clazz.equals(EntityDatabase.class)) {
            return com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insert(realm, (EntityDatabase) object, cache);
        } else if (clazz.equals(EntityData.class)) {
            return com_zenrera_soda_data_model_entity_EntityDataRealmProxy.insert(realm, (EntityData) object, cache);
        } else if (clazz.equals(ServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insert(realm, (ServiceType) object, cache);
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insert(realm, (ScheduleEntryServiceType) object, cache);
        } else if (clazz.equals(ScheduleEntry.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insert(realm, (ScheduleEntry) object, cache);
        } else if (clazz.equals(MessageTemplate.class)) {
            return com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insert(realm, (MessageTemplate) object, cache);
        } else if (clazz.equals(Form.class)) {
            return com_zenrera_soda_data_model_addons_FormRealmProxy.insert(realm, (Form) object, cache);
        } else if (clazz.equals(AddOns.class)) {
            return com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insert(realm, (AddOns) object, cache);
        } else if (clazz.equals(User.class)) {
            return com_zenrera_soda_data_model_access_UserRealmProxy.insert(realm, (User) object, cache);
        } else if (clazz.equals(AppAccess.class)) {
            return com_zenrera_soda_data_model_access_AppAccessRealmProxy.insert(realm, (AppAccess) object, cache);
        } else {
            // This is reached for any class that has no branch above, such as a class not in this
            // module or a subclass of a model. No row is written for it.
            throw getMissingProxyClassException(clazz);
        }
    }

}
