/*
 * Stored link from one module record to another, read through realmGet$/realmSet$ accessors that
 * here simply return or assign the public fields. getType turns the stored type string into the
 * Type enum, and button holds the link's button settings.
 */
package com.zenrera.soda.data.model.modulelinks;

import java.util.Locale;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ModuleLink extends RealmObject
        implements com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxyInterface {


    public ModuleLinkFromModule from_module;
    public ModuleLinkToModule to_module;

    public boolean active;

    public String type; //ModuleLink.Type.ENHANCED_ACCESS_SIGN_UP
    public ModuleLinkButton button;

    public enum Type {
        ENHANCED_ACCESS_SIGN_UP
    }

    /**
     * When this instance is a RealmObjectProxy, its Realm object context is injected at
     * construction.
     */
    public ModuleLink() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$type() so that a proxy override is used. Null or empty gives null,
     * and "enhanced_access_sign_up" becomes ENHANCED_ACCESS_SIGN_UP. Any other value makes valueOf
     * throw IllegalArgumentException. Locale.ROOT keeps the case mapping independent of the device
     * locale.
     */
    public Type getType(){
        if (realmGet$type() == null || (realmGet$type()).isEmpty()){
            return null;
        }
        return Type.valueOf((realmGet$type()).toUpperCase(Locale.ROOT));
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public ModuleLinkButton realmGet$button() {
        return button;
    }

    @Override
    public ModuleLinkFromModule realmGet$from_module() {
        return from_module;
    }

    @Override
    public ModuleLinkToModule realmGet$to_module() {
        return to_module;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$button(ModuleLinkButton button) {
        this.button = button;
    }

    @Override
    public void realmSet$from_module(ModuleLinkFromModule from_module) {
        this.from_module = from_module;
    }

    @Override
    public void realmSet$to_module(ModuleLinkToModule to_module) {
        this.to_module = to_module;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
