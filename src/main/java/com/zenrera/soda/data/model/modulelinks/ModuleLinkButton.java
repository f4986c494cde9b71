/*
 * Button settings for a module link, stored as a Realm object whose accessors read and write the
 * public fields. getStyle turns the raw style string into a Style enum, with DEFAULT covering
 * every unreadable case.
 */
package com.zenrera.soda.data.model.modulelinks;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ModuleLinkButton extends RealmObject
        implements com_zenrera_soda_data_model_modulelinks_ModuleLinkButtonRealmProxyInterface {
    public enum Style{
        LINK, DEFAULT
    }
    public String before_key;
    public int after_rank;
    public int group;
    public String name;
    /**
     * Gson fills this from the JSON key "style".
     */
    @SerializedName("style")
    public String styleRaw;
    /**
     * Starts false until it is set.
     */
    public boolean combine = false;
    public String combine_menu_label; //label to use for combined item

    /**
     * Injects the Realm object context when the instance is a RealmObjectProxy.
     */
    public ModuleLinkButton() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Null or empty gives DEFAULT. Otherwise the value is upper-cased with Locale.ROOT and
     * matched, so "link" gives LINK, and an unknown value such as "bold" hits the catch and also
     * gives DEFAULT.
     */
    public Style getStyle(){
        if (TextUtils.isEmpty(realmGet$styleRaw())){
            return Style.DEFAULT;
        }
        try {
            return Style.valueOf(realmGet$styleRaw().toUpperCase(java.util.Locale.ROOT));
        } catch (Exception e){
            return Style.DEFAULT;
        }
    }

    /**
     * The accessors below only return or assign the matching field; a Realm proxy subclass can
     * override them.
     */
    @Override
    public int realmGet$after_rank() {
        return after_rank;
    }

    @Override
    public String realmGet$before_key() {
        return before_key;
    }

    @Override
    public boolean realmGet$combine() {
        return combine;
    }

    @Override
    public String realmGet$combine_menu_label() {
        return combine_menu_label;
    }

    @Override
    public int realmGet$group() {
        return group;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$styleRaw() {
        return styleRaw;
    }

    @Override
    public void realmSet$after_rank(int after_rank) {
        this.after_rank = after_rank;
    }

    @Override
    public void realmSet$before_key(String before_key) {
        this.before_key = before_key;
    }

    @Override
    public void realmSet$combine(boolean combine) {
        this.combine = combine;
    }

    @Override
    public void realmSet$combine_menu_label(String combine_menu_label) {
        this.combine_menu_label = combine_menu_label;
    }

    @Override
    public void realmSet$group(int group) {
        this.group = group;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$styleRaw(String styleRaw) {
        this.styleRaw = styleRaw;
    }
}
