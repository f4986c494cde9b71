/*
 * Realm-stored add-on bundle with a list of forms and an items string. getForm looks up a form by
 * its type. cascadeDeleteFromRealm tears down each form, which in turn removes its fields, before
 * deleting the bundle itself.
 */
package com.zenrera.soda.data.model.addons;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_addons_AddOnsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AddOns extends RealmObject implements com_zenrera_soda_data_model_addons_AddOnsRealmProxyInterface {
    public RealmList<Form> forms;
    public String items;

    public AddOns() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Form getForm(String formType) {
        // Type matching is exact and case-sensitive, and the first match wins; a null or empty
        // list, or no match, gives null.
        if ((realmGet$forms() != null) && (realmGet$forms().size() > 0)) {
            for (Form form : realmGet$forms()) {
                if (form.realmGet$type().equals(formType)) {
                    return form;
                }
            }
        }
        return null;
    }

    public void cascadeDeleteFromRealm() {
        // Iterates from the end so the indexes still to visit stay valid if removing a form
        // shrinks the list.
        for (int i = realmGet$forms().size() - 1; i >= 0; i--) {
            Form form = realmGet$forms().get(i);
            form.cascadeDeleteFromRealm();
        }
        deleteFromRealm();
    }

    /* Realm Get Methods */
    @Override
    public RealmList<Form> realmGet$forms() {
        return this.forms;
    }

    @Override
    public String realmGet$items() {
        return this.items;
    }

    /* Realm Set Methods */
    @Override
    public void realmSet$forms(RealmList<Form> forms) {
        this.forms = forms;
    }

    @Override
    public void realmSet$items(String items) {
        this.items = items;
    }
}
