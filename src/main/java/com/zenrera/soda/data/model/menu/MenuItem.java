/*
 * Realm-persisted node of a menu tree. A node either holds child nodes or is a leaf that points at
 * a module by database name and module id, or at a built-in shortcut named by its type string.
 * Badges are computed recursively: change counts are summed over children, and the error state
 * takes the most severe child. Leaves ask the looked-up module or the queued submission manager.
 * Module lookup scans the entity data from the data manager on every call. For shortcuts the raw
 * type string doubles as the module id, which isModuleIdSysShortCut maps back.
 */
package com.zenrera.soda.data.model.menu;

import android.text.TextUtils;

import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import timber.log.Timber;

public class MenuItem extends RealmObject
        implements com_zenrera_soda_data_model_menu_MenuItemRealmProxyInterface
{
    public static final String ICON_TYPE_NONE = "none";
    public static final String ICON_TYPE_INPUT = "input";
    public static final String ICON_TYPE_FONTAWESOME = "fontawesome";
    public static final String COLUMN_WIDTH_SINGLE = "single";
    public static final String COLUMN_WIDTH_FULL = "full";

    public String menuItemId;
    public String database_name;
    public String name;

    public String icon_url;
    public String icon_type;
    public String icon_color;

    /**
     * Raw JSON "type" value; getType parses it and getModuleId returns it unchanged for system
     * shortcuts.
     */
    @SerializedName( "type" )
    public String typeRaw;
    public String module_id;
    public String record_id;
    public String column_width;
    public String is_parent;

    /**
     * A non-empty list makes this node a branch for change counting, error state and the settings
     * search.
     */
    public RealmList<MenuItem> children;

    public MenuItem()
    {
        if( this instanceof RealmObjectProxy )
        {
            ( (RealmObjectProxy) this ).realm$injectObjectContext();
        }
    }

    public void cascadeDeleteFromRealm()
    {
        // Children are deleted depth-first from the last index backward so the remaining indices
        // stay valid, and this item is deleted last so its children list can still be read.
        for( int i = realmGet$children().size() - 1; i >= 0; --i )
        {
            realmGet$children().get( i ).cascadeDeleteFromRealm();
        }
        deleteFromRealm();
    }

    public int getChangeCountToDisplay()
    {
        int value = 0;

        // If a module is found and its track_changes is not "1", the count is 0 even for a branch.
        // If no module is found, counting goes on as normal.
        if( getModuleData() != null && !TextUtils.equals( "1", getModuleData().realmGet$track_changes() ) ){ return value; }

        // A branch sums its children recursively, so children reporting 2, 0 and 3 give 5. A leaf
        // asks the module for the count in its own database_name and stays 0 without a module.
        if( realmGet$children() != null && realmGet$children().size() > 0 )
        {
            for( MenuItem menuItem : realmGet$children() )
            {
                value += menuItem.getChangeCountToDisplay();
            }
        }
        else
        {
            if( getModuleData() != null )
            {
                value = getModuleData().getChangeCountToDisplay( realmGet$database_name() );
            }
        }

        return value;
    }

    /**
     * Returns the most severe state in the subtree, ranking ERROR above WARNING above NORMAL.
     */
    public ErrorState getErrorState()
    {
        ErrorState returnValue = ErrorState.NORMAL;

        if( realmGet$children() != null && realmGet$children().size() > 0 )
        {
            for( MenuItem menuItem : realmGet$children() )
            {
                ErrorState currentValue = menuItem.getErrorState();

                // The first non-NORMAL child sets the result; later NORMAL children can't lower
                // it.
                if( returnValue == ErrorState.NORMAL )  { returnValue = currentValue; }

                // A WARNING is raised to ERROR by a later failing child, and the scan stops since
                // nothing ranks higher. For example, children WARNING, NORMAL, ERROR give WARNING
                // and then ERROR. If the first non-NORMAL child is already ERROR, no later child
                // changes it.
                if( returnValue == ErrorState.WARNING && currentValue == ErrorState.ERROR )
                {
                    returnValue = ErrorState.ERROR;
                    break;
                }
            }
        }
        else
        {
            // A leaf without a module id stays NORMAL.
            if( realmGet$module_id() != null )
            {
                // Failed submissions are checked first, so they win over pending ones for the same
                // module.
                if( QueuedSubmissionManager.getInstance().hasFailedSubmissions( realmGet$module_id() ) )
                {
                    returnValue = ErrorState.ERROR;
                }
                else if( QueuedSubmissionManager.getInstance().hasPendingSubmissions( realmGet$module_id() ) )
                {
                    returnValue = ErrorState.WARNING;
                }
            }
        }

        return returnValue;
    }

    public Type getType()
    {
        // Blank text gives UNSPECIFIED; text matching no constant, such as a type this enum lacks,
        // gives UNKNOWN.
        if( TextUtils.isEmpty( realmGet$typeRaw() ) ){ return Type.UNSPECIFIED; }

        try
        {
            return Type.valueOf( realmGet$typeRaw().toUpperCase(java.util.Locale.ROOT) );
        }
        catch( Exception ex )
        {
            return Type.UNKNOWN;
        }
    }

    /**
     * Returns null when entity data is missing, after logging a warning, or when no database and
     * module match.
     */
    public com.zenrera.soda.data.model.module.Module getModuleData()
    {
        EntityData entityData = DataManager.getInstance().getEntityData();
        com.zenrera.soda.data.model.module.Module foundModule = null;
        if( entityData == null )
        {
            Timber.w( "Error getting entity data from realm in MenuItem class. EntityData is null" );
            return null;
        }

        // Every database with a matching name is searched; the last match wins
        for( EntityDatabase entityDatabase : entityData.realmGet$entity_databases() )
        {
            // Database names compare case-sensitively while module ids compare ignoring case, so a
            // module id of "ABC" matches "abc".
            if( entityDatabase.realmGet$database_name().equals( realmGet$database_name() ) )
            {
                for( com.zenrera.soda.data.model.module.Module module : entityDatabase.realmGet$modules() )
                {
                    if( module.realmGet$id().equalsIgnoreCase( realmGet$module_id() ) )
                    {
                        foundModule = module;
                        // This break leaves only the module loop, which is why later databases
                        // with the same name are still searched.
                        break;
                    }
                }
            }
        }

        return foundModule;
    }

    public boolean isParent()
    {
        // The raw flag text is interpreted by StringUtils.booleanValue rather than parsed here.
        return StringUtils.booleanValue( realmGet$is_parent() );
    }

    public boolean isSystemShortcut()
    {
        // These nine types are the built-in screens; the list must stay in step with the one in
        // isModuleIdSysShortCut.
        switch( getType() )
        {
            case SETTINGS:
            case NOTIFICATION_HISTORY:
            case MANAGE_DOWNLOADS:
            case TERMS_AND_CONDITIONS:
            case PRIVACY_POLICY:
            case MANAGE_ENTITIES:
            case NOTIFICATION_LOCATIONS:
            case STARTUP_QUESTIONS:
            case MANAGE_PROFILES:
                return true;
        }
        return false;
    }

    /**
     * Depth-first search: a branch's own type is ignored, and it reports true only if some
     * descendant leaf has type SETTINGS.
     */
    public boolean containsSettingsMenuItem()
    {
        if( this.realmGet$children() != null && this.realmGet$children().size() > 0 )
        {
            for( MenuItem menuItem : this.realmGet$children() )
            {
                if( menuItem.containsSettingsMenuItem() )
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return getType() == MenuItem.Type.SETTINGS;
        }
    }

    /**
     * Shortcuts have no module, so their raw type string, such as "settings", serves as the id,
     * and isModuleIdSysShortCut recognizes such ids later.
     */
    public String getModuleId()
    {
        if( isSystemShortcut() )
        {
            return realmGet$typeRaw();
        }
        else
        {
            return realmGet$module_id();
        }
    }

    /**
     * Parses an id the same way getType parses typeRaw, so "settings" maps to SETTINGS and returns
     * true.
     */
    public static boolean isModuleIdSysShortCut( String moduleId )
    {
        Type type;
        try
        {
            // A null id throws here and is caught, giving UNKNOWN and so false, as does any text
            // matching no constant.
            type = Type.valueOf( moduleId.toUpperCase(java.util.Locale.ROOT) );
        }
        catch( Exception ex )
        {
            type = Type.UNKNOWN;
        }

        switch( type )
        {
            case SETTINGS:
            case NOTIFICATION_HISTORY:
            case MANAGE_DOWNLOADS:
            case TERMS_AND_CONDITIONS:
            case PRIVACY_POLICY:
            case MANAGE_ENTITIES:
            case NOTIFICATION_LOCATIONS:
            case STARTUP_QUESTIONS:
            case MANAGE_PROFILES:
                return true;
        }

        return false;
    }

    @Override
    public RealmList<MenuItem> realmGet$children()
    {
        return children;
    }

    @Override
    public String realmGet$column_width()
    {
        return column_width;
    }

    @Override
    public String realmGet$database_name()
    {
        return database_name;
    }

    @Override
    public String realmGet$icon_color()
    {
        return icon_color;
    }

    @Override
    public String realmGet$icon_type()
    {
        return icon_type;
    }

    @Override
    public String realmGet$icon_url()
    {
        return icon_url;
    }

    @Override
    public String realmGet$is_parent()
    {
        return is_parent;
    }

    @Override
    public String realmGet$menuItemId()
    {
        return menuItemId;
    }

    @Override
    public String realmGet$module_id()
    {
        return module_id;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public String realmGet$record_id()
    {
        return record_id;
    }

    @Override
    public String realmGet$typeRaw()
    {
        return typeRaw;
    }

    @Override
    public void realmSet$children( RealmList<MenuItem> children )
    {
        this.children = children;
    }

    @Override
    public void realmSet$column_width( String column_width )
    {
        this.column_width = column_width;
    }

    @Override
    public void realmSet$database_name( String database_name )
    {
        this.database_name = database_name;
    }

    @Override
    public void realmSet$icon_color( String icon_color )
    {
        this.icon_color = icon_color;
    }

    @Override
    public void realmSet$icon_type( String icon_type )
    {
        this.icon_type = icon_type;
    }

    @Override
    public void realmSet$icon_url( String icon_url )
    {
        this.icon_url = icon_url;
    }

    @Override
    public void realmSet$is_parent( String is_parent )
    {
        this.is_parent = is_parent;
    }

    @Override
    public void realmSet$menuItemId( String menuItemId )
    {
        this.menuItemId = menuItemId;
    }

    @Override
    public void realmSet$module_id( String module_id )
    {
        this.module_id = module_id;
    }

    @Override
    public void realmSet$name( String name )
    {
        this.name = name;
    }

    @Override
    public void realmSet$record_id( String record_id )
    {
        this.record_id = record_id;
    }

    @Override
    public void realmSet$typeRaw( String typeRaw )
    {
        this.typeRaw = typeRaw;
    }

    /**
     * Constant names must equal the upper-cased type text. UNSPECIFIED and UNKNOWN are the
     * fallbacks getType produces for blank and unrecognized text.
     */
    public enum Type
    {
        SETTINGS,
        NOTIFICATION_HISTORY,
        MANAGE_DOWNLOADS,
        TERMS_AND_CONDITIONS,
        PRIVACY_POLICY,
        MANAGE_ENTITIES,
        NOTIFICATION_LOCATIONS,
        STARTUP_QUESTIONS,
        MANAGE_PROFILES,
        UNSPECIFIED,
        UNKNOWN
    }

    public enum ErrorState
    {
        NORMAL, WARNING, ERROR
    }
}
