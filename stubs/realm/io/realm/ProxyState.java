/*
 * Stand-in for Realm's io.realm.ProxyState: the real library's native core runs only on Android
 * devices. Named by RealmObjectProxy only; the stand-in has no proxies.
 */
package io.realm;

public final class ProxyState<E extends RealmModel> {
}
