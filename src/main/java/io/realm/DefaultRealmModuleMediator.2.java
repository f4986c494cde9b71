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
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import java.util.List;
import java.util.Set;

@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    /**
     * Maps a model class to the table-level simple name. Each string must match the one
     * getClazzImpl accepts, so that a name round-trips back to the same class. Renaming one side
     * alone breaks that lookup.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Matching uses equals, so only the exact model class is found. A subclass falls through
        // to the exception at the end.
        if (clazz.equals(AppVersion.class)) {
            return "AppVersion";
        }
        if (clazz.equals(QueuedFormSubmission.class)) {
            return "QueuedFormSubmission";
        }
        if (clazz.equals(FormQueue.class)) {
            return "FormQueue";
        }
        if (clazz.equals(ModuleLinkToModule.class)) {
            return "ModuleLinkToModule";
        }
        if (clazz.equals(ModuleLinkFromModule.class)) {
            return "ModuleLinkFromModule";
        }
        if (clazz.equals(ModuleLinkButton.class)) {
            return "ModuleLinkButton";
        }
        if (clazz.equals(ModuleLink.class)) {
            return "ModuleLink";
        }
        if (clazz.equals(OptionDataItem.class)) {
            return "OptionDataItem";
        }
        if (clazz.equals(OptionData.class)) {
            return "OptionData";
        }
        if (clazz.equals(ModuleSetting.class)) {
            return "ModuleSetting";
        }
        if (clazz.equals(ModuleRecord.class)) {
            return "ModuleRecord";
        }
        if (clazz.equals(ModuleInfo.class)) {
            return "ModuleInfo";
        }
        if (clazz.equals(ModuleGroup.class)) {
            return "ModuleGroup";
        }
        if (clazz.equals(ModuleFieldValue.class)) {
            return "ModuleFieldValue";
        }
        if (clazz.equals(ModuleFieldDependency.class)) {
            return "ModuleFieldDependency";
        }
        if (clazz.equals(ModuleField.class)) {
            return "ModuleField";
        }
        if (clazz.equals(ModuleDataItem.class)) {
            return "ModuleDataItem";
        }
        if (clazz.equals(ModuleData.class)) {
            return "ModuleData";
        }
        if (clazz.equals(ModuleContactDataItem.class)) {
            return "ModuleContactDataItem";
        }
        if (clazz.equals(ModuleContactData.class)) {
            return "ModuleContactData";
        }
        if (clazz.equals(ModuleConstants.class)) {
            return "ModuleConstants";
        }
        // Module is written fully qualified so it cannot resolve to java.lang.Module.
        if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            return "Module";
        }
        if (clazz.equals(ElementProps.class)) {
            return "ElementProps";
        }
        if (clazz.equals(AddOn.class)) {
            return "AddOn";
        }
        if (clazz.equals(MenuSettings.class)) {
            return "MenuSettings";
        }
        if (clazz.equals(MenuItem.class)) {
            return "MenuItem";
        }
        if (clazz.equals(Menu.class)) {
            return "Menu";
        }
        if (clazz.equals(FileDownload.class)) {
            return "FileDownload";
        }
        if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return "LastModifiedDataModuleHash";
        }
        if (clazz.equals(LastModifiedDataModule.class)) {
            return "LastModifiedDataModule";
        }
        if (clazz.equals(LastModifiedDataItem.class)) {
            return "LastModifiedDataItem";
        }
        if (clazz.equals(EntityDatabase.class)) {
            return "EntityDatabase";
        }
        if (clazz.equals(EntityData.class)) {
            return "EntityData";
        }
        if (clazz.equals(ServiceType.class)) {
            return "ServiceType";
        }
        if (clazz.equals(ScheduleEntryServiceType.class)) {
            return "ScheduleEntryServiceType";
        }
        if (clazz.equals(ScheduleEntry.class)) {
            return "ScheduleEntry";
        }
        if (clazz.equals(MessageTemplate.class)) {
            return "MessageTemplate";
        }
        if (clazz.equals(Form.class)) {
            return "Form";
        }
        if (clazz.equals(AddOns.class)) {
            return "AddOns";
        }
        if (clazz.equals(User.class)) {
            return "User";
        }
        if (clazz.equals(AppAccess.class)) {
            return "AppAccess";
        }
        // Reached for any class without a branch above, including one that passes checkClass but
        // has no proxy here.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reverse of getSimpleClassNameImpl. Names are compared case-sensitively and must be exact, so
     * "user" does not find User.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("AppVersion")) {
            return AppVersion.class;
        }
        if (className.equals("QueuedFormSubmission")) {
            return QueuedFormSubmission.class;
        }
        if (className.equals("FormQueue")) {
            return FormQueue.class;
        }
        if (className.equals("ModuleLinkToModule")) {
            return ModuleLinkToModule.class;
        }
        if (className.equals("ModuleLinkFromModule")) {
            return ModuleLinkFromModule.class;
        }
        if (className.equals("ModuleLinkButton")) {
            return ModuleLinkButton.class;
        }
        if (className.equals("ModuleLink")) {
            return ModuleLink.class;
        }
        if (className.equals("OptionDataItem")) {
            return OptionDataItem.class;
        }
        if (className.equals("OptionData")) {
            return OptionData.class;
        }
        if (className.equals("ModuleSetting")) {
            return ModuleSetting.class;
        }
        if (className.equals("ModuleRecord")) {
            return ModuleRecord.class;
        }
        if (className.equals("ModuleInfo")) {
            return ModuleInfo.class;
        }
        if (className.equals("ModuleGroup")) {
            return ModuleGroup.class;
        }
        if (className.equals("ModuleFieldValue")) {
            return ModuleFieldValue.class;
        }
        if (className.equals("ModuleFieldDependency")) {
            return ModuleFieldDependency.class;
        }
        if (className.equals("ModuleField")) {
            return ModuleField.class;
        }
        if (className.equals("ModuleDataItem")) {
            return ModuleDataItem.class;
        }
        if (className.equals("ModuleData")) {
            return ModuleData.class;
        }
        if (className.equals("ModuleContactDataItem")) {
            return ModuleContactDataItem.class;
        }
        if (className.equals("ModuleContactData")) {
            return ModuleContactData.class;
        }
        if (className.equals("ModuleConstants")) {
            return ModuleConstants.class;
        }
        // Returns the project's Module model, not java.lang.Module.
        if (className.equals("Module")) {
            return com.zenrera.soda.data.model.module.Module.class;
        }
        if (className.equals("ElementProps")) {
            return ElementProps.class;
        }
        if (className.equals("AddOn")) {
            return AddOn.class;
        }
        if (className.equals("MenuSettings")) {
            return MenuSettings.class;
        }
        if (className.equals("MenuItem")) {
            return MenuItem.class;
        }
        if (className.equals("Menu")) {
            return Menu.class;
        }
        if (className.equals("FileDownload")) {
            return FileDownload.class;
        }
        if (className.equals("LastModifiedDataModuleHash")) {
            return LastModifiedDataModuleHash.class;
        }
        if (className.equals("LastModifiedDataModule")) {
            return LastModifiedDataModule.class;
        }
        if (className.equals("LastModifiedDataItem")) {
            return LastModifiedDataItem.class;
        }
        if (className.equals("EntityDatabase")) {
            return EntityDatabase.class;
        }
        if (className.equals("EntityData")) {
            return EntityData.class;
        }
        if (className.equals("ServiceType")) {
            return ServiceType.class;
        }
        if (className.equals("ScheduleEntryServiceType")) {
            return ScheduleEntryServiceType.class;
        }
        if (className.equals("ScheduleEntry")) {
            return ScheduleEntry.class;
        }
        if (className.equals("MessageTemplate")) {
            return MessageTemplate.class;
        }
        if (className.equals("Form")) {
            return Form.class;
        }
        if (className.equals("AddOns")) {
            return AddOns.class;
        }
        if (className.equals("User")) {
            return User.class;
        }
        if (className.equals("AppAccess")) {
            return AppAccess.class;
        }
        // An unknown name ends here rather than returning null.
        throw getMissingProxyClassException(className);
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Only AppVersion, QueuedFormSubmission, FormQueue and FileDownload report a primary key.
        // This check uses isAssignableFrom, unlike the exact equals checks elsewhere, so a
        // subclass of one of these four also counts. A new keyed model must be added here as well
        // as to the lookups.
        return AppVersion.class.isAssignableFrom(clazz) || QueuedFormSubmission.class.isAssignableFrom(clazz) || FormQueue.class.isAssignableFrom(clazz) || FileDownload.class.isAssignableFrom(clazz);
    }

    /**
     * Builds the generated proxy for exactly one listed model class. Every class handled here also
     * needs a branch in both name lookups.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The object context is filled before any proxy is built and emptied in the finally block,
        // so each proxy created here sees the realm, row, column info and excluded fields passed
        // to this call. If a lookup or a constructor throws, the context is still cleared rather
        // than left holding this call's row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs inside the try, after the context is set. If it rejects the class,
            // the finally block still clears the context.
            checkClass(clazz);

            if (clazz.equals(AppVersion.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_versions_AppVersionRealmProxy());
            }
            if (clazz.equals(QueuedFormSubmission.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy());
            }
            if (clazz.equals(FormQueue.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy());
            }
            if (clazz.equals(ModuleLinkToModule.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy());
            }
            if (clazz.equals(ModuleLinkFromModule.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy());
            }
            if (clazz.equals(ModuleLinkButton.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy());
            }
            if (clazz.equals(ModuleLink.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy());
            }
            if (clazz.equals(OptionDataItem.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_OptionDataItemRealmProxy());
            }
            if (clazz.equals(OptionData.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_OptionDataRealmProxy());
            }
            if (clazz.equals(ModuleSetting.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleSettingRealmProxy());
            }
            if (clazz.equals(ModuleRecord.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleRecordRealmProxy());
            }
            if (clazz.equals(ModuleInfo.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleInfoRealmProxy());
            }
            if (clazz.equals(ModuleGroup.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleGroupRealmProxy());
            }
            if (clazz.equals(ModuleFieldValue.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy());
            }
            if (clazz.equals(ModuleFieldDependency.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy());
            }
            if (clazz.equals(ModuleField.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleFieldRealmProxy());
            }
            if (clazz.equals(ModuleDataItem.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy());
            }
            if (clazz.equals(ModuleData.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleDataRealmProxy());
            }
            if (clazz.equals(ModuleContactDataItem.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy());
            }
            if (clazz.equals(ModuleContactData.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy());
            }
            if (clazz.equals(ModuleConstants.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy());
            }
            // Fully qualified for the same reason as in getSimpleClassNameImpl.
            if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ModuleRealmProxy());
            }
            if (clazz.equals(ElementProps.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_ElementPropsRealmProxy());
            }
            if (clazz.equals(AddOn.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_module_AddOnRealmProxy());
            }
            if (clazz.equals(MenuSettings.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy());
            }
            if (clazz.equals(MenuItem.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_menu_MenuItemRealmProxy());
            }
            if (clazz.equals(Menu.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_menu_MenuRealmProxy());
            }
            if (clazz.equals(FileDownload.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_files_FileDownloadRealmProxy());
            }
            if (clazz.equals(LastModifiedDataModuleHash.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy());
            }
            if (clazz.equals(LastModifiedDataModule.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy());
            }
            if (clazz.equals(LastModifiedDataItem.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy());
            }
            if (clazz.equals(EntityDatabase.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy());
            }
            if (clazz.equals(EntityData.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_entity_EntityDataRealmProxy());
            }
            if (clazz.equals(ServiceType.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy());
            }
            if (clazz.equals(ScheduleEntryServiceType.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy());
            }
            if (clazz.equals(ScheduleEntry.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy());
            }
            if (clazz.equals(MessageTemplate.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy());
            }
            if (clazz.equals(Form.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_addons_FormRealmProxy());
            }
            if (clazz.equals(AddOns.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_addons_AddOnsRealmProxy());
            }
            if (clazz.equals(User.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_access_UserRealmProxy());
            }
            if (clazz.equals(AppAccess.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_access_AppAccessRealmProxy());
            }
            // Thrown inside the try, so the context is cleared before the exception leaves this
            // method.
            throw getMissingProxyClassException(clazz);
        } finally {
            objectContext.clear();
        }
    }

    /**
     * Returns the shared MODEL_CLASSES set itself.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }
}
