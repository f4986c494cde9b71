/*
 * Realm model that holds one flag, single_select, which defaults to false; the accessor pair reads
 * and writes the field directly.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ElementPropsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ElementProps extends RealmObject
        implements com_zenrera_soda_data_model_module_ElementPropsRealmProxyInterface {

    public boolean single_select;

    /**
     * A managed Realm proxy has its object context injected here, while a plain unmanaged instance
     * skips this step.
     */
    public ElementProps() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean realmGet$single_select() {
        return this.single_select;
    }

    public void realmSet$single_select(boolean single_select) {
        this.single_select = single_select;
    }
}
