/*
 * Stores a module's last-modified hash as three strings: EN, FR and ES.
 */
package com.zenrera.soda.data.model.entity;

import io.realm.RealmObject;

public class LastModifiedDataModuleHash extends RealmObject {
    public String EN;
    public String FR;
    public String ES;
}
