/*
 * Realm-persisted menu configuration, filled from JSON through Gson keys, that holds layout
 * strings, an optional settings object and the top-level list of menu items. The display mode,
 * button mode and access type are kept as raw strings and turned into enums on read. Blank or
 * unrecognized text gives a fallback value instead of an exception. Reads go through the realmGet$
 * accessors so a managed instance returns database values. cascadeDeleteFromRealm removes the
 * whole item tree and the settings before the menu itself.
 */
package com.zenrera.soda.data.model.menu;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_menu_MenuRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Menu extends RealmObject implements com_zenrera_soda_data_model_menu_MenuRealmProxyInterface
{
    public String access_module_id;
    public String footer_module_id;
    public String footer_module_db;
    /**
     * Stored as raw JSON text and parsed only in getDisplayMode, so an unexpected server value
     * never breaks deserialization.
     */
    @SerializedName( value = "display_mode" )
    private String displayModeRaw;
    @SerializedName( value = "buttons_mode" )
    private String buttonsModeRaw;
    public String buttons_color;
    public Integer buttons_opacity;

    @SerializedName( value = "access_type" )
    public String accessTypeRaw;

    @SerializedName( value = "settings" )
    public MenuSettings menuSettings;

    /**
     * Top-level items; each may carry nested children, which cascadeDeleteFromRealm walks
     * recursively.
     */
    public RealmList<MenuItem> compiled_menu;

    public Menu()
    {
        // Only a Realm-generated proxy subclass needs its object context injected; a plain
        // unmanaged instance skips this.
        if( this instanceof RealmObjectProxy )
        {
            ( (RealmObjectProxy) this ).realm$injectObjectContext();
        }
    }

    public DisplayMode getDisplayMode()
    {
        // Null and empty text both fall back to SANDWICH, the same default used below for text
        // that matches no constant.
        if( TextUtils.isEmpty( realmGet$displayModeRaw() ) ){ return DisplayMode.SANDWICH; }

        try
        {
            // Upper-casing with Locale.ROOT avoids locale-specific case rules, so "grid" becomes
            // "GRID" and maps to GRID on every device.
            return DisplayMode.valueOf( realmGet$displayModeRaw().toUpperCase(java.util.Locale.ROOT) );
        }
        catch( Exception ex )
        {
            return DisplayMode.SANDWICH;
        }
    }

    public ButtonsMode getButtonsMode()
    {
        // Missing text and unrecognized text both yield SQUARE, so callers always get a usable
        // mode.
        if( TextUtils.isEmpty( realmGet$buttonsModeRaw() ) ){ return ButtonsMode.SQUARE; }

        try
        {
            return ButtonsMode.valueOf( realmGet$buttonsModeRaw().toUpperCase(java.util.Locale.ROOT) );
        }
        catch( Exception ex )
        {
            return ButtonsMode.SQUARE;
        }
    }

    public com.zenrera.soda.data.model.module.Module.AccessType getAccessType()
    {
        // Unlike the other parsers, blank text gives UNDEFINED while text matching no constant
        // gives UNKNOWN, so callers can tell an absent value from an unrecognized one.
        if( TextUtils.isEmpty( realmGet$accessTypeRaw() ) )
        {
            return com.zenrera.soda.data.model.module.Module.AccessType.UNDEFINED;
        }

        try
        {
            return com.zenrera.soda.data.model.module.Module.AccessType.valueOf( realmGet$accessTypeRaw().toUpperCase(java.util.Locale.ROOT) );
        }
        catch( Exception ex )
        {
            return com.zenrera.soda.data.model.module.Module.AccessType.UNKNOWN;
        }
    }

    public void cascadeDeleteFromRealm()
    {
        // Walking from the end keeps the indices of unvisited items valid as deleted items drop
        // out of the managed list.
        for( int i = realmGet$compiled_menu().size() - 1; i >= 0; --i )
        {
            realmGet$compiled_menu().get( i ).cascadeDeleteFromRealm();
        }

        if( realmGet$menuSettings() != null )
        {
            realmGet$menuSettings().cascadeDeleteFromRealm();
        }

        // The menu is deleted last because its accessors are needed to reach the items and
        // settings, and they can no longer be read once it is deleted.
        deleteFromRealm();
    }

    @Override
    public String realmGet$accessTypeRaw()
    {
        return accessTypeRaw;
    }

    @Override
    public String realmGet$access_module_id()
    {
        return access_module_id;
    }

    @Override
    public String realmGet$buttonsModeRaw()
    {
        return buttonsModeRaw;
    }

    @Override
    public String realmGet$buttons_color()
    {
        return buttons_color;
    }

    @Override
    public Integer realmGet$buttons_opacity()
    {
        return buttons_opacity;
    }

    @Override
    public RealmList<MenuItem> realmGet$compiled_menu()
    {
        return compiled_menu;
    }

    @Override
    public String realmGet$displayModeRaw()
    {
        return displayModeRaw;
    }

    @Override
    public String realmGet$footer_module_db()
    {
        return footer_module_db;
    }

    @Override
    public String realmGet$footer_module_id()
    {
        return footer_module_id;
    }

    @Override
    public MenuSettings realmGet$menuSettings()
    {
        return menuSettings;
    }

    @Override
    public void realmSet$accessTypeRaw( String accessTypeRaw )
    {
        this.accessTypeRaw = accessTypeRaw;
    }

    @Override
    public void realmSet$access_module_id( String access_module_id )
    {
        this.access_module_id = access_module_id;
    }

    @Override
    public void realmSet$buttonsModeRaw( String buttonsModeRaw )
    {
        this.buttonsModeRaw = buttonsModeRaw;
    }

    @Override
    public void realmSet$buttons_color( String buttons_color )
    {
        this.buttons_color = buttons_color;
    }

    @Override
    public void realmSet$buttons_opacity( Integer buttons_opacity )
    {
        this.buttons_opacity = buttons_opacity;
    }

    @Override
    public void realmSet$compiled_menu( RealmList<MenuItem> compiled_menu )
    {
        this.compiled_menu = compiled_menu;
    }

    @Override
    public void realmSet$displayModeRaw( String displayModeRaw )
    {
        this.displayModeRaw = displayModeRaw;
    }

    @Override
    public void realmSet$footer_module_db( String footer_module_db )
    {
        this.footer_module_db = footer_module_db;
    }

    @Override
    public void realmSet$footer_module_id( String footer_module_id )
    {
        this.footer_module_id = footer_module_id;
    }

    @Override
    public void realmSet$menuSettings( MenuSettings menuSettings )
    {
        this.menuSettings = menuSettings;
    }

    /**
     * Constant names must match the upper-cased display_mode text; renaming one makes stored
     * values fall back to SANDWICH.
     */
    public enum DisplayMode
    {
        SANDWICH, GRID, BOTTOM
    }

    /**
     * Constant names must match the upper-cased buttons_mode text; anything else becomes SQUARE.
     */
    public enum ButtonsMode
    {
        ROUNDED, SQUARE, IMAGE
    }
}
