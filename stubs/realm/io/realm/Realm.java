/*
 * Stand-in for Realm's io.realm.Realm: the real library's native core runs only on Android
 * devices. Each configuration name has one in-memory store for the life of the process, shared by
 * every instance of that name; models are kept as the objects they are.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

@SuppressWarnings("unchecked")
public class Realm implements Closeable {

    private static final Map<String, Store> sStores = new HashMap<>();
    private static final Map<Class<?>, List<Field>> sFields = new ConcurrentHashMap<>();
    private static RealmConfiguration sDefaultConfiguration;

    private final RealmConfiguration mConfiguration;
    private final Store mStore;

    private Realm(RealmConfiguration configuration) {
        mConfiguration = configuration;
        synchronized (sStores) {
            mStore = sStores.computeIfAbsent(configuration.mName, name -> new Store());
        }
    }

    public static synchronized void init(Context context) {
        // The context is not used here, though Realm needs it; a default configuration is only
        // made when none was set.
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // With no default configuration this fails with a NullPointerException, where Realm throws
        // an IllegalStateException.
        return getInstance(sDefaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call makes a new instance on the shared store; Realm hands back one cached instance
        // per thread and configuration, counting opens against close() calls.
        return new Realm(configuration);
    }

    /**
     * The store outlives every instance, so closing one has nothing to release.
     */
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        // The objects are taken when where() is called, not when the query runs as in Realm, so
        // objects stored in between are missed.
        return new RealmQuery<>(mStore.all(clazz));
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        mStore.mWriteLock.lock();
    }

    public void commitTransaction() {
        mStore.commit();
    }

    public boolean isInTransaction() {
        return mStore.mWriteLock.isHeldByCurrentThread();
    }

    /**
     * A transaction that throws is ended without a commit; what it changed is not rolled back.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            mStore.mWriteLock.unlock();
            throw e;
        }
        commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction at once on an instance of its own, then calls back on the main looper.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // This runs on the calling thread, so calling it inside a transaction of the same
            // store fails as already in a transaction and goes to onError, where Realm runs it on
            // a background thread that waits for the lock.
            getInstance(mConfiguration).executeTransaction(transaction);
            if (onSuccess != null) {
                handler.post(onSuccess::onSuccess);
            }
        } catch (Throwable e) {
            handler.post(() -> {
                if (onError == null) {
                    throw new IllegalStateException("Async transaction failed", e);
                }
                onError.onError(e);
            });
        }
        return new RealmAsyncTask() {
        };
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        // Any object is copied, unmanaged or deleted ones too; Realm throws
        // IllegalArgumentException for those.
        return (E) copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /**
     * Keeps the object itself, and every unmanaged object it reaches; an object of another store is
     * kept as a copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        mStore.checkWrite();
        // Models must extend RealmObject here: a class that only implements RealmModel fails with
        // ClassCastException, though Realm accepts it.
        RealmObject realmObject = (RealmObject) object;
        if (realmObject.mStore != mStore) {
            if (realmObject.mStore != null) {
                realmObject = (RealmObject) copy(realmObject, new IdentityHashMap<>());
            }
            // The argument itself becomes managed here; Realm leaves it unmanaged and returns a
            // managed copy.
            mStore.adopt(realmObject);
        }
        return (E) realmObject;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealm(object));
        }
        return stored;
    }

    /**
     * An object whose primary key is stored already has its values copied into the stored one,
     * which is returned.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        mStore.checkWrite();
        RealmObject stored = mStore.find(object.getClass(), object);
        // A class with no primary key is stored as new here; Realm throws IllegalArgumentException
        // for it.
        if (stored == null || stored == object) {
            return copyToRealm(object);
        }
        for (Field field : fields(object.getClass())) {
            set(field, stored, get(field, object));
        }
        mStore.link(stored);
        return (E) stored;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        mStore.checkWrite();
        E object = newInstance(clazz);
        set(primaryKey(clazz), object, primaryKeyValue);
        mStore.adopt((RealmObject) object);
        return object;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        mStore.checkWrite();
        mStore.remove(mStore.all(clazz));
    }

    public void deleteAll() {
        mStore.checkWrite();
        mStore.clear();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The objects of one configuration name, by class, and its write lock.
     */
    static final class Store {
        final ReentrantLock mWriteLock = new ReentrantLock();
        private final Map<Class<?>, List<RealmObject>> mObjects = new LinkedHashMap<>();

        void checkWrite() {
            if (!mWriteLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized <E> List<E> all(Class<E> clazz) {
            return new ArrayList<>((List<E>) (List<?>) mObjects.getOrDefault(clazz, Collections.emptyList()));
        }

        /**
         * The stored object of the class with the same primary key as the given one, or null.
         */
        synchronized RealmObject find(Class<?> clazz, Object object) {
            Field primaryKey = primaryKey(clazz);
            if (primaryKey != null) {
                Object key = get(primaryKey, object);
                for (RealmObject stored : mObjects.getOrDefault(clazz, Collections.emptyList())) {
                    // A null key matches nothing, so many objects with a null primary key can be
                    // stored; Realm allows only one.
                    if (key != null && key.equals(get(primaryKey, stored))) {
                        return stored;
                    }
                }
            }
            return null;
        }

        synchronized void adopt(RealmObject object) {
            if (find(object.getClass(), object) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(primaryKey(object.getClass()), object));
            }
            object.mStore = this;
            mObjects.computeIfAbsent(object.getClass(), clazz -> new ArrayList<>()).add(object);
            link(object);
        }

        /**
         * Gives a stored object an empty list where it holds none, as Realm's managed objects do,
         * and keeps the unmanaged objects it reaches.
         */
        synchronized void link(RealmObject object) {
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (value == null && field.getType() == RealmList.class) {
                    set(field, object, new RealmList<>());
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        if (element instanceof RealmObject && ((RealmObject) element).mStore == null) {
                            adopt((RealmObject) element);
                        }
                    }
                } else if (value instanceof RealmObject && ((RealmObject) value).mStore == null) {
                    adopt((RealmObject) value);
                }
            }
        }

        /**
         * Removes the objects; as in Realm, they drop out of the lists of the objects left, and
         * links to them become null.
         */
        synchronized void remove(Collection<?> objects) {
            Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<>());
            removed.addAll(objects);
            for (Object object : objects) {
                ((RealmObject) object).mDeleted = true;
            }
            for (List<RealmObject> stored : mObjects.values()) {
                stored.removeIf(removed::contains);
            }
            for (List<RealmObject> stored : mObjects.values()) {
                for (RealmObject object : stored) {
                    for (Field field : fields(object.getClass())) {
                        Object value = get(field, object);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(removed::contains);
                        } else if (removed.contains(value)) {
                            set(field, object, null);
                        }
                    }
                }
            }
        }

        synchronized void clear() {
            for (List<RealmObject> stored : mObjects.values()) {
                for (RealmObject object : stored) {
                    object.mDeleted = true;
                }
            }
            mObjects.clear();
        }

        /**
         * Keeps what the transaction attached to stored objects, ends it, and calls the change
         * listeners of the stored objects on the main looper.
         */
        void commit() {
            List<RealmObject> listened = new ArrayList<>();
            synchronized (this) {
                for (List<RealmObject> stored : new ArrayList<>(mObjects.values())) {
                    for (RealmObject object : new ArrayList<>(stored)) {
                        link(object);
                        // Every stored object with listeners is notified after each commit,
                        // changed or not; Realm notifies only when the object changed.
                        if (!object.mListeners.isEmpty()) {
                            listened.add(object);
                        }
                    }
                }
            }
            mWriteLock.unlock();
            if (!listened.isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (RealmObject object : listened) {
                    handler.post(object::notifyListeners);
                }
            }
        }
    }

    /**
     * A detached deep copy: new model instances and lists, values copied.
     */
    static Object copy(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmObject) {
            Object copy = copies.get(value);
            if (copy == null) {
                copy = newInstance(value.getClass());
                copies.put(value, copy);
                for (Field field : fields(value.getClass())) {
                    set(field, copy, copy(get(field, value), copies));
                }
            }
            return copy;
        } else if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copy(element, copies));
            }
            return list;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /**
     * The instance fields a model declares, up to RealmObject.
     */
    static List<Field> fields(Class<?> clazz) {
        return sFields.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
