/*
 * Realm-stored user credential with an id, email and stored password hash, plus the check that a
 * typed password matches that hash. validatePassword picks the hashing scheme from the stored
 * value. A value beginning with "$2" goes to the app's bcrypt routine. Anything else is compared
 * with SHA-1 of the password and a salt joined by an underscore.
 */
package com.zenrera.soda.data.model.access;

import android.text.TextUtils;

import com.zenrera.soda.utils.EncodingUtils;
import com.zenrera.soda.views.SodaApp;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_access_UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import timber.log.Timber;

public class User extends RealmObject implements com_zenrera_soda_data_model_access_UserRealmProxyInterface {
    public String _id;
    public String email;
    public String password;

    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds the SHA-1 input as password, underscore, salt; for password "abc" and salt "xyz" the
     * hashed text is "abc_xyz".
     */
    public String getEncodedPassword(String userPassword, String salt) {
        return EncodingUtils.SHA1(String.format("%s_%s", userPassword, salt));
    }

    public boolean validatePassword(String userPassword, String salt) {
        boolean result = false;
        Timber.d("Validating password...");

        // An empty or null stored password always fails, whatever was typed.
        if (!TextUtils.isEmpty(realmGet$password())) {
            String encodedPassword;
            //Check if we're dealing with a bcrypt style hashed password.  If so, use the sodaApp.bcrypt method
            if (realmGet$password().startsWith("$2")) {
                Timber.d("... using bcrypt");
                // The stored bcrypt value itself is the second argument here, and the salt
                // parameter plays no part on this path.
                encodedPassword = SodaApp.get().bcrypt(userPassword, realmGet$password());
            } else {
                Timber.d("... using SHA-1");
                encodedPassword = getEncodedPassword(userPassword, salt);
            }

            // An empty result from either hashing path counts as failure; matching ignores case,
            // so digests that differ only in letter case compare equal.
            if (!TextUtils.isEmpty(encodedPassword)) {
                if (encodedPassword.equalsIgnoreCase(realmGet$password())) {
                    Timber.d("Password validation succeeded");
                    result = true;
                } else {
                    Timber.d("Password validation failed");
                }
            }
        }

        return result;
    }

    /* Realm Get Methods */
    @Override
    public String realmGet$_id() {
        return this._id;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public String realmGet$password() {
        return this.password;
    }

    /* Realm Set Methods */
    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }
}
