/*
 * Stand-in for Realm's io.realm.RealmAsyncTask: the real library's native core runs only on
 * Android devices. The app keeps no task it could cancel.
 */
package io.realm;

/**
 * Lacks the cancel() and isCancelled() of Realm's.
 */
public interface RealmAsyncTask {
}
