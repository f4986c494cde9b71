package io.realm;

import android.util.JsonReader;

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
import io.realm.internal.RealmProxyMediator;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Maps Realm model classes to their proxy classes.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Turns a JSONObject into a managed object of the requested model class by handing it to that
     * class's proxy. The update flag is passed through unchanged; the proxy decides what it means.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Runs before any comparison, so a bad class argument is rejected here rather than falling
        // through the whole chain.
        checkClass(clazz);
        // Matching uses equals on the exact Class object, never isAssignableFrom. A subclass or a
        // proxy subclass of a model will not match any branch and ends in the exception at the
        // bottom. Each listed class can equal only one branch, so reordering the branches changes
        // nothing except how many comparisons run first.
        if (clazz.equals(AppVersion.class)) {
            // clazz.cast checks at run time that the proxy's result is an instance of the
            // requested class. This keeps the generic return type E honest despite the unchecked
            // dispatch.
            return clazz.cast(com_zenrera_soda_data_model_versions_AppVersionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(QueuedFormSubmission.class)) {
            return clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormQueue.class)) {
            return clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleLinkToModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleLinkFromModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleLinkButton.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleLink.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OptionDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OptionData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_OptionDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleSetting.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleRecord.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleInfo.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleGroup.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleFieldValue.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleFieldDependency.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleField.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleContactDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleContactData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModuleConstants.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ElementProps.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AddOn.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_AddOnRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MenuSettings.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MenuItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Menu.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FileDownload.class)) {
            return clazz.cast(com_zenrera_soda_data_model_files_FileDownloadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LastModifiedDataModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LastModifiedDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EntityDatabase.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EntityData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_EntityDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Form.class)) {
            return clazz.cast(com_zenrera_soda_data_model_addons_FormRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AddOns.class)) {
            return clazz.cast(com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_zenrera_soda_data_model_access_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AppAccess.class)) {
            return clazz.cast(com_zenrera_soda_data_model_access_AppAccessRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming counterpart of createOrUpdateUsingJsonObject. It reads one object from the
     * JsonReader and has no update flag, so it only creates. It must list the same classes in the
     * same way as the JSONObject path, so both entry points accept the same models.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Same check-first rule as the JSONObject path; an invalid class fails before the reader
        // is touched.
        checkClass(clazz);
        // Exact-class dispatch as above. The proxy reads from the reader's current position, and
        // the reader is shared with the caller, so the caller sees it advanced past whatever was
        // consumed.
        if (clazz.equals(AppVersion.class)) {
            return clazz.cast(com_zenrera_soda_data_model_versions_AppVersionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(QueuedFormSubmission.class)) {
            return clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormQueue.class)) {
            return clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleLinkToModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleLinkFromModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleLinkButton.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleLink.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OptionDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OptionData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_OptionDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleSetting.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleRecord.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleInfo.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleGroup.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleFieldValue.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleFieldDependency.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleField.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleContactDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleContactData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModuleConstants.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ElementProps.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AddOn.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_AddOnRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MenuSettings.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MenuItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Menu.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FileDownload.class)) {
            return clazz.cast(com_zenrera_soda_data_model_files_FileDownloadRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LastModifiedDataModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LastModifiedDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EntityDatabase.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EntityData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_EntityDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Form.class)) {
            return clazz.cast(com_zenrera_soda_data_model_addons_FormRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AddOns.class)) {
            return clazz.cast(com_zenrera_soda_data_model_addons_AddOnsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_zenrera_soda_data_model_access_UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AppAccess.class)) {
            return clazz.cast(com_zenrera_soda_data_model_access_AppAccessRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unlisted class throws here before reading anything, leaving the reader where the
            // caller left it.
            throw getMissingProxyClassException(clazz);
        }
    }

}
