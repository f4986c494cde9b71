/*
 * Stand-in for Realm's io.realm.RealmResults: the real library's native core runs only on Android
 * devices. The results of a query, as a list taken when the query ran.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Can be changed freely; Realm's results throw UnsupportedOperationException on add or remove.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }
}
