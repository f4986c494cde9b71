/*
 * Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException: the real library's
 * native core runs only on Android devices.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
