/*
 * Holds a dashboard's layout settings as bound from JSON and turns its entries into display-ready
 * rows. getDisplayableItems copies each top-level entry through createDisplayableItem, which fills
 * every empty style field from the dashboard-level value and recurses into nested items.
 * createFlatItems then wraps each copy in a DashboardItem of its own. The source entries are left
 * untouched, and callers get fresh objects on each call. The font style constants are the values
 * DashboardEntry matches when styling text.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Dashboard {
	public List<DashboardEntry> content;
	public String background_color;
	/**
	 * Bound to the JSON key style by the annotation rather than by the field name.
	 */
	public @SerializedName("style") String styleRaw;
    private String item_title_font_size;
    private String item_title_font_color;
    private String item_title_font_style;
	private String item_subtitle_font_size;
	private String item_subtitle_font_color;
	private String item_subtitle_font_style;
	private String show_badges;
	private String is_parent;
	private String item_height;
	private String item_width;
	private String divider_size;
	private String divider_color;

	/**
	 * Compared case-sensitively by DashboardEntry.configureTextView; any other value leaves the
	 * typeface untouched.
	 */
	public static final String FONT_STYLE_NORMAL = "normal";
	public static final String FONT_STYLE_BOLD = "bold";
	public static final String FONT_STYLE_ITALIC = "italic";

    
    /**
     * True only for the exact string "1"; null, empty, "true" or "01" all give false.
     */
    public boolean shouldShowBadges() {
        return TextUtils.equals(show_badges, "1");
    }
    
    /**
     * Precondition: content must be non-null, since it is iterated without a check. The output
     * keeps the order of content, with one DashboardItem per top-level entry; nested items stay
     * inside their entry rather than becoming rows.
     */
    public List<DashboardItem> getDisplayableItems() {
        List<DashboardItem> items = new ArrayList<DashboardItem>();
        List<DashboardEntry> displayableEntries = new ArrayList<DashboardEntry>();
        for (DashboardEntry entry : content) {
            displayableEntries.add(createDisplayableItem(entry));
        }


        return createFlatItems(displayableEntries);
    }

    private List<DashboardItem> createFlatItems(List<DashboardEntry> entries) {
        List<DashboardItem> flatItems = new ArrayList<>();
        for (DashboardEntry entry : entries) {
            flatItems.add(createFlatItem(entry));
        }
        return flatItems;
    }

    /**
     * Each row holds a single entry, so DashboardItem.getTotalWidth equals that entry's width and
     * its height comes from that entry.
     */
    private DashboardItem createFlatItem(DashboardEntry entry) {
        DashboardItem item = new DashboardItem();
        item.entries = new ArrayList<>();
        item.entries.add(entry);
        return item;

    }

    /**
     * Identity and icon fields are copied as they are, with no fallback.
     */
    private DashboardEntry createDisplayableItem(DashboardEntry entry) {
        DashboardEntry displayableEntry = new DashboardEntry();
        displayableEntry.title = entry.title;
        displayableEntry.subtitle = entry.subtitle;
        displayableEntry.image_url = entry.image_url;
        displayableEntry.module_id = entry.module_id;
        displayableEntry.record_id = entry.record_id;
        displayableEntry.database_name = entry.database_name;
        displayableEntry.icon_type = entry.icon_type;
        displayableEntry.icon_url = entry.icon_url;
        displayableEntry.icon_color = entry.icon_color;
        // Empty counts as missing: TextUtils.isEmpty treats null and "" alike, so an entry with
        // background_color "" takes the dashboard's value, while "#FFFFFF" is kept.
        displayableEntry.background_color = TextUtils.isEmpty(entry.background_color) ? background_color : entry.background_color;
        displayableEntry.item_title_font_size = TextUtils.isEmpty(entry.item_title_font_size) ? item_title_font_size : entry.item_title_font_size;
        displayableEntry.item_title_font_color = TextUtils.isEmpty(entry.item_title_font_color) ? item_title_font_color : entry.item_title_font_color;
        displayableEntry.item_title_font_style = TextUtils.isEmpty(entry.item_title_font_style) ? item_title_font_style : entry.item_title_font_style;
        displayableEntry.item_subtitle_font_size = TextUtils.isEmpty(entry.item_subtitle_font_size) ? item_subtitle_font_size : entry.item_subtitle_font_size;
        displayableEntry.item_subtitle_font_color = TextUtils.isEmpty(entry.item_subtitle_font_color) ? item_subtitle_font_color : entry.item_subtitle_font_color;
        displayableEntry.item_subtitle_font_style = TextUtils.isEmpty(entry.item_subtitle_font_style) ? item_subtitle_font_style : entry.item_subtitle_font_style;
        displayableEntry.item_height = TextUtils.isEmpty(entry.item_height) ? item_height : entry.item_height;
        displayableEntry.item_width = TextUtils.isEmpty(entry.item_width) ? item_width : entry.item_width;
        displayableEntry.divider_size = TextUtils.isEmpty(entry.divider_size) ? divider_size : entry.divider_size;
        displayableEntry.divider_color = TextUtils.isEmpty(entry.divider_color) ? divider_color : entry.divider_color;
        displayableEntry.show_badges = TextUtils.isEmpty(entry.show_badges) ? show_badges : entry.show_badges;
        displayableEntry.is_parent = TextUtils.isEmpty(entry.is_parent) ? is_parent : entry.is_parent;
        // Subitems fall back to this Dashboard's defaults, not to their parent entry's values,
        // because the recursion always compares against this object's fields. A null items list
        // stays null in the copy.
        if (entry.items != null) {
            List<DashboardEntry> displayableSubitems = new ArrayList<>();
            for (DashboardEntry subEntry : entry.items) {
                displayableSubitems.add(createDisplayableItem(subEntry));
            }
            displayableEntry.items = displayableSubitems;
        }
        return displayableEntry;
    }

}
