/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy: the real library's native core runs
 * only on Android devices. The stand-in keeps the models themselves, so no object is a proxy.
 */
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Declares only realm$injectObjectContext, while Realm's interface also has realmGet$proxyState
 * and a nested CacheData class.
 */
public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
