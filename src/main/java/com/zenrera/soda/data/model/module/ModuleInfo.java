/*
 * Realm object holding a title, HTML content and button label text; it links to no other objects,
 * so cascadeDeleteFromRealm deletes just this row, and its proxy accessors only read the fields.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleInfoRealmProxyInterface;

public class ModuleInfo extends RealmObject implements com_zenrera_soda_data_model_module_ModuleInfoRealmProxyInterface {

    public String button_label;

    public String content_html;

    public String title;

    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

    @Override
    public String realmGet$button_label() {
        return button_label;
    }

    @Override
    public String realmGet$content_html() {
        return content_html;
    }

    @Override
    public String realmGet$title() {
        return title;
    }
}
