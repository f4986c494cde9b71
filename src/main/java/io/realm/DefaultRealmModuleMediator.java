/*
 * Routes each persistence operation of the Realm runtime to the generated proxy class of one of
 * the app's 41 model classes. Each override finds the model class, either from a Class argument or
 * by taking the superclass of a managed proxy instance. It then tests that class against the
 * models one by one with exact equality and calls a static method on the matching proxy. The
 * static MODEL_CLASSES set, filled once in the static initializer, is the only shared state and is
 * read-only afterwards. In most dispatch methods a class that no branch matches ends in the
 * exception from getMissingProxyClassException, so a new model class must be added to the set and
 * to every dispatch chain.
 */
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
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps each Realm model class of the app to its generated proxy.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 41 model classes this mediator handles, and getModelClasses returns this same
     * instance. It is written only during static initialization, which the JVM runs once per class
     * loader before any method here can read it, so no caller can see a partly filled set. The
     * dispatch chains below repeat the class list instead of reading this set, so the set and the
     * chains must be kept in step by hand.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 41 matches the number of add calls below. With HashSet's default load
        // factor of 0.75, the backing table rounds up to 64 buckets and resizes only after 48
        // entries, so all 41 inserts happen without a rehash. Seven more model classes would still
        // fit, and a 49th entry would trigger one resize. The capacity is only a sizing hint, so a
        // wrong number affects performance and never the contents.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(41);
        // Insertion order carries no meaning here because a HashSet keeps no order, so anything
        // that iterates getModelClasses must not rely on the sequence written in this block. Each
        // entry uses the fully qualified name, so the list reads the same regardless of the
        // simple-name imports at the top.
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
        // Module is the only model that this file always writes fully qualified, because its
        // simple name is not among the imports above. On Java 9 and later an unqualified Module
        // would name java.lang.Module, which is visible in every compilation unit without an
        // import, so the literal here would refer to a different class.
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
        // Last of the 41 entries. The count must agree with the 41 puts in
        // getExpectedObjectSchemaInfoMap and the 41 branches of each dispatch chain, since each of
        // them repeats the same class list instead of deriving it from this set.
        modelClasses.add(com.zenrera.soda.data.model.access.AppAccess.class);
        // Because the filled set is wrapped as unmodifiable, a caller of getModelClasses that
        // tries add or remove gets UnsupportedOperationException and cannot change the class list
        // that every other caller sees. The local modelClasses variable goes out of scope at the
        // end of this block, so no reference to the modifiable set escapes.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the expected schema description with one entry per model class, each produced by the
     * static getExpectedObjectSchemaInfo of that class's proxy. The key is the model class, not
     * the proxy class, so lookups must use the plain model type. A fresh map is created on every
     * call, so a caller that changes the returned map does not affect later calls. The
     * OsObjectSchemaInfo values come from the proxies, and those proxies decide whether the values
     * are shared.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized like the set in the static block: capacity 41 becomes a 64-bucket table with a
        // resize threshold of 48, so the 41 puts below fit without rehashing.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(41);
        // Proxy class names here follow a fixed pattern: the model's fully qualified name with
        // dots turned into underscores, followed by RealmProxy. For example,
        // com.zenrera.soda.data.model.versions.AppVersion maps to
        // io.realm.com_zenrera_soda_data_model_versions_AppVersionRealmProxy. Renaming or moving a
        // model class therefore changes the proxy name on this line and on the matching line of
        // every other method.
        infoMap.put(com.zenrera.soda.data.model.versions.AppVersion.class, io.realm.com_zenrera_soda_data_model_versions_AppVersionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class, io.realm.com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.getExpectedObjectSchemaInfo());
        // FormQueue and QueuedFormSubmission share the queuedsubmissions package, so both proxy
        // names carry the same queuedsubmissions segment and differ only in the final class part.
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
        // Key and proxy are both written in full here for the same Module reason given in the
        // static block. The proxy name, com_zenrera_soda_data_model_module_ModuleRealmProxy, still
        // follows the dots-to-underscores pattern.
        infoMap.put(com.zenrera.soda.data.model.module.Module.class, io.realm.com_zenrera_soda_data_model_module_ModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.ElementProps.class, io.realm.com_zenrera_soda_data_model_module_ElementPropsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.module.AddOn.class, io.realm.com_zenrera_soda_data_model_module_AddOnRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.menu.MenuSettings.class, io.realm.com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.menu.MenuItem.class, io.realm.com_zenrera_soda_data_model_menu_MenuItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.menu.Menu.class, io.realm.com_zenrera_soda_data_model_menu_MenuRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.files.FileDownload.class, io.realm.com_zenrera_soda_data_model_files_FileDownloadRealmProxy.getExpectedObjectSchemaInfo());
        // LastModifiedDataModuleHash, LastModifiedDataModule and LastModifiedDataItem each get
        // their own entry and proxy. As keys they are distinct Class objects, so the shared name
        // stem cannot make one overwrite another.
        infoMap.put(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class, io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class, io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class, io.realm.com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.EntityDatabase.class, io.realm.com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.entity.EntityData.class, io.realm.com_zenrera_soda_data_model_entity_EntityDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.ServiceType.class, io.realm.com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class, io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class, io.realm.com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class, io.realm.com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.addons.Form.class, io.realm.com_zenrera_soda_data_model_addons_FormRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.addons.AddOns.class, io.realm.com_zenrera_soda_data_model_addons_AddOnsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zenrera.soda.data.model.access.User.class, io.realm.com_zenrera_soda_data_model_access_UserRealmProxy.getExpectedObjectSchemaInfo());
        // Final put. After it the map holds exactly 41 entries, one per member of MODEL_CLASSES,
        // because no key repeats. A repeated key would overwrite the earlier value and leave the
        // map with fewer entries than the set.
        infoMap.put(com.zenrera.soda.data.model.access.AppAccess.class, io.realm.com_zenrera_soda_data_model_access_AppAccessRealmProxy.getExpectedObjectSchemaInfo());
        // The caller receives the modifiable HashMap itself, unlike getModelClasses, which returns
        // an unmodifiable view.
        return infoMap;
    }

    /**
     * Returns the column metadata for one model class by delegating to that class's proxy, which
     * builds it from the given OsSchemaInfo. The returned object is the ColumnInfo subclass each
     * proxy defines. copyOrUpdate casts the column info it fetches from the schema to those same
     * nested subclasses, such as MenuColumnInfo for Menu, so each proxy's ColumnInfo type is part
     * of the contract between the two methods.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The checkClass guard inherited from RealmProxyMediator runs before any comparison. A bad
        // argument is therefore handled by that shared guard rather than by whichever branch it
        // would reach, and the chain below compares clazz with equals.
        checkClass(clazz);

        // Matching uses Class.equals, which for Class objects is identity, so only the exact model
        // class hits a branch. A generated proxy class or any other subclass of AppVersion falls
        // through every test and reaches the exception at the bottom. Callers that start from an
        // object must first reduce it to its model class, as copyOrUpdate and insert do with
        // getSuperclass.
        if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
            return io.realm.com_zenrera_soda_data_model_versions_AppVersionRealmProxy.createColumnInfo(schemaInfo);
        }
        // QueuedFormSubmission is one of the four classes that hasPrimaryKeyImpl reports as keyed.
        // Its column info is still produced the same way as for every keyless class, by its own
        // proxy's createColumnInfo.
        if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
            return io.realm.com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
            return io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.createColumnInfo(schemaInfo);
        }
        // The four module link classes sit in consecutive branches, and each proxy returns its own
        // ColumnInfo subclass. That subclass is the type copyOrUpdate casts to when it handles the
        // matching class.
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
            return io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.createColumnInfo(schemaInfo);
        }
        // ModuleLink is tested after ModuleLinkButton, ModuleLinkFromModule and
        // ModuleLinkToModule, but the order has no effect. Class equality never matches by a
        // prefix of the name, so each of the four link classes reaches only its own branch in any
        // sequence.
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
        // Module is compared by its full name because its simple name is not imported. Every chain
        // in this file writes it out the same way.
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
        // Menu, MenuItem and MenuSettings are three separate classes with three separate proxies
        // and column info types. Their shared name stem gives them nothing in common at this
        // level.
        if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
            return io.realm.com_zenrera_soda_data_model_menu_MenuRealmProxy.createColumnInfo(schemaInfo);
        }
        // FileDownload, the only class from the files package, is also one of the four classes
        // that hasPrimaryKeyImpl reports as keyed. That makes no difference to how its column info
        // is obtained here.
        if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
            return io.realm.com_zenrera_soda_data_model_files_FileDownloadRealmProxy.createColumnInfo(schemaInfo);
        }
        // LastModifiedDataModuleHash is tested before LastModifiedDataModule. Because the test is
        // exact class equality, the order would not matter even if the names were reversed.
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
        // ScheduleEntryServiceType is a model of its own with its own proxy. It is separate from
        // both ScheduleEntry, tested next, and ServiceType, tested just before.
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
        // User and AppAccess, from the access package, close the chain. A new class could go after
        // them or anywhere else with the same result, since every test is exact.
        if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
            return io.realm.com_zenrera_soda_data_model_access_UserRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
            return io.realm.com_zenrera_soda_data_model_access_AppAccessRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when clazz passed checkClass but equals none of the 41 model classes, for
        // example a proxy class or an unrelated RealmModel. getMissingProxyClassException builds
        // the exception and this method throws it, so createColumnInfo never returns null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Maps a model class to a plain string name, which in every branch is the class's simple name.
     * getClazzImpl does the reverse lookup, so each string returned here must lead back to the
     * same class. For example, AppVersion.class gives "AppVersion", and getClazzImpl("AppVersion")
     * returns AppVersion.class. Because only simple names are used, two models in different
     * packages with the same simple name could not both be handled. The 41 names here are all
     * distinct.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The same inherited guard as in createColumnInfo runs first, so a rejected argument never
        // reaches the name table.
        checkClass(clazz);

        // The literal is written out instead of computed with getSimpleName. Renaming the Java
        // class therefore leaves this string, and the matching one in getClazzImpl, unchanged
        // until both are edited together. Each returned literal must stay identical to the one
        // getClazzImpl compares against.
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
        // "ModuleLink" is a prefix of "ModuleLinkButton", "ModuleLinkFromModule" and
        // "ModuleLinkToModule". That causes no confusion because getClazzImpl compares with
        // String.equals, which requires the whole string to match.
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
        // Module is matched through its fully qualified class literal, yet the returned name is
        // the bare "Module". That is the same string getClazzImpl maps back to this class.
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
        // "Menu" is distinct from "MenuItem" and "MenuSettings", and each of the three names
        // round-trips through getClazzImpl to its own class.
        if (clazz.equals(Menu.class)) {
            return "Menu";
        }
        if (clazz.equals(FileDownload.class)) {
            return "FileDownload";
        }
        // "LastModifiedDataModuleHash" and "LastModifiedDataModule" share a prefix but are
        // separate names. getClazzImpl tells them apart by whole-string equality.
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
        // Form comes from the addons package and FormQueue from queuedsubmissions, and only their
        // simple names are returned. The two stay apart only because the full strings differ.
        if (clazz.equals(Form.class)) {
            return "Form";
        }
        // "AddOns" here and "AddOn" from the module package differ by one letter. Whole-string
        // comparison in getClazzImpl keeps them apart, so writing the wrong one of the two selects
        // the other class instead of failing.
        if (clazz.equals(AddOns.class)) {
            return "AddOns";
        }
        if (clazz.equals(User.class)) {
            return "User";
        }
        if (clazz.equals(AppAccess.class)) {
            return "AppAccess";
        }
        // Reached for a class that passed checkClass but is none of the 41 models, including a
        // proxy class. No name is derived from the class; the exception from
        // getMissingProxyClassException is thrown instead.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reverse of getSimpleClassNameImpl: it turns a simple class name string back into the model
     * class. The comparison is String.equals, so it is exact and case-sensitive.
     * "ModuleLinkButton" returns ModuleLinkButton.class, while "modulelinkbutton" or "
     * ModuleLinkButton" with a leading space matches nothing and ends in the missing-proxy
     * exception. Only simple names are recognised, so a fully qualified name such as
     * com.zenrera.soda.data.model.menu.Menu also falls through.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName, inherited like checkClass, screens the argument before any branch below
        // calls className.equals.
        checkClassName(className);

        // Each literal here must equal the one getSimpleClassNameImpl returns for the same class.
        // Changing one without the other breaks the round trip from class to name and back.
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
        // The order of the four link names does not matter. "ModuleLink" is checked after
        // "ModuleLinkButton", but even if it came first it could not capture the longer names,
        // because equals needs the entire string to match.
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
        // The bare string "Module" maps back to the fully qualified model class. An unqualified
        // Module.class here would not name this model, because that simple name is not imported.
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
        // "Menu" matches only itself; "MenuItem" and "MenuSettings" are separate strings tested
        // earlier in the chain and can never equal it.
        if (className.equals("Menu")) {
            return Menu.class;
        }
        if (className.equals("FileDownload")) {
            return FileDownload.class;
        }
        // "LastModifiedDataModuleHash" is tested before "LastModifiedDataModule". Exact equality
        // means the shorter name could not capture the longer one in either order.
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
        // "ScheduleEntryServiceType" is a single name, not a combination of "ScheduleEntry" and
        // "ServiceType". All three strings map to different classes.
        if (className.equals("ScheduleEntryServiceType")) {
            return ScheduleEntryServiceType.class;
        }
        if (className.equals("ScheduleEntry")) {
            return ScheduleEntry.class;
        }
        if (className.equals("MessageTemplate")) {
            return MessageTemplate.class;
        }
        // "Form" returns the addons Form class. The queued-submission class is reached only
        // through the distinct string "FormQueue" earlier in the chain.
        if (className.equals("Form")) {
            return Form.class;
        }
        if (className.equals("AddOns")) {
            return AddOns.class;
        }
        // "User" resolves to the access package's User model. No other model here has that simple
        // name, so the lookup has only one possible result.
        if (className.equals("User")) {
            return User.class;
        }
        if (className.equals("AppAccess")) {
            return AppAccess.class;
        }
        // An unknown name, whatever its source, is passed to getMissingProxyClassException and the
        // resulting exception is thrown, so this method never returns null.
        throw getMissingProxyClassException(className);
    }

    /**
     * Reports whether a model class has a primary key. Only AppVersion, QueuedFormSubmission,
     * FormQueue and FileDownload answer true, and the other 37 classes answer false. Unlike the
     * other lookups here, it neither calls checkClass nor throws for an unknown class, which
     * simply yields false. For example, hasPrimaryKeyImpl(FileDownload.class) is true and
     * hasPrimaryKeyImpl(Menu.class) is false. A null clazz makes the first isAssignableFrom call
     * throw NullPointerException.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom accepts subclasses as well as the class itself. A generated proxy
        // class, which the rest of this file treats as a subclass of its model, therefore also
        // answers true, whereas the other methods require the exact model class through equals.
        // The || chain stops at the first true and runs all four tests for a keyless class. Giving
        // another model a primary key means extending this expression, since nothing else here
        // computes the answer.
        return AppVersion.class.isAssignableFrom(clazz) || QueuedFormSubmission.class.isAssignableFrom(clazz) || FormQueue.class.isAssignableFrom(clazz) || FileDownload.class.isAssignableFrom(clazz);
    }

    /**
     * Creates a proxy object bound to an existing row. The proxy constructors take no arguments,
     * so the realm, row, column info, default-value flag and excluded fields are placed in the
     * object context before construction instead. The call is one fill, construct and clear
     * sequence, and the clearing is guaranteed by the finally block.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is obtained once, before the try, so the same instance is both filled inside
        // the try and cleared in the finally block, even when the fill itself throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here, so a caller passing
            // anything else gets ClassCastException inside the try, and the finally block still
            // runs. Filling the context before checkClass means even a class that is rejected next
            // leaves nothing behind once the context is cleared.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Because this guard sits inside the try, any exception it raises still passes through
            // the finally block, which clears the context filled one line earlier.
            checkClass(clazz);

            // Each branch constructs the proxy and passes it through clazz.cast, which checks at
            // run time that the object is an instance of the requested type E. The proxy is a
            // subclass of the requested model, so the cast succeeds for a matching branch. The
            // caller receives the proxy itself, bound to the row that was placed in the context.
            if (clazz.equals(AppVersion.class)) {
                // The no-argument constructor is given nothing about which row to use; the row and
                // column info it gets are the ones set in the context just before this chain.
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
            // Module again needs its full name in the test. The constructed proxy,
            // com_zenrera_soda_data_model_module_ModuleRealmProxy, is referenced without a package
            // because it lives in this same io.realm package.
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
            // FileDownload's proxy is constructed the same way as every other. Having a primary
            // key makes no difference to how newInstance builds it.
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
            // No proxy was constructed on this path, so the exception is thrown and the finally
            // block below still empties the context.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally happens after the constructor in the chosen branch has run, on a
            // normal return and on every exception alike. Without it, the values set above would
            // remain in the context after this call ends.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static block, not a copy, so every call
     * yields the same object and allocates nothing.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates an existing one when update is true, by passing
     * it to the proxy's static copyOrUpdate together with that class's column info. The model
     * class is taken from the object: a managed object is an instance of a generated proxy, so its
     * superclass is the model, while an unmanaged object's own class is the model. A null obj
     * fails with NullPointerException at getClass before any branch. The cache and flags reach the
     * proxy exactly as the caller supplied them.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();
        // The branch order here differs from the other chains: it starts with Menu and ends with
        // the module link classes. All 41 classes are still present once each and equality is
        // exact, so the order does not change which proxy is chosen. An object whose class is a
        // non-proxy subclass of a model, rather than the model itself, matches no branch and ends
        // in the exception at the end.
        if (clazz.equals(Menu.class)) {
            // Worked example for one branch: realm.getSchema().getColumnInfo(Menu.class) returns a
            // general ColumnInfo, which is cast to the nested MenuColumnInfo of
            // com_zenrera_soda_data_model_menu_MenuRealmProxy. The object is cast to Menu, and the
            // proxy's result is checked once more with clazz.cast. If the schema ever supplied
            // column info of another type, the first cast would throw ClassCastException here,
            // before the proxy is called.
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_menu_MenuRealmProxy.MenuColumnInfo) realm.getSchema().getColumnInfo(Menu.class), (Menu) obj, update, cache, flags));
        } else if (clazz.equals(FileDownload.class)) {
            return clazz.cast(com_zenrera_soda_data_model_files_FileDownloadRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_files_FileDownloadRealmProxy.FileDownloadColumnInfo) realm.getSchema().getColumnInfo(FileDownload.class), (FileDownload) obj, update, cache, flags));
        } else if (clazz.equals(LastModifiedDataModuleHash.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.LastModifiedDataModuleHashColumnInfo) realm.getSchema().getColumnInfo(LastModifiedDataModuleHash.class), (LastModifiedDataModuleHash) obj, update, cache, flags));
        } else if (clazz.equals(LastModifiedDataModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.LastModifiedDataModuleColumnInfo) realm.getSchema().getColumnInfo(LastModifiedDataModule.class), (LastModifiedDataModule) obj, update, cache, flags));
        } else if (clazz.equals(LastModifiedDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.LastModifiedDataItemColumnInfo) realm.getSchema().getColumnInfo(LastModifiedDataItem.class), (LastModifiedDataItem) obj, update, cache, flags));
        } else if (clazz.equals(EntityDatabase.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.EntityDatabaseColumnInfo) realm.getSchema().getColumnInfo(EntityDatabase.class), (EntityDatabase) obj, update, cache, flags));
        } else if (clazz.equals(EntityData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_entity_EntityDataRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_entity_EntityDataRealmProxy.EntityDataColumnInfo) realm.getSchema().getColumnInfo(EntityData.class), (EntityData) obj, update, cache, flags));
        } else if (clazz.equals(ServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.ServiceTypeColumnInfo) realm.getSchema().getColumnInfo(ServiceType.class), (ServiceType) obj, update, cache, flags));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.ScheduleEntryServiceTypeColumnInfo) realm.getSchema().getColumnInfo(ScheduleEntryServiceType.class), (ScheduleEntryServiceType) obj, update, cache, flags));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.ScheduleEntryColumnInfo) realm.getSchema().getColumnInfo(ScheduleEntry.class), (ScheduleEntry) obj, update, cache, flags));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.MessageTemplateColumnInfo) realm.getSchema().getColumnInfo(MessageTemplate.class), (MessageTemplate) obj, update, cache, flags));
        } else if (clazz.equals(Form.class)) {
            return clazz.cast(com_zenrera_soda_data_model_addons_FormRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_addons_FormRealmProxy.FormColumnInfo) realm.getSchema().getColumnInfo(Form.class), (Form) obj, update, cache, flags));
        } else if (clazz.equals(AddOns.class)) {
            return clazz.cast(com_zenrera_soda_data_model_addons_AddOnsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_addons_AddOnsRealmProxy.AddOnsColumnInfo) realm.getSchema().getColumnInfo(AddOns.class), (AddOns) obj, update, cache, flags));
        } else if (clazz.equals(AppVersion.class)) {
            return clazz.cast(com_zenrera_soda_data_model_versions_AppVersionRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_versions_AppVersionRealmProxy.AppVersionColumnInfo) realm.getSchema().getColumnInfo(AppVersion.class), (AppVersion) obj, update, cache, flags));
        } else if (clazz.equals(QueuedFormSubmission.class)) {
            return clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.QueuedFormSubmissionColumnInfo) realm.getSchema().getColumnInfo(QueuedFormSubmission.class), (QueuedFormSubmission) obj, update, cache, flags));
        } else if (clazz.equals(FormQueue.class)) {
            return clazz.cast(com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.FormQueueColumnInfo) realm.getSchema().getColumnInfo(FormQueue.class), (FormQueue) obj, update, cache, flags));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_zenrera_soda_data_model_access_UserRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_access_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), (User) obj, update, cache, flags));
        } else if (clazz.equals(AppAccess.class)) {
            return clazz.cast(com_zenrera_soda_data_model_access_AppAccessRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_access_AppAccessRealmProxy.AppAccessColumnInfo) realm.getSchema().getColumnInfo(AppAccess.class), (AppAccess) obj, update, cache, flags));
        } else if (clazz.equals(ModuleContactDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.ModuleContactDataItemColumnInfo) realm.getSchema().getColumnInfo(ModuleContactDataItem.class), (ModuleContactDataItem) obj, update, cache, flags));
        } else if (clazz.equals(MenuSettings.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.MenuSettingsColumnInfo) realm.getSchema().getColumnInfo(MenuSettings.class), (MenuSettings) obj, update, cache, flags));
        } else if (clazz.equals(MenuItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_menu_MenuItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_menu_MenuItemRealmProxy.MenuItemColumnInfo) realm.getSchema().getColumnInfo(MenuItem.class), (MenuItem) obj, update, cache, flags));
        } else if (clazz.equals(AddOn.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_AddOnRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_AddOnRealmProxy.AddOnColumnInfo) realm.getSchema().getColumnInfo(AddOn.class), (AddOn) obj, update, cache, flags));
        } else if (clazz.equals(ElementProps.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ElementPropsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ElementPropsRealmProxy.ElementPropsColumnInfo) realm.getSchema().getColumnInfo(ElementProps.class), (ElementProps) obj, update, cache, flags));
        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            // Module's branch writes the fully qualified name three times: in the test, in the
            // getColumnInfo argument and in the cast of obj. Each of these places would otherwise
            // need the simple name, which is not imported.
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleRealmProxy.ModuleColumnInfo) realm.getSchema().getColumnInfo(com.zenrera.soda.data.model.module.Module.class), (com.zenrera.soda.data.model.module.Module) obj, update, cache, flags));
        } else if (clazz.equals(ModuleConstants.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.ModuleConstantsColumnInfo) realm.getSchema().getColumnInfo(ModuleConstants.class), (ModuleConstants) obj, update, cache, flags));
        } else if (clazz.equals(ModuleContactData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.ModuleContactDataColumnInfo) realm.getSchema().getColumnInfo(ModuleContactData.class), (ModuleContactData) obj, update, cache, flags));
        } else if (clazz.equals(ModuleDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.ModuleDataItemColumnInfo) realm.getSchema().getColumnInfo(ModuleDataItem.class), (ModuleDataItem) obj, update, cache, flags));
        } else if (clazz.equals(ModuleData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleDataRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleDataRealmProxy.ModuleDataColumnInfo) realm.getSchema().getColumnInfo(ModuleData.class), (ModuleData) obj, update, cache, flags));
        } else if (clazz.equals(ModuleField.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.ModuleFieldColumnInfo) realm.getSchema().getColumnInfo(ModuleField.class), (ModuleField) obj, update, cache, flags));
        } else if (clazz.equals(ModuleFieldDependency.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.ModuleFieldDependencyColumnInfo) realm.getSchema().getColumnInfo(ModuleFieldDependency.class), (ModuleFieldDependency) obj, update, cache, flags));
        } else if (clazz.equals(ModuleFieldValue.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.ModuleFieldValueColumnInfo) realm.getSchema().getColumnInfo(ModuleFieldValue.class), (ModuleFieldValue) obj, update, cache, flags));
        } else if (clazz.equals(ModuleGroup.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.ModuleGroupColumnInfo) realm.getSchema().getColumnInfo(ModuleGroup.class), (ModuleGroup) obj, update, cache, flags));
        } else if (clazz.equals(ModuleInfo.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.ModuleInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleInfo.class), (ModuleInfo) obj, update, cache, flags));
        } else if (clazz.equals(ModuleRecord.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.ModuleRecordColumnInfo) realm.getSchema().getColumnInfo(ModuleRecord.class), (ModuleRecord) obj, update, cache, flags));
        } else if (clazz.equals(ModuleSetting.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.ModuleSettingColumnInfo) realm.getSchema().getColumnInfo(ModuleSetting.class), (ModuleSetting) obj, update, cache, flags));
        } else if (clazz.equals(OptionData.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_OptionDataRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_OptionDataRealmProxy.OptionDataColumnInfo) realm.getSchema().getColumnInfo(OptionData.class), (OptionData) obj, update, cache, flags));
        } else if (clazz.equals(OptionDataItem.class)) {
            return clazz.cast(com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.OptionDataItemColumnInfo) realm.getSchema().getColumnInfo(OptionDataItem.class), (OptionDataItem) obj, update, cache, flags));
        } else if (clazz.equals(ModuleLink.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.ModuleLinkColumnInfo) realm.getSchema().getColumnInfo(ModuleLink.class), (ModuleLink) obj, update, cache, flags));
        } else if (clazz.equals(ModuleLinkButton.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.ModuleLinkButtonColumnInfo) realm.getSchema().getColumnInfo(ModuleLinkButton.class), (ModuleLinkButton) obj, update, cache, flags));
        } else if (clazz.equals(ModuleLinkFromModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.ModuleLinkFromModuleColumnInfo) realm.getSchema().getColumnInfo(ModuleLinkFromModule.class), (ModuleLinkFromModule) obj, update, cache, flags));
        } else if (clazz.equals(ModuleLinkToModule.class)) {
            return clazz.cast(com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.ModuleLinkToModuleColumnInfo) realm.getSchema().getColumnInfo(ModuleLinkToModule.class), (ModuleLinkToModule) obj, update, cache, flags));
        } else {
            // Reached when the derived class is none of the 41 models. Only one getSuperclass step
            // is taken, so a managed object's direct superclass must be the model class for any
            // branch to match.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object and returns the long value produced by the proxy's static insert. The
     * model class is derived as in copyOrUpdate, by stepping from a proxy to its superclass. No
     * checkClass call is made, so the class tests in this chain are the only validation. The
     * cache, keyed by model object, is passed straight through, and the collection overload below
     * reuses one cache for every element.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The derived class is typed Class<?> and never cast, since it is only compared with
        // equals. A null object throws NullPointerException from getClass before any branch runs.
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Each branch casts object to the model type it just matched, so the cast cannot fail once
        // equals has succeeded: the object is either an instance of that model class itself or of
        // a proxy whose superclass it is.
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
            // FileDownload is keyed according to hasPrimaryKeyImpl, yet plain insert still calls
            // the proxy's insert rather than insertOrUpdate. Any difference between the two paths
            // for keyed classes lies inside the proxy.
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
            // A class outside the 41 models ends here. Nothing has been written at that point,
            // because no proxy insert was called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a collection by looking only at the first element to pick the proxy, inserting that
     * element on its own, and then passing the same iterator, already past the first element, to
     * the proxy's bulk insert. That proxy receives every remaining element, so the collection must
     * hold objects of one model class. With three Menu objects, the first goes to the Menu proxy's
     * single-object insert, and the iterator holding the other two goes to its iterator overload.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared by the first-element step and the bulk step,
        // which keeps the first element from being inserted a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the collection, and one instance spans both the first insert and
        // the bulk insert. For 10 elements the table starts at 16 buckets with a threshold of 12.
        // For 64 elements it starts at 64 buckets with a threshold of 48, so a large collection
        // may still resize once. For an empty collection the map is created with capacity zero and
        // the method returns without inserting anything.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());

        // An empty collection skips everything, and the method returns normally without calling
        // any proxy or throwing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original model type
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is routed exactly like the single-object insert above, but its
            // long result is discarded, because this overload returns void.
            if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
                com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insert(realm, (com.zenrera.soda.data.model.versions.AppVersion) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
                com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, (com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
                com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insert(realm, (com.zenrera.soda.data.model.queuedsubmissions.FormQueue) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.insert(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.insert(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.insert(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLinkButton) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
                com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.insert(realm, (com.zenrera.soda.data.model.modulelinks.ModuleLink) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
                com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.OptionDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
                com_zenrera_soda_data_model_module_OptionDataRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.OptionData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
                com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleSetting) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
                com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleRecord) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
                com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleInfo) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
                com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleGroup) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
                com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleFieldValue) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
                com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleFieldDependency) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
                com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleField) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
                com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
                com_zenrera_soda_data_model_module_ModuleDataRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
                com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleContactDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
                com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleContactData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
                com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ModuleConstants) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
                com_zenrera_soda_data_model_module_ModuleRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.Module) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
                com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.ElementProps) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
                com_zenrera_soda_data_model_module_AddOnRealmProxy.insert(realm, (com.zenrera.soda.data.model.module.AddOn) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
                com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insert(realm, (com.zenrera.soda.data.model.menu.MenuSettings) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
                com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, (com.zenrera.soda.data.model.menu.MenuItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
                // When the first element is a Menu, the whole remaining collection goes to the
                // Menu proxy, including any MenuItem or MenuSettings objects that follow it,
                // because only the first element's class is consulted.
                com_zenrera_soda_data_model_menu_MenuRealmProxy.insert(realm, (com.zenrera.soda.data.model.menu.Menu) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
                com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insert(realm, (com.zenrera.soda.data.model.files.FileDownload) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
                com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.insert(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
                com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.insert(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataModule) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
                com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insert(realm, (com.zenrera.soda.data.model.entity.LastModifiedDataItem) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
                com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insert(realm, (com.zenrera.soda.data.model.entity.EntityDatabase) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
                com_zenrera_soda_data_model_entity_EntityDataRealmProxy.insert(realm, (com.zenrera.soda.data.model.entity.EntityData) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insert(realm, (com.zenrera.soda.data.model.curbsideservices.ServiceType) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insert(realm, (com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insert(realm, (com.zenrera.soda.data.model.curbsideservices.ScheduleEntry) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
                com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insert(realm, (com.zenrera.soda.data.model.curbsideservices.MessageTemplate) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
                com_zenrera_soda_data_model_addons_FormRealmProxy.insert(realm, (com.zenrera.soda.data.model.addons.Form) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
                com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insert(realm, (com.zenrera.soda.data.model.addons.AddOns) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
                com_zenrera_soda_data_model_access_UserRealmProxy.insert(realm, (com.zenrera.soda.data.model.access.User) object, cache);
            } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
                com_zenrera_soda_data_model_access_AppAccessRealmProxy.insert(realm, (com.zenrera.soda.data.model.access.AppAccess) object, cache);
            } else {
                // If the first element's class is unknown, the exception is thrown before the bulk
                // step, so no element of the collection has been inserted.
                throw getMissingProxyClassException(clazz);
            }

            // Entered only when a second element exists. A one-element collection is finished
            // after the single insert above.
            if (iterator.hasNext()) {
                // The second chain repeats the class tests with the clazz computed from the first
                // element. Elements after the first are never examined here, so a later element of
                // another class is still passed to this proxy.
                if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
                    com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
                    com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
                    com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkToModuleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkFromModuleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
                    com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
                    com_zenrera_soda_data_model_module_OptionDataItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
                    com_zenrera_soda_data_model_module_OptionDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
                    com_zenrera_soda_data_model_module_ModuleSettingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
                    com_zenrera_soda_data_model_module_ModuleRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
                    com_zenrera_soda_data_model_module_ModuleInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
                    com_zenrera_soda_data_model_module_ModuleGroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
                    com_zenrera_soda_data_model_module_ModuleFieldValueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
                    com_zenrera_soda_data_model_module_ModuleFieldDependencyRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
                    com_zenrera_soda_data_model_module_ModuleFieldRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
                    com_zenrera_soda_data_model_module_ModuleDataItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
                    com_zenrera_soda_data_model_module_ModuleDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
                    com_zenrera_soda_data_model_module_ModuleContactDataItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
                    com_zenrera_soda_data_model_module_ModuleContactDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
                    com_zenrera_soda_data_model_module_ModuleConstantsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
                    // When the first element is a Module, the remaining iterator goes to the
                    // module package's Module proxy, with the model's name written in full for the
                    // same reason as in the first chain.
                    com_zenrera_soda_data_model_module_ModuleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
                    com_zenrera_soda_data_model_module_ElementPropsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
                    com_zenrera_soda_data_model_module_AddOnRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
                    com_zenrera_soda_data_model_menu_MenuSettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
                    com_zenrera_soda_data_model_menu_MenuItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
                    com_zenrera_soda_data_model_menu_MenuRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
                    com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
                    com_zenrera_soda_data_model_entity_LastModifiedDataModuleHashRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
                    com_zenrera_soda_data_model_entity_LastModifiedDataModuleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
                    com_zenrera_soda_data_model_entity_LastModifiedDataItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
                    com_zenrera_soda_data_model_entity_EntityDatabaseRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
                    com_zenrera_soda_data_model_entity_EntityDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
                    com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
                    com_zenrera_soda_data_model_addons_FormRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
                    com_zenrera_soda_data_model_addons_AddOnsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
                    com_zenrera_soda_data_model_access_UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
                    com_zenrera_soda_data_model_access_AppAccessRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Both chains list the same 41 classes, so a clazz that got past the first
                    // chain always matches a branch in this one. This throw is reached only if the
                    // two lists diverge.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that calls each proxy's insertOrUpdate instead, with the
     * same class derivation and the same pass-through of the cache. It returns the long produced
     * by the proxy. Like insert, it does not call checkClass, so the chain below is the only
     * validation.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The unchecked cast narrows the derived class to Class<? extends RealmModel>. Because of
        // erasure it cannot fail at run time, and the equals tests below are what actually
        // restrict the value.
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // As in insert, equality on the derived class picks exactly one proxy, and the object cast
        // in that branch always succeeds once the test has passed.
        if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
            return com_zenrera_soda_data_model_versions_AppVersionRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.versions.AppVersion) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
            return com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
            return com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.queuedsubmissions.FormQueue) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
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
            // FileDownload, like AppVersion, QueuedFormSubmission and FormQueue, is reported as
            // keyed by hasPrimaryKeyImpl. This dispatcher treats it like every other class and
            // leaves any key lookup to the proxy's insertOrUpdate.
            return com_zenrera_soda_data_model_files_FileDownloadRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.files.FileDownload) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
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
            return com_zenrera_soda_data_model_access_UserRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.access.User) object, cache);
        } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
            return com_zenrera_soda_data_model_access_AppAccessRealmProxy.insertOrUpdate(realm, (com.zenrera.soda.data.model.access.AppAccess) object, cache);
        } else {
            // An unknown class reaches the same missing-proxy exception as in insert, before any
            // proxy is called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection version of insertOrUpdate, mirroring the collection insert. The first element
     * picks the proxy and is processed alone, then the rest of the same iterator goes to that
     * proxy's bulk insertOrUpdate with one shared cache. The same single-class rule applies, since
     * elements after the first are never classified here, and an empty collection does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is named iter here and iterator in insert. The two collection overloads
        // otherwise differ only in calling insertOrUpdate instead of insert, so a change to one
        // usually needs the same change in the other.
        Iterator<? extends RealmModel> iter = objects.iterator();
        // One map, sized to the collection, serves as the cache for the first element and for
        // every element the proxy takes from the iterator.
        java.util.Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Empty input returns at once, with no call into any proxy.
        if (iter.hasNext()) {
            //noinspection unchecked
            RealmModel object = iter.next();
            // The first element's model class decides which proxy handles the whole collection
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            // clazz has the raw Class type, so the equals tests are the only check made on it.
            // Each branch then casts object to the matched model type before calling the proxy's
            // single-object insertOrUpdate.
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
                // A first element of unknown class stops the whole call here, before the bulk
                // step, with no proxy called.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a single-element collection; otherwise the iterator is already
            // positioned on the second element.
            if (iter.hasNext()) {
                // Dispatch for the rest uses only the first element's class, so every later
                // element goes to this same proxy whatever its own class.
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
                    // This chain matches the first one branch for branch, so this throw is reached
                    // only if the two lists of 41 classes disagree.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object, or updates an existing one when update is true, from a JSONObject by
     * passing realm, json and update unchanged to the proxy of the requested class. The class
     * comes from the caller rather than from an object, so it must be the exact model class; a
     * proxy class matches nothing and ends in the missing-proxy exception. A JSONException raised
     * while the proxy reads json reaches the caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike copyOrUpdate and the insert methods, this entry point validates clazz with the
        // inherited checkClass before any branch.
        checkClass(clazz);
        // clazz.cast on the proxy's result checks at run time that the returned object is of type
        // E. That holds because the branch was chosen by equality with E's own class.
        if (clazz.equals(AppVersion.class)) {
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
            // For FileDownload, one of the keyed classes, update is passed through like for any
            // other class. This method itself never looks up an existing object.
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
            // Reached after checkClass for a class outside the 41 models, before any proxy has
            // read json.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates one object from a streaming JsonReader by passing realm and reader to the proxy of
     * the requested class. Unlike createOrUpdateUsingJsonObject, this path has no update flag. All
     * reading from reader happens inside the proxy call, and any IOException it raises reaches the
     * caller unchanged. As with the JSONObject variant, the requested class must be the exact
     * model class.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // checkClass runs first here as well, so a rejected class is reported before anything is
        // read from reader.
        checkClass(clazz);
        // Only one branch runs per call, so exactly one proxy reads from reader. clazz.cast then
        // confirms that the result is of the requested type.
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
            // Nothing has been read from reader when this exception is thrown, because no proxy
            // was called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object by calling the proxy's createDetachedCopy with a
     * starting depth of 0, the caller's maxDepth and the cache. The model class is always taken as
     * the superclass of the object's class, with no instanceof check, so realmObject must be a
     * managed proxy instance. The cache is typed to map source objects to CacheData entries and
     * goes to the proxy exactly as the caller supplied it.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {

        // Managed objects are proxy subclasses, so the model class is the superclass.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Every branch passes 0 as the current depth, so counting starts at the object handed in.
        // maxDepth is passed unchanged as the limit for the proxy to compare against.
        if (clazz.equals(AppVersion.class)) {
            // realmObject is cast to AppVersion, which always succeeds here because its superclass
            // was just found equal to AppVersion.class.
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
            // Module's branch writes the model's full name in both the test and the argument cast,
            // for the same reason as everywhere else in this file.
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
            // Thrown when the object's superclass matches no model. This happens, for example, for
            // an unmanaged model instance whose superclass is not itself one of the 41 models.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a model class is embedded, and every one of the 41 classes answers false.
     * There is no checkClass call and the test is on the exact class. An unknown class, including
     * a proxy class, throws the missing-proxy exception instead of answering false, and a null
     * clazz fails with NullPointerException at the first equals call. Making a model embedded
     * would require changing its branch here and in updateEmbeddedObject below.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Each branch returns a literal false, not a value read from the model class at run time,
        // so the answer changes only when this chain is edited.
        if (clazz.equals(AppVersion.class)) {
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
            // A class outside the 41 models is reported as missing instead of being treated as not
            // embedded, so this method returns only for known classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Every path through this method throws. Each of the 41 known classes leads to the exception
     * from getNotEmbeddedClassException carrying its fully qualified name, and any other class
     * leads to the missing-proxy exception. This agrees with isEmbedded reporting false for all of
     * them.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E realmObject,
                                                            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The class is taken as the superclass of realmObject's class without an instanceof test,
        // so realmObject is expected to be a managed proxy. A null realmObject throws
        // NullPointerException here.
        Class clazz = realmObject.getClass().getSuperclass();
        // The message argument is the fully qualified model name written as a string literal, not
        // derived from clazz, so it stays accurate only while the class keeps that name and
        // package.
        if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.versions.AppVersion");
        } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission");
        } else if (clazz.equals(com.zenrera.soda.data.model.queuedsubmissions.FormQueue.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.queuedsubmissions.FormQueue");
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule");
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule");
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.modulelinks.ModuleLinkButton");
        } else if (clazz.equals(com.zenrera.soda.data.model.modulelinks.ModuleLink.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.modulelinks.ModuleLink");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionDataItem.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.OptionDataItem");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.OptionData.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.OptionData");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleSetting.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleSetting");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleRecord.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleRecord");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleInfo.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleInfo");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleGroup.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleGroup");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldValue.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleFieldValue");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleFieldDependency.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleFieldDependency");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleField.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleField");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleDataItem.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleDataItem");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleData.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleData");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactDataItem.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleContactDataItem");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleContactData.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleContactData");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ModuleConstants.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ModuleConstants");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.Module.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.Module");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.ElementProps.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.ElementProps");
        } else if (clazz.equals(com.zenrera.soda.data.model.module.AddOn.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.module.AddOn");
        } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuSettings.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.menu.MenuSettings");
        } else if (clazz.equals(com.zenrera.soda.data.model.menu.MenuItem.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.menu.MenuItem");
        } else if (clazz.equals(com.zenrera.soda.data.model.menu.Menu.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.menu.Menu");
        } else if (clazz.equals(com.zenrera.soda.data.model.files.FileDownload.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.files.FileDownload");
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.entity.LastModifiedDataModuleHash");
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataModule.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.entity.LastModifiedDataModule");
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.LastModifiedDataItem.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.entity.LastModifiedDataItem");
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityDatabase.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.entity.EntityDatabase");
        } else if (clazz.equals(com.zenrera.soda.data.model.entity.EntityData.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.entity.EntityData");
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ServiceType.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.ServiceType");
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType");
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.ScheduleEntry.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.ScheduleEntry");
        } else if (clazz.equals(com.zenrera.soda.data.model.curbsideservices.MessageTemplate.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.MessageTemplate");
        } else if (clazz.equals(com.zenrera.soda.data.model.addons.Form.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.addons.Form");
        } else if (clazz.equals(com.zenrera.soda.data.model.addons.AddOns.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.addons.AddOns");
        } else if (clazz.equals(com.zenrera.soda.data.model.access.User.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.access.User");
        } else if (clazz.equals(com.zenrera.soda.data.model.access.AppAccess.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.access.AppAccess");
        } else {
            // A superclass that is none of the models, for example when realmObject is not a
            // managed proxy and its superclass is not a model, ends in the missing-proxy exception
            // instead of the not-embedded one.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns true. Nothing in this class computes or changes the answer, so what it means
     * is decided by the callers of RealmProxyMediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
