package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;

/**
 * Informational labels and HTML content of a module.
 */
public class ModuleInfo extends RealmObject {

    public String button_label;

    public String content_html;

    public String title;

    /**
     * Has no linked objects, so only this row is removed.
     */
    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

}
