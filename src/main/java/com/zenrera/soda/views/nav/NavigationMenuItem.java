/*
 * Holds one row of the navigation menu. Each row has a kind (header or item), a title, an optional
 * backing MenuItem, a settings flag, an optional accessibility description, and a flag for whether
 * it is indented as a sub-item. All values are fixed at construction except the sub-item flag.
 */
package com.zenrera.soda.views.nav;

import com.zenrera.soda.data.model.menu.MenuItem;

public class NavigationMenuItem {

    /**
     * These values are returned by getType and become the adapter's RecyclerView view types.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private int mType;

    private String mTitle;
    private boolean mSettingsItem;
    private MenuItem mMenuItem;
    private String mContentDescription;
    private boolean subMenuItem = false;

    /**
     * Leaves the content description null, so the adapter sets none for this row.
     */
    public NavigationMenuItem(int type, String title, MenuItem menuItem, boolean settingsItem){
        this.mType = type;
        this.mTitle = title;
        this.mMenuItem = menuItem;
        this.mSettingsItem = settingsItem;
    }

    public NavigationMenuItem(int type, String title, MenuItem menuItem, boolean settingsItem, String contentDescription){
        this.mType = type;
        this.mTitle = title;
        this.mMenuItem = menuItem;
        this.mSettingsItem = settingsItem;
        this.mContentDescription = contentDescription;
    }

    public boolean isSubMenuItem() {
        return subMenuItem;
    }

    /**
     * This is one-way: no method sets the flag back to false.
     */
    public void setIsSubMenuItem() {
        this.subMenuItem = true;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    public boolean isSettingsItem() {
        return mSettingsItem;
    }

    public String getContentDescription() {
        return mContentDescription;
    }
}
