/*
 * Realm-persisted settings object attached to a menu, holding the default parent icon read from
 * the JSON key "parent_icon_default".
 */
package com.zenrera.soda.data.model.menu;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MenuSettings extends RealmObject
        implements com_zenrera_soda_data_model_menu_MenuSettingsRealmProxyInterface
{
    @SerializedName( "parent_icon_default" )
    public String parentIconDefault;

    public MenuSettings()
    {
        if( this instanceof RealmObjectProxy )
        {
            ( (RealmObjectProxy) this ).realm$injectObjectContext();
        }
    }

    /**
     * It holds no nested Realm objects, so deleting itself is the whole cascade; Menu calls this
     * when its settings are present.
     */
    public void cascadeDeleteFromRealm()
    {
        deleteFromRealm();
    }

    @Override
    public String realmGet$parentIconDefault()
    {
        return parentIconDefault;
    }

    @Override
    public void realmSet$parentIconDefault( String parentIconDefault )
    {
        this.parentIconDefault = parentIconDefault;
    }
}
