/*
 * Realm-stored record of access to one database, holding its id, a compatibility flag and the list
 * of stored users. getUser finds a user by email ignoring case. cascadeDeleteFromRealm removes
 * every user before the record itself, so no User rows outlive their parent. The realmGet$ and
 * realmSet$ pairs implement the Realm proxy interface, so a managed proxy subclass can override
 * them to read and write the database instead of the plain fields.
 */
package com.zenrera.soda.data.model.access;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_access_AppAccessRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AppAccess extends RealmObject
        implements com_zenrera_soda_data_model_access_AppAccessRealmProxyInterface {

    public String id;
    public boolean access_compatible;
    public String database_name;
    public RealmList<User> users;

    public AppAccess() {
        // A managed proxy instance is bound to its Realm object context here, before any accessor
        // is used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public User getUser(String email) {
        // Returns the first user whose email equals the argument ignoring case, so a stored "ANN"
        // matches "ann"; a null or empty list, or no match, gives null.
        if ((realmGet$users() != null) && (realmGet$users().size() > 0)) {
            for (User user : realmGet$users()) {
                if (user.realmGet$email().equalsIgnoreCase(email)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Walks the users from the last index down, so that if deleting a user drops it from this
     * list, the indexes still to visit stay valid; the parent is deleted only after all its users.
     */
    public void cascadeDeleteFromRealm() {
        //Handle any child objects
        for (int i = realmGet$users().size() - 1; i >= 0; i--) {
            User user = realmGet$users().get(i);
            if (user != null) {
                user.deleteFromRealm();
            }
        }
        deleteFromRealm();
    }

    @Override
    public boolean realmGet$access_compatible() {
        return this.access_compatible;
    }

    @Override
    public String realmGet$database_name() {
        return this.database_name;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public RealmList<User> realmGet$users() {
        return this.users;
    }

    @Override
    public void realmSet$access_compatible(boolean access_compatible) {
        this.access_compatible = access_compatible;
    }

    @Override
    public void realmSet$database_name(String database_name) {
        this.database_name = database_name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$users(RealmList<User> users) {
        this.users = users;
    }
}
