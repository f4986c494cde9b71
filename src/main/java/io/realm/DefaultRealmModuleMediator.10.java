package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;
import java.util.Set;

/**
 * Generated module mediator. None of the model classes can be embedded, so
 * updating an embedded object always throws.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Every path through this method throws, so it never returns normally and never touches
     * unmanagedObject, cache or flags. A model class that becomes embedded needs a branch here
     * that performs the update instead of throwing.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E realmObject,
                                                            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The class is read from the superclass because realmObject is expected to be a generated
        // proxy that subclasses the model class. Comparing realmObject.getClass() directly would
        // match none of the branches and fall through to the missing-proxy exception instead.
        Class clazz = realmObject.getClass().getSuperclass();
        // Each branch compares for exact class equality, and the listed classes are all distinct.
        // At most one branch can therefore match, and reordering the branches does not change
        // which exception is thrown.
        if (clazz.equals(com.zenrera.soda.data.model.versions.AppVersion.class)) {
            // The name given to the exception is the fully qualified class name as a string
            // literal. It has to be kept in step by hand if the model class is renamed or moved,
            // because nothing here derives it from the Class object.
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
            // The chain is only as complete as the list of model classes in this module. A model
            // class added without a matching branch reaches the final else and is reported as a
            // missing proxy rather than as not embedded.
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.access.AppAccess");
        } else {
            // Reached when the superclass is not one of the model classes listed above, for
            // example a class outside this module or an object that is not a proxy. This path
            // throws a different exception from the not-embedded one, so callers can tell an
            // unknown class apart from a known class that cannot be embedded.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The value is a constant, so it does not depend on any realm or model class passed to the
     * mediator.
     */
    @Override
    public boolean transformerApplied() {
        // Always true, which reports that the Realm bytecode transformer has been applied to the
        // model classes this mediator serves.
        return true;
    }
}
