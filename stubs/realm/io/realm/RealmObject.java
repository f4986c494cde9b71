/*
 * Stand-in for Realm's io.realm.RealmObject: the real library's native core runs only on Android
 * devices. A model held by a store is managed; deleting it from the store makes it invalid.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RealmObject implements RealmModel {

    transient Realm.Store mStore;
    transient boolean mDeleted;
    transient List<RealmChangeListener> mListeners = new ArrayList<>();

    public void deleteFromRealm() {
        // An unmanaged object fails with a NullPointerException here; Realm throws
        // IllegalArgumentException.
        mStore.checkWrite();
        mStore.remove(Collections.singletonList(this));
    }

    public boolean isValid() {
        return !mDeleted;
    }

    public boolean isManaged() {
        return mStore != null;
    }

    /**
     * The stand-in's objects are not confined to a thread, so the object is its own frozen copy.
     */
    public <E extends RealmModel> E freeze() {
        return (E) this;
    }

    public <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        // Unmanaged objects accept listeners here, which are called only once the object is
        // stored; Realm throws IllegalArgumentException.
        mListeners.add(listener);
    }

    public void removeAllChangeListeners() {
        mListeners.clear();
    }

    /**
     * Called on the main looper after a transaction of the object's store commits.
     */
    void notifyListeners() {
        for (RealmChangeListener listener : new ArrayList<>(mListeners)) {
            if (mListeners.contains(listener)) {
                listener.onChange(this);
            }
        }
    }
}
