/*
 * Stand-in for Realm's io.realm.RealmList: the real library's native core runs only on Android
 * devices. A plain list that can be queried and sorted by its elements' fields.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public E first() {
        return get(0);
    }

    /**
     * Works on unmanaged lists; Realm's where() and sort() throw UnsupportedOperationException on
     * those.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        RealmResults<E> results = new RealmResults<>();
        results.addAll(this);
        results.sort(RealmQuery.order(fieldName1, sortOrder1).thenComparing(RealmQuery.order(fieldName2, sortOrder2)));
        return results;
    }
}
