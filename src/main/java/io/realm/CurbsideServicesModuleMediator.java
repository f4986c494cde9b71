/*
 * Maps four model classes (ServiceType, ScheduleEntryServiceType, ScheduleEntry and
 * MessageTemplate) to their Realm proxy classes, and hands each schema, instantiation, copy,
 * insert and JSON request to the matching static method on that proxy. Every method first settles
 * on a model class, either from a Class argument or, for an object, from its superclass when it is
 * a proxy. It then walks the same four-way equals chain and ends in the missing-proxy exception
 * for anything else. The class set, schema map, name lookups and every dispatch chain must list
 * the same four types, so adding a model means adding a branch to each of them. The only state
 * touched between calls is the per-thread object context that newInstance fills and clears.
 */
package io.realm;

import android.util.JsonReader;

import com.zenrera.soda.data.model.curbsideservices.MessageTemplate;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntry;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType;
import com.zenrera.soda.data.model.curbsideservices.ServiceType;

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
 * Keeps no instance fields; its only state is the static, read-only class set below, so any number
 * of calls can go through one instance.
 */
@RealmModule
class CurbsideServicesModuleMediator extends RealmProxyMediator {

    /**
     * The four model classes this module serves; it is filled once during class initialisation and
     * never changed after that.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> set = new HashSet<>(4);
        set.add(ServiceType.class);
        set.add(ScheduleEntryServiceType.class);
        set.add(ScheduleEntry.class);
        set.add(MessageTemplate.class);
        // Wrapping the set in an unmodifiable view lets getModelClasses hand out the same instance
        // without any caller being able to add or remove a class.
        MODEL_CLASSES = Collections.unmodifiableSet(set);
    }

    /**
     * Builds a new map on every call, with one entry per model class taken from that proxy's
     * expected schema; the keys are the same four classes held in MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(4);
        infoMap.put(ServiceType.class, com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduleEntryServiceType.class, com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduleEntry.class, com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MessageTemplate.class, com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * checkClass runs before the chain, so a null or foreign class is handled there before any
     * proxy is asked to build column info from the given schema.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(ServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ScheduleEntry.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MessageTemplate.class)) {
            return com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed literal for each class and is the inverse of getClazzImpl:
     * ScheduleEntry.class gives "ScheduleEntry", and "ScheduleEntry" leads back to
     * ScheduleEntry.class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(ServiceType.class)) {
            return "ServiceType";
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return "ScheduleEntryServiceType";
        } else if (clazz.equals(ScheduleEntry.class)) {
            return "ScheduleEntry";
        } else if (clazz.equals(MessageTemplate.class)) {
            return "MessageTemplate";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Matching uses exact String.equals, so "ScheduleEntry" never falls into the
     * "ScheduleEntryServiceType" branch and the branch order does not matter; a package-qualified
     * or differently cased name reaches the exception.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("ServiceType")) {
            return ServiceType.class;
        } else if (className.equals("ScheduleEntryServiceType")) {
            return ScheduleEntryServiceType.class;
        } else if (className.equals("ScheduleEntry")) {
            return ScheduleEntry.class;
        } else if (className.equals("MessageTemplate")) {
            return MessageTemplate.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Builds a proxy for the given row by putting realm, row, column info, default flag and
     * excluded fields into the thread's object context, then calling the proxy's no-argument
     * constructor while that context is set.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
        Object baseRealm,
        Row row,
        ColumnInfo columnInfo,
        boolean acceptDefaultValue,
        List<String> excludeFields) {
        // The context is fetched once for the current thread, so concurrent calls on other threads
        // each work with their own context.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass and before construction, all inside the try, so
            // a rejected class or a failing constructor still reaches the clear in finally.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(ServiceType.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy());
            } else if (clazz.equals(ScheduleEntryServiceType.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy());
            } else if (clazz.equals(ScheduleEntry.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy());
            } else if (clazz.equals(MessageTemplate.class)) {
                return clazz.cast(new com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing here means the realm, row and column info from this call never linger on
            // the thread for a later construction to pick up by mistake.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set, the same object on every call, rather than a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Only one superclass step is taken: a managed ScheduleEntry is a ScheduleEntry proxy whose
     * superclass is ScheduleEntry, while a plain unmanaged ScheduleEntry is matched through its
     * own class.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update,
        Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Unlike the Class-argument methods, there is no checkClass call here; an object whose
        // derived class is not one of the four goes straight to the missing-proxy exception.
        if (clazz.equals(ServiceType.class)) {
            // Column info is fetched from the realm's current schema and cast to the proxy's own
            // column-info type, while update, cache and flags are passed through unchanged to the
            // proxy.
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.ServiceTypeColumnInfo) realm.getSchema().getColumnInfo(ServiceType.class), (ServiceType) obj, update, cache, flags));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.ScheduleEntryServiceTypeColumnInfo) realm.getSchema().getColumnInfo(ScheduleEntryServiceType.class), (ScheduleEntryServiceType) obj, update, cache, flags));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.ScheduleEntryColumnInfo) realm.getSchema().getColumnInfo(ScheduleEntry.class), (ScheduleEntry) obj, update, cache, flags));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.MessageTemplateColumnInfo) realm.getSchema().getColumnInfo(MessageTemplate.class), (MessageTemplate) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the long that the proxy's single-object insert yields, and passes the caller's cache
     * along so repeated references can share one map across calls.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(ServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insert(realm, (ServiceType) object, cache);
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insert(realm, (ScheduleEntryServiceType) object, cache);
        } else if (clazz.equals(ScheduleEntry.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insert(realm, (ScheduleEntry) object, cache);
        } else if (clazz.equals(MessageTemplate.class)) {
            return com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insert(realm, (MessageTemplate) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * An empty collection does nothing at all. Otherwise the first element decides the model class
     * for the whole batch, and the later elements are not checked on their own before the cast.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the first-element insert and the bulk
        // insert, so both record into and read from the same map.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  We access the first object to extract the type. We remember the type so we don't have to
            //  look it up again for every object in the iterator.
            object = iterator.next();
            // The class is derived the same way as in the single-object insert, stripping the
            // proxy layer when the first element is managed.
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(ServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insert(realm, (ServiceType) object, cache);
            } else if (clazz.equals(ScheduleEntryServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insert(realm, (ScheduleEntryServiceType) object, cache);
            } else if (clazz.equals(ScheduleEntry.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insert(realm, (ScheduleEntry) object, cache);
            } else if (clazz.equals(MessageTemplate.class)) {
                com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insert(realm, (MessageTemplate) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // By now the iterator has already moved past the first element, so the proxy's
            // iterator-based insert only sees the rest. With three ScheduleEntry objects, one goes
            // through the single insert and the other two through this call.
            if (iterator.hasNext()) {
                if (clazz.equals(ServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduleEntryServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduleEntry.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MessageTemplate.class)) {
                    com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as insert, but each proxy's insertOrUpdate is used, and the long it returns is
     * handed back to the caller unchanged.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(ServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insertOrUpdate(realm, (ServiceType) object, cache);
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insertOrUpdate(realm, (ScheduleEntryServiceType) object, cache);
        } else if (clazz.equals(ScheduleEntry.class)) {
            return com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insertOrUpdate(realm, (ScheduleEntry) object, cache);
        } else if (clazz.equals(MessageTemplate.class)) {
            return com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insertOrUpdate(realm, (MessageTemplate) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Follows the same first-element pattern as the collection insert: empty input does nothing,
     * and the first element's class governs every remaining element.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  We access the first object to extract the type. We remember the type so we don't have to
            //  look it up again for every object in the iterator.
            object = iterator.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(ServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insertOrUpdate(realm, (ServiceType) object, cache);
            } else if (clazz.equals(ScheduleEntryServiceType.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insertOrUpdate(realm, (ScheduleEntryServiceType) object, cache);
            } else if (clazz.equals(ScheduleEntry.class)) {
                com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insertOrUpdate(realm, (ScheduleEntry) object, cache);
            } else if (clazz.equals(MessageTemplate.class)) {
                com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insertOrUpdate(realm, (MessageTemplate) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection, since the first element has already been
            // handled above and the iterator is then exhausted.
            if (iterator.hasNext()) {
                if (clazz.equals(ServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduleEntryServiceType.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduleEntry.class)) {
                    com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MessageTemplate.class)) {
                    com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * The caller names the target class, so nothing is derived from an object; checkClass runs
     * first, the update flag is forwarded as given, and a JSONException from the proxy passes
     * straight up to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm,
        JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(ServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same shape as the JSONObject path but with no update flag; an IOException thrown while the
     * proxy reads the stream passes up unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm,
        JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(ServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Each copy starts at depth 0, with the caller's maxDepth and cache forwarded, so depth
     * counting begins fresh for every top-level object requested here.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth,
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is always a generated proxy, so its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(ServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ServiceTypeRealmProxy.createDetachedCopy((ServiceType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryServiceTypeRealmProxy.createDetachedCopy((ScheduleEntryServiceType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduleEntry.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_ScheduleEntryRealmProxy.createDetachedCopy((ScheduleEntry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MessageTemplate.class)) {
            return clazz.cast(com_zenrera_soda_data_model_curbsideservices_MessageTemplateRealmProxy.createDetachedCopy((MessageTemplate) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * All four model classes report false, and no checkClass runs first; an unknown class throws
     * instead of quietly reporting false.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(ServiceType.class)) {
            return false;
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            return false;
        } else if (clazz.equals(ScheduleEntry.class)) {
            return false;
        } else if (clazz.equals(MessageTemplate.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Consistent with isEmbedded being false for every model, each known class ends in a
     * not-embedded exception that names its fully qualified class, and anything else throws the
     * missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSource, E managedTarget, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // managedTarget is always a generated proxy, so its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedTarget.getClass().getSuperclass();

        if (clazz.equals(ServiceType.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.ServiceType");
        } else if (clazz.equals(ScheduleEntryServiceType.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType");
        } else if (clazz.equals(ScheduleEntry.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.ScheduleEntry");
        } else if (clazz.equals(MessageTemplate.class)) {
            throw getNotEmbeddedClassException("com.zenrera.soda.data.model.curbsideservices.MessageTemplate");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers false for every class, including ones outside this module, since no check or
     * dispatch happens before the return.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {

            return false;
    }

    /**
     * Always returns the constant true, regardless of realm, class or any other state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
